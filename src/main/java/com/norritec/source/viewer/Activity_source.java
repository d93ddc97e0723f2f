/*
 * Shows the source files of one project as a list and lets the user open any of them or share or
 * email the project's zip. It gets a list of file paths, a project name and a zip path from the
 * intent extras. Entries ending in "uvproj" are dropped and the rest are sorted before the adapter
 * gets them. Tapping a row reads that file as text and has the application object build a
 * highlighted page from it. That page is then opened in a web view activity. The menu items act on
 * the zip path stored at creation.
 */
package com.norritec.source.viewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;

import java.util.ArrayList;
import java.util.Collections;

import app.fileutil.ActivityHelper;
import app.fileutil.FileUtils;
import app.fileutil.NetworkUtil;
import app.fileutil.TextFileUtils;
import sourcelist.SourceFileAdapter;
import thingspeak.ChannelDataTask;
import app.tutorial.BaseActivity;

public class Activity_source extends BaseActivity {
    Context context = this;
    Myapp app;
    SourceFileAdapter adapter = null;
    /**
     * Replaced by the "filelist" extra when extras exist. The adapter and openFile both index into
     * this same list object, so row positions and list indexes stay aligned.
     */
    ArrayList<String> files = new ArrayList<String>();
    String projectName = "";
    /**
     * Left as an empty string when the extra is absent; shareZip and emailZip pass it on
     * unchanged.
     */
    String zipFile = "";            // zipfile name
    ListView listView;


    /**
     * Must run after setContentView so that findViewById finds the list and the banner; the banner
     * is hidden when ads are disabled.
     */
    public void initViews() {
        listView = findViewById(R.id.lv);
        Myapp app = ((Myapp) getApplication());

        if (!app.isAdsEnabled()) {
            LinearLayout ll = findViewById(R.id.ll_banner);
            ll.setVisibility(View.GONE);
        }
    }

    public void shareZip() {
        Log.v("8051", "zip file = " + zipFile);
        FileUtils.shareFile(context, zipFile);
    }

    public void emailZip() {
        Log.v("8051", "zip file = " + zipFile);
        // Sends with no preset recipients and an empty body; the subject is "8051 project : "
        // followed by the project name.
        FileUtils.sendEmailWithAttachment(context, new String[] {}, "8051 project : " + projectName, "", zipFile);

    }

    /**
     * idx is a row position from the list view, which matches the index into files because the
     * list is filtered and sorted before the adapter is built.
     */
    public void openFile(int idx) {
        final String file = files.get(idx);
        String html;
        StringBuilder sb = new StringBuilder();

        TextFileUtils.readTextFile(context, sb, file);
        html = app.buildHighlightPage(context, sb);

        Bundle bundle = new Bundle();
        bundle.putString("html", "file:///" + html);
        bundle.putString("Title", FileUtils.getFileName(file));
        bundle.putBoolean("bFileHtml", true);
        Intent intent = new Intent(context, com.norritec.common.Activity_webview.class).putExtras(bundle);
        startActivity(intent);
    }

    public void onBanner_click(View v) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        Myapp app = ((Myapp) getApplication());
        app.showAdsIfNeeded(context);
        new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100).execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source);

        // Sets the field that openFile uses; initViews reads its own copy of the application
        // object.
        app = (Myapp) getApplicationContext();
        initViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            files = bundle.getStringArrayList("filelist");
            projectName = bundle.getString("projectName");
            // Normalized so setTitle, the toolbar and the email subject get "" rather than null.
            if (projectName == null) projectName = "";

            zipFile = bundle.getString("zipfile");
            if (zipFile == null) zipFile = "";
        }
        setTitle(projectName);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(projectName);

        ActivityHelper.setupActivity(this);

        // remove uvproj
        for (int i = 0; i < files.size(); i++) {
            String fname = files.get(i);
            if (fname.endsWith("uvproj")) {
                files.remove(i--);
            }
        }
        // Sorting must happen before the adapter is created so the rows and openFile's indexes
        // follow the same order.
        Collections.sort(files);

        adapter = new SourceFileAdapter(this, files);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> a, View v, int i, long id) {
                openFile(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_source, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_share:
                shareZip();
                return true;
            case R.id.menu_email:
                emailZip();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
