/*
 * Exercises the month grid's adapter under Robolectric with today fixed at 15 March 2016. It
 * checks taps and long presses on cells of the main screen's March page, the extras they put in
 * the started intents, the details screen those extras build and its timed close. It also checks
 * the cells, counts and colours that an adapter builds straight from a year's database. Each test
 * gets its fixed date from setUp, and tearDown closes that static mock so the next test can
 * register its own.
 */
package com.lanbenix.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarCellAdapterTest {

    /**
     * Static mock of Calendar that makes getInstance answer 15 March 2016; it must be closed after
     * each test, because Mockito refuses a second static mock of the same class on a thread that
     * still holds one.
     */
    private MockedStatic<Calendar> today;

    @Before
    public void setUp() {
        today = Today.is(2016, Calendar.MARCH, 15);
    }

    @After
    public void tearDown() {
        today.close();
    }

    /** The day-number cell of a day of March 2016 on the main screen's page, which starts on a Tuesday. */
    private static View marchCell(int day) {
        // Builds, starts and shows a whole main screen, so that the March 2016 page exists as a
        // laid-out child of the pager.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        GridView grid = MainActivityTest.page(activity, "March 2016").findViewById(R.id.calendar);
        // March 2016 begins on a Tuesday, so two cells of late February come first: day 24 sits at
        // position 2 + 24 - 1 = 25. getView with a null convertView inflates a fresh cell, and the
        // lookup picks the day-number view inside it, which the tests click and long-press.
        return grid.getAdapter().getView(2 + day - 1, null, grid).findViewById(R.id.calendar_day_gridcell);
    }

    private static Intent nextStarted() {
        // Each call takes the next recorded activity start off the application's queue, or returns
        // null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static DayDescriptionActivity details(Intent intent) {
        // Creates, starts and resumes the details screen on the given intent, so its onCreate
        // reads the extras.
        return Robolectric.buildActivity(DayDescriptionActivity.class, intent).setup().get();
    }

    private static CalendarCellAdapter grid(int month, int year) {
        // Builds an adapter directly, with no activity, for a one-based month (6 is June) on that
        // year's freshly opened database.
        return new CalendarCellAdapter(RuntimeEnvironment.getApplication(), R.id.calendar_day_gridcell, month, year,
                CalendarDBTest.opened(year));
    }

    /**
     * Cells are compared from position from onward against a zero-based Calendar month, joined as
     * day-month-year so a failure shows the whole date.
     */
    private static void assertCells(CalendarCellAdapter grid, int from, int month, int year, int... days) {
        for (int i = 0; i < days.length; i++) {
            DayView cell = (DayView) grid.getItem(from + i);
            assertEquals(days[i] + "-" + month + "-" + year, cell.day + "-" + cell.month + "-" + cell.year);
        }
    }

    @Test
    public void tapOpensTheDayDetailsThatCloseFiveSecondsAfterTheLastTouch() {
        // The 24th is a festival day in the 2016 database, so its tap carries a second text and an
        // image name as well as Text1.
        marchCell(24).performClick();

        Intent intent = nextStarted();
        assertEquals(DayDescriptionActivity.class.getName(), intent.getComponent().getClassName());
        // Text1 joins the row's tithi, a comma, then nakshatra and rasi, in the transliteration
        // the database stores.
        assertEquals("navamI, SravaNa dhanu", intent.getStringExtra("Text1"));
        assertEquals("holi", intent.getStringExtra("Image"));
        assertEquals("holI", intent.getStringExtra("Text2"));

        DayDescriptionActivity details = details(intent);
        // The details screen shows the same texts converted to Devanagari.
        assertEquals("नवमी, श्रवण धनु", MainActivityTest.text(details.getWindow().getDecorView(), R.id.day_details_view1));
        assertEquals("होली", MainActivityTest.text(details.getWindow().getDecorView(), R.id.day_details_view2));
        assertNotNull(((ImageView) details.findViewById(R.id.popup_image_view)).getDrawable());

        // Four seconds idle, a touch, then four more: at eight seconds the screen is still open,
        // so the touch restarted the five-second timer; one more second makes five after the touch
        // and it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        details.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(details.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(details.isFinishing());
    }

    @Test
    public void detailsWithoutExtrasStayOpenOnATouch() {
        DayDescriptionActivity details = details(new Intent(RuntimeEnvironment.getApplication(), DayDescriptionActivity.class));

        details.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Six seconds, past the five-second limit, still leave the screen open, so no timed close
        // follows a touch when the intent has no extras.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertFalse(details.isFinishing());
    }

    @Test
    public void anOrdinaryDayHasNoSecondText() {
        // The 15th has no festival, so the intent carries no Text2 and the second view shows an
        // empty text.
        marchCell(15).performClick();

        Intent intent = nextStarted();
        assertFalse(intent.hasExtra("Text2"));
        assertEquals("", ((TextView) details(intent).findViewById(R.id.day_details_view2)).getText().toString());
    }

    @Test
    public void longPressOnAFestivalDayInsertsItsReminder() {
        marchCell(24).performLongClick();

        Intent insert = nextStarted();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        // The event begins at 08:00 local time on the festival day and ends one hour later, 60 *
        // 60 * 1000 ms after the start.
        long begin = new GregorianCalendar(2016, Calendar.MARCH, 24, 8, 0).getTimeInMillis();
        assertEquals(begin, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(begin + 60 * 60 * 1000, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("holI", insert.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void longPressOnAnOrdinaryDayStartsNothing() {
        // A long press on a day without a festival starts no activity at all.
        marchCell(15).performLongClick();

        assertNull(nextStarted());
    }

    @Test
    public void previousMonthFillsTheFirstWeekAndNextMonthTheLastRow() {
        // June 2016 begins on a Wednesday: May 29 to 31 fill positions 0 to 2, June's 30 days take
        // 3 to 32, and July 1 and 2 complete five weeks of 35 cells.
        CalendarCellAdapter june = grid(6, 2016);

        assertEquals(35, june.getCount());
        assertCells(june, 0, Calendar.MAY, 2016, 29, 30, 31);
        assertCells(june, 3, Calendar.JUNE, 2016, 1, 2);
        assertCells(june, 32, Calendar.JUNE, 2016, 30);
        assertCells(june, 33, Calendar.JULY, 2016, 1, 2);
    }

    @Test
    public void januaryAndDecemberWrapToTheNeighbouringYears() {
        // January 2016 begins on a Friday: five December 2015 cells, then 31 days up to position
        // 35, then February 1 to 6 fill six weeks of 42.
        CalendarCellAdapter january = grid(1, 2016);
        assertEquals(42, january.getCount());
        assertCells(january, 0, Calendar.DECEMBER, 2015, 27, 28, 29, 30, 31);
        assertCells(january, 36, Calendar.FEBRUARY, 2016, 1, 2, 3, 4, 5, 6);

        // December 2015 begins on a Tuesday: November 29 and 30, then 31 days to position 32, then
        // January 1 and 2 of the next year make 35.
        CalendarCellAdapter december = grid(12, 2015);
        assertEquals(35, december.getCount());
        assertCells(december, 0, Calendar.NOVEMBER, 2015, 29, 30);
        assertCells(december, 33, Calendar.JANUARY, 2016, 1, 2);
    }

    @Test
    public void colourMarksTodayFestivalsOrdinaryAndNeighbouringDays() {
        // Position 0 is 28 February and 34 is 2 April, both grey; 2 + 14 is the 15th, today, in
        // magenta; 2 + 23 is the festival 24th in 0xFF990000; 2 + 15 is the ordinary 16th in
        // black.
        CalendarCellAdapter march = grid(3, 2016);

        assertEquals(Color.GRAY, ((DayView) march.getItem(0)).color);
        assertEquals(Color.MAGENTA, ((DayView) march.getItem(2 + 14)).color);
        assertEquals(0xFF990000, ((DayView) march.getItem(2 + 23)).color);
        assertEquals(Color.BLACK, ((DayView) march.getItem(2 + 15)).color);
        assertEquals(Color.GRAY, ((DayView) march.getItem(34)).color);
    }
}
