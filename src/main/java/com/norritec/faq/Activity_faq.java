/*
 * Shows a numbered list of FAQ questions and opens the chosen answer as a language-specific HTML
 * page in a plain web view screen. onCreate sets the layout, calls initViews, sets up the toolbar,
 * fills faqList through loadFaqData and hands that same list to FaqAdapter. A row click passes its
 * position to openFaq, which maps the entry's file name to a path under the current language
 * folder and starts the web view activity. The banner is hidden when ads are disabled;
 * onBanner_click checks the network first.
 */
package com.norritec.faq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.fileutil.ActivityHelper;
import app.fileutil.FileUtils;
import app.fileutil.LocaleHelper;
import app.fileutil.NetworkUtil;
import app.tutorial.BaseActivity;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;
import com.norritec.common.Activity_webview_plain;

import java.util.ArrayList;

import thingspeak.ChannelDataTask;

public class Activity_faq extends BaseActivity {
    Context context = this;
    ListView listView;
    FaqAdapter faqAdapter;
    ArrayList<FaqData> faqList = new ArrayList<>();

    /**
     * Appends on each call, so calling it twice would list every question twice; the list order
     * sets the row numbers shown by FaqAdapter.
     */
    public void loadFaqData() {
        faqList.add(new FaqData(getString(R.string.faq_get_src_code), "faq_source_code_.html"));
        faqList.add(new FaqData(getString(R.string.faq_buy_pro_ver), "faq_buy_pro_.html"));
        faqList.add(new FaqData(getString(R.string.faq_report_a_bug), "faq_report_bug_.html"));
        faqList.add(new FaqData(getString(R.string.faq_provide_all_prj), "faq_pro_all_project_.html"));
        faqList.add(new FaqData(getString(R.string.faq_why_provide_inapp), "faq_why_inapp_.html"));
    }

    /**
     * Must run after setContentView, because both lookups search the inflated layout.
     */
    public void initViews() {
        listView = findViewById(R.id.lv);

        // Hide banner if ads is disabled
        Myapp app = (Myapp) getApplication();
        if (!app.isAdsEnabled()) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    /**
     * The position comes from the list click and indexes faqList directly, so it relies on the
     * adapter showing faqList in the same order.
     */
    public void openFaq(int position) {
        FaqData data = faqList.get(position);
        String locale = LocaleHelper.getLanguage(context);
        // The language code goes into the folder name and just before the extension; for example
        // "faq_buy_pro_.html" with "en" would give "faq/lang_en/faq_buy_pro_en.html" if the
        // helpers split off "html".
        String html_filename = "faq/lang_" + locale + "/" + FileUtils.removeFileExtension(data.htmlFile) + locale + "." + FileUtils.getFileExtension(data.htmlFile);

        Bundle extras = new Bundle();
        // These keys tell the web view screen to load a local HTML file with the title "FAQ".
        extras.putBoolean("bFileHtml", true);
        extras.putString("title", "FAQ");
        extras.putString("html", html_filename);
        Intent intent = new Intent(context, Activity_webview_plain.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Without a connection it shows a toast and returns before any ad or network task starts.
     */
    public void onBanner_click(View v) {
        if (NetworkUtil.isNetworkAvailable(context) == false) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }

        Myapp app = (Myapp) getApplication();
        app.showAdsIfNeeded(context);

        ChannelDataTask t = new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100);
        t.execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        initViews();
        this.setTitle(getString(R.string.FAQ));

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar title is set again after setSupportActionBar, in addition to the setTitle
        // call above.
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.FAQ);
        ActivityHelper.setupActivity(this);

        // The list must be filled before the adapter is attached so the first layout pass shows
        // every row.
        loadFaqData();
        faqAdapter = new FaqAdapter(context, faqList);
        listView.setAdapter(faqAdapter);

        // listview click
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                openFaq(position);
            }
        });
    }
}
