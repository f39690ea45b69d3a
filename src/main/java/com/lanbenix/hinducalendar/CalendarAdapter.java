/*
 * Supplies a ViewPager with one page per month across two supported years, 24 pages in all.
 * instantiateItem maps a page position to a month, a year and the matching CalendarDB, then
 * inflates the month layout. It fills the title buttons, a day grid through CalendarCellAdapter, a
 * special-days list read row by row from the database, and two side images chosen by month. Fields
 * such as month, year, currentDB and the view references are shared state overwritten on every
 * page creation, so the helper methods read whichever page was built last and must run after
 * instantiateItem sets them. convertToUnicodeHindi turns Latin transliterations into Devanagari
 * HTML entities that callers render through Html.fromHtml.
 */
package com.lanbenix.hinducalendar;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Adapter for ViewPager
 */
public class CalendarAdapter extends PagerAdapter {
	/**
	 * Gates every Log call in this class; being public and static, it is shared by all instances.
	 */
	public static boolean LOGGING = true;

	/** Date formatting templates **/
	private static final String dateTemplate = "MMMM yyyy";

	/** Table column indices **/
	public static final int COL_DATE = 0;
	public static final int COL_TITHI = 1;
	public static final int COL_RASI = 2;
	public static final int COL_NAKSHATRA = 3;
	/**
	 * Column holding the special-day text in rows from CalendarDB.getOneRow, and the only column
	 * this class reads.
	 */
	public static final int COL_INFO = 4;
	public static final int COL_IMAGE = 5;

	/** Adapter constants **/
	public static final int NUM_MONTHS = 12;
	/**
	 * Must agree with supportedYears, the two rows of each image table and the CalendarDB array
	 * passed in, since all of them are indexed by yearIndex = position / NUM_MONTHS.
	 */
	public static final int NUM_YEARS = 2;

	/** Current calendar instance with the current date **/
	private Calendar calendar;

	private Context _context;

	private final DateFormat dateFormatter = new DateFormat();

	/** Screen size **/ 
	private int MeasuredWidth = 0;
	private int MeasuredHeight = 0;
	/**
	 * Reused for each day's row in displaySpecialDays and closed right after its one read.
	 */
	private Cursor calendarCursor = null;
	private CalendarDB currentDB;
	private CalendarDB[] calendarDB;
	/**
	 * Page positions 0 to 11 map to the first year and 12 to 23 to the second; index i here pairs
	 * with calendarDB[i].
	 */
	private final int supportedYears[] = {2015, 2016};
	private int dbForYearOpened = 0;

	/** Number of calendar days in the displayed month **/
	private long noOfEntries;

	/** Current month and year **/ 
	private int month, year;

	/** Current views **/
	private GridView calendarView;
	private CalendarCellAdapter adapter;
	private ExpandableGridView weekdaysView;
	private ExpandableGridView calendarDayGridView;
	private TextView currentMonthOdia, specialDayTextView, specialDaysHeaderView;
	private ImageView imageView1, imageView2;
	private Button currentMonth, currentMonthHindi, currentHinduMonths;

	/** Title strings **/
	private final String[] weekdays = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri ", "Sat " };
	/**
	 * English month names double as the table key handed to CalendarDB in displaySpecialDays,
	 * indexed by Calendar's zero-based month.
	 */
	private final String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September",
		"October", "November", "December"};
	/**
	 * Drawable resource names for the left image, one row per supported year and one column per
	 * month; displayMonthImage resolves them by name at runtime, so a missing drawable shows up
	 * only as a logged decode failure.
	 */
	private final String[][] main_images1 = { 
		{"maasaraswati", "lordshiva", "holi", "lordhanuman", "lordbuddha", "lordjagannath", "rathyatra", "indianflag", "lordkrishna",
			"durgapuja", "diwali", "gita"},
			{"newyear", "maasaraswati", "lordshiva", "lordrama", "goldcoin", "earth", "rathyatra", "rakshabandhan", "lordganesha",
				"maadurga", "suryanarayana", "gita"}
	};
	/**
	 * Right-hand counterpart of main_images1, with the same year-by-month layout.
	 */
	private final String[][] main_images2 = { 
		{"indianflag", "ramakrishna", "lordrama", "vaisakhi", "vatsavitri", "eid", "light", "rakshabandhan", "lordganesha",
			"mahalakshmi", "gurunanak", "lordjesus"},
			{"indianflag", "suryanarayana", "holi", "lordhanuman", "lordbuddha", "lordjagannath", "light", "lordkrishna",
				"onam", "diwali", "gurunanak", "lordjesus"}	
	};
	/**
	 * Latin transliterations fed to convertToUnicodeHindi, indexed by zero-based month like
	 * months.
	 */
	private final String[] monthHindi = new String[] { "janavarI", "pharavarI", "mArc", "aprela", "maI", "jUn", "julAI", "agasta",
			"sitambara", "akTUbara", "navambara", "disambara" };
	private final String[] hindiMonths = new String[] {"(pOSha-mAgha)", "(mAgha-phAlguna)", "(phAlguna-cEtra)", "(cEtra-vESAkha)",
			"(vESAkha-jyeShTha)", "(jyeShTha-AShADha)", "(AShADha-SrAvaNa)", "(SrAvaNa-bhAdrapada)", "(bhAdrapada-ASvina)",
			"(ASvina-kArtika)", "(kArtika-mArgaSIrSha)", "(mArgaSIrSha - pOSha)"};
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to the first entry.
	 */
	private final String[] weekDaysHindi = new String[] {"ravi", "soma", "maMgala", "budha", "bRhaspati", "Sukra", "Sani"};

	/**
	 * Loaded once in the constructor and reused for every page: the heading font for titles, the
	 * normal font for the special-days list.
	 */
	private Typeface fontHindiHeading, fontHindiNormal;
	private Activity activity;

	/**
	 * Starts calendar, month and year at today's date in the default locale; instantiateItem later
	 * overwrites month and year for each page. The Activity supplies assets, resources, the window
	 * manager and the inflater, while calendarDB must hold one database per entry of
	 * supportedYears.
	 */
	public CalendarAdapter(Activity act, Context context, CalendarDB[] calendarDB) {
		/** Get calendar instance **/
		calendar = Calendar.getInstance(Locale.getDefault());
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		if (LOGGING) Log.d("Calendar", "Calendar Instance:= Month: " + month + " Year: " + year);

		_context = context;
		this.calendarDB = calendarDB;
		activity = act;

		/** Set font for Hindi strings **/
		AssetManager am = activity.getAssets();
		fontHindiHeading = Typeface.createFromAsset(am, "fonts/CDACSRBT.TTF");
		fontHindiNormal = Typeface.createFromAsset(am, "fonts/CDACSRNT.TTF");
	}

	@Override
	public int getCount() {
		// 12 months times 2 years gives 24 pages.
		return NUM_MONTHS * NUM_YEARS;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated page view itself as the key, so identity comparison
		// is enough.
		return view == object;
	}

	/**
	 * Suppresses the deprecation warnings from the Display.getWidth and getHeight calls below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		/** Extract current month and year from the position **/
		int yearIndex = position/NUM_MONTHS;
		// Example: position 13 gives yearIndex 1, month 1 (February), year supportedYears[1] and
		// database calendarDB[1].
		month = position % NUM_MONTHS;
		year = supportedYears[yearIndex];
		currentDB = calendarDB[yearIndex];
		if (LOGGING) Log.d("Calendar", "instantiateItem: " + "Calendar Instance:= Month: " + month + " Year: " + year);

		/** Create view **/
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it is attached to the container near the end of this method.
		View v = inflater.inflate(R.layout.activity_month_view, null);

		currentMonth = (Button)v.findViewById(R.id.currentMonth);
		currentMonthHindi = (Button)v.findViewById(R.id.currentMonth1);
		currentHinduMonths = (Button)v.findViewById(R.id.currentMonth22);

		// The shared calendar keeps its day of month only when its current month equals the page
		// month, and otherwise moves to the 1st. Because each call moves it, the comparison uses
		// whatever month the previous page left it on.
		if (calendar.get(Calendar.MONTH)== month) calendar.set(year, month, calendar.get(Calendar.DAY_OF_MONTH));
		else calendar.set(year, month, 1);
		// Renders with the "MMMM yyyy" template, for example "February 2016".
		currentMonth.setText(dateFormatter.format(dateTemplate, calendar.getTime()));
				
		// Converts the transliterated month name to Devanagari entities, appends the year in
		// Western digits and flattens the Html result to a plain string.
		currentMonthHindi.setText(Html.fromHtml(convertToUnicodeHindi(monthHindi[month] + " ") + String.valueOf(year)).toString());
		currentMonthHindi.setTypeface(fontHindiHeading, Typeface.BOLD);

		currentHinduMonths.setText(Html.fromHtml(convertToUnicodeHindi(hindiMonths[month])));
		currentHinduMonths.setTypeface(fontHindiHeading, Typeface.BOLD);

		calendarView = ((GridView) v.findViewById(R.id.calendar));
		weekdaysView = (ExpandableGridView) v.findViewById(R.id.weekdays_view);
		weekdaysView.setAdapter(new WeekDaysAdapter(activity.getApplicationContext()));
		// Same view id as calendarView, looked up again as ExpandableGridView so it can be
		// expanded to its full height.
		calendarDayGridView = (ExpandableGridView) v.findViewById(R.id.calendar);
		calendarDayGridView.setExpanded(true);

		/** Populate the monthly calendar **/
		adapter = new CalendarCellAdapter(activity.getApplicationContext(), R.id.calendar_day_gridcell, month+1, year, currentDB);
		adapter.notifyDataSetChanged();
		calendarView.setAdapter(adapter);

		/** Display special days of the month **/
		specialDayTextView = (TextView)v.findViewById(R.id.special_days_view);
		specialDaysHeaderView = (TextView)v.findViewById(R.id.special_days_header);
		// Runs after currentDB, year and the special-days views are set, since it reads all of
		// them from fields.
		displaySpecialDays(month);
		
		/** Get screen sizes **/
		Display d = activity.getWindowManager().getDefaultDisplay();
		MeasuredWidth = d.getWidth();
		MeasuredHeight = d.getHeight();
		if (LOGGING) Log.v("Calendar", "Screen width and height: (" + MeasuredWidth + ", " + MeasuredHeight + ")");

		/** Display images on either side of the calendar **/
		imageView1 = ((ImageView) v.findViewById(R.id.image_view1));
		imageView2 = ((ImageView) v.findViewById(R.id.image_view2));

		/** Limit image and title widths depending on the orientation **/
		int orientation = activity.getResources().getConfiguration().orientation;
		// In landscape each side image and the month title are capped at a fifth of the screen
		// width, and in portrait each image is capped at a third; a 1280-pixel-wide landscape
		// screen gives 256 pixels.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			imageView1.setMaxHeight(MeasuredHeight);
			imageView1.setMaxWidth(MeasuredWidth/5);

			imageView2.setMaxHeight(MeasuredHeight);
			imageView2.setMaxWidth(MeasuredWidth/5);

			currentMonth.setMaxWidth(MeasuredWidth/5);

		} else {
			imageView1.setMaxHeight(MeasuredHeight);
			imageView1.setMaxWidth(MeasuredWidth/3);

			imageView2.setMaxHeight(MeasuredHeight);
			imageView2.setMaxWidth(MeasuredWidth/3);
		}

		/** Update the main image of the month **/
		displayMonthImage(month, yearIndex);

		/** add view **/
		container.addView(v, 0);
		if (LOGGING) Log.v("Calendar", "CalendarAdapter: " + "instantiateItem called");

		// Returns the view as the page key that isViewFromObject matches and destroyItem later
		// receives.
		return v;
	}

	/**
	 * Builds one line for each day with non-blank text in COL_INFO. It queries CalendarDB one row
	 * at a time for days 1 through the entry count of the month's table.
	 */
	private void displaySpecialDays(int mm) {
		String specialDaysText = "";
		// A local Calendar is used for the weekday lookup so the shared calendar field is not
		// moved.
		Calendar cal = Calendar.getInstance();

		/** Display special days header in Hindi **/
		specialDaysHeaderView.setText(Html.fromHtml(convertToUnicodeHindi("parva")));
		specialDaysHeaderView.setTypeface(fontHindiHeading, Typeface.BOLD);

		/** Get total number of calendar days in this month **/
		noOfEntries = currentDB.getNoOfEntries(months[mm]);

		for (int i = 1; i<= noOfEntries; i++) {
			/** Set calendar object to the current date **/
			cal.set(year, mm, i);

			/** Retrieve a Cursor on the DB table into the object **/
			calendarCursor =  currentDB.getOneRow(months[mm], i);

			if (LOGGING) {
				Log.w("Calendar", "Retrieved Cursor with " + calendarCursor.getColumnCount() + " columns");
				Log.w("Calendar", "Retrieved Cursor with " + calendarCursor.getCount() + " rows");
			}

			/** Get special days text **/
			calendarCursor.moveToFirst();
			// Only the first row of each cursor is read, and the cursor is closed at once so no
			// day's query stays open across the loop.
			String info = calendarCursor.getString(COL_INFO);
			calendarCursor.close();

			if (info != null) {
				int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
				
				// Example: day 5 falling on a Sunday gives "5 (" followed by the Devanagari
				// rendering of "5)  ravi: " plus the info, then a newline. The day number before
				// the bracket stays in Western digits.
				if (! info.trim().isEmpty())
					specialDaysText += String.valueOf(i) + " (" + Html.fromHtml(convertToUnicodeHindi(String.valueOf(i) + ")  " + weekDaysHindi[day_of_week-1] + ": " + info)) + "\n" ;

				if (LOGGING) Log.v("Calendar", "Special day text: " + info);
			}
		}
		// Concatenation turned the Html results into plain strings, so the list carries no spans
		// and its look comes from fontHindiNormal.
		specialDayTextView.setText(specialDaysText);
		specialDayTextView.setTypeface(fontHindiNormal, Typeface.BOLD);

	}

	/**
	 * Looks up each side image by drawable name for the given zero-based month and year row,
	 * decodes it and sets it on imageView1 or imageView2. It relies on instantiateItem having
	 * assigned those views first.
	 */
	public void displayMonthImage(int mm, int yearIndex) {
		/** Set first image of the month **/
		int id = activity.getResources().getIdentifier(activity.getApplicationContext().getPackageName() + ":drawable/" + (main_images1[yearIndex][mm]), null, null);
		if (LOGGING) Log.v("Calendar", "CalendarAdapter:Image resource id: " + id);

		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),id);
		// On a failed decode the image view keeps whatever it showed before, and the failure is
		// only logged.
		if (bitmap != null) {
			imageView1.setImageBitmap(bitmap);
			if (LOGGING) Log.v("Calendar", "CalendarAdapter:Displayed image: " + main_images1[yearIndex][mm]);
		} else 
			if (LOGGING) Log.e("Calendar", "CalendarAdapter:Decode image failed: " + main_images1[yearIndex][mm]);

		/** Set second image of the month **/
		id = activity.getResources().getIdentifier(activity.getApplicationContext().getPackageName() + ":drawable/" + (main_images2[yearIndex][mm]), null, null);
		if (LOGGING) Log.v("Calendar", "CalendarAdapter:Image resource id: " + id);

		bitmap = BitmapFactory.decodeResource(activity.getResources(),id);
		if (bitmap != null) {
			imageView2.setImageBitmap(bitmap);
			if (LOGGING) Log.v("Calendar", "CalendarAdapter:Displayed image: " + main_images2[yearIndex][mm]);
		} else 
			if (LOGGING) Log.e("Calendar", "CalendarAdapter:Decode image failed: " + main_images2[yearIndex][mm]);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (LOGGING) Log.v("Calendar", "CalendarAdapter: " + "destroyItem called");

		// Detaches background drawable callbacks across the page's view tree before removal, so
		// those drawables stop referring to the discarded views.
		unbindDrawables((View) object);
		container.removeView((View) object);
	}

	/**
	 * Depth-first walk that clears the callback on this view's background, then recurses into
	 * every child when the view is a ViewGroup.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * Transliterates Latin text to Devanagari and returns HTML numeric character references. A
	 * vowel is written as its independent letter unless the previous character is a consonant, in
	 * which case it becomes a matra; a bare 'a' after a consonant adds nothing. A virama is
	 * inserted between two consonants, and a tilde prefix changes a following G, N or M. Example:
	 * "parva" gives pa, ra, virama, va, that is "&#x092A;&#x0930;&#x094D;&#x0935;".
	 */
	public static String convertToUnicodeHindi(String inputText) {
		Character[] vowels = new Character[] {'a', 'A', 'i', 'I', 'u', 'U', 'e', 'E', 'o', 'O', 'R', 'w'};
		Character[] digits = new Character[] {'0', '1', '2', '3', '4', '5', '6', '7','8', '9'};
		// M and H are not listed, so no virama is put before them and a vowel after them takes its
		// independent form.
		Character[] consonants = new Character[] {'b', 'c', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'p', 'r', 's', 't', 'v', 'y',  
				'B', 'C', 'D',    'G', 'J', 'K', 'L', 'N',    'P',     'S', 'T',        	    'V', 'Y',          '~'}; 

		char[] textString = inputText.toCharArray();
		// Starts as a space so the first character is treated as following a non-consonant.
		char prevCh = ' ';
		String hindiString = "";

		for (char ch: textString) {
			// The tilde exclusion keeps a tilde prefix from producing a virama before the letter
			// it modifies.
			if (Arrays.asList(consonants).contains(prevCh) && Arrays.asList(consonants).contains(ch) && prevCh != '~')
				hindiString += "&#x094D;"; //Halant, virama

			/** Now add the converted character **/
			switch(ch) {
			/** Digits **/
			case '0': 
				hindiString += "&#x0966;";
				break;

			case '1': 
				hindiString += "&#x0967;";
				break;

			case '2': 
				hindiString += "&#x0968;";
				break;

			case '3': 
				hindiString += "&#x0969;";
				break;

			case '4': 
				hindiString += "&#x096A;";
				break;

			case '5': 
				hindiString += "&#x096B;";
				break;

			case '6': 
				hindiString += "&#x096C;";
				break;

			case '7': 
				hindiString += "&#x096D;";
				break;

			case '8': 
				hindiString += "&#x096E;";
				break;

			case '9': 
				hindiString += "&#x096F;";
				break;

			/** Vowels **/
			case 'a': 
				if (!Arrays.asList(consonants).contains(prevCh))
					hindiString += "&#x0905;"; //a
				break;

			case 'A': 
				if (!Arrays.asList(consonants).contains(prevCh))
					hindiString += "&#x0906;"; //A
				else 
					hindiString += "&#x093E;"; //aa-matra
				break;

			case 'i': 
				if (!Arrays.asList(consonants).contains(prevCh))
					hindiString += "&#x0907;"; //i
				else 
					hindiString += "&#x093F;"; //i-matra
				break;

			case 'I': 
				if (!Arrays.asList(consonants).contains(prevCh))
					hindiString += "&#x0908;"; //I
				else 
					hindiString += "&#x0940;"; //I-matra
				break;

			case 'u': 
				if (!Arrays.asList(consonants).contains(prevCh))
					hindiString += "&#x0909;"; //u
				else 
					hindiString += "&#x0941;"; //u-matra
				break;

			case 'U': 
				if (!Arrays.asList(consonants).contains(prevCh))
					hindiString += "&#x090A;"; //U
				else 
					hindiString += "&#x0942;"; //U-matra
				break;

			case 'R': 
				if (!Arrays.asList(consonants).contains(prevCh))
					hindiString += "&#x090B;"; //Rri
				else 
					hindiString += "&#x0943;"; //Rri-matra
				break;

			case 'e': 
				if (!Arrays.asList(consonants).contains(prevCh))
					hindiString += "&#x090F;"; //e
				else 
					hindiString += "&#x0947;"; //e-matra
				break;

			case 'E': 
				if (!Arrays.asList(consonants).contains(prevCh))
					hindiString += "&#x0910;"; //E
				else 
					hindiString += "&#x0948;"; //E-matra
				break;

			case 'o': 
				if (!Arrays.asList(consonants).contains(prevCh))
					hindiString += "&#x0913;"; //o
				else 
					hindiString += "&#x094B;"; //o-matra
				break;

			case 'O': 
				if (!Arrays.asList(consonants).contains(prevCh))
					hindiString += "&#x0914;"; //au
				else 
					hindiString += "&#x094C;"; //au-matra
				break;

			case 'w': 
				hindiString += "&#x0945;"; //eka-matra
				break;	

				/** Consonants **/
			case 'k': 
				hindiString += "&#x0915;"; //ka
				break;

			case 'K': 
				hindiString += "&#x0916;"; //kha
				break;

			case 'g': 
				hindiString += "&#x0917;"; //ga
				break;

			case 'G': 
				if (prevCh != '~')
					hindiString += "&#x0918;"; //gha
				else 
					hindiString += "&#x0919;"; //nga
				break;

			case 'c': 
				hindiString += "&#x091A;"; //cha
				break;

			case 'C': 
				hindiString += "&#x091B;"; //Cha
				break;

			case 'j': 
				hindiString += "&#x091C;"; //ja
				break;

			case 'J': 
				hindiString += "&#x091D;"; //Jha
				break;

			// Emits nothing itself; through prevCh it only changes how the next G, N or M is
			// written.
			case '~': 
				//Ignore, special character
				break;

			case 'N': 
				if (prevCh != '~')
					hindiString += "&#x0923;"; //Na
				else 
					hindiString += "&#x091E;"; //nya
				break;

			case 't': 
				hindiString += "&#x0924;"; //ta
				break;

			case 'T': 
				hindiString += "&#x091F;"; //Ta
				break;

			case 'd': 
				hindiString += "&#x0926;"; //da
				break;

			case 'D': 
				hindiString += "&#x0921;"; //Da
				break;

			case 'n': 
				hindiString += "&#x0928;"; //na
				break;

			case 'P': 
				hindiString += "&#x092B;"; //pha
				break;

			case 'p': 
				hindiString += "&#x092A;"; //pa
				break;

			case 'b': 
				hindiString += "&#x092C;"; //ba
				break;

			case 'B': 
				hindiString += "&#x092D;"; //Ba
				break;

			case 'm': 
				hindiString += "&#x092E;"; //ma
				break;

			case 'M': 
				if (prevCh != '~')
					hindiString += "&#x0902;"; //anusvara
				else 
					hindiString += "&#x0901;"; //chandrabindu
				break;

			case 'y': 
				hindiString += "&#x092F;"; //ya
				break;

			case 'Y': 
				hindiString += "&#x092F;"; // YA
				break;

			case 'r': 
				hindiString += "&#x0930;"; //ra
				break;

			case 'l': 
				hindiString += "&#x0932;"; //la
				break;

			case 'L': 
				hindiString += "&#x0933;"; //La
				break;

			case 'v': 
				hindiString += "&#x0935;"; //va
				break;

			case 'V': 
				// no V in Hindi
				break;

			/** Letters without a mapping are dropped **/
			case 'F': 
			case 'Q': 
			case 'W': 
			case 'X': 
			case 'Z': 
			case 'f': 
			case 'q': 
			case 'x': 
			case 'z': 
				break;

			// An 'h' after an aspirable consonant or 'S' replaces that consonant. By this point
			// the string ends with the consonant's 8-character entity plus the 8-character virama
			// added above, so cutting 16 characters removes both. Example: "kh" first yields ka,
			// then a virama, then both are cut and kha is appended.
			case 'h': 
				Character[] prevConsonants = new Character[]{'k', 'g', 'c', 'j', 't', 'd', 'p', 'b', 'T', 'D'};
				if (prevCh == 'S') {
					hindiString = hindiString.substring(0, hindiString.length()-16); //remove the already added previous character
					hindiString += "&#x0937;"; //sha
				} else if (Arrays.asList(prevConsonants).contains(prevCh)) { 
					switch (prevCh) {
					case 'k':
						hindiString = hindiString.substring(0, hindiString.length()-16); //remove the already added previous character
						hindiString += "&#x0916;"; //kha
						break;
					case 'g':
						hindiString = hindiString.substring(0, hindiString.length()-16); //remove the already added previous character
						hindiString += "&#x0918;"; //gha
						break;
					case 'c':
						hindiString = hindiString.substring(0, hindiString.length()-16); //remove the already added previous character
						hindiString += "&#x091B;"; //cha
						break;
					case 'j':
						hindiString = hindiString.substring(0, hindiString.length()-16); //remove the already added previous character
						hindiString += "&#x091D;"; //jha
						break;
					case 't':
						hindiString = hindiString.substring(0, hindiString.length()-16); //remove the already added previous character
						hindiString += "&#x0925;"; //tha
						break;
					case 'T':
						hindiString = hindiString.substring(0, hindiString.length()-16); //remove the already added previous character
						hindiString += "&#x0920;"; //Tha
						break;
					case 'd':
						hindiString = hindiString.substring(0, hindiString.length()-16); //remove the already added previous character
						hindiString += "&#x0927;"; //dha
						break;
					case 'D':
						hindiString = hindiString.substring(0, hindiString.length()-16); //remove the already added previous character
						hindiString += "&#x0922;"; //Dha
						break;
					case 'p':
						hindiString = hindiString.substring(0, hindiString.length()-16); //remove the already added previous character
						hindiString += "&#x092B;"; //pha
						break;
					case 'b':
						hindiString = hindiString.substring(0, hindiString.length()-16); //remove the already added previous character
						hindiString += "&#x092D;"; //bha
						break;
					}
				} else
					hindiString += "&#x0939;"; //ha
				break;

			case 's': 
				hindiString += "&#x0938;"; //sa
				break;

			case 'S': 
				hindiString += "&#x0936;"; //Sa
				break;

				/** Punctuation **/
			case ' ': 
			case '.': 
			case ',': 
			case '\'': 
				// Spaces and these marks are copied as they are and, not being consonants, reset
				// the context, so a following vowel is written in its independent form.
				hindiString += ch;
				break;

			case 'H': 
				hindiString += "&#x0903;"; //visarga
				break;

				/** Bracket **/
			case '\"': 
			case '(': 
				hindiString += ch;
				break;

			default:
				// Other characters are copied unchanged
				hindiString += ch;
			}
			/** Keep a track of the previous character to decide on half character **/
			prevCh = ch;
		}

		// This is entity text, not display text: "parva" returns 32 characters that Html.fromHtml
		// turns into four Devanagari characters.
		return hindiString;
	}


}
