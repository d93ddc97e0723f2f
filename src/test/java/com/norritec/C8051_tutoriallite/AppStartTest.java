/*
 * Starts the app the way the launcher does and checks how Activity_main moves on to the main menu
 * and handles the ads JSON it downloads. With the network reported as down, the download fails and
 * the built-in ads data stays in effect. A second test feeds a JSON message straight into the
 * handler to check that only the entry for this package is applied, and a third checks that asset
 * copying skips a missing source or a missing target folder without creating anything.
 */
package com.norritec.C8051_tutoriallite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.fileutil.TextFileUtils;

/**
 * The app starts as Android starts it: Myapp, then the launcher Activity_main, which downloads the
 * ads JSON (here with the network reported down) and opens the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsAndOpensTheMainMenuWithTheBuiltInAds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the JSON download cannot succeed, so the app must carry on with
        // its built-in ads data.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<Activity_main> controller = Robolectric.buildActivity(Activity_main.class).setup();
        Activity_main activity = controller.get();

        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        // The main menu is started asynchronously, so the loop sleeps in real time and idles the
        // main looper until an intent appears or 10 seconds pass.
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity_level2.class.getName(), next.getComponent().getClassName());
        Myapp myapp = (Myapp) activity.getApplication();
        // The built-in ads data leaves ads enabled and sets a default sponsor URL.
        assertTrue(myapp.isAdsEnabled());
        assertEquals("https://jlcpcb.com/m", myapp.adsData.url);

        // Building the main menu from the captured intent checks that it can start from exactly
        // what Activity_main sent.
        Robolectric.buildActivity(MainActivity_level2.class, next).setup();
    }

    @Test
    public void downloadedJsonSetsThisPackagesAds() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Only `create()` runs, so the test can call the handler itself without the rest of the
        // lifecycle running.
        Activity_main activity = Robolectric.buildActivity(Activity_main.class).create().get();
        Message msg = new Message();
        msg.arg1 = 1000;
        // Two entries are given; only the one whose `package` matches this app may be applied, and
        // the other entry's values must be ignored.
        msg.obj = "{\"jlcpcb_ads\":["
                + "{\"package\":\"other.app\",\"link\":\"https://a.example\",\"popup_time_delay\":3,\"ads_enable\":true,\"tester_expiried\":\"20200101000000\"},"
                + "{\"package\":\"com.norritec.C8051_tutoriallite\",\"link\":\"https://b.example\",\"popup_time_delay\":7,\"ads_enable\":false,"
                + "\"tester_expiried\":\"20200101000000\",\"cover\":{\"enable\":false,\"version\":2,\"onclick\":\"https://c.example\"}}]}";
        activity.handleJsonMessage(msg);

        Myapp myapp = (Myapp) activity.getApplication();
        assertEquals("https://b.example", myapp.adsData.url);
        assertEquals(7, myapp.adsData.popupDelay);
        // Ads are disabled by the matching entry, yet not blocked, and the data is marked as
        // loaded from the web.
        assertFalse(myapp.isAdsEnabled());
        assertFalse(myapp.isAdsBlocked());
        assertTrue(myapp.adsData.loadFromWeb);
    }

    @Test
    public void aMissingAssetOrTargetFolderIsSkippedWithoutACrash() {
        Context app = RuntimeEnvironment.getApplication();
        File target = new File(app.getFilesDir(), "missing.html");
        // A missing asset leaves no empty target file behind.
        TextFileUtils.copyAssetToFile(app, "no_such_asset.html", target.getPath());
        assertFalse(target.exists());
        // A target whose parent folder does not exist is skipped, and the copy does not create the
        // folder.
        TextFileUtils.copyAssetToFile(app, "vs.css", app.getFilesDir() + "/no_such_dir/vs.css");
        assertFalse(new File(app.getFilesDir(), "no_such_dir").exists());
    }
}
