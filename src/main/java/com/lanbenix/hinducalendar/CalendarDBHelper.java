package com.lanbenix.hinducalendar;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The databases come prebuilt in the assets and are copied into the app's databases folder, so
 * onCreate and onUpgrade have no schema work to do.
 */
public class CalendarDBHelper extends SQLiteOpenHelper {

	public static boolean LOGGING = false;
	private static final String CALENDAR_DB_NAME = "hindi_calendar_";
	// Path to the helper's own databases folder, taken from the context
	private final String CALENDAR_DB_PATH;
	// Context of the application using the database.
	Context dbHelperContext;
	private String dbName;
	private int dbVersion;

	public CalendarDBHelper(Context context, String dbName,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, dbName, factory, version);
		this.dbName = dbName;
		this.dbHelperContext = context;
		this.dbVersion = version;
		this.CALENDAR_DB_PATH = context.getDatabasePath(dbName).getParent() + "/";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Nothing to create; the database is copied from the assets
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing to upgrade
	}

	/*
	 * createDataBase() - copies the database of the given year from the
	 * assets, replacing any existing copy.
	 */
	public void createDataBase(int currentYear) throws IOException {
		// Make sure the databases folder exists, then copy the database
		getReadableDatabase();
		// The copy overwrites whatever file getReadableDatabase just created under the helper's
		// name.
		try {
			copyDataBase(currentYear);
		} catch (IOException e) {
			// A copy failure, such as a year without a database in the assets, goes on as an
			// IOException, so openDataBase returns null and CalendarDB.open reports false.
			throw new IOException("Error copying database", e);
		}

	}

	/*
	 * checkDataBase - Checks to see if the database exists before it is
	 * accessed. Returns true if it does, false, if it doesn't.
	 */
	private boolean checkDataBase(int currentYear) {
		// Existence is tested by opening the file read-only; any SQLiteException counts as absent.
		SQLiteDatabase checkDB = null;
		try {
			// Storing the database path and name in strings
			String myPath = CALENDAR_DB_PATH;
			String dbFileName = CALENDAR_DB_NAME + currentYear + ".db";
			String myDbPath = myPath + dbFileName;
			checkDB = SQLiteDatabase.openDatabase(myDbPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// No database exists
		}
		// Close the database if one exists
		if (checkDB != null) {
			checkDB.close();
		}
		// Returns true if the database exists, false if it doesn't
		return checkDB != null;
	}

	/*
	 * copyDataBase - this method is used to copy a database from the assets
	 * folder to internal storage so it can be accessed. Close any open
	 * databases before running this.
	 */
	private void copyDataBase(int currentYear) throws IOException {
		// Open local db as the input stream
		String sCalendarDbName = CALENDAR_DB_NAME + currentYear + ".db";
		// The asset name equals the target file name, e.g. hindi_calendar_2024.db.
		InputStream myInput = dbHelperContext.getAssets().open(sCalendarDbName);
		// Path to the just created empty db
		String outFileName = CALENDAR_DB_PATH + sCalendarDbName;

		if (LOGGING)
			Log.v("Calendar", "Copying database " + sCalendarDbName);

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		// Transfer bytes from the input file to the output file
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the asset, which ends the loop.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		if (LOGGING)
			Log.v("Calendar", "Copied the database " + sCalendarDbName
					+ " from the db file");
		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/*
	 * openDataBase - copies the database from the assets and opens it for
	 * reading. Returns null if creating the database failed.
	 */
	public SQLiteDatabase openDataBase(int currentYear) throws SQLException {

		String sCalendarDbName = CALENDAR_DB_NAME + currentYear + ".db";
		SQLiteDatabase myDatabase = null;
		// On IOException, null is returned and CalendarDB.open reports false.
		try {
			createDataBase(currentYear);
			if (LOGGING)
				Log.v("Calendar", "Database " + sCalendarDbName + " was created.");

			String myPath = CALENDAR_DB_PATH + sCalendarDbName;
			// Read-only, without localized collators
			myDatabase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		} catch (IOException e) {
			if (LOGGING)
				Log.e("Calendar", "Creating database failed.");
		}
		return myDatabase;
	}

}
