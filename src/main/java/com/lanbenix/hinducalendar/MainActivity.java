/*
 * Main screen that pages through months. It opens one CalendarDB per supported year and hands the
 * array to a CalendarAdapter in a ViewPager, where page index = yearIndex·12 + month. It starts on
 * the current month, or on the saved month after recreation, and loads a banner ad and an
 * interstitial ad. The exit menu opens DialogActivity for a result, and onActivityResult finishes
 * this activity when that dialog returns.
 */
package com.lanbenix.hinducalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends Activity {

    public static boolean LOGGING = true;

    public static final int NUM_MONTHS = 12;

    /**
     * One database per entry of supportedYears, in the same order. The array position decides
     * which 12-page block of the pager a year fills.
     */
    private CalendarDB[] calendarDB = new CalendarDB[2];

    private final int NUM_YEARS = 2;

    private final int supportedYears[] = new int[] {
            2015,
            2016
    };

    private Calendar calendar;
    private int month;          //[0 to 11]
    private int year;

    private StartAppAd startAppInterstitialAd;
    private InterstitialAd interstitial;

    // Feedback intent
    private final int FEEDBACK_ACTIVITY_CREATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);

        // Get the current systems calendar.
        calendar = Calendar.getInstance(Locale.getDefault());

        // Lets get the month and year display.
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        if (LOGGING) Log.d("Calendar", "Calendar Instance:= " + "Month: " + month + " Year: " + year);

        if (savedInstanceState != null) {
            // Get the month from the saved instance
            month = savedInstanceState.getInt("month", month);
            if (LOGGING) Log.i("Calendar", "onCreate() — Retrieved month:" + month);
        }

        System.gc();

        // Each year's database is opened up front. finish() only schedules closing, so the rest of
        // onCreate still runs after a failed open.
        for (int iYear=0; iYear < NUM_YEARS; iYear++) {
            calendarDB[iYear] = new CalendarDB(this, supportedYears[iYear]);
            if (!calendarDB[iYear].open()) {
                if (LOGGING) Log.e("Calendar", "Calendar Database for year " + iYear + " failed to open");
                finish();
            }
        }

        // Set the calendar to focus on the month of the year; falls back to the last supported year.
        int yearIndex=0;
        // If the current year is not in the list, the loop ends with yearIndex on the last entry.
        for (int iYear=0; iYear < NUM_YEARS; iYear++) {
            yearIndex = iYear;
            if (year == supportedYears[iYear]) break;
        }
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new CalendarAdapter(this, this, calendarDB));
        // For example, March 2016 is month 2 and yearIndex 1, giving page 1·12 + 2 = 14.
        pager.setCurrentItem((yearIndex * NUM_MONTHS) + month);

        // Initialize AdMob banner
        AdView mAdView = (AdView) findViewById(R.id.ad_view);
        mAdView.loadAd(new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build());

        // Prepare the interstitial ad
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admobinterstitial));
        interstitial.loadAd(new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build());
        startAppInterstitialAd = new StartAppAd(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (LOGGING) Log.d("Calendar", "Destroying View ...");

        // Every database created in onCreate is closed here. The null check covers slots that were
        // never filled.
        for (int iYear=0; iYear < NUM_YEARS; iYear++) {
            if (calendarDB[iYear] != null) calendarDB[iYear].close();
        }
        unbindDrawables(findViewById(R.id.main_layout));
        System.gc();
    }

    /**
     * Walks the view tree depth-first and clears each background drawable's callback, so the
     * drawables stop pointing back at the views.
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

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only the month is saved; onCreate reads it back under the same "month" key.
        savedInstanceState.putInt("month", month);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for the exit dialog's request code ends this activity, whether the user
        // answered or declined.
        if (requestCode == FEEDBACK_ACTIVITY_CREATE) {
            if (resultCode == RESULT_OK) {
                if (LOGGING) Log.v("Calendar", "User responded to sharing/feedback request");
            }
            if (resultCode == RESULT_CANCELED) {
                if (LOGGING) Log.v("Calendar", "User didn't respond to sharing/feedback request");
            }
            finish();
        }
    }

    /**
     * Shows the interstitial only once it has loaded. It is attempted on every resume and right
     * after the exit dialog is started.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.exit_menu:
                if (LOGGING) Log.w("Calendar", "Exit menu pressed");
                Intent dialogIntent = new Intent(this, DialogActivity.class);
                startActivityForResult(dialogIntent, FEEDBACK_ACTIVITY_CREATE);
                displayInterstitial();
                break;
            case R.id.help_menu:
                if (LOGGING) Log.w("Calendar", "Help menu pressed");
                Intent intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The StartApp ad gets the back press before the default handling closes the activity.
        startAppInterstitialAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        displayInterstitial();
    }
}
