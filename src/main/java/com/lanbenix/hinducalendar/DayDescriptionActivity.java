/*
 * Shows a small popup window for one day. The text and image come from the intent extras "Text1",
 * "Image" and "Text2". Both texts are converted with CalendarAdapter.convertToUnicodeHindi and
 * shown as HTML in the Hindi font. The image is looked up by drawable name. The window closes
 * itself with a fade after 5 seconds without interaction, and onUserInteraction restarts that
 * countdown through the shared Handler.
 */
package com.lanbenix.hinducalendar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

public class DayDescriptionActivity extends Activity {

    boolean LOGGING = false;

    TextView dayDescriptionView1 = null;
    ImageView imageView;
    TextView dayDescriptionView2 = null;

    private Typeface fontHindi;

    int MeasuredHeight, MeasuredWidth;

    private Handler myHandler;
    /**
     * Idle time in milliseconds before closeControls runs.
     */
    private final int delayTime = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is 40% of the screen width; for example, 1080 px gives 432 px. Height wraps
        // the content, and setLayout is applied after setContentView.
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels*0.4);

        setContentView(R.layout.activity_day_desc);
        getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);

        fontHindi = Typeface.createFromAsset(getAssets(), "fonts/CDACSRNT.TTF");

        dayDescriptionView1 = (TextView)findViewById(R.id.day_details_view1);
        dayDescriptionView1.setTypeface(fontHindi, Typeface.BOLD);

        dayDescriptionView2 = (TextView)findViewById(R.id.day_details_view2);
        dayDescriptionView2.setTypeface(fontHindi, Typeface.BOLD);

        imageView = (ImageView) findViewById(R.id.popup_image_view);

        Display disp = getWindowManager().getDefaultDisplay();

        MeasuredWidth = disp.getWidth();
        MeasuredHeight = disp.getHeight();

        // The image is capped at half the display's width and height.
        imageView.setMaxHeight(MeasuredHeight/2);
        imageView.setMaxWidth(MeasuredWidth/2);

        Bundle extras = getIntent().getExtras();
        // Without extras, no countdown is posted and myHandler stays null. The window then stays
        // open until the user closes it.
        if(extras == null) {
            Log.e("Calendar", "DayDescriptionActivity: Error - Extras not present in the Intent, exiting...");
        }
        else {
            String text1 = extras.getString("Text1");
            if (LOGGING) Log.i("Calendar", "DayDescriptionActivity - Text2 string " + text1);

            String image = extras.getString("Image");
            if (LOGGING) Log.i("Calendar", "DayDescriptionActivity - Image file " + image);

            String text2 = extras.getString("Text2");
            if (LOGGING) Log.i("Calendar", "DayDescriptionActivity - Text2 string " + text2);

            // Each text is shown only if present. Html.fromHtml keeps its formatting as spans in
            // the TextView.
            if (text1 != null) dayDescriptionView1.setText(Html.fromHtml(CalendarAdapter.convertToUnicodeHindi(text1)));
            if (image != null) displayImage(image);
            if (text2 != null) dayDescriptionView2.setText(Html.fromHtml(CalendarAdapter.convertToUnicodeHindi(text2)));

            // The Handler is created only here, which is why onUserInteraction checks it for null.
            myHandler = new Handler();
            myHandler.postDelayed(closeControls, delayTime);
        }
    }

    /**
     * Each touch or key press restarts the 5 s countdown, if one was posted.
     */
    @Override
    public void onUserInteraction()
    {
        if (myHandler == null) return;
        myHandler.removeCallbacks(closeControls);
        myHandler.postDelayed(closeControls, delayTime);
    }

    private Runnable closeControls = new Runnable() {
        @Override
        public void run() {
            // The fade pair is applied right after finish, so the closing uses these animations.
            finish();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    };

    public void displayImage(String image) {
        // The name is resolved to a drawable resource id in this app's package. If decoding yields
        // no bitmap, the view keeps its layout content and the failure is only logged.
        Bitmap bitmap = BitmapFactory.decodeResource(
                getResources(),
                getResources().getIdentifier(
                        getApplicationContext().getPackageName() + ":drawable/" + image, null, null
                )
        );

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (LOGGING) Log.v("Calendar", "Displayed image: " + image);
        }
        else {
            if (LOGGING) Log.e("Calendar", "Decode image failed: " + image);
        }
    }
}
