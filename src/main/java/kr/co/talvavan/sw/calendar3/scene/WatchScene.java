/*
 * Base for paged watch screens built on two child views of the content layout, which take turns as
 * the page being drawn and the page leaving. A page turn moves mCurrentPage, swaps the two views,
 * places them side by side, stores in mTargetX where the content layout should end up, and calls
 * the subclass displayPage to draw into mSelectedPage. setWidth must be called before paging,
 * because mWidth positions the views.
 */
package kr.co.talvavan.sw.calendar3.scene;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

public abstract class WatchScene {
	public static final int PAGE_FOR_CNT = 4;
	public static final int PAGE_MAX_CNT = 2;
	
	protected Context mContext;
	protected int mTotalPage;
	protected int mCurrentPage;
	protected int mTotalCount;
	
	protected int mWidth;
	protected int mHeight;
	
	protected View mBlankPage;
	protected View mSelectedPage;
	protected View mUnSelectedPage;
	private float mTargetX;
	
	protected ViewGroup mContentLayout;
	
	public WatchScene(ViewGroup contentLayout, Context context) {
		mContentLayout = contentLayout;
		mContext = context;
		
		mBlankPage = contentLayout.getChildAt(0);
		mSelectedPage = contentLayout.getChildAt(0);
		mUnSelectedPage = contentLayout.getChildAt(1);
		mTargetX = 0.0f;
	}
	
	public void setCurrentPage(int page) { mCurrentPage = page; }
	
	/**
	 * At page 0 the index is clamped and nothing is swapped or redrawn. Otherwise, with a width of
	 * 220, the layout sits at -220, the new page at 0 inside it and the old page at 220. Sliding
	 * the layout to the target of 0 brings the new page in from the left.
	 */
	public void gotoBeforePage() {
		mCurrentPage--;
		if(mCurrentPage < 0)
			mCurrentPage = 0;
		else {
			View temp = mSelectedPage;
			mSelectedPage = mUnSelectedPage;
			mUnSelectedPage = temp;
			mContentLayout.setX(-mWidth);
			mUnSelectedPage.setX(mWidth);
			
			mSelectedPage.setX(0.0f);
			
			mTargetX = 0.0f;
			
			displayPage();
		}
	}
	/**
	 * At the last page the index is clamped with no redraw. Otherwise the old page stays at 0, the
	 * new page is placed just after it, and the target of -mWidth slides the layout left to show
	 * the new page.
	 */
	public void gotoNextPage() { 
		mCurrentPage++;
		
		if(mCurrentPage >= mTotalPage)
			mCurrentPage = mTotalPage - 1;
		else {
			View temp = mSelectedPage;
			mSelectedPage = mUnSelectedPage;
			mUnSelectedPage = temp;
			mContentLayout.setX(0.0f);
			
			mUnSelectedPage.setX(0.0f);
			
			mSelectedPage.setX(mUnSelectedPage.getX() + mUnSelectedPage.getWidth());
			
			mTargetX = -mWidth;
			displayPage();
		}
	}
	
	public int getTotalPage() { return mTotalPage; } 
	public int getCurrentPage() { return mCurrentPage; }

	public float getTargetX() { return mTargetX; }
	public void setTargetX(float x) { mTargetX = x; }
	
	/**
	 * These move the whole content layout, so both pages shift together.
	 */
	public float getCurrentX() { return mContentLayout.getX(); }
	public void setCurrentX(float x) { mContentLayout.setX(x); }
	
	public void setWidth(int width) { mWidth = width; }
	public void setHeight(int height) { mHeight = height; }
	
	public abstract void loadData();
	public abstract void displayPage();
	public abstract void refresh();
	public abstract void onTouch(ControlTouchEvent event);
}
