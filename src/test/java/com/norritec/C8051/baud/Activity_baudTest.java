/*
 * Runs the baud-rate screen under Robolectric and drives it through its widgets, as a user would.
 * `calculate` fills the crystal field, picks a spinner index and a timer radio button, forces SMOD
 * to 0, then calls the click handler directly and reads back the result text. Other tests check
 * the parse-error dialog, how the chip-type radios enable or disable the timer and SMOD options,
 * and the sponsor banner online and offline. Each test builds a fresh activity with `start`, so no
 * widget state carries over between tests.
 */
package com.norritec.C8051.baud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import testutil.LocalThingSpeak;


@RunWith(RobolectricTestRunner.class)
public class Activity_baudTest {

    /**
     * `setup()` runs create, start and resume, so the layout and its default field values exist
     * before any test reads them.
     */
    Activity_baud start() {
        return Robolectric.buildActivity(Activity_baud.class).setup().get();
    }

    String calculate(Activity_baud activity, String freq, int baudIndex, int timerId) {
        ((EditText) activity.findViewById(R.id.et_freq)).setText(freq);
        ((Spinner) activity.findViewById(R.id.spinner_baud)).setSelection(baudIndex);
        // The timer radio is clicked before SMOD so that SMOD 0 is the last choice applied,
        // whichever timer was picked; choosing timer 2 can disable the SMOD 1 option.
        activity.findViewById(timerId).performClick();
        activity.findViewById(R.id.rad_smod0).performClick();
        // The handler is called with a null view, so it must not read anything from its argument.
        activity.OnBtnCalculate_Click(null);
        return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
    }

    @Test
    public void calculatesReloadValuesForBothTimers() {
        Activity_baud activity = start();
        // The crystal field starts at this value, so calculating without editing it uses the same
        // frequency the first two cases type in.
        assertEquals("11.0592", ((EditText) activity.findViewById(R.id.et_freq)).getText().toString());

        String timer1 = calculate(activity, "11.0592", 2, R.id.rad_timer1);
        // Reload 253 for timer 1, with an error ending in 0.00 %, shows that at this crystal and
        // index the division comes out exact.
        assertTrue(timer1, timer1.startsWith("TH1 = 253 (0xFD)"));
        assertTrue(timer1, timer1.endsWith("= 0.00 %"));

        // The same crystal and spinner index with timer 2 gives a 16-bit reload in RCAP2 instead
        // of an 8-bit TH1 value.
        String timer2 = calculate(activity, "11.0592", 2, R.id.rad_timer2);
        assertTrue(timer2, timer2.startsWith("RCAP2 = 65500 (0xFFDC)"));

        // At 12 MHz the rate at index 6 has no usable TH1 value, so the result is the no-value
        // string followed by that rate.
        String tooFast = calculate(activity, "12", 6, R.id.rad_timer1);
        assertEquals(activity.getString(R.string.no_value_th) + " 115200", tooFast);
    }

    @Test
    public void badFrequencyShowsMessage() {
        Activity_baud activity = start();
        ((EditText) activity.findViewById(R.id.et_freq)).setText("abc");
        activity.OnBtnCalculate_Click(null);
        // The error dialog is only checked after the main looper is idled, which lets any posted
        // UI work run first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error_in_fosc),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void plain8051HasNoTimer2AndSmodFollowsTimer1() {
        Activity_baud activity = start();
        assertTrue(activity.findViewById(R.id.rad_timer2).isEnabled());
        // Picking the plain 8051 disables the timer 2 radio, since that chip type has no timer 2.
        activity.findViewById(R.id.rad_8051).performClick();
        assertFalse(activity.findViewById(R.id.rad_timer2).isEnabled());

        activity.findViewById(R.id.rad_8052).performClick();
        activity.findViewById(R.id.rad_timer2).performClick();
        // With timer 2 chosen, SMOD 1 is disabled; SMOD only applies to timer 1 baud rates.
        assertFalse(activity.findViewById(R.id.rad_smod1).isEnabled());
    }

    @Test
    public void bannerOpensSponsorAndCountsTheClick() throws Exception {
        Activity_baud activity = start();
        LocalThingSpeak thingSpeak = new LocalThingSpeak(activity);
        try {

            activity.onBanner_click(null);

            Intent sponsor = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sponsor.getAction());
            // The banner opens a VIEW intent for whatever URL the application's ads data holds at
            // that moment.
            assertEquals(((Myapp) activity.getApplication()).adsData.url, sponsor.getDataString());
            // `awaitEntries(1)` waits for the count upload to arrive and returns the number
            // received; exactly 1 shows one click is counted once.
            assertEquals(1, thingSpeak.awaitEntries(1));
        } finally {
            thingSpeak.stop();
        }
    }

    @Test
    public void bannerOfflineOnlyShowsNoInternet() {
        Activity_baud activity = start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        activity.onBanner_click(null);

        assertEquals(activity.getString(R.string.NO_INTERNET), ShadowToast.getTextOfLatestToast());
        // Offline, the banner only shows the no-internet toast and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
