/*
 * Tests the main menu screen: rows opening their tools, the icon tool that asks for a purchase,
 * owned purchases reaching Myapp, the saved-crash report on a menu tap, the what's-new and rating
 * dialogs, the back-key dialog, database copying on resume, the preference and file-manager
 * buttons, and the sponsor ad. `startSeen` stores the current what's-new level first so that
 * dialog stays out of the way; `next` and `click` idle the main looper so posted work and started
 * activities show up before they are read. Billing test state is reset before and after every
 * test.
 */
package com.norritec.C8051_tutoriallite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.norritec.C8051.baud.Activity_baud;
import com.norritec.C8051.basic.Activity_help_main;
import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_preferences.Activity_preferences;
import com.norritec.advertising.JsonJLCPCBData;
import com.norritec.datasheet.Activity_datasheet;
import com.norritec.fm.fileManager_activity;
import com.norritec.lcm_custom.Activity_lcm_custom_main;
import com.norritec.more_app.Activity_moreapp;
import com.norritec.whatsnew.Activity_whatsnew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Random;

import app.fileutil.PrefsStore;
import fileutil.ErrorReportBuilder;
import testutil.FileProviderCache;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_level2Test {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        BillingClient.resetTestState();
    }

    ActivityController<MainActivity_level2> startSeen() {
        // Storing 19 marks the what's-new page as already seen; the first-start test shows the
        // screen writes this same value after showing the page.
        PrefsStore.putInt(app, "WhatnewLevel_lite", 19);
        return Robolectric.buildActivity(MainActivity_level2.class).setup();
    }

    static Intent next(MainActivity_level2 activity) {
        // The looper is idled first because rows and dialog buttons can post the start of the next
        // activity instead of starting it at once.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextClass(MainActivity_level2 activity) {
        return next(activity).getComponent().getClassName();
    }

    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuRowsOpenTheirToolsAndTheIconToolAsksForThePurchase() {
        MainActivity_level2 activity = startSeen().get();
        ListView list = activity.findViewById(R.id.lv);
        assertEquals(10, list.getAdapter().getCount());

        // Rows 0, 4 and 9 open their tools directly.
        shadowOf(list).performItemClick(0);
        assertEquals(Activity_help_main.class.getName(), nextClass(activity));
        shadowOf(list).performItemClick(4);
        assertEquals(Activity_baud.class.getName(), nextClass(activity));
        shadowOf(list).performItemClick(9);
        assertEquals(Activity_datasheet.class.getName(), nextClass(activity));

        // Without the purchase, the icon tool row shows a dialog instead of starting anything.
        shadowOf(list).performItemClick(6);
        assertNull(next(activity));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Activity_lcm_custom_main.class.getName(), nextClass(activity));
        shadowOf(list).performItemClick(6);
        click(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Activity_inapp.class.getName(), nextClass(activity));
    }

    @Test
    public void ownedPurchasesReachTheAppAndUnlockTheIconTool() {
        BillingClient.addTestPurchase(new Purchase("sku_51_lcm_custom_icon", "t1"));
        MainActivity_level2 activity = startSeen().get();
        // Purchases are loaded asynchronously, so the looper is advanced 1 second before Myapp is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Myapp myapp = (Myapp) activity.getApplication();
        assertTrue(myapp.isDemoUnlocked());
        // Owning this demo purchase unlocks demos but leaves the app at basic level.
        assertTrue(myapp.isBasicLevel());
        shadowOf((ListView) activity.findViewById(R.id.lv)).performItemClick(6);
        assertEquals(Activity_lcm_custom_main.class.getName(), nextClass(activity));
    }

    @Test
    public void savedCrashIsReportedOnAMenuTapAndEmailed() throws Exception {
        MainActivity_level2 activity = startSeen().get();
        // Calling the installed default handler saves a crash report file, as an uncaught
        // exception would.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File report = new File(ErrorReportBuilder.getReportPath(activity));
        assertTrue(report.exists());

        // The random draw is fixed at 1 so that what the menu tap does is the same on every run.
        activity.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 1;
            }
        };
        shadowOf((ListView) activity.findViewById(R.id.lv)).performItemClick(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
        // The report dialog ends with the exception's class and message, and the tap starts no
        // tool while the dialog is open.
        assertTrue(message, message.endsWith(":java.lang.IllegalStateException: boom"));
        assertNull(next(activity));

        click(AlertDialog.BUTTON_NEGATIVE);
        // The negative button wraps a SENDTO e-mail in a chooser; its text contains the report and
        // the report file is deleted afterwards.
        Intent email = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
        assertFalse(report.exists());
    }

    @Test
    public void firstStartShowsWhatsNewAndTheTenthStartAsksForARating() {
        // No stored what's-new level, so the first start shows the what's-new dialog.
        MainActivity_level2 activity = Robolectric.buildActivity(MainActivity_level2.class).setup().get();
        assertEquals(activity.getString(R.string.whatsnew), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Activity_whatsnew.class.getName(), nextClass(activity));
        // Opening the what's-new page stores level 19 so the dialog does not come back.
        assertEquals(19, PrefsStore.getInt(app, "WhatnewLevel_lite", 0));

        // The launch counter is set to 8: the next start, the ninth, shows no dialog, and the one
        // after it, the tenth, asks for a rating.
        PrefsStore.putInt(app, "rate_launches", 8);
        // Resetting the dialog shadow lets a null result prove the ninth start showed nothing.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity_level2.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity = Robolectric.buildActivity(MainActivity_level2.class).setup().get();
        assertEquals(activity.getString(R.string.RATE_DESC), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        // The positive button opens this package's store page.
        assertEquals("market://details?id=com.norritec.C8051_tutoriallite", next(activity).getDataString());
    }

    @Test
    public void backAsksBeforeExitingAndOffersMoreApps() {
        MainActivity_level2 activity = startSeen().get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The neutral button of the back dialog opens the other-apps page and keeps this screen
        // open.
        click(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Activity_moreapp.class.getName(), nextClass(activity));
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The positive button of the back dialog finishes the activity.
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeCopiesTheChipDatabasesAndCreatesTheIconDb() {
        startSeen();
        // Setup alone copies both chip databases and creates the icon database.
        assertTrue(app.getDatabasePath("ttl.db").exists());
        assertTrue(app.getDatabasePath("cmos.db").exists());
        assertTrue(app.getDatabasePath("icon.db").exists());
    }

    @Test
    public void buttonsOpenPreferencesAndTheFileManagers() throws Exception {
        ActivityController<MainActivity_level2> controller = startSeen();
        MainActivity_level2 activity = controller.get();

        activity.findViewById(R.id.ibtn_preference).performClick();
        Intent prefs = next(activity);
        assertEquals(Activity_preferences.class.getName(), prefs.getComponent().getClassName());
        // An OK result from preferences finishes this screen and starts a new instance of it,
        // which picks up the changed settings.
        shadowOf(activity).receiveResult(prefs, android.app.Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity_level2.class.getName(), nextClass(activity));

        activity = startSeen().get();
        activity.OnBtnFileManager_Click(null);
        Intent browse = next(activity);
        assertEquals(fileManager_activity.class.getName(), browse.getComponent().getClassName());
        // The file-manager button opens the file manager in TYPE 0 and passes the ads flag along.
        assertEquals(0, browse.getIntExtra("TYPE", -1));
        assertTrue(browse.getBooleanExtra("ads_enable", false));

        activity.OnBtnShare_Click(null);
        Intent pick = next(activity);
        // Share first opens the file manager in TYPE 2 to pick a file; the file is shared only
        // when a FILENAME result comes back.
        assertEquals(2, pick.getIntExtra("TYPE", -1));
        File file = new File(((Myapp) activity.getApplication()).getShareDirPath(), "a.c");
        file.createNewFile();
        // The cache is cleared so the shared URI is built for this file.
        FileProviderCache.clear();
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("FILENAME", file.getAbsolutePath()));
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getDataString().endsWith("/share/a.c"));
    }

    @Test
    public void trialEndShowsTheSponsorsAdOnce() throws Exception {
        Myapp myapp = (Myapp) app;
        JsonJLCPCBData ads = new JsonJLCPCBData(app);
        // Ads data with the cover disabled and a 1-second popup delay is set before any screen
        // starts.
        ads.coverEnable = false;
        ads.popupDelay = 1;
        myapp.setAdsData(ads);
        ActivityController<MainActivity_level2> left = startSeen();
        left.get().findViewById(R.id.ibtn_preference).performClick();
        // The first instance is restarted through preferences and then destroyed, so the sponsor
        // ad comes from the instance started next.
        shadowOf(left.get()).receiveResult(next(left.get()), android.app.Activity.RESULT_OK, null);
        assertEquals(MainActivity_level2.class.getName(), nextClass(left.get()));
        left.pause().stop().destroy();
        MainActivity_level2 activity = startSeen().get();

        Intent ad = null;
        long end = System.currentTimeMillis() + 8000;
        // The ad is started after its delay on a timer, so the loop sleeps in real time and checks
        // for up to 8 seconds.
        while (ad == null && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            ad = next(activity);
        }
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals(ads.url, ad.getDataString());
        // Waiting 1.5 seconds more and finding no new intent shows the ad is started only once.
        Thread.sleep(1500);
        assertNull(next(activity));
    }
}
