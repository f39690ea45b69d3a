/*
 * Builds the day cells of a one-month calendar grid and reacts to taps on them. The constructor
 * takes a 1-based month, a year and an opened CalendarDB. prepareData then fills the list of
 * DayView cells in three runs: greyed days of the previous month up to the first weekday, the
 * month's own days coloured from each day's database row, and greyed days of the next month until
 * the count is a multiple of seven. getView binds each cell to two text views and tags it with
 * "day-month-year". onClick and onLongClick parse that tag to look the day up again, then open the
 * day description screen or possibly a calendar event editor. The calendarCursor field is reused
 * by every lookup and closed right after its columns are read.
 */
package com.lanbenix.hinducalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Serves the days as adapter items and acts as the click and long-click listener of every day cell
 * that getView binds.
 */
@SuppressWarnings("deprecation")
public class CalendarCellAdapter extends BaseAdapter implements
		View.OnClickListener, View.OnLongClickListener {
	/**
	 * Added to computed day numbers so the greyed previous-month and next-month cells count from
	 * 1, not 0.
	 */
	private static final int DAY_OFFSET = 1;
	public static boolean LOGGING = false;
	/**
	 * Column positions in the cursor returned by CalendarDB.getOneRow, which selects Date, Tithi,
	 * Rasi, Nakshatra, Info, Image and ReminderText in that order.
	 */
	public static final int COL_DATE = 0;
	public static final int COL_TITHI = 1;
	public static final int COL_RASI = 2;
	public static final int COL_NAKSHATRA = 3;
	public static final int COL_INFO = 4;
	public static final int COL_IMAGE = 5;
	public static final int COL_REMINDER_TEXT = 6;

	/**
	 * Indexed by DAY_OF_WEEK minus one, so Sunday is 0; used only in log output.
	 */
	private final String[] weekdays = new String[] { "Sun", "Mon", "Tue",
			"Wed", "Thu", "Fri", "Sat" };
	private final String[] months = { "January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October",
			"November", "December" };
	/**
	 * February is listed with 28 days; prepareData adds the leap day when it shows February or
	 * the greyed end of February before March.
	 */
	private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
			30, 31 };

	private final SimpleDateFormat dateFormatter = new SimpleDateFormat(
			"dd-MMM-yyyy");

	private final Context context;
	/**
	 * Grid cells in display order, in rows of seven starting on Sunday; getCount, getItem and
	 * getView read it, and only prepareData adds to it.
	 */
	private final List<DayView> list;

	/**
	 * Month as passed to the constructor, 1-based (January is 1), unlike the 0-based month kept in
	 * each DayView.
	 */
	private final int month;
	private final int year;

	/**
	 * Days of the shown month, including the leap day for February once prepareData has run.
	 */
	private int daysInMonth;
	/**
	 * Day of month on the device clock when the adapter was built; prepareData compares it with
	 * each day to mark today.
	 */
	private int currentDayOfMonth;
	private int currentWeekDay;
	private int prevMonthDays;
	/**
	 * Hold the text views of the cell most recently bound by getView and are overwritten on each
	 * call.
	 */
	private TextView gridcell;
	private TextView gridcellHindi;
	// Cursor to access the result set of a database query
	private Cursor calendarCursor = null;
	private CalendarDB calendarDB;
	private long noOfEntries;

	private Typeface fontHindi;

	public CalendarCellAdapter(Context context, int textViewResourceId,
			int month, int year, CalendarDB calendarDB) {
		super();
		this.context = context;
		this.list = new ArrayList<DayView>();
		this.month = month;
		this.year = year;
		// Without a database the constructor stops here, so prepareData never runs and the grid
		// has no cells (getCount returns 0).
		if (calendarDB == null) {
			if(LOGGING) Log.e("CustomCalendar", "Calendar database is null, exiting...");
			return;
		}
		this.calendarDB = calendarDB;
		
		if(LOGGING) Log.d("CustomCalendar", "Initialized GridCellAdapter for Month: " + month + " Year: " + year);

		Calendar calendar = Calendar.getInstance();
		setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
		setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
		if(LOGGING) Log.d("CustomCalendar", "New Calendar:= " + calendar.getTime().toString());
		if(LOGGING)Log.d("CustomCalendar", "CurrentDayOfWeek :" + getCurrentWeekDay());
		if(LOGGING)Log.d("CustomCalendar", "CurrentDayOfMonth :" + getCurrentDayOfMonth());

		// Loaded once per adapter and applied in getView to the main day number.
		fontHindi = Typeface.createFromAsset(context.getAssets(), "fonts/CDACSRNT.TTF");
		// Find Number of Entries Contained in this Month
		noOfEntries = calendarDB.getNoOfEntries(months[month - 1]);
		prepareData(month, year);
	}

	private String getMonthAsString(int i) {
		return months[i];
	}

	private int getNumberOfDaysOfMonth(int i) {
		return daysOfMonth[i];
	}

	private String getWeekDayAsString(int i) {
		return weekdays[i];
	}
	/**
	 * Prepare initial set of data (grid item source) as per month & year
	 * represents the Grid
	 * 
	 * @param month
	 * @param year
	 */
	private void prepareData(int month, int year) {

		if (LOGGING) Log.d("CustomCalendar", "==> printMonth: mm: " + month + " " + "yy: " + year);

		// Extract current month, translate to month set index: Jan=0...Dec=11
		int mm = month - 1;
		String monthName = getMonthAsString(mm);
		daysInMonth = getNumberOfDaysOfMonth(mm);

		if (LOGGING) Log.d("CustomCalendar", "Current Month:  " + monthName + " having " + daysInMonth + " days." );
		int prevYear;
		int nextYear;
		int prevMonth;
		int nextMonth;
		int daysInPrevMonth;
		
		// //////////////////////////////////////////////////////////////
		// Gregorian Calendar:
		// //////////////////////////////////////////////////////////////
		// The first day of the week is Sunday, set DATE to 1st day of the month
		GregorianCalendar gcalendar = new GregorianCalendar(year, mm, 1);
		if (LOGGING) Log.d("Calendar", "Gregorian Calendar:= " + gcalendar.getTime().toString());

		// Picks the neighbouring months as 0-based indexes, with their years. December wraps to
		// January of the next year, and January wraps back to December of the previous year.
		if (mm == 11) {
			prevMonth = mm - 1;
			daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
			nextMonth = 0;
			prevYear = year;
			nextYear = year + 1;
			if (LOGGING) Log.d("Calendar", "*->PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
		} else if (mm == 0) {
			prevMonth = 11;
			prevYear = year - 1;
			nextYear = year;
			daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
			nextMonth = 1;
			if (LOGGING)Log.d("Calendar", "**--> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
		} else {
			prevMonth = mm - 1;
			nextMonth = mm + 1;
			nextYear = year;
			prevYear = year;
			daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
			if (LOGGING)Log.d("Calendar", "***---> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
		}

		// Week Day (Index): Sunday=0, Saturday=6
		int currentWeekDay = gcalendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (LOGGING)Log.d("Calendar", "Week Day:"+ currentWeekDay +" is " + getWeekDayAsString(currentWeekDay));

		// The number of days to leave blank at the start of this month.
		int trailingSpaces = currentWeekDay;
		
		if ( LOGGING )Log.d("Calendar", "No. Trailing space to Add: " + trailingSpaces);
		if ( LOGGING )Log.d("Calendar", "No. of Days in Previous Month: " + daysInPrevMonth);

		// //////////////////////////////////////////////////////////////
		// END: Gregorian Calendar:
		// //////////////////////////////////////////////////////////////

		if (gcalendar.isLeapYear(gcalendar.get(Calendar.YEAR))) {
			if (mm == 1) {
				++daysInMonth;
			} else if (mm == 2) {
				++daysInPrevMonth;
			}
		}

		// Calculate the total number of cells for this month
		// Trailing Month days will fill the blank cells for week#1
		// Days of the current month are filled next
		// Leading Month days will fill the blank cells for the last week

		// //////////////////////////////////////////////////////////////
		// Trailing Month days
		// //////////////////////////////////////////////////////////////

		// Gap of the Previous Month
		for (int i = 0; i < trailingSpaces; i++) {
			if ( LOGGING )
			Log.d("CustomCalendar", "PREV MONTH:= " + prevMonth
					+ " => " + getMonthAsString(prevMonth) + " "
					+ String.valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET)
							+ i));
			DayView dayView = new DayView();
			dayView.day = daysInPrevMonth - trailingSpaces + DAY_OFFSET + i;
			dayView.month = prevMonth;
			dayView.year = prevYear;
			dayView.color = Color.GRAY;

			list.add(dayView);
		}

		// //////////////////////////////////////////////////////////////
		// Current Month Days (Month Starts on which day?)
		// //////////////////////////////////////////////////////////////
		// Populate the Month Block
		for (int i = 1; i <= daysInMonth; i++) {

			DayView dayView = new DayView();
			dayView.day = i;
			dayView.month = mm;
			dayView.year = year;

			// Retrieve Data From Calendar Database
			calendarCursor = calendarDB.getOneRow(months[mm], i);

			if ( LOGGING )
			Log.w( "Calendar",
					"Year: " + year + ", Month: " + months[mm] + "(" + daysInMonth + " days):"+ "date: " + i + ": "
					+ "Retrieved Cursor with "
					+ calendarCursor.getColumnCount() + " columns"
					+ " and " + calendarCursor.getCount() + " rows" );

			// Moving the Cursor to the First Row
			calendarCursor.moveToFirst();

			// Info
			String info = calendarCursor.getString(COL_INFO);
			calendarCursor.close();
			if ( LOGGING )
			Log.d(monthName, String.valueOf(i) + " " + getMonthAsString(mm) + " " + year );

			// Today's cell is magenta whatever its Info says. getCurrentMonth returns the 0-based
			// Calendar.MONTH, so it compares directly with mm.
			if (i == getCurrentDayOfMonth() && mm == getCurrentMonth()
					&& year == getCurrentYear()) {
				dayView.color = Color.MAGENTA;
				list.add(dayView);
			}

			else {
				// Null and whitespace-only Info both leave the day black; any other text turns it
				// dark red.
				if (info != null) {
					if (!info.trim().isEmpty()) {
						// Dark red for days with information
						dayView.color = 0xFF990000;
					} else {
						dayView.color = Color.BLACK;
					}
				} else {
					dayView.color = Color.BLACK;
				}
				list.add(dayView);
			}
		}

		// //////////////////////////////////////////////////////////////
		// Leading Month days
		// //////////////////////////////////////////////////////////////

		for (int i = 0; i < list.size() % 7; i++) {
			if ( LOGGING ) Log.d("Calendar", "NEXT MONTH:= " + getMonthAsString(nextMonth));
			DayView dayView = new DayView();
			dayView.day = i + DAY_OFFSET;
			dayView.month = nextMonth;
			dayView.year = nextYear;
			dayView.color = Color.GRAY;
			list.add(dayView);			
		}

	}

	private void setCurrentDayOfMonth(int currentDayOfMonth) {
		this.currentDayOfMonth = currentDayOfMonth;
	}

	public void setCurrentWeekDay(int currentWeekDay) {
		this.currentWeekDay = currentWeekDay;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when one is given and otherwise inflates the cell layout. Listeners, text
	 * and colours are set again on every call because a recycled view keeps the state of its
	 * previous position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.calendar_day_gridcell, parent,
					false);
		}

		// Get a reference to the Day gridcell
		gridcellHindi = (TextView) view.findViewById(R.id.day);
		gridcell = (TextView) view.findViewById(R.id.calendar_day_gridcell);
		gridcell.setLongClickable(true);
		gridcell.setClickable(true);
		gridcell.setOnClickListener(this);
		gridcell.setOnLongClickListener(this);

		if ( LOGGING )Log.d("CustomCalendar", "Current Day: " + getCurrentDayOfMonth());

		// Set the Day Hindi GridCell
		gridcellHindi.setText(Html.fromHtml(CalendarAdapter
				.convertToUnicodeHindi(String.valueOf(list.get(position).day))));

		// Set the Day GridCell
		gridcell.setText(Html.fromHtml(String.valueOf(list.get(position).day)));
	
		// The tag is the only link from a tapped view back to its date. Its month is the 0-based
		// index, so 5 March 2024 is tagged "5-2-2024"; onClick and setReminder split it on "-".
		gridcell.setTag(String.valueOf(list.get(position).day) + "-"
				+ String.valueOf(list.get(position).month) + "-"
				+ String.valueOf(list.get(position).year));
		if ( LOGGING )
		Log.d("CustomCalendar", "Setting GridCell " + list.get(position).day + "-"
				+ list.get(position).month + "-" + list.get(position).year);

		// Set the color
		gridcell.setTextColor(list.get(position).color);
		gridcellHindi.setTextColor(list.get(position).color);

		// The font is set on the main day view only; the R.id.day view keeps its layout font.
		gridcell.setTypeface(fontHindi, Typeface.BOLD);
		return view;
	}

	public int getCurrentDayOfMonth() {
		return currentDayOfMonth;
	}

	/**
	 * Read from the clock on each call, unlike currentDayOfMonth, which is fixed at construction.
	 */
	public int getCurrentMonth() {
		return Calendar.getInstance(Locale.getDefault()).get(Calendar.MONTH);
	}

	public int getCurrentWeekDay() {
		return currentWeekDay;
	}

	public int getCurrentYear() {
		return Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
	}

	/**
	 * When a day is clicked, then a new activity is opened displaying complete
	 * day information
	 */
	@Override
	public void onClick(View view) {
		// The tag has the day-month-year form built in getView, and its month index picks the
		// table name from months.
		String date_month_year = (String) view.getTag();

		// Parse date-month-year into individual string parts
		String date = date_month_year.split("-")[0];
		String month = date_month_year.split("-")[1];
		String year = date_month_year.split("-")[2];
		int iMonth = Integer.parseInt(month);
		int iYear = Integer.parseInt(year);

		// Retrieve Data From Calendar Database
		calendarCursor = calendarDB.getOneRow(months[iMonth], Integer.parseInt(date));

		if ( LOGGING )
		Log.w( "Calendar", "Retrieved Cursor with " + calendarCursor.getColumnCount() + " columns" );
		if ( LOGGING )
		Log.w( "Calendar", "Retrieved Cursor with " + calendarCursor.getCount() + " rows" );
		calendarCursor.moveToFirst();
		String tithi = calendarCursor.getString(COL_TITHI);
		String rasi = calendarCursor.getString(COL_RASI);
		String nakshatra = calendarCursor.getString(COL_NAKSHATRA);
		String info = calendarCursor.getString(COL_INFO);
		String imageName = calendarCursor.getString(COL_IMAGE);
		calendarCursor.close();
		// FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity.
		Intent intent = new Intent(context, DayDescriptionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("Image", imageName);

		// Through string concatenation, a null column shows up as the text "null" in Text1.
		String text1 = tithi + ", " + nakshatra + " " + rasi;
		intent.putExtra("Text1", text1);

		// Text2 is left out entirely when Info is null, so the receiving screen finds no extra
		// rather than a null one.
		if (info != null) {
			intent.putExtra("Text2", info);
		}
		context.startActivity(intent);
	}
	
	/**
	 * Returning true consumes the long press, so the click listener does not also fire.
	 */
	public boolean onLongClick(View view) {
		if ( LOGGING ) Log.v("Calendar", "onLongClick");
		String date_month_year = (String) view.getTag();
		setReminder(date_month_year);
		return true;
	    }
	
	/* Set Reminder */
	@SuppressLint("NewApi")
	public void setReminder(String date_month_year) {
		Calendar cal = Calendar.getInstance();
		
		// Parse date-month-year into individual string parts
		String dateStr = date_month_year.split("-")[0];
		String monthStr = date_month_year.split("-")[1];
		String yearStr = date_month_year.split("-")[2];
		int date = Integer.parseInt(dateStr);
		int month = Integer.parseInt(monthStr);
		int year = Integer.parseInt(yearStr);
		
		// Event starts at 8 am
		cal.set(year, month, date, 8, 0);
		if ( LOGGING )
		Log.v( "CustomCalendar", "setReminder: " + date + "/" + month + "/" + year);

		// Retrieve Data From Calendar Database
		calendarCursor = calendarDB.getOneRow(months[month], date);

		if ( LOGGING )
		Log.w( "Calendar", "setReminder: Retrieved Cursor with " + calendarCursor.getColumnCount() + " columns" );
		if ( LOGGING )
		Log.w( "Calendar", "setReminder: Retrieved Cursor with " + calendarCursor.getCount() + " rows" );
		calendarCursor.moveToFirst();
		String tithi = calendarCursor.getString(COL_TITHI);
		String rasi = calendarCursor.getString(COL_RASI);
		String nakshatra = calendarCursor.getString(COL_NAKSHATRA);
		String info = calendarCursor.getString(COL_INFO);
		String imageName = calendarCursor.getString(COL_IMAGE);
		String reminderText = calendarCursor.getString(COL_REMINDER_TEXT);
		calendarCursor.close();

		// No event is offered for days whose Info is null; the event title comes from
		// ReminderText.
		if (info != null) {

			// From Ice Cream Sandwich on, the insert intent pre-fills a one-hour event starting at
			// 8:00 (60 * 60 * 1000 = 3,600,000 ms).
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Intent calIntent = new Intent(
						Intent.ACTION_INSERT)
						.setData(CalendarContract.Events.CONTENT_URI)
						.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
								cal.getTimeInMillis())
						.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
								cal.getTimeInMillis() + 60 * 60 * 1000)
						.putExtra(CalendarContract.Events.TITLE, reminderText)
						.putExtra(CalendarContract.Events.DESCRIPTION, reminderText)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(calIntent);
			} else { // The old way

				// Older platforms get the legacy event edit intent, marked all-day and repeating
				// yearly, with the same one-hour end.
				Intent calIntent = new Intent(Intent.ACTION_EDIT);
				calIntent.setType("vnd.android.cursor.item/event");
				calIntent.putExtra("beginTime", cal.getTimeInMillis());
				calIntent.putExtra("allDay", true);
				calIntent.putExtra("rrule", "FREQ=YEARLY");
				calIntent.putExtra("endTime", cal.getTimeInMillis() + 60
						* 60 * 1000);
				calIntent.putExtra("title", reminderText);
				calIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(calIntent);
			}
		}

	}
	 
	

}
