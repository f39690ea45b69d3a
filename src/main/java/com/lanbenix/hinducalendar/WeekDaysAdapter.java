/*
 * Header row adapter for the calendar grid. It supplies seven weekday cells, with Sunday at
 * position 0. Each name is stored as an HTML character-entity string, and each cell is a Button
 * showing it after Html.fromHtml, in the bundled font.
 */
package com.lanbenix.hinducalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class WeekDaysAdapter extends BaseAdapter {

    // Debug logging
    public static boolean LOGGING = false;

    private static final String[] weekDays = new String[] {
            "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
    };

    /**
     * Entity strings, decoded by Html.fromHtml when a cell is bound.
     */
    private static final String[] weekDaysHindi = new String[] {
            "&#x0930;&#x0935;&#x093F;", // Sunday(Sun)
            "&#x0938;&#x094B;&#x092E;", // Monday(Mon)
            "&#x092E;&#x0902;&#x0917;&#x0932;", // Tuesday(Tue)
            "&#x092C;&#x0941;&#x0927;", // Wednesday(Wed)
            "&#x092C;&#x0943;&#x0939;&#x0938;&#x094D;&#x092A;&#x0924;&#x093F;", // Thursday(Thu)
            "&#x0936;&#x0941;&#x0915;&#x094D;&#x0930;", // Friday(Fri)
            "&#x0936;&#x0928;&#x093F;", // Saturday(Sat)
    };
    private final Context context;

    /**
     * Filled once in the constructor in array order, so getCount is always 7 and position equals
     * the weekday index.
     */
    private final List<String> weekdaysList;
    /**
     * Shared field that holds only the most recently bound cell; getView overwrites it on each
     * call.
     */
    private Button gridcell;
    private Typeface fontHindi;

    public WeekDaysAdapter(Context context) {
        this.context = context;
        weekdaysList = new ArrayList<String>();
        fontHindi = Typeface.createFromAsset(context.getAssets(), "fonts/CDACSRNT.TTF");

        if (LOGGING) Log.v("OdiaCalendar", "Initialized WeekDaysAdapter");

        //weekDays name are added to weekdays list array
        for (String eachday : weekDaysHindi) {
            weekdaysList.add(eachday);
        }
    }

    @Override
    public int getCount() {
        return weekdaysList.size();
    }

    @Override
    public Object getItem(int position) {
        return weekdaysList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view may still show another weekday, so color, typeface, text and tag are all
        // reset below.
        View row = convertView;

        // Inflate a new cell when no view is recycled
        if (row == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.weekday_gridcell, parent, false);
        }

        gridcell = (Button) row.findViewById(R.id.weekday_gridcell);
        gridcell.setTextColor(Color.BLACK);
        gridcell.setTypeface(fontHindi, Typeface.BOLD);
        gridcell.setText(Html.fromHtml(weekdaysList.get(position)));
        // The tag holds the same decoded text as the label.
        gridcell.setTag(Html.fromHtml(weekdaysList.get(position)));
        if (LOGGING) Log.v("CustomCalendar", "Set Weekdays Header GridCell " + Html.fromHtml(weekdaysList.get(position)));
        return row;
    }
}
