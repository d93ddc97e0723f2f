/*
 * Drives the about screen inside Robolectric and checks where each list row leads, by clicking a
 * row and reading the next Intent the shadow activity recorded. The helpers open and className are
 * shared by every check. The last test enters codes through the long-press dialog on the version
 * label. A wrong code must start nothing, and a code made of the current hour and minute must open
 * the developer page.
 */
package com.norritec.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;
import com.norritec.act_inapp.Activity_inapp;
import com.norritec.common.Activity_webview;
import com.norritec.more_app.Activity_moreapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.fileutil.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class Activity_aboutTest {
    static final String PKG = "com.norritec.C8051_tutoriallite";

    /**
     * Clicks the given list row and returns the Intent it started, or null if it started none;
     * each call takes one Intent off the shadow's queue, so calls must follow the clicks in order.
     */
    static Intent open(Activity_about about, int row) {
        ((ListView) about.findViewById(R.id.lv)).performItemClick(null, row, 0);
        return shadowOf(about).getNextStartedActivity();
    }

    static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void showsVersionAndEachRowOpensItsPage() throws Exception {
        Activity_about about = Robolectric.buildActivity(Activity_about.class).setup().get();
        // The version label is expected to be the app name with " v1.0" appended.
        assertEquals(about.getString(R.string.app_name) + " v1.0", ((TextView) about.findViewById(R.id.tv_appver)).getText().toString());

        Intent features = open(about, 0);
        assertEquals(Activity_webview.class.getName(), className(features));
        assertEquals("feature/features_en.htm", features.getStringExtra("html"));
        // AssetManager.open throws IOException when the named asset is absent, so this line fails
        // the test unless the page the row points at is really packaged.
        about.getAssets().open(features.getStringExtra("html")).close();

        // Share and mail are started wrapped in a chooser, so the real Intent is unpacked from the
        // chooser's EXTRA_INTENT before its action is checked.
        Intent share = open(about, 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + PKG));

        Intent rate = open(about, 2);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + PKG, rate.getDataString());

        Intent more = open(about, 3);
        assertEquals(Activity_moreapp.class.getName(), className(more));
        assertTrue(more.getBooleanExtra("EN_APP", false));

        Intent mail = open(about, 4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"support@tutorials.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(FileUtils.getAppVersionInfo(about), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals(Activity_inapp.class.getName(), className(open(about, 5)));
    }

    @Test
    public void rateWithoutAStoreAppOnlyToasts() {
        Activity_about about = Robolectric.buildActivity(Activity_about.class).setup().get();
        // With checkActivities on, starting an Intent that no installed activity resolves throws
        // as on a device, so the rate row has no store app to reach and must fall back to a toast.
        shadowOf(about.getApplication()).checkActivities(true);
        ((ListView) about.findViewById(R.id.lv)).performItemClick(null, 2, 0);
        assertEquals(about.getString(R.string.NO_ACTIVITY_FOUND), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Long-presses the version label, types the code into the password field of the dialog that
     * opens, and presses OK.
     */
    static void enterCode(Activity_about about, String code) {
        about.findViewById(R.id.tv_appver).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper after the OK click, so any activity it starts is
        // queued before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressWithTheCurrentTimeOpensTheDeveloperPage() throws Exception {
        Activity_about about = Robolectric.buildActivity(Activity_about.class).setup().get();
        // Hour 24 never occurs in HOUR_OF_DAY (0 to 23), so "2460" can never equal the current
        // time and must be rejected.
        enterCode(about, "2460");
        assertNull(shadowOf(about).getNextStartedActivity());

        // Waiting 3 seconds from second 58 or later avoids a minute rollover between building the
        // code and checking it; at 12:34:59 the wait moves to 12:35:02, so "1235" is still current
        // when the activity reads the clock.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 58) Thread.sleep(3000);
        Calendar now = Calendar.getInstance();
        enterCode(about, String.format("%02d%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        assertEquals(Activity_developer_main.class.getName(), className(shadowOf(about).getNextStartedActivity()));
    }
}
