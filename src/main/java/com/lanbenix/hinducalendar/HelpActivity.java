package com.lanbenix.hinducalendar;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows how the app is used: swiping between months, tapping a day, long-pressing a festival day
 * and the home-screen widget.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
