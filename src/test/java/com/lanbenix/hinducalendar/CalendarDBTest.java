/*
 * Checks the year database wrapper under Robolectric: open succeeds for years with a database and
 * fails for 2030, each month name is a table with a row per day, and getOneRow's cursor columns
 * line up with the COL_ constants.
 */
package com.lanbenix.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarDBTest {

    /**
     * Shared with other test classes: it fails the test at once if open returns false, so callers
     * always get a database ready to query.
     */
    static CalendarDB opened(int year) {
        CalendarDB db = new CalendarDB(RuntimeEnvironment.getApplication(), year);
        assertTrue(db.open());
        return db;
    }

    @Test
    public void openCopiesTheYearsDatabaseWithADayARow() {
        // 2016 is a leap year, so February has 29 rows against 28 in 2015.
        assertEquals(29, opened(2016).getNoOfEntries("February"));
        assertEquals(28, opened(2015).getNoOfEntries("February"));
    }

    @Test
    public void getOneRowGivesTheColumnsInTheOrderOfTheConstants() {
        Cursor row = opened(2016).getOneRow("March", 24);

        assertTrue(row.moveToFirst());
        assertEquals(24, row.getInt(CalendarDB.COL_DATE));
        assertEquals("navamI", row.getString(CalendarDB.COL_TITHI));
        assertEquals("dhanu", row.getString(CalendarDB.COL_RASI));
        assertEquals("SravaNa", row.getString(CalendarDB.COL_NAKSHATRA));
        assertEquals("holI", row.getString(CalendarDB.COL_INFO));
        assertEquals("holi", row.getString(CalendarDB.COL_IMAGE));
        assertEquals("holI", row.getString(CalendarDB.COL_REMINDER_TEXT));
        // Exactly one row matches a month and date.
        assertFalse(row.moveToNext());
    }

    @Test
    public void aYearWithoutDatabaseDoesNotOpen() {
        assertFalse(new CalendarDB(RuntimeEnvironment.getApplication(), 2030).open());
    }

    @Test
    public void aMissingTableCountsNoEntries() {
        // A month name with no table gives 0 rather than an exception.
        assertEquals(0, opened(2016).getNoOfEntries("Smarch"));
    }
}
