/*
 * Checks the daily screen on both watches. After start and one tap, it must show the day theme,
 * the drawables for today's day of month and weekday, and ringer and battery icons that follow the
 * phone; a further tap brings back the month. A second test checks which of the two screens comes
 * back after pause and resume or stop and start.
 */
package kr.co.talvavan.sw.calendar3;

import org.junit.Test;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class DailyScreenTest extends HostTest {

    /**
     * Looks a drawable up by name, so names can be built from the date; a name with no drawable
     * gives 0 from getIdentifier.
     */
    private static int drawable(String name) {
        return resource("drawable", name);
    }

    @Test
    public void theDailyScreenShowsTodayAndFollowsThePhone() throws Exception {
        // SmartWatch 2 first: the two controls number the last screen that they save differently.
        for (String sw : new String[] {"sw2", "sw1"}) {
            // Where the ringer icon, the battery icon and the day images are drawn.
            int[] at = sw.equals("sw1") ? new int[] {10, 112, 40, 26, 70} : new int[] {15, 195, 66, 32, 102};
            run(sw, "start", "tap 100 100");
            assertShows(frame(), 1, 1, drawable(sw + "_day_pattern_01"));
            assertShows(frame(), at[2], at[3], drawable(String.format("%s_day_%02d", sw, today(Calendar.DAY_OF_MONTH))));
            // getWeekdays is indexed by the Calendar constants, with Sunday at 1, so DAY_OF_WEEK
            // picks the name directly: "Tuesday" on sw2 gives sw2_day_tuesday.
            String weekday = new DateFormatSymbols(Locale.US).getWeekdays()[today(Calendar.DAY_OF_WEEK)];
            assertShows(frame(), at[2], at[4], drawable(sw + "_day_" + weekday.toLowerCase(Locale.US)));
            assertShows(frame(), at[0], at[0], drawable(sw + "_indicator_spicker"));
            steps("ringer vibrate");
            assertShows(frame(), at[0], at[0], drawable(sw + "_indicator_spicker_shake"));
            steps("ringer silent");
            assertShows(frame(), at[0], at[0], drawable(sw + "_indicator_spicker_muted"));

            // Each level moves to the next of five drawables: 9 gives battery_1, 10 gives
            // battery_2, and so on up to 80 with battery_5. The frame is read after the ringer
            // step that follows each level.
            int[] levels = {9, 10, 40, 60, 80};
            for (int i = 0; i < levels.length; i++) {
                steps("battery " + levels[i], "ringer normal");
                assertShows(frame(), at[1], at[0], drawable(sw + "_battery_" + (i + 1)));
            }
            steps("tap 100 100");
            assertShows(frame(), 1, 1, drawable(sw + "_month_pattern_01"));
        }
    }

    @Test
    public void theLastScreenComesBack() throws Exception {
        // For sw2, the day screen survives pause/resume and stop/start, and after a tap back the
        // month survives stop/start too; sw1 checks the same in the other order.
        run("sw2", "start", "tap 100 100", "pause", "resume");
        assertShows(frame(), 15, 15, R.drawable.sw2_indicator_spicker);
        steps("stop", "start");
        assertShows(frame(), 15, 15, R.drawable.sw2_indicator_spicker);
        steps("tap 100 100", "stop", "start");
        assertShows(frame(), 1, 1, R.drawable.sw2_month_pattern_01);

        run("sw1", "start", "tap 100 100", "stop", "start");
        assertShows(frame(), 10, 10, R.drawable.sw1_indicator_spicker);
        steps("pause", "resume");
        assertShows(frame(), 10, 10, R.drawable.sw1_indicator_spicker);
        steps("tap 100 100", "pause", "resume");
        assertShows(frame(), 1, 1, R.drawable.sw1_month_pattern_01);
    }
}
