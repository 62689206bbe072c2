/*
 * Draws a month grid for the watch and pages through twelve months, six before the current one and
 * five after it. The constructor sets the year and month to today, then loadData puts the page
 * index in the middle and displayPage fills the grid. gotoBeforePage and gotoNextPage shift the
 * month first and then call the WatchScene version, which swaps the two page views and calls
 * displayPage, so the grid is drawn for the new month. Years are held one below the calendar year,
 * both in mCurrentYear and in the local year that displayPage compares it with.
 */
package kr.co.talvavan.sw.calendar3.scene;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

import java.util.Calendar;

import kr.co.talvavan.sw.calendar3.utils.PrefInfo;
import kr.co.talvavan.sw.calendar3.utils.ResourceUtil;

public class MonthlyScene extends WatchScene {
	private final String TAG = MonthlyScene.class.getSimpleName();
	private static final int MAX_COUNT = 12;
	
	/**
	 * Holds the calendar year minus one. displayPage adds one back before setting the calendar,
	 * and getCurrentYear returns this shifted value.
	 */
	private int mCurrentYear;
	/**
	 * Zero-based month as in Calendar.MONTH, from JANUARY (0) to DECEMBER (11).
	 */
	private int mCurrentMonth;
	
	public MonthlyScene(ViewGroup contentLayout, Context context) {
		super(contentLayout, context);
		mTotalCount = MAX_COUNT;
		
		Calendar calendar = Calendar.getInstance();
		mCurrentYear = calendar.get(Calendar.YEAR) - 1;
		mCurrentMonth = calendar.get(Calendar.MONTH);
		
		loadData();
		displayPage();
	}

	@Override
	public void loadData() {
		// Starts on page 6 of 12, so six back steps reach page 0 and five forward steps reach page
		// 11.
		mCurrentPage = MAX_COUNT / 2;
		mTotalPage = MAX_COUNT;
	}

	@Override
	public void gotoBeforePage() {
		// At the first page the superclass neither moves nor redraws, so the month stays too.
		if(mCurrentPage <= 0)
			return;
		// The month must change before the super call, because that call redraws through
		// displayPage, which reads mCurrentMonth.
		if(mCurrentMonth > Calendar.JANUARY)
			mCurrentMonth--;
		else {
			mCurrentMonth = Calendar.DECEMBER;
			mCurrentYear--;
		}
		super.gotoBeforePage();
	}

	@Override
	public void gotoNextPage() {
		// Matches the superclass clamp at the last page, so the month does not advance while the
		// page stays where it is.
		if(mCurrentPage >= mTotalPage - 1)
			return;
		if(mCurrentMonth < Calendar.DECEMBER)
			mCurrentMonth++;
		else {
			mCurrentMonth = Calendar.JANUARY;
			mCurrentYear++;
		}
		super.gotoNextPage();
	}

	@Override
	public void displayPage() {
		if(mTotalCount > 0) {
			mSelectedPage.setVisibility(View.VISIBLE);
			mUnSelectedPage.setVisibility(View.VISIBLE);
			
			Calendar calendar = Calendar.getInstance();
			// Shifted down by one so it can be compared with mCurrentYear, which keeps the same
			// offset.
			int year = calendar.get(Calendar.YEAR) - 1;
			int month = calendar.get(Calendar.MONTH);
			int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
			
			// The first cell is the column of the 1st's weekday, 0..6 counted from the first day
			// of the week. For example, a month starting on Wednesday gives 3, or 2 when the week
			// starts on Monday.
			calendar.set(mCurrentYear + 1, mCurrentMonth, 1);
			int startDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			int start = PrefInfo.getStartDay(mContext);
			if(start == Calendar.MONDAY)
				startDay = (startDay + 6) % 7;
			// This is an exclusive end cell. For example, start 3 and 31 days fill cells 3..33,
			// and the largest case, 6 + 31 = 37, still fits in 42 cells.
			int endDay = startDay + 
				calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// The day number written into the next filled cell. It goes up by one for each cell
			// filled.
			int day = 1;
			
			Log.d(TAG, "year = " + year + ", mCurrentMonth = " + mCurrentMonth + 
					",  startDay = " + startDay + ", endDay = " + endDay);
			
			int extra = 0;
			float currentVertical;
			float currentHorizontal;
			int currentDayID;
			
			// The pixel offsets used to place the today marker, and the id of its view, differ
			// between the two screen widths.
			if(ResourceUtil.getScreenWidth() == ResourceUtil.SCREEN_WATCH1) {
				currentVertical = 30.0f;
				currentHorizontal = 2.0f;
				extra = 4;
				currentDayID = mContext.getResources().getIdentifier("sw1_monthly_currentday", "id",
						"kr.co.talvavan.sw.calendar3");
			}
			else {
				currentVertical = 40.0f;
				currentHorizontal = -2.0f;
				extra = 3;
				currentDayID = mContext.getResources().getIdentifier("sw2_monthly_currentday", "id",
						"kr.co.talvavan.sw.calendar3");
			}
			// The marker lives in the page being drawn, and the superclass swaps that page on
			// every page turn.
			ImageView currentDayView = mSelectedPage.findViewById(currentDayID);
			
			// The marker is shown only when the displayed month is the current month of the
			// current year.
			if(year == mCurrentYear && mCurrentMonth == month)
				currentDayView.setVisibility(View.VISIBLE);
			else
				currentDayView.setVisibility(View.INVISIBLE);
			
			// Clears all 42 cells (6 rows of 7), so numbers drawn earlier in this view do not
			// remain outside the new month's range.
			for(int i = 0; i < 42; i++) {
				int ID = mContext.getResources().getIdentifier("day" + i, "id",
						"kr.co.talvavan.sw.calendar3");
				TextView textView = mSelectedPage.findViewById(ID);
				textView.setText("");
			}
			
			for(int i = startDay; i < endDay; i++) {
				int ID = mContext.getResources().getIdentifier("day" + i, "id",
						"kr.co.talvavan.sw.calendar3");
				TextView textView = mSelectedPage.findViewById(ID);
				
				// Today's cell gets white text and the marker moved over it. Every other cell is
				// coloured by its column.
				if(day == currentDay && year == mCurrentYear && mCurrentMonth == month) {
					textView.setTextColor(Color.WHITE);
					// row index of the cell in the 7-column grid
					float row = i / 7;
					float dayHeight = textView.getHeight();
					// For example, take cell 17 on the first screen with cells 20 high. The row is
					// 17 / 7, which is 2 by integer division, so y = 3 * 20 + 30 + 2 = 92.
					float y = (row + 1) * dayHeight + currentVertical + currentHorizontal;
					float x = textView.getX() + extra;
					currentDayView.setX(x);
					currentDayView.setY(y);
				}
				else {
					// With Sunday first, column 0 is Sunday. With any other start, column 6 is
					// Sunday. That column is drawn red.
					if(start == Calendar.SUNDAY) {
						if(i % 7 == 0)
							textView.setTextColor(Color.RED);
						else
							textView.setTextColor(Color.BLACK);
					}
					else {
						if(i % 7 == 6) 
							textView.setTextColor(Color.RED);
						else
							textView.setTextColor(Color.BLACK);
					}
				}
	            textView.setText(String.valueOf(day++));
			}
		}
		else {
			// With nothing to show, both page views are removed from the layout.
			mSelectedPage.setVisibility(View.GONE);
			mUnSelectedPage.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh() {
		// Redraws the month already selected and leaves the page index unchanged.
		displayPage();
	}

	@Override
	public void onTouch(ControlTouchEvent event) {
	}
	
	/**
	 * Returns the stored year, which is one below the calendar year.
	 */
	public int getCurrentYear() { return mCurrentYear; }
	public int getCurrentMonth() { return mCurrentMonth; }
}
