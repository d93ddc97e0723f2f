/*
 * A simpler WebView screen that loads one page from Intent extras, with JavaScript, file access
 * and zoom enabled. The html extra is an asset path when bFileHtml is true and a direct URL
 * otherwise. The title extra sets both the window and toolbar titles. The banner row is hidden
 * when the application reports ads disabled; a banner click shows a toast when offline, and
 * otherwise asks the application to show ads and starts a ChannelDataTask.
 */
package com.norritec.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;

import app.tutorial.BaseActivity;
import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;
import thingspeak.ChannelDataTask;

public class Activity_webview_plain extends BaseActivity {
    String html,title;
    Context context=this;
    /**
     * Stays true only until extras arrive. getBoolean returns false for a missing bFileHtml key,
     * so a launch with extras but without that key loads html as a URL.
     */
    boolean fileHtml = true;

    public void hideBanner() {
        Myapp app = (Myapp) getApplication();
        if (!app.isAdsEnabled()) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the layout set first because it looks up webView1. It also reads html and fileHtml, so
     * onCreate calls it only after the extras are applied.
     */
    public void loadPage()
    {
        WebView webView = findViewById(R.id.webView1);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (fileHtml) {
            webView.loadUrl("file:///android_asset/" + html);
        } else {
            webView.loadUrl(html);
        }
    }

    public void onBanner_click(View view) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        Myapp app = (Myapp) getApplication();
        app.showAdsIfNeeded(context);
        new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100).execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_plain);

        hideBanner();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            html = extras.getString("html");
            // The key here is lowercase title, unlike Title in Activity_webview, so callers must
            // use the matching key.
            title = extras.getString("title");
            fileHtml = extras.getBoolean("bFileHtml");
        }
        setTitle(title);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(title);
        ActivityHelper.setupActivity(this);
        loadPage();
    }


}
