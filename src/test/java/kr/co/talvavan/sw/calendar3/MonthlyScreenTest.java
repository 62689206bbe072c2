/*
 * Checks the month screen as the host shows it on both watches: title, weekday letters, day grid,
 * colours and today's marker. It also covers the Korean title order, the first day of the week
 * chosen in the settings activity, swipes that slide between months at 100 ms a frame within a
 * fixed range, and taps at the top that cycle the theme. assertMonth gathers the checks for the
 * current month on top of HostTest's grid and colour helpers.
 */
package kr.co.talvavan.sw.calendar3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.View;
import android.widget.TextView;

import com.sonyericsson.extras.liveware.aef.control.Control.Intents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.DateFormatSymbols;
import java.time.Duration;
import java.util.Calendar;

public class MonthlyScreenTest extends HostTest {

    /**
     * mSelectedPage of the control's monthly scene, read by reflection: the page now shown.
     */
    private View page() {
        return ReflectionHelpers.getField(scene(), "mSelectedPage");
    }

    /** The monthly screen of this month, on a SmartWatch (sw1) or a SmartWatch 2. */
    private void assertMonth(String device, String letters) {
        boolean sw1 = device.equals("sw1");
        assertEquals(title(0), text(sw1 ? R.id.sw1_month_title : R.id.sw2_month_title));
        for (int i = 0; i < 7; i++) {
            assertEquals(letters.substring(i, i + 1), text(resource("id", "week" + i)));
        }
        // The letters decide the expected first day: a leading S means Sunday, anything else
        // Monday.
        int firstDay = letters.startsWith("S") ? Calendar.SUNDAY : Calendar.MONDAY;
        assertGrid(page(), today(Calendar.YEAR), today(Calendar.MONTH), firstDay);
        // Sunday's column is red, today white with the marker on it.
        int index = cellOfToday(firstDay);
        for (int i = 0; i < 42; i++) {
            if (!cell(page(), i).getText().toString().isEmpty()) {
                // Sunday's column index is 0 with Sunday first and 6 with Monday first; today's
                // white takes precedence even on a Sunday.
                int colour = i == index ? Color.WHITE : i % 7 == (firstDay == Calendar.SUNDAY ? 0 : 6) ? Color.RED : Color.BLACK;
                assertEquals(device + " cell " + i, colour, cell(page(), i).getCurrentTextColor());
            }
        }
        View markerView = page().findViewById(sw1 ? R.id.sw1_monthly_currentday : R.id.sw2_monthly_currentday);
        TextView todayCell = cell(page(), index);
        assertEquals(View.VISIBLE, markerView.getVisibility());
        // The marker sits 4 px (sw1) or 3 px (sw2) right of today's cell. Its y is one more row
        // than today's row index, times the cell height, plus 32 or 38 px: today at index 17, row
        // 2, gives 3 cell heights plus the offset.
        assertEquals(todayCell.getX() + (sw1 ? 4 : 3), markerView.getX(), 0f);
        assertEquals((index / 7 + 1) * todayCell.getHeight() + (sw1 ? 32 : 38), markerView.getY(), 0f);
        // The first frame, drawn before the licence's answer put its banner over the last row.
        assertShows(host.frames.get(0), (int) markerView.getX() + 1, (int) markerView.getY() + 1,
                sw1 ? R.drawable.sw1_day_s : R.drawable.sw2_day_s);
        assertShows(frame(), 1, 1, sw1 ? R.drawable.sw1_month_pattern_01 : R.drawable.sw2_month_pattern_01);
    }

    private static int cellOfToday(int firstDay) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The same start formula as assertGrid, plus the day minus one: in a month starting on a
        // Wednesday with Sunday first, the 10th gives 3 + 9 = 12.
        return (first.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7 + today(Calendar.DAY_OF_MONTH) - 1;
    }

    @Test
    public void showsTheCurrentMonth() throws Exception {
        // SmartWatch 2 first: the two controls number the last screen that they save differently.
        run("sw2", "start");
        assertMonth("sw2", "SMTWTFS");
        run("sw1", "start");
        assertMonth("sw1", "SMTWTFS");
    }

    @Test
    @Config(qualifiers = "ko")
    public void theKoreanTitlePutsTheYearFirst() throws Exception {
        run("sw2", "start");
        // Here the title is the year, a dot and the 1-based month, with no padding, as in 2026.12.
        assertEquals(today(Calendar.YEAR) + "." + (today(Calendar.MONTH) + 1), text(R.id.sw2_month_title));
        run("sw1", "start");
        assertEquals(today(Calendar.YEAR) + "." + (today(Calendar.MONTH) + 1), text(R.id.sw1_month_title));
    }

    @Test
    public void theChosenFirstDayOfWeekIsSavedAndUsed() throws Exception {
        // The settings step needs the registration to find the configuration activity, so register
        // comes first; list entry 1 is Monday.
        run("sw2", "register", "settings monday", "start");
        String[] weekdays = DateFormatSymbols.getInstance().getWeekdays();
        ListPreference preference = (ListPreference) Robolectric.setupActivity(CalendarPreferenceActivity.class)
                .findPreference("first_day_of_week");
        // The list offers Sunday and Monday under the default locale's names, and the summary
        // shows the choice.
        assertArrayEquals(new CharSequence[] {weekdays[Calendar.SUNDAY], weekdays[Calendar.MONDAY]},
                preference.getEntries());
        assertEquals(weekdays[Calendar.MONDAY], preference.getSummary());
        assertMonth("sw2", "MTWTFSS");
        // A new sw1 host that never ran the settings step still shows Monday first, so the choice
        // is stored by the app, not per control.
        run("sw1", "start");
        assertMonth("sw1", "MTWTFSS");
    }

    @Test
    public void swipesBrowseMonthsWithinTheBounds() throws Exception {
        for (String device : new String[] {"sw2", "sw1"}) {
            run(device, "start");
            int title = device.equals("sw1") ? R.id.sw1_month_title : R.id.sw2_month_title;
            // The slide draws a frame each 100 ms; a swipe meanwhile is ignored.
            host.send(host.hostIntent(Intents.CONTROL_SWIPE_EVENT_INTENT)
                    .putExtra(Intents.EXTRA_SWIPE_DIRECTION, Intents.SWIPE_DIRECTION_LEFT));
            host.send(host.hostIntent(Intents.CONTROL_SWIPE_EVENT_INTENT)
                    .putExtra(Intents.EXTRA_SWIPE_DIRECTION, Intents.SWIPE_DIRECTION_LEFT));
            // Sent outside a step, so no time has passed yet; the first slide frame is due at
            // exactly 100 ms, so there is none after 99 ms and one after 100.
            int frames = host.frames.size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
            assertEquals(frames, host.frames.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals(frames + 1, host.frames.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Moving one month, not two, proves the second swipe was dropped; away from the
            // current month the marker is hidden.
            assertEquals(title(1), text(title));
            assertFalse(page().findViewById(device.equals("sw1") ? R.id.sw1_monthly_currentday
                    : R.id.sw2_monthly_currentday).isShown());

            // The range runs from six months back to five ahead: five more lefts from +1 stop at
            // +5, and twelve rights from there stop at -6.
            steps("swipe left", "swipe left", "swipe left", "swipe left", "swipe left");
            assertEquals(title(5), text(title));
            for (int i = 0; i < 12; i++) {
                steps("swipe right");
            }
            assertEquals(title(-6), text(title));
            Calendar month = Calendar.getInstance();
            month.add(Calendar.MONTH, -6);
            // Browsing to another month still lays out the grid with the default Sunday first.
            assertGrid(page(), month.get(Calendar.YEAR), month.get(Calendar.MONTH), Calendar.SUNDAY);
        }
    }

    @Test
    public void aTapAtTheTopCyclesTheTheme() throws Exception {
        // On sw2, a tap at y 50 is in the top band and changes the month theme; y 51 is below it
        // and switches to the day screen, which keeps theme 2.
        run("sw2", "start", "tap 100 50");
        assertShows(frame(), 1, 1, R.drawable.sw2_month_pattern_02);
        steps("tap 100 51");
        assertShows(frame(), 1, 1, R.drawable.sw2_day_pattern_02);

        run("sw1", "start", "tap 60 38");
        // The theme is shared and kept: sw1, run after sw2 reached 2 in this test, goes on to 3,
        // and stop and start keep it. On sw1 the band ends at y 38.
        assertShows(frame(), 1, 1, R.drawable.sw1_month_pattern_03);
        steps("stop", "start");
        assertShows(frame(), 1, 1, R.drawable.sw1_month_pattern_03);
        steps("tap 60 39");
        assertShows(frame(), 1, 1, R.drawable.sw1_day_pattern_03);
        // A second tap at y 39 goes back to the month, two taps at 1,1 reach theme 5, and one more
        // wraps to 1, so there are five themes.
        steps("tap 60 39", "tap 1 1", "tap 1 1");
        assertShows(frame(), 1, 1, R.drawable.sw1_month_pattern_05);
        steps("tap 1 1");
        assertShows(frame(), 1, 1, R.drawable.sw1_month_pattern_01);
    }
}
