/*
 * Shows an HTML page in a WebView with JavaScript, file access and zoom controls enabled, choosing
 * the source from Intent extras. When bFileHtml is set, the html extra is loaded as a full URL.
 * Otherwise it names an asset file, and the html_no_internet asset is shown instead when no
 * network is available. A Parcelable TutorialData extra adds a Project files toolbar action that
 * opens a dialog, and the banner row is hidden when the application reports ads disabled.
 */
package com.norritec.common;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051.projects.DemoData;
import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;

import app.tutorial.BaseActivity;
import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;
import dialog.DialogHelper;
import thingspeak.ChannelDataTask;

public class Activity_webview extends BaseActivity {
    Context context = this;
    String html = "";
    String htmlNoInternet = "";
    String title = "";
    boolean fileHtml = false;
    /**
     * Cleared only by the bFileHtml extra; onCreate uses it to choose between an asset path and a
     * direct URL.
     */
    boolean loadFromAssets = true;
    DemoData tutorialData=new DemoData();
    /**
     * Set only when the TutorialData extra is present; onCreateOptionsMenu reads it to decide
     * whether to add the project menu item.
     */
    boolean hasTutorialData=false;
    /**
     * A compile-time constant, which lets it serve as a case label in onOptionsItemSelected.
     */
    final int projectMenuId = 100;


    /**
     * Must run after setContentView, since it looks up ll_banner in the inflated layout. The
     * banner stays visible while ads are enabled.
     */
    public void hideBanner() {
        Myapp app = (Myapp) getApplication();
        if (!app.isAdsEnabled()) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    public void openProjectFiles() {
        String Link = getString(R.string.RPO_C_PRJ);
        DialogHelper.showProDialog(context, this, Link);
    }

    /**
     * Click handler for the banner. With no network it shows a toast and returns before asking the
     * application to show ads or starting the task.
     */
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
        setContentView(R.layout.activity_webview);

        hideBanner();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            html = extras.getString("html");
            htmlNoInternet = extras.getString("html_no_internet");
            title = extras.getString("Title");
            // Absent string extras come back as null. Replacing them with empty strings keeps the
            // titles and asset paths free of null.
            if (html == null) html = "";
            if (title == null) title = "";
            if (htmlNoInternet == null) htmlNoInternet = "";
            fileHtml = extras.getBoolean("bFileHtml");
            if (fileHtml) loadFromAssets = false;

            //tutorial case
            tutorialData=extras.getParcelable("TutorialData");
            // A missing TutorialData extra makes getParcelable return null, which replaces the
            // default DemoData, so hasTutorialData guards later use.
            if (tutorialData!=null)
            {
                hasTutorialData=true;
            }
        }
        setTitle(title);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(title);
        ActivityHelper.setupActivity(this);

        WebView webView = findViewById(R.id.webView1);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (loadFromAssets) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                webView.loadUrl("file:///android_asset/" + html);
            } else {
                webView.loadUrl("file:///android_asset/" + htmlNoInternet);
            }
        } else {
            webView.loadUrl(html);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added only when tutorial data is present, so the selection handler never
        // sees its id otherwise.
        if (hasTutorialData) {
            menu.add(Menu.NONE, projectMenuId, Menu.NONE, "Project files").setIcon(R.drawable.icon_prj_file).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case projectMenuId:
                openProjectFiles();
                break;
        }
        // Every selection, handled or not, is still passed to the base class.
        return super.onOptionsItemSelected(item);
    }
}
