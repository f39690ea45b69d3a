/*
 * Draws today's calendar details into a home-screen widget picture. onUpdate goes over every
 * instance of this provider, calls GetDisplayText for a bitmap, and pushes it with a click action.
 * GetDisplayText reads the system date and opens the CalendarDB for the current year. It then
 * fetches the row for the English month name and day, converts the transliterated text with
 * CalendarAdapter.convertToUnicodeHindi, and draws the lines centred on a canvas. The date fields
 * and calendarDB are instance state that each render rewrites.
 */
package com.lanbenix.hinducalendar;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Locale;

/* AppWidgetProvider that draws the current day's calendar details into the widget.
 */

public class CalendarWidgetProvider extends AppWidgetProvider {

    // Display flags

    public static boolean LOGGING=false;

    public static final int NUM_MONTHS = 12;
    public static final int NUM_YEARS = 2;

    Cursor calendarCursor = null;
    private CalendarDB calendarDB;

    /**
     * Year list paired with NUM_YEARS; it has one entry per year, in the same order as the count.
     */
    private final int supportedYears[] = new int[] {
            2015,
            2016
    };

    private Calendar calendar;
    private int month;          //[0 to 11]
    private int year;
    private int date;

    private Typeface fontHindi;
    private final String[] weekdays = new String[] {
            "Sun", "Mon", "Tue", "Wed", "Thu", "Fri ", "Sat "
    };
    private final String[] months = new String[] {
            "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"
    };
    /**
     * Transliterated month names, indexed by Calendar.MONTH (0 for January), then converted by
     * CalendarAdapter.convertToUnicodeHindi before drawing.
     */
    private final String[] monthHindi = new String[] {
            "janavarI", // January(Jan)
            "pharavarI", // February(Feb)
            "mArc", // March(Mar)
            "aprela", // April(Apr)
            "maI", // May(May)
            "jUn", // June(Jun)
            "julAI", // July(Jul)
            "agasta", // August(Aug)
            "sitambara", // September(Sep)
            "akTUbara", // October(Oct)
            "navambara", // November(Nov)
            "disambara", // December(Dec)
    };
    /**
     * Indexed by DAY_OF_WEEK - 1, so Sunday (1) maps to index 0. For example, Tuesday (3) maps to
     * index 2, which is "maMgala", and becomes "maMgalavAra" once the suffix is added.
     */
    private final String[] weekDaysHindi = new String[] {
            "ravi", // Sunday(Sun)
            "soma", // Monday(Mon)
            "maMgala", // Tuesday(Tue)
            "budha", // Wednesday(Wed)
            "bRhaspati", // Thursday(Thu)
            "Sukra", // Friday(Fri)
            "Sani", // Saturday(Sat)
    };

    // Indices into the cursor structure for each column
    public static final int	COL_DATE = 0;
    /**
     * Positions of the columns in the cursor returned by getOneRow. They are read only by index,
     * so the query's column order must match.
     */
    public static final int	COL_TITHI = 1;
    public static final int	COL_RASI = 2;
    public static final int	COL_NAKSHATRA = 3;
    public static final int	COL_INFO = 4;
    public static final int	COL_IMAGE = 5;

    @Override
    public void onUpdate(Context context,
                         AppWidgetManager appWidgetManager,
                         int[] appWidgetIds)
    {
        // Get all ids
        ComponentName thisWidget = new ComponentName(context,
                CalendarWidgetProvider.class);
        // Ids are fetched from the manager for this provider rather than taken from the
        // appWidgetIds argument, so every placed instance is redrawn. The passed-in array is only
        // put into the refresh intent.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int widgetId : allWidgetIds) {

            // A fresh RemoteViews is built for each widget, and each one renders its own bitmap.
            // Every instance therefore calls GetDisplayText and reopens the database.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.widget_layout);

            remoteViews.setImageViewBitmap(R.id.update, GetDisplayText(context));

            // Register an onClickListener
            Intent intent = new Intent(context, CalendarWidgetProvider.class);

            // This broadcast intent sends ACTION_APPWIDGET_UPDATE back to this provider, which
            // leads into onUpdate again.
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.update, pendingIntent);
            // This push carries the refresh click action.
            appWidgetManager.updateAppWidget(widgetId, remoteViews);

            // Open activity
            remoteViews.setOnClickPendingIntent(R.id.update, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Renders today's date, weekday, tithi, the combined rasi/nakshatra line and the info lines
     * into a 320x320 bitmap, or gives null when the year's database does not open. It overwrites
     * the calendar, month, year, date and calendarDB fields on every call.
     */
    public Bitmap GetDisplayText (Context context) {

        // Get the current systems calendar.
        calendar = Calendar.getInstance(Locale.getDefault());

        // Lets get the month and year display.
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        date = calendar.get(Calendar.DATE);
        if (LOGGING) Log.d("Calendar", "Widget:Calendar Instance:= " + "Month: " + month + " Year: " + year);

        // The database is picked by the current calendar year. A failed open, such as for a year
        // without a database, gives no picture.
        calendarDB = new CalendarDB(context, year);
        if(!calendarDB.open()) {
            if (LOGGING) Log.e("Calendar", "Widget:Database failed to open");
            return null;
        }

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String dateDesc, weekdayDesc;
        String TithiDesc, InfoDesc;
        String RasiDesc, NakshatraDesc;

        // Set date description
        dateDesc = date + " " + monthHindi[month] + " " + year;
        // Html.fromHtml(...).toString() turns any markup or character entities in the converted
        // text into plain characters. Canvas.drawText draws its string as given, so the conversion
        // is needed first.
        dateDesc = CalendarAdapter.convertToUnicodeHindi(dateDesc);
        dateDesc = Html.fromHtml(dateDesc).toString();

        // Set week day info
        weekdayDesc = weekDaysHindi[dayOfWeek-1] + "vAra";
        weekdayDesc = CalendarAdapter.convertToUnicodeHindi(weekdayDesc);
        weekdayDesc = Html.fromHtml(weekdayDesc).toString();

        // Retrieve the cursor from database for the requested date
        calendarCursor = calendarDB.getOneRow(months[month], date);
        if (LOGGING) Log.w("Calendar", "Widget:Retrieved Cursor with " + calendarCursor.getColumnCount() + " columns");
        if (LOGGING) Log.w("Calendar", "Widget:Retrieved Cursor with " + calendarCursor.getCount() + " rows");

        calendarCursor.moveToFirst();
        TithiDesc = calendarCursor.getString(COL_TITHI);
        TithiDesc = CalendarAdapter.convertToUnicodeHindi(TithiDesc);
        TithiDesc = Html.fromHtml(TithiDesc).toString();

        NakshatraDesc = calendarCursor.getString(COL_NAKSHATRA);
        RasiDesc = calendarCursor.getString(COL_RASI);

        // Nakshatra and rasi share one drawn line, with nakshatra first and a space between them.
        NakshatraDesc = NakshatraDesc + " " + RasiDesc;
        NakshatraDesc = CalendarAdapter.convertToUnicodeHindi(NakshatraDesc);
        NakshatraDesc = Html.fromHtml(NakshatraDesc).toString();

        InfoDesc = calendarCursor.getString(COL_INFO);
        if ((InfoDesc != null) && (!InfoDesc.trim().isEmpty())) {
            Html.fromHtml(CalendarAdapter.convertToUnicodeHindi(InfoDesc)).toString();
        }

        // The cursor is closed once its strings have been copied out. The bitmap drawing below
        // uses only those local strings.
        calendarCursor.close();

        // The canvas is fixed at 320x320 px. Each line is centred at x = 160 because the paints
        // use Align.CENTER.
        Bitmap textImage = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(textImage);
        Paint dateDescPaint = new Paint();
        Paint paint = new Paint();
        Paint boldPaint = new Paint();

        // The Hindi font is loaded from the app assets on every render.
        fontHindi = Typeface.createFromAsset(context.getAssets(), "fonts/CDACSRNT.TTF");
        dateDescPaint.setAntiAlias(true);
        dateDescPaint.setSubpixelText(true);
        dateDescPaint.setTypeface(fontHindi);
        dateDescPaint.setStyle(Paint.Style.FILL);
        dateDescPaint.setColor(Color.WHITE);
        dateDescPaint.setTextSize(32);
        dateDescPaint.setTextAlign(Paint.Align.CENTER);

        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(fontHindi);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(28);
        paint.setTextAlign(Paint.Align.CENTER);

        boldPaint.setAntiAlias(true);
        boldPaint.setSubpixelText(true);
        boldPaint.setTypeface(Typeface.create(fontHindi, Typeface.BOLD));
        boldPaint.setStyle(Paint.Style.FILL);
        boldPaint.setColor(Color.WHITE);
        boldPaint.setTextSize(36);
        boldPaint.setTextAlign(Paint.Align.CENTER);

        // The four header lines use the 28 px paint, with baselines 40 px apart at 30, 70, 110 and
        // 150.
        c.drawText(dateDesc,      320/2, 30, paint);
        c.drawText(weekdayDesc,   320/2, 70, paint);
        c.drawText(TithiDesc,     320/2, 110, paint);
        c.drawText(NakshatraDesc, 320/2, 150, paint);

        if (InfoDesc != null) {
            // The info text is split on commas into one bold 36 px line per item, with baselines
            // at 200 + 50·i. Three items land at 200, 250 and 300. A fourth would sit at 350,
            // beyond the 320 px height, and is not visible. A blank value still gives one empty
            // line at 200.
            String infoLines[] = InfoDesc.split(",");
            for (int ii = 0; ii < infoLines.length; ii++) {
                String line = Html.fromHtml(CalendarAdapter.convertToUnicodeHindi(infoLines[ii])).toString();
                c.drawText(line, 320/2, 200 + (ii*50), boldPaint);
            }

        }

        return textImage;
    }
}
