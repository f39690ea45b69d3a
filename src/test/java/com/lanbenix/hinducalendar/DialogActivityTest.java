/*
 * Drives the three buttons of the exit prompt under Robolectric. Rate and share each start an
 * activity and close the prompt with RESULT_OK, and no-thanks closes it with RESULT_CANCELED. Rate
 * still closes when no activity can handle its store link.
 */
package com.lanbenix.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    /**
     * A fresh prompt for each test, since JUnit makes a new instance of the class for each test
     * method.
     */
    private final DialogActivity prompt = Robolectric.buildActivity(DialogActivity.class).setup().get();

    private void assertClosedWith(int resultCode) {
        // The shadow records the result code set before finish, and isFinishing confirms the
        // prompt closed itself.
        assertEquals(resultCode, shadowOf(prompt).getResultCode());
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void rateOpensTheStorePage() {
        prompt.findViewById(R.id.btn_rate).performClick();

        Intent store = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lanbenix.hinducalendar", store.getDataString());
        assertClosedWith(Activity.RESULT_OK);
    }

    @Test
    public void rateWithoutAStoreAppStillCloses() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent no
        // installed activity resolves, as a device without a store app would.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        prompt.findViewById(R.id.btn_rate).performClick();

        assertClosedWith(Activity.RESULT_OK);
    }

    @Test
    public void shareOffersATextToShare() {
        prompt.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end of the shared text is fixed: it must end with the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.lanbenix.hinducalendar"));
        assertClosedWith(Activity.RESULT_OK);
    }

    @Test
    public void noThanksOnlyCloses() {
        prompt.findViewById(R.id.btn_no_thanks).performClick();

        // No-thanks starts nothing before closing.
        assertNull(shadowOf(prompt).getNextStartedActivity());
        assertClosedWith(Activity.RESULT_CANCELED);
    }
}
