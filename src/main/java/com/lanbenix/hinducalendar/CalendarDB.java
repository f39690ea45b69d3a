/*
 * Reads one year's calendar data from a read-only SQLite database that CalendarDBHelper copies
 * from the assets. The file is named hindi_calendar_ plus the year plus .db, and it holds one
 * table per month named hindi_calendar_ plus the month name. For example, getOneRow("March", 5)
 * reads the row with Date 5 from hindi_calendar_March. open must succeed before remove,
 * getAllRows, getOneRow or getNoOfEntries are called, because they all use the database object
 * that open assigns. close releases that object along with the helper.
 */
package com.lanbenix.hinducalendar;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class CalendarDB {
	public static boolean LOGGING = false;

	private static final String CALENDAR_DB_NAME = "hindi_calendar_";
	private static final String CALENDAR_TABLE_NAME = "hindi_calendar";

	// Table columns
	public static final int COL_DATE = 0;
	public static final int COL_TITHI = 1;
	public static final int COL_RASI = 2;
	public static final int COL_NAKSHATRA = 3;
	public static final int COL_INFO = 4;
	public static final int COL_IMAGE = 5;
	public static final int COL_REMINDER_TEXT = 6;
	private static final String KEY_DATE = "Date";
	private static final String KEY_TITHI = "Tithi";
	private static final String KEY_RASI = "Rasi";
	private static final String KEY_NAKSHATRA = "Nakshatra";
	private static final String KEY_INFO = "Info";
	private static final String KEY_IMAGE = "Image";
	private static final String KEY_REMINDER_TEXT = "ReminderText";

	// Database version
	private static final int DATABASE_VERSION = 1;

	// Database Helper
	private CalendarDBHelper calendarDBHelper;

	// Context of the application using the database.
	private final Context context;

	// Database object for insert and retrieve data.
	private SQLiteDatabase calendarDB;
	/**
	 * Selects both the database file name and the asset that open copies.
	 */
	private int currentYear;

	public CalendarDB(Context context, int currentYear) {
		String sCalendarDbName = CALENDAR_DB_NAME + currentYear + ".db";
		this.context = context;
		this.currentYear = currentYear;
		// Get an Instance of CalendarDBHelper
		calendarDBHelper = new CalendarDBHelper(this.context, sCalendarDbName,
				null, DATABASE_VERSION);
		if (LOGGING)
			Log.w("Calendar", "DatabaseHelper was instantiated");

	}

	/*
	 * open() - opens the Calendar database of the current year. Returns true
	 * on success, false if it could not be opened.
	 */
	public boolean open() throws SQLiteException {
		// Stays false both when openDataBase returns null, as after a failed copy, and when it
		// throws SQLException.
		boolean success = false;
		try {
			calendarDB = calendarDBHelper.openDataBase(currentYear);
			if (calendarDB != null) {
				if (LOGGING)
					Log.v("Calendar",
							"CalendarDB: Successfully opened the database");
				success = true;
			} else if (LOGGING)
				Log.e("Calendar",
						"CalendarDB: Failed to open the database for reading");

		} catch (SQLException e) {
			if (LOGGING)
				Log.e("Calendar",
						"CalendarDB: Failed to open the database for reading");
		}

		return success;

	}

	/* Method to close the database */
	public void close() {
		if (calendarDB != null)
			calendarDB.close();
		if (calendarDBHelper != null)
			calendarDBHelper.close();
		if (LOGGING)
			Log.w("Calendar", "CalendarDB: Database closed");
	}

	public void remove(String month, int date) {
		String calendarTableName = CALENDAR_TABLE_NAME + "_" + month;
		// The date is concatenated into the where clause. A count of 0 means no row had that Date,
		// and that case is only logged.
		int removed = calendarDB.delete(calendarTableName, KEY_DATE + " = "
				+ date, null);
		if (removed == 0) {
			if (LOGGING)
				Log.e("Calendar", "Delete from database table "
						+ calendarTableName + ":" + date + " failed.");
		} else {
			if (LOGGING)
				Log.w("Calendar", "Delete from database table "
						+ calendarTableName + ":" + date + " was successful.");
		}
	}

	// Returns a Cursor over all rows of the given month's table.
	public Cursor getAllRows(String month) {

		String calendarTableName = CALENDAR_TABLE_NAME + "_" + month;

		String[] result_columns = new String[] { KEY_DATE, KEY_TITHI, KEY_RASI,
				KEY_NAKSHATRA, KEY_INFO, KEY_IMAGE, KEY_REMINDER_TEXT };

		// With a null selection the query returns every row in no set order; the caller must close
		// the cursor.
		Cursor allRows = calendarDB.query(calendarTableName, result_columns,
				null, null, null, null, null);

		return allRows;
	}

	public Cursor getOneRow(String month, int date) {

		// Matches on the integer Date column. The cursor is empty when no row has that date, and
		// the caller closes it.
		String where = KEY_DATE + "=" + date;
		String calendarTableName = CALENDAR_TABLE_NAME + "_" + month;
		String[] result_columns = new String[] { KEY_DATE, KEY_TITHI, KEY_RASI,
				KEY_NAKSHATRA, KEY_INFO, KEY_IMAGE, KEY_REMINDER_TEXT };

		if (LOGGING)
			Log.w("Calendar", "Querrying row " + date);

		Cursor oneRow = calendarDB.query(calendarTableName, result_columns,
				where, null, null, null, null);

		return oneRow;

	}

	public long getNoOfEntries(String month) {

		long noOfEntries = 0;
		String calendarTableName = CALENDAR_TABLE_NAME + "_" + month;

		// A failing count query, such as one on a missing table, raises SQLException, which leaves
		// the result at 0.
		try {
			noOfEntries = DatabaseUtils.queryNumEntries(calendarDB,
					calendarTableName);
			if (LOGGING)
				Log.w("Calendar", "Table '" + calendarTableName + "' size: "
						+ noOfEntries);
		} catch (SQLException e) {
			if (LOGGING)
				Log.e("quiz", "Get Size of the Table '" + "hindi_calendar"
						+ "failed...");
		}

		return noOfEntries;

	}

}
