/*
 * Walks the tutorial list screens under Robolectric: every row is clicked, the intent it starts is
 * followed, and a page intent is opened to prove its html asset exists and loads under the right
 * title. clickRows gathers each row's text, title or target class, and html path;
 * assertRowsOpenOwnPages then requires matching titles and distinct pages. The banner tests toggle
 * the ads flag and the network state across all screens in SCREENS and, when online, count banner
 * clicks through LocalThingSpeak.
 */
package com.norritec.C8051;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051.basic.Activity_help_main;
import com.norritec.C8051.basic.sfr.Activity_sfr_main;
import com.norritec.C8051.lang_asm.Activity_lang_asm_main;
import com.norritec.C8051.langc.Activity_langc_main;
import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.common.Activity_webview_plain;
import com.norritec.faq.Activity_faq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import testutil.LocalThingSpeak;


@RunWith(RobolectricTestRunner.class)
public class TutorialListsTest {

    /**
     * Screens that carry the banner; both banner tests run over all of them.
     */
    static final Class<?>[] SCREENS = {Activity_help_main.class, Activity_sfr_main.class,
            Activity_lang_asm_main.class, Activity_langc_main.class, Activity_faq.class,
            Activity_webview_plain.class};

    @SuppressWarnings("unchecked")
    Activity start(Class<?> cls) {
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views and list exist before the test reads them.
        return Robolectric.buildActivity((Class<Activity>) cls).setup().get();
    }

    /**
     * Clicks every row of the list; each row gives {row text, page title or started class, html}.
     * A page is opened and must load an asset the app holds.
     */
    String[][] clickRows(Class<?> cls, int textId) throws Exception {
        Activity activity = start(cls);
        ListView lv = activity.findViewById(R.id.lv);
        ListAdapter adapter = lv.getAdapter();
        String[][] rows = new String[adapter.getCount()][];
        for (int i = 0; i < rows.length; i++) {
            // Passing null as the recycled view asks the adapter for a new row at every position.
            View row = adapter.getView(i, null, lv);
            lv.performItemClick(row, i, i);
            // Each call removes the intent from the queue, so every row reads only the intent its
            // own click started.
            Intent next = shadowOf(activity).getNextStartedActivity();
            String text = ((TextView) row.findViewById(textId)).getText().toString();
            String html = next.getStringExtra("html");
            // Rows without an html extra record the started class name instead of a page title.
            rows[i] = new String[]{text, html == null ? next.getComponent().getClassName() : openPage(next), html};
        }
        return rows;
    }

    String openPage(Intent intent) throws Exception {
        assertEquals(Activity_webview_plain.class.getName(), intent.getComponent().getClassName());
        Activity_webview_plain page = Robolectric.buildActivity(Activity_webview_plain.class, intent).setup().get();
        String html = intent.getStringExtra("html");
        // Opening the asset throws when it is missing, which fails the test.
        page.getAssets().open(html).close();
        // The web view must load that same asset, and the toolbar title is returned for comparison
        // with the row text.
        assertEquals("file:///android_asset/" + html,
                shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        return ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString();
    }

    void assertRowsOpenOwnPages(String[][] rows, int count, int skip) {
        assertEquals(count, rows.length);
        Set<String> pages = new HashSet<>();
        for (int i = 0; i < count; i++) {
            // The skipped row opens another screen and has no html, so it is left out of both
            // checks.
            if (i == skip) continue;
            assertEquals(rows[i][0], rows[i][1]);
            pages.add(rows[i][2]);
        }
        // With 9 rows and row 3 skipped, 8 distinct pages are required; with skip -1 no index
        // matches and all rows count.
        assertEquals(skip < 0 ? count : count - 1, pages.size());
    }

    @Test
    public void basicsRowsOpenTheirPagesAndTheSfrList() throws Exception {
        String[][] rows = clickRows(Activity_help_main.class, R.id.title);
        // Row 3 of the 9 basics rows opens the SFR list instead of a page.
        assertRowsOpenOwnPages(rows, 9, 3);
        assertEquals(Activity_sfr_main.class.getName(), rows[3][1]);
    }

    @Test
    public void sfrAssemblyAndCRowsOpenTheirPages() throws Exception {
        assertRowsOpenOwnPages(clickRows(Activity_sfr_main.class, R.id.tv_title), 18, -1);
        // The assembly list is read from the standard text1 view, the SFR list from tv_title.
        assertRowsOpenOwnPages(clickRows(Activity_lang_asm_main.class, android.R.id.text1), 4, -1);
        assertRowsOpenOwnPages(clickRows(Activity_langc_main.class, R.id.title), 8, -1);
    }

    @Test
    public void faqRowsAreNumberedAndOpenTheEnglishPages() throws Exception {
        String[][] rows = clickRows(Activity_faq.class, R.id.tv_question);
        assertEquals(5, rows.length);
        Set<String> pages = new HashSet<>();
        for (int i = 0; i < rows.length; i++) {
            // Questions are numbered from 1, as in "1. ", every page is titled FAQ, and all five
            // html paths are English and distinct.
            assertTrue(rows[i][0], rows[i][0].startsWith((i + 1) + ". "));
            assertEquals("FAQ", rows[i][1]);
            assertTrue(rows[i][2], rows[i][2].matches("faq/lang_en/faq_\\w+_en\\.html"));
            pages.add(rows[i][2]);
        }
        assertEquals(5, pages.size());
    }

    @Test
    public void bannerShownOnlyWhenAdsAreOn() {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        for (boolean ads : new boolean[]{true, false}) {
            // The flag is changed before each screen is built, so this checks the visibility a
            // screen picks when it is created.
            app.adsData.adsEnable = ads;
            for (Class<?> cls : SCREENS) {
                assertEquals(cls.getName(), ads ? View.VISIBLE : View.GONE,
                        start(cls).findViewById(R.id.ll_banner).getVisibility());
            }
        }
    }

    @Test
    public void bannerClickOpensSponsorAndCountsOrToastsOffline() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored for the online half.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        for (Class<?> cls : SCREENS) {
            Activity activity = start(cls);
            // Cleared first so the latest toast can only come from this click.
            ShadowToast.reset();
            // Each screen must have a public onBanner_click(View), declared or inherited; it is
            // called with a null view.
            cls.getMethod("onBanner_click", View.class).invoke(activity, (View) null);
            assertEquals(ctx.getString(R.string.NO_INTERNET), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }

        // Restored before the online clicks, which must open the sponsor with ACTION_VIEW.
        shadowOf(cm).setActiveNetworkInfo(network);
        LocalThingSpeak thingSpeak = new LocalThingSpeak(ctx);
        try {
            for (Class<?> cls : SCREENS) {
                Activity activity = start(cls);
                cls.getMethod("onBanner_click", View.class).invoke(activity, (View) null);
                assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
            }
            // Each screen's click must add one entry, so the count returned must equal the number
            // of screens.
            assertEquals(SCREENS.length, thingSpeak.awaitEntries(SCREENS.length));
        } finally {
            // Stopped even when an assertion fails, so the server does not outlive the test.
            thingSpeak.stop();
        }
    }
}
