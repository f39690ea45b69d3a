/*
 * Adds the home-screen widget through Robolectric's app widget manager with today fixed, then
 * reads the picture it sets. That picture is a 320 by 320 bitmap with text drawn in bands, and a
 * click on it opens the main screen. A year with no database leaves the image view's drawable
 * holding no bitmap.
 */
package com.lanbenix.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

/**
 * Native graphics make Canvas drawing write real pixels, so getPixel reads what the widget drew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarWidgetProviderTest {

    /** Whether any pixel between the two rows is drawn. */
    private static boolean drawnBetween(Bitmap picture, int top, int bottom) {
        // Scans rows top to bottom - 1 across the full width; a pixel value of 0 is fully
        // transparent, so any other value counts as drawn.
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (picture.getPixel(x, y) != 0) return true;
            }
        }
        return false;
    }

    /** The picture view of a widget added on the given day. */
    private static ImageView widgetAddedOn(int year, int month, int day) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        View widget;
        // Today is fixed only while the widget is created, since its picture is drawn then; the
        // try closes the static mock before the view is inspected.
        try (MockedStatic<Calendar> today = Today.is(year, month, day)) {
            widget = widgets.getViewFor(widgets.createWidget(CalendarWidgetProvider.class, R.layout.widget_layout));
        }
        return widget.findViewById(R.id.update);
    }

    @Test
    public void addedWidgetShowsTodaysDetailsAndOpensTheApp() {
        ImageView update = widgetAddedOn(2016, Calendar.OCTOBER, 30);
        Bitmap picture = ((BitmapDrawable) update.getDrawable()).getBitmap();
        assertEquals(320, picture.getWidth());
        assertEquals(320, picture.getHeight());
        // Something is drawn in the top half, rows 0 to 159.
        assertTrue(drawnBetween(picture, 0, 160));
        // The festival lines of that day, "dIpAvalI, lakShmI pUjA", at y = 200 and 250.
        assertTrue(drawnBetween(picture, 170, 210));
        assertTrue(drawnBetween(picture, 220, 260));
        // Rows 265 to 319 stay blank below the second festival line.
        assertFalse(drawnBetween(picture, 265, 320));

        update.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aYearWithoutDatabaseLeavesTheWidgetWithoutPicture() {
        ImageView update = widgetAddedOn(2026, Calendar.DECEMBER, 17);
        // December 2026 falls in a year with no database, so the drawable wraps no bitmap.
        assertNull(((BitmapDrawable) update.getDrawable()).getBitmap());
    }
}
