/*
 * Drives the timer code generator: `generate` types a period, picks a timer radio and a mode
 * index, calls the generate handler directly, idles the main looper so any posted dialog appears,
 * and returns the code text. The tests cover register values at the default crystal, the pro
 * dialog shown at basic level, too-short periods, empty input and sharing. `sharedText` clicks
 * Share, checks the chooser and its SEND intent, and reads back the file written into the share
 * folder, so a test can compare it with what the screen shows.
 */
package com.norritec.C8051.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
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

import java.nio.file.Files;
import java.nio.file.Paths;
import testutil.FileProviderCache;

@RunWith(RobolectricTestRunner.class)
public class Activity_timer_codegenTest {

    Activity_timer_codegen start() {
        return Robolectric.buildActivity(Activity_timer_codegen.class).setup().get();
    }

    String generate(Activity_timer_codegen activity, String time, int timerId, int mode) {
        ((EditText) activity.findViewById(R.id.et_time)).setText(time);
        activity.findViewById(timerId).performClick();
        ((Spinner) activity.findViewById(R.id.spinner_mode)).setSelection(mode);
        // The handler is called with a null view, so it must not depend on its argument.
        activity.OnBtnCodeGen_Click(null);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.tv_code)).getText().toString();
    }

    String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Clicks Share and checks that a chooser offers one content:// file of that name through
     * ACTION_SEND; returns the text of that file in the share folder.
     */
    public static String sharedText(Activity activity, String fileName, String subject) throws Exception {
        // The file-provider cache is cleared first so the URI checked below comes from this share,
        // not an earlier one.
        FileProviderCache.clear();
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(subject, send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The exact URI fixes the provider authority and the `share` path, so a file written
        // elsewhere would not match.
        assertEquals("content://com.norritec.C8051_tutoriallite.myfileprovider/share/" + fileName, uri.toString());
        String path = ((Myapp) activity.getApplication()).getShareDirPath() + "/" + fileName;
        return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
    }

    @Test
    public void generatesRegisterValuesAndShowsProDialogAtBasicLevel() {
        Activity_timer_codegen activity = start();
        assertEquals("11.0592", ((EditText) activity.findViewById(R.id.et_freq)).getText().toString());

        // 5 ms at 11.0592 MHz, with 12 clocks per machine cycle, is 4608 counts, and 65536 − 4608
        // = 60928 = 0xEE00, which gives TH0 238 and TL0 0 in 16-bit mode 1.
        assertEquals("    TH0 = 238;\r\n    TL0 = 0;\r\n", generate(activity, "5", R.id.rad_timer0, 1));
        // At basic level, generating code also shows the pro dialog, while the register lines are
        // still filled in.
        assertEquals(activity.getString(R.string.PRO_C_SRCCODE), latestDialogMessage());

        // Mode index 2 cannot hold 5 ms in a single reload, so the generated code loops, here 32
        // times.
        assertTrue(generate(activity, "5", R.id.rad_timer0, 2).contains("Repeat 32 times"));

        String timer1 = generate(activity, "5", R.id.rad_timer1, 1);
        // Choosing timer 1 writes the same values into the TH1/TL1 registers instead of TH0/TL0.
        assertTrue(timer1, timer1.startsWith("    TH1 = 238;\r\n    TL1 = 0;"));
    }

    @Test
    public void periodBelowOneMachineCycleShowsErrorAndLeavesNothingToShare() {
        Activity_timer_codegen activity = start();
        // Sharing before any code has been generated shows the no-code toast.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        assertEquals(activity.getString(R.string.NO_CODE_TO_SHARE), ShadowToast.getTextOfLatestToast());

        // A period below one machine cycle puts the error text into the code view instead of code.
        assertEquals(activity.getString(R.string.err_count_less_than_1_error),
                generate(activity, "0.0001", R.id.rad_timer0, 1));
        ShadowToast.reset();
        // The error text is not treated as shareable code, so Share still toasts and starts no
        // chooser.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        assertEquals(activity.getString(R.string.NO_CODE_TO_SHARE), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldShowsInputError() {
        Activity_timer_codegen activity = start();
        // Empty input leaves the code view empty and shows the input-error dialog.
        assertEquals("", generate(activity, "", R.id.rad_timer0, 1));
        assertEquals(activity.getString(R.string.input_error), latestDialogMessage());
    }

    @Test
    public void shareSavesShownCodeAndOffersIt() throws Exception {
        Activity_timer_codegen activity = start();
        String code = generate(activity, "5", R.id.rad_timer0, 1);
        // The shared file holds exactly the text shown on screen, and the subject records time,
        // timer, mode and crystal.
        assertEquals(code, sharedText(activity, "timer_example.c", "time=5.000 ms, timer=0, mode=1, Fosc=11.0592 MHz"));
    }
}
