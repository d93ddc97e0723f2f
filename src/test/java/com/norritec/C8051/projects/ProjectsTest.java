/*
 * Tests the demo-project list and the screens reached from it: each row's page, exporting project
 * files, the source viewer, sharing and e-mailing, and buying in-app demos through the billing
 * test double. Every test starts the list with `startList`, which keeps both the controller, for
 * later lifecycle calls, and the activity in fields used by `row` and `click`. `click` performs an
 * item click and returns the intent the list started, and `open` checks that the intent targets
 * the expected class before building that activity from it. Billing test state and the
 * file-provider cache are reset before and after every test, so purchases, prices and shared URIs
 * never leak from one test to the next.
 */
package com.norritec.C8051.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.common.Activity_webview;
import com.norritec.source.viewer.Activity_source;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import purchase.PurchaseCache;
import testutil.FileProviderCache;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
    /**
     * Adapter positions of particular demos in the list; they hold only while the list order and
     * its 80 rows stay as asserted in the first test.
     */
    static final int LED = 0, KEYPAD = 4, ROTARY = 6, OLED = 13;
    /**
     * Both fields hold the same application object: one typed as Context, the other cast to Myapp
     * to reach its folder paths and ads data.
     */
    Context ctx = RuntimeEnvironment.getApplication();
    Myapp app = (Myapp) RuntimeEnvironment.getApplication();
    ActivityController<Activity_project_main> controller;
    Activity_project_main list;

    @Before
    @After
    public void reset() throws Exception {
        BillingClient.resetTestState();
        FileProviderCache.clear();
    }

    Activity_project_main startList(Intent intent) {
        controller = Robolectric.buildActivity(Activity_project_main.class, intent).setup();
        return list = controller.get();
    }

    View row(int pos) {
        ListView lv = list.findViewById(R.id.lv);
        // A fresh row view is built from the adapter each time, so it shows the data as it is now,
        // not a cached on-screen view.
        return lv.getAdapter().getView(pos, null, lv);
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    Intent click(int pos) {
        ((ListView) list.findViewById(R.id.lv)).performItemClick(row(pos), pos, pos);
        // Returns null when the click started nothing, for example when it opened a dialog
        // instead.
        return shadowOf(list).getNextStartedActivity();
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The intent's target is checked before it is started, so a wrong target fails here rather
        // than later inside a cast.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    /** The intent a chooser started by the activity offers. */
    Intent chosen(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real intent travels inside the chooser as its EXTRA_INTENT extra.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    void buyDialogButton(int button) {
        // Clicking the rotary row of an unowned in-app demo opens the preview/buy dialog whose
        // button is then pressed.
        click(ROTARY);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
    }

    void setOnline(boolean online, NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline sets the active network to null; going online puts back the NetworkInfo
        // the caller saved before going offline.
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    @Test
    public void listHoldsEverySectionAndDemoWithPagesAndPricesAndScrollsToTheAskedDemo() throws Exception {
        // The billing double returns this price, which unowned in-app rows show in their state
        // label.
        BillingClient.setTestPrice("US$1.99");
        // The list is asked to scroll to one demo; the end of the test checks that scroll after
        // idling.
        startList(new Intent().putExtra("listview_id", Activity_project_main.milliohmId));
        int[] sections = {R.string.section_basic, R.string.section_display, R.string.section_timer,
                R.string.section_memory, R.string.section_audio, R.string.section_sensor, R.string.section_iot,
                R.string.section_wireless, R.string.section_home_automation, R.string.section_robot_arm,
                R.string.section_robot_car, R.string.section_multimeter, R.string.section_weather_station,
                R.string.section_motor, R.string.section_laser_light, R.string.section_measurement,
                R.string.section_misc};
        List<String> expected = new ArrayList<>(), titles = new ArrayList<>();
        for (int id : sections) expected.add(ctx.getString(id));
        ListView lv = list.findViewById(R.id.lv);
        assertEquals(80, lv.getCount());
        for (int i = 0; i < lv.getCount(); i++) {
            DemoData demo = (DemoData) lv.getAdapter().getItem(i);
            // Opening and closing each demo's asset throws if the file is missing, so every row
            // must point at a real asset.
            list.getAssets().open(demo.assetPath).close();
            View row = row(i);
            assertEquals(demo.projectName, text(row, R.id.tv_name));
            // The section header is visible only on the first row of each section, so the titles
            // collected here come out in list order, one per section.
            if (row.findViewById(R.id.tv_section).getVisibility() == View.VISIBLE) {
                titles.add(text(row, R.id.tv_section));
                assertEquals(demo.section.title, text(row, R.id.tv_section));
            }
        }
        assertEquals(expected, titles);
        assertEquals("demo/free/led/001_led_en.html", ((DemoData) lv.getAdapter().getItem(LED)).assetPath);
        // A free demo shows an empty state label, while an unowned in-app demo shows its price and
        // a lock icon.
        assertEquals("", text(row(LED), R.id.tv_state));
        assertEquals("US$1.99", text(row(ROTARY), R.id.tv_state));
        assertEquals(View.VISIBLE, row(ROTARY).findViewById(R.id.iv_lock).getVisibility());

        // The scroll is posted, so the looper is advanced 2 seconds before the last visible
        // position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(lv.getCount() - 1, lv.getLastVisiblePosition());
    }

    @Test
    public void freeDemoExportsItsProjectAndShowsItsSources() throws Exception {
        startList(null);
        Activity_webview_ex page = open(Activity_webview_ex.class, click(LED));
        assertEquals("file:///android_asset/demo/free/led/001_led_en.html", loaded(page));

        // Exporting a free demo writes its zip and its PDF into the share folder and then opens
        // the source viewer.
        shadowOf(page).clickMenuItem(R.id.menu_get_prj_file);
        String zip = app.getShareDirPath() + "/001_led_uv5.zip";
        assertTrue(new File(zip).isFile());
        assertTrue(new File(app.getShareDirPath() + "/001_flashing_led.pdf").isFile());
        Activity_source source = open(Activity_source.class, shadowOf(page).getNextStartedActivity());
        ListView lv = source.findViewById(R.id.lv);
        assertEquals(2, lv.getCount());
        assertEquals(Arrays.asList("led.h", "main.c"), Arrays.asList(
                text(lv.getAdapter().getView(0, null, lv), R.id.tv_file),
                text(lv.getAdapter().getView(1, null, lv), R.id.tv_file)));
        // The source viewer lists two files and extracts them to the temp folder; `led.h` is one
        // of them.
        assertTrue(new File(app.getTempDirPath() + "/led.h").isFile());

        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Activity_webview code = open(Activity_webview.class, shadowOf(source).getNextStartedActivity());
        String html = app.getFilesDirPath() + "/temp.html";
        assertEquals("file:///" + html, loaded(code));
        String text = new String(Files.readAllBytes(new File(html).toPath()), "UTF-8");
        // The generated page wraps the code in pre/code tags and HTML-escapes the angle brackets,
        // so the raw `<reg51.h>` form must be absent.
        assertTrue(text, text.contains("<pre><code") && text.contains("#include &ltreg51.h&gt"));
        assertTrue(text.contains("sbit LED = P1^0;") && !text.contains("<reg51.h>"));

        shadowOf(source).clickMenuItem(R.id.menu_share);
        Uri shared = chosen(source).getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing from the source viewer offers the exported zip through a chooser.
        assertTrue(shared.toString(), shared.toString().endsWith("/001_led_uv5.zip"));
        shadowOf(source).clickMenuItem(R.id.menu_email);
        Intent mail = chosen(source);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("8051 project : LED", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The e-mail intent attaches the same URI as the share intent, and its subject holds the
        // project name.
        assertEquals(shared, mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void proDemoExportAtBasicLevelShowsTheProDialogOnly() {
        startList(null);
        Activity_webview_ex page = open(Activity_webview_ex.class, click(KEYPAD));
        shadowOf(page).clickMenuItem(R.id.menu_get_prj_file);
        // At basic level a pro demo's export only shows the pro dialog: no activity starts and the
        // share folder stays empty.
        assertEquals(ctx.getString(R.string.RPO_C_PRJ),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(0, new File(app.getShareDirPath()).list().length);
    }

    @Test
    public void unownedInAppDemoOffersPreviewAndBuy() {
        startList(null);
        // The negative button leaves a dialog titled with the app name and starts nothing.
        buyDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(ctx.getString(R.string.app_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(list).getNextStartedActivity());

        buyDialogButton(AlertDialog.BUTTON_POSITIVE);
        Activity_webview preview = open(Activity_webview.class, shadowOf(list).getNextStartedActivity());
        // The positive button opens a preview page from the demo's bundled HTML.
        assertEquals("file:///android_asset/demo/inapp/demo_rotary/html/51_rotary_encoder_en.html", loaded(preview));

        // The current network is saved here so that `setOnline(true, ...)` can restore it later.
        NetworkInfo network = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        setOnline(false, network);
        buyDialogButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(ctx.getString(R.string.NO_INTERNET),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Offline, buying shows the no-internet message and never reaches the billing flow.
        assertTrue(BillingClient.getLaunchedProductIds().isEmpty());

        setOnline(true, network);
        buyDialogButton(AlertDialog.BUTTON_NEUTRAL);
        // Online, buying launches a purchase for this demo's product id.
        assertEquals(Arrays.asList("sku_51_rotary"), BillingClient.getLaunchedProductIds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Launching the purchase does not mark the demo as owned, so its lock stays visible after
        // the looper runs.
        assertFalse(((DemoData) list.demoItems.get(ROTARY)).iapData.owned);
        assertEquals(View.VISIBLE, row(ROTARY).findViewById(R.id.iv_lock).getVisibility());
    }

    @Test
    public void addedPurchaseShowsOwnedAfterResumeAndExportSharesTheArchive() {
        startList(null);
        BillingClient.addTestPurchase(new Purchase("sku_oled_src", "token1"));
        // Pausing and resuming makes the list query purchases again, which picks up the purchase
        // added after start.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ctx.getString(R.string.owned), text(row(OLED), R.id.tv_state));
        assertEquals(View.GONE, row(OLED).findViewById(R.id.iv_lock).getVisibility());
        // The owned product id is also saved in the purchase cache.
        assertTrue(PurchaseCache.loadPurchases().contains("sku_oled_src"));

        Activity_webview_ex page = open(Activity_webview_ex.class, click(OLED));
        shadowOf(page).clickMenuItem(R.id.menu_get_prj_file);
        // An owned in-app demo exports a non-empty .p2p archive and offers it straight away
        // through a chooser.
        assertTrue(new File(app.getShareDirPath() + "/8051_oled128x64_prj.p2p").length() > 0);
        Uri shared = chosen(page).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString(), shared.toString().endsWith("/8051_oled128x64_prj.p2p"));
    }

    @Test
    public void pageScreensHideTheBannerWithoutAdsAndNeedTheNetworkForIt() {
        // All page screens are tested offline, so a banner click can only show the no-internet
        // toast.
        setOnline(false, null);
        for (Class<? extends Activity> cls : Arrays.asList(Activity_webview.class, Activity_webview_ex.class, Activity_source.class)) {
            for (boolean ads : new boolean[]{true, false}) {
                // The ads flag is set before each activity is built, since the banner's visibility
                // is decided during setup.
                app.adsData.adsEnable = ads;
                Activity a = Robolectric.buildActivity(cls).setup().get();
                assertEquals(ads ? View.VISIBLE : View.GONE, a.findViewById(R.id.ll_banner).getVisibility());
                // The toast shadow is cleared so that a toast left from an earlier loop cannot
                // satisfy the check.
                ShadowToast.reset();
                // `performClick` fires even on a GONE banner, so the offline toast is expected
                // with ads on or off.
                a.findViewById(R.id.ll_banner).performClick();
                assertEquals(ctx.getString(R.string.NO_INTERNET), ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(a).getNextStartedActivity());
            }
        }
    }
}
