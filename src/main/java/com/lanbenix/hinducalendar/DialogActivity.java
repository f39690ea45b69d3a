/*
 * Exit dialog offering Rate, Share or No thanks. Each button sets a result and finishes: RESULT_OK
 * after rating or sharing, and RESULT_CANCELED for No thanks. MainActivity, which starts this
 * dialog for a result, finishes itself once the dialog returns. All three buttons are widened to
 * half the display width.
 */
package com.lanbenix.hinducalendar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogActivity extends Activity {

    boolean LOGGING = false;

    Button btnRate;
    Button btnShare;
    Button btnNoThanks;
    int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        TextView tvRateCaption = (TextView) findViewById(R.id.tv_rate_caption);
        if (LOGGING) Log.i("Calendar", "Default text view font size = " + tvRateCaption.getTextSize());

        btnRate = (Button) findViewById(R.id.btn_rate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LOGGING) Log.i("Calendar", "onClick — Clicked RATE IT button ");
                rateTheApp();
                // RESULT_OK is set even when no store app handled the link, because rateTheApp
                // swallows that failure.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        btnShare = (Button) findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LOGGING) Log.i("Calendar", "onClick — Clicked SHARE button ");
                // The chooser lets the user pick the receiving app. It is started before finish,
                // so the share screen still opens after this dialog closes.
                startActivity(Intent.createChooser(prepareShareIntent(), "Share the app"));
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        btnNoThanks = (Button) findViewById(R.id.btn_no_thanks);
        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LOGGING) Log.i("Calendar", "onClick — Clicked NO THANKS button ");
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        });

        // For example, a 720 px wide display makes each button 360 px wide.
        width = getWindowManager().getDefaultDisplay().getWidth();
        btnRate.setWidth(width / 2);
        btnShare.setWidth(width / 2);
        btnNoThanks.setWidth(width / 2);
    }

    void rateTheApp() {
        // The market: URI needs an app that handles it; without one nothing opens.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanbenix.hinducalendar")));
        } catch (ActivityNotFoundException e) {
            if (LOGGING) Log.e("Calendar", "No app handles the market link");
        }
    }

    private Intent prepareShareIntent() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Marks the started activity to be cleared from the task when the task is reset.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Add data to the intent, the receiving app will decide what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "Share this app...");
        share.putExtra(Intent.EXTRA_TEXT, "Please try this app - https://play.google.com/store/apps/details?id=com.lanbenix.hinducalendar");
        return share;
    }

    /*
     * Returns a title size appropriate to the screen.
     */
    public int getFontSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float width = activity.getResources().getDisplayMetrics().widthPixels;
        float idealTitleHeight = width / 32;
        final int titleHeight = (int) (idealTitleHeight / metrics.scaledDensity);      //in sp
        if (LOGGING) Log.i("Calendar", "Display Metrices: widthPixels " + width + ", scaledDensity " + metrics.scaledDensity);
        return titleHeight;
    }
}
