/*
 * Starts the main screen under Robolectric on a fixed day and checks its month pager. It covers
 * which page opens, what a page shows in its headers, weekday row, day grid and festival list, and
 * that swiped pages use their own year's data. It also checks that a page closes its cursors, and
 * the back, exit and help paths. startOn must run in each test before anything reads the date, and
 * tearDown closes the mock it leaves in the today field.
 */
package com.lanbenix.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MockedStatic<Calendar> today;

    @After
    public void tearDown() {
        today.close();
    }

    private MainActivity startOn(int year, int month, int day) {
        today = Today.is(year, month, day);
        // The mock is registered before the activity is built, so onCreate already sees the fixed
        // today.
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** The built page of the pager whose English title is the given one. */
    static View page(Activity activity, String title) {
        // Only pages the pager currently holds are its children, so a month it has not built yet
        // is not found.
        ViewGroup pager = activity.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages are told apart by the English title in currentMonth.
            if (title.equals(text(page, R.id.currentMonth))) return page;
        }
        throw new AssertionError("No page " + title);
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The number of grid cells that show days of the given zero-based month. */
    private static int daysShown(View page, int month) {
        GridView grid = page.findViewById(R.id.calendar);
        int days = 0;
        // Cells from neighbouring months are skipped by comparing each DayView's zero-based month.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DayView) grid.getAdapter().getItem(i)).month == month) days++;
        }
        return days;
    }

    @Test
    public void startOpensTodaysMonthPage() {
        MainActivity activity = startOn(2016, Calendar.MARCH, 15);

        // Page 14 is March 2016: pages start at January 2015, and 12 months of 2015 plus two give
        // 14.
        assertEquals(14, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        View page = page(activity, "March 2016");
        assertEquals("मार्च 2016", text(page, R.id.currentMonth1));
        assertEquals("(फाल्गुन-चैत्र)", text(page, R.id.currentMonth22));
        assertEquals("पर्व", text(page, R.id.special_days_header));
        assertEquals(7, ((GridView) page.findViewById(R.id.weekdays_view)).getAdapter().getCount());
        assertEquals(35, ((GridView) page.findViewById(R.id.calendar)).getAdapter().getCount());
        // Of the 35 cells, 31 belong to March; the other four are 28 and 29 February and 1 and 2
        // April.
        assertEquals(31, daysShown(page, Calendar.MARCH));
        // Each festival line reads the date, the date in Devanagari digits in brackets, the
        // weekday, a colon and the festival name, then a newline.
        assertEquals("7 (७) सोम: महाशिवरात्रि\n24 (२४) बृहस्पति: होली\n",
                text(page, R.id.special_days_view));
    }

    @Test
    public void startOutsideSupportedYearsOpensThatMonthOf2016() {
        // 2026 has no page, so the pager opens the same month of 2016: July is 12 + 6 = 18.
        MainActivity activity = startOn(2026, Calendar.JULY, 10);

        assertEquals(18, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        page(activity, "July 2016");
    }

    @Test
    public void swipeBuildsThePageFromItsOwnYear() {
        MainActivity activity = startOn(2016, Calendar.MARCH, 15);
        ViewPager pager = activity.findViewById(R.id.view_pager);

        // Page 1 is February 2015, built from the 2015 database with 28 days.
        pager.setCurrentItem(1);
        View february2015 = page(activity, "February 2015");
        assertEquals(28, daysShown(february2015, Calendar.FEBRUARY));
        assertTrue(text(february2015, R.id.special_days_view).startsWith("17 (१७) मंगल: महाशिवरात्रि"));

        // Page 13 is February 2016, with 29 days and its own festival list.
        pager.setCurrentItem(13);
        View february2016 = page(activity, "February 2016");
        assertEquals(29, daysShown(february2016, Calendar.FEBRUARY));
        assertTrue(text(february2016, R.id.special_days_view).startsWith("12 (१२) शुक्र: वसंत पंचमी"));
    }

    @Test
    public void aMonthPageClosesEveryCursorItOpens() {
        MainActivity activity = startOn(2016, Calendar.MARCH, 15);
        List<Cursor> cursors = new ArrayList<>();
        // A spy on a real 2016 database records every cursor getOneRow returns while still handing
        // it to the caller.
        CalendarDB db = Mockito.spy(CalendarDBTest.opened(2016));
        Mockito.doAnswer(call -> {
            cursors.add((Cursor) call.callRealMethod());
            return cursors.get(cursors.size() - 1);
        }).when(db).getOneRow(Mockito.anyString(), Mockito.anyInt());

        // Both slots of the array hold the spy, so whichever slot page 14 uses, every getOneRow
        // call is recorded.
        new CalendarAdapter(activity, activity, new CalendarDB[] { db, db }).instantiateItem(new ViewPager(activity), 14);

        // A cursor for each day of March in the festival list and in the grid.
        assertEquals(62, cursors.size());
        // Every cursor must already be closed when instantiateItem returns.
        for (Cursor cursor : cursors) assertTrue(cursor.isClosed());
    }

    @Test
    public void backClosesTheMainScreen() {
        MainActivity activity = startOn(2016, Calendar.MARCH, 15);

        // Back finishes the main screen directly.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitStartsThePromptAndItsAnswerClosesTheMainScreen() {
        MainActivity activity = startOn(2016, Calendar.MARCH, 15);
        ShadowActivity shadow = shadowOf(activity);

        shadow.clickMenuItem(R.id.exit_menu);

        // The prompt is started for a result, and the shadow lets the test hand back an answer.
        ShadowActivity.IntentForResult prompt = shadow.getNextStartedActivityForResult();
        assertEquals(DialogActivity.class.getName(), prompt.intent.getComponent().getClassName());
        // A RESULT_CANCELED answer, the one no-thanks gives, still finishes the main screen.
        shadow.receiveResult(prompt.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpOpensTheHelpScreenWithItsText() {
        MainActivity activity = startOn(2016, Calendar.MARCH, 15);

        shadowOf(activity).clickMenuItem(R.id.help_menu);

        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity screen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // The help layout's text view must show exactly the help_text string resource.
        assertEquals(screen.getString(R.string.help_text), text(screen.getWindow().getDecorView(), R.id.help_text));
    }
}
