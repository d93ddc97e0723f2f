/*
 * Robolectric tests of the resource screens: where each row of Activity_resource leads, the symbol
 * and manufacturer lists, and the ad banner shared by the five screens in SCREENS. click inflates
 * a row, taps it and then takes the single intent the shadow recorded, so each check is one tap
 * followed by one read of that queue. The banner test changes state on the shared Myapp instance
 * and on the shadow ConnectivityManager. Its first loop must run with ads off and its second with
 * ads on and no network.
 */
package com.norritec.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.common.Activity_webview_plain;
import com.norritec.datasheet.Activity_datasheet;
import com.norritec.resource.manufacturer.Activity_mfg_main;
import com.norritec.resource.symbol.Activity_symbol;
import com.norritec.resource.ttlcmos.Activity_ttl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResourceScreensTest {

    /**
     * Every class listed here needs an ll_banner view and a public onBanner_click(View) method,
     * because the banner test looks the method up by reflection and getMethod throws
     * NoSuchMethodException when it is missing.
     */
    static final Class<?>[] SCREENS = {Activity_resource.class, Activity_symbol.class,
            Activity_ttl.class, Activity_mfg_main.class, Activity_datasheet.class};

    @SuppressWarnings("unchecked")
    Activity start(Class<?> cls) {
        // The unchecked cast is needed because buildActivity only takes an Activity class, and
        // SCREENS is typed as Class<?>.
        return Robolectric.buildActivity((Class<Activity>) cls).setup().get();
    }

    Intent click(Activity activity, int listId, int position) {
        ListView lv = activity.findViewById(listId);
        // The freshly inflated row is passed as the clicked view and the position is passed as the
        // id too. The helper returns null when the tap starts nothing, and the getComponent calls
        // below would then throw NullPointerException.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void resourceListOpensScreensAndPages() throws Exception {
        Activity activity = start(Activity_resource.class);
        assertEquals(8, ((ListView) activity.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals(Activity_symbol.class.getName(), click(activity, R.id.listView1, 0).getComponent().getClassName());
        // Rows 1 and 2 both open Activity_ttl, with TableIndex set to i - 1, so row 1 gives 0 and
        // row 2 gives 1. The default of -1 shows up when the extra is missing.
        for (int i = 1; i <= 2; i++) {
            Intent ttl = click(activity, R.id.listView1, i);
            assertEquals(Activity_ttl.class.getName(), ttl.getComponent().getClassName());
            assertEquals(i - 1, ttl.getIntExtra("TableIndex", -1));
        }
        String[] pages = {"resource/ASCII_Table.htm", "resource/res_segment_x1.html",
                "resource/res_segment_x4.html", "resource/res_8x8_led_matrix.html"};
        // Rows 3 to 6 open Activity_webview_plain with pages[i] as the html extra; for example,
        // row 4 gives resource/res_segment_x1.html.
        for (int i = 0; i < 4; i++) {
            Intent in = click(activity, R.id.listView1, 3 + i);
            assertEquals(Activity_webview_plain.class.getName(), in.getComponent().getClassName());
            assertEquals(pages[i], in.getStringExtra("html"));
            Activity page = Robolectric.buildActivity(Activity_webview_plain.class, in).setup().get();
            // Opening the asset throws IOException if the page is not bundled; the URL check below
            // would not catch that, since it only compares strings.
            page.getAssets().open(pages[i]).close();
            assertEquals("file:///android_asset/" + pages[i],
                    shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        }
        assertEquals(Activity_mfg_main.class.getName(), click(activity, R.id.listView1, 7).getComponent().getClassName());
    }

    @Test
    public void symbolListShowsFortySymbols() {
        Activity activity = start(Activity_symbol.class);
        ListView lv = activity.findViewById(R.id.listView1);
        ListAdapter adapter = lv.getAdapter();
        assertEquals(40, adapter.getCount());
        View last = adapter.getView(39, null, lv);
        assertEquals("NOT gate", ((TextView) last.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void manufacturerRowOpensItsSite() {
        Activity activity = start(Activity_mfg_main.class);
        assertEquals(3, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
        Intent site = click(activity, R.id.lv, 2);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.stcmicro.com/stcmcu.html", site.getDataString());
    }

    @Test
    public void bannerHiddenWithoutAdsAndOfflineClickOnlyToasts() throws Exception {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        // The flag lives on the shared application and is set before any screen is built, so every
        // screen sees it during setup.
        app.adsData.adsEnable = false;
        for (Class<?> cls : SCREENS) {
            assertEquals(cls.getName(), View.GONE, start(cls).findViewById(R.id.ll_banner).getVisibility());
        }
        app.adsData.adsEnable = true;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means every screen sees no connection, so tapping the banner
        // should only toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (Class<?> cls : SCREENS) {
            Activity activity = start(cls);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_banner).getVisibility());
            // Clearing toasts first makes sure a toast shown during setup can't satisfy the
            // NO_INTERNET check.
            ShadowToast.reset();
            // onBanner_click is invoked by reflection with a null View, so the handler must not
            // depend on the view.
            cls.getMethod("onBanner_click", View.class).invoke(activity, (View) null);
            assertEquals(app.getString(R.string.NO_INTERNET), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
