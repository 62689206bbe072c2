/*
 * Tests MonthlyScene directly, without a host, on the sw1 layout. It checks that each month's days
 * land under the right weekday with Sunday or Monday first, that December and January cross the
 * year, and that paging stops at the first and last page. show steps the scene month by month from
 * where it is, as swipes would.
 */
package kr.co.talvavan.sw.calendar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import kr.co.talvavan.sw.calendar3.scene.MonthlyScene;
import kr.co.talvavan.sw.calendar3.utils.PrefInfo;
import kr.co.talvavan.sw.calendar3.utils.ResourceUtil;

@RunWith(RobolectricTestRunner.class)
public class MonthlySceneTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MonthlyScene scene;

    @Before
    public void setUp() {
        // Set before the scene is built, to match the sw1 layout inflated next.
        ResourceUtil.setScreenWidth(ResourceUtil.SCREEN_WATCH1);
        ViewGroup root = (ViewGroup) View.inflate(context, R.layout.sw1_monthly, null);
        scene = new MonthlyScene((ViewGroup) root.findViewById(R.id.sw1_monthly_layout), context);
    }

    private View page() {
        // A private field read by reflection: the page view the assertions inspect.
        return ReflectionHelpers.getField(scene, "mSelectedPage");
    }

    /** Steps the scene to the month and draws it; the scene keeps its year one below the real one. */
    private View show(int year, int month) {
        // The number of months from the scene's month to the target; the +1 undoes the year kept
        // one low. With the scene at year 2025 (real 2026) month 5 and December 2026 as the
        // target, 2026*12 + 11 - 2026*12 - 5 = 6 next pages. Each turn, signum moves the count one
        // step toward 0.
        for (int steps = year * 12 + month - (scene.getCurrentYear() + 1) * 12 - scene.getCurrentMonth(); steps != 0;
                steps -= Integer.signum(steps)) {
            // Back on the middle page, as the controls set it on resume.
            scene.setCurrentPage(scene.getTotalPage() / 2);
            if (steps > 0) {
                scene.gotoNextPage();
            } else {
                scene.gotoBeforePage();
            }
        }
        scene.refresh();
        return page();
    }

    @Test
    public void eachDaySitsUnderItsWeekday() {
        int[][] months = {{2026, Calendar.DECEMBER}, {2027, Calendar.FEBRUARY}, {2028, Calendar.FEBRUARY},
                {2028, Calendar.MARCH}};
        for (int firstDay : new int[] {Calendar.SUNDAY, Calendar.MONDAY}) {
            PrefInfo.setStartDay(context, firstDay);
            for (int[] month : months) {
                HostTest.assertGrid(show(month[0], month[1]), month[0], month[1], firstDay);
            }
        }
        // 1 March 2028 is a Wednesday, after a 29 February.
        assertEquals("1", HostTest.cell(page(), 2).getText().toString());
        PrefInfo.setStartDay(context, Calendar.SUNDAY);
        // With Sunday first, February 2028 starts at cell 2, so the 29th lands at 2 + 28 = 30.
        assertEquals("29", HostTest.cell(show(2028, Calendar.FEBRUARY), 30).getText().toString());
        assertEquals("1", HostTest.cell(show(2028, Calendar.MARCH), 3).getText().toString());
    }

    @Test
    public void theYearRollsOverBetweenDecemberAndJanuary() {
        show(2027, Calendar.DECEMBER);
        scene.gotoNextPage();
        // After the roll-over, the year is still one below the real one.
        assertEquals(2028 - 1, scene.getCurrentYear());
        assertEquals(Calendar.JANUARY, scene.getCurrentMonth());
        scene.gotoBeforePage();
        assertEquals(2027 - 1, scene.getCurrentYear());
        assertEquals(Calendar.DECEMBER, scene.getCurrentMonth());
    }

    @Test
    public void pagesStayWithinTheBounds() {
        View page = page();
        int month = scene.getCurrentMonth();
        // From the last page a next step is refused, and the page index stays where it is.
        scene.setCurrentPage(scene.getTotalPage() - 1);
        scene.gotoNextPage();
        assertEquals(scene.getTotalPage() - 1, scene.getCurrentPage());
        // Nothing is redrawn at a bound, so the month stays the one shown.
        assertEquals(month, scene.getCurrentMonth());
        scene.setCurrentPage(0);
        scene.gotoBeforePage();
        assertEquals(0, scene.getCurrentPage());
        assertEquals(month, scene.getCurrentMonth());
        // The page is the same object, so nothing was redrawn at either bound.
        assertSame(page, page());
    }
}
