/*
 * Shows a fixed list of four assembly-language reference pages and opens the chosen one in
 * Activity_webview_plain as a bundled HTML file. onCreate fills titles from string resources and
 * binds them to the list. A tap passes its position to openPage, which uses that one number to
 * index both the page path array and titles, so the two arrays must stay in the same order. A
 * banner tap starts the ad and channel-data task only when a network is available.
 */
package com.norritec.C8051.lang_asm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;
import app.tutorial.BaseActivity;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;
import com.norritec.common.Activity_webview_plain;
import thingspeak.ChannelDataTask;

import java.util.ArrayList;

public class Activity_lang_asm_main extends BaseActivity {
    Context context = this;

    ArrayList itemList = new ArrayList<String>();
    final int itemListIndex = 0;
    final int typeIndex = 1;
    final int addressingModeIndex = 2;
    final int instructionSetIndex = 3;

    ListView listView;
    String[] titles;

    /**
     * Must run after setContentView, because both lookups read the inflated layout. The banner row
     * is hidden whenever the application reports ads as disabled.
     */
    public void initViews() {
        listView = findViewById(R.id.lv);
        Myapp myapp = (Myapp) this.getApplication();
        if (!myapp.isAdsEnabled()) {
            LinearLayout ll = findViewById(R.id.ll_banner);
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * index is the tapped list position, so it must be 0 to 3. For example, position 2 sends the
     * addressing-mode page together with the third title. titles is only filled in onCreate, so
     * this method relies on onCreate having run first.
     */
    public void openPage(int index) {
        String[] html_arr = {
                "assembly_language/asm_alphabetical.html",
                "assembly_language/asm_instructions_by_type.html",
                "assembly_language/asm_addressing_mode.html",
                "assembly_language/asm_instruction set.html"
        };

        Bundle b = new Bundle();
        b.putString("html", html_arr[index]);
        b.putString("title", titles[index]);
        b.putBoolean("bFileHtml", true);
        Intent intent1 = new Intent(context, Activity_webview_plain.class).putExtras(b);
        startActivity(intent1);
    }

    /**
     * Connectivity is checked first. When offline, a short toast is shown and the method returns,
     * so neither the ad nor the task starts. Otherwise it runs the ad check and starts
     * ChannelDataTask with the default channel and request code 100.
     */
    public void onBanner_click(View view) {
        if (NetworkUtil.isNetworkAvailable(context) == false) {
            Toast.makeText(context, this.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        Myapp myapp = (Myapp) this.getApplication();
        myapp.showAdsIfNeeded(context);
        ChannelDataTask ch_task = new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100);
        ch_task.execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_asm_main);
        initViews();
        setTitle(getString(R.string.main_assembly_language));

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.main_assembly_language);
        ActivityHelper.setupActivity(this);

        // This order fixes the list positions and must match the page paths in openPage.
        titles = new String[]{
                getString(R.string.asm_list_of_instruction),
                getString(R.string.asm_instruction_by_type),
                getString(R.string.asm_addressing_mode),
                getString(R.string.asm_instruction_set)
        };
        ArrayAdapter<String> ad = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(ad);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPage(position);
            }
        });

    }

}
