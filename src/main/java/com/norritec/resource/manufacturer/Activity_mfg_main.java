/*
 * Shows a fixed list of manufacturer names in a ListView and opens the matching web page in a
 * browser when a row is tapped. onCreate fills entries through populateManufacturers, copies each
 * name into a String array in the same order and binds that array with an ArrayAdapter. Because of
 * this, a list position is also an index into entries, and openWebsite relies on that. initViews
 * hides the banner when ads are disabled, and onBanner_click checks connectivity before it shows
 * ads and starts a ChannelDataTask.
 */
package com.norritec.resource.manufacturer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.tutorial.BaseActivity;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;

import java.util.ArrayList;

import mfg.ManufacturerEntry;
import thingspeak.ChannelDataTask;
import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;

public class Activity_mfg_main extends BaseActivity {
    ListView listView;
    Context context = this;

    /**
     * Raw list that holds only ManufacturerEntry objects; insertion order is the display order, so
     * readers cast each element back by index.
     */
    ArrayList entries = new ArrayList();

    public void addEntry(String name, String url) {
        entries.add(new ManufacturerEntry(name, url));
    }

    public void populateManufacturers() {
        addEntry("ATMEL", "http://www.atmel.com/products/microcontrollers/8051architecture/default.aspx");
        addEntry("Silicon Labs", "http://www.silabs.com/products/mcu/8-bit/Pages/8-bit-microcontrollers.aspx");
        addEntry("STC Micro", "http://www.stcmicro.com/stcmcu.html");

    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout;
     * onCreate later uses listView to attach the adapter.
     */
    public void initViews() {
        listView = findViewById(R.id.lv);

        boolean is_ads_enable = ((Myapp) getApplication()).isAdsEnabled();
        if (!is_ads_enable) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    public void openWebsite(int index) {
        ManufacturerEntry entry = (ManufacturerEntry) entries.get(index);
        String url = entry.url;

        if (!url.startsWith("http://")) {
            url = "http://" + url;
        }

        // ACTION_VIEW with a web Uri passes the address to whichever installed app handles it;
        // startActivity throws ActivityNotFoundException if no app can.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Returns early with a short toast when NetworkUtil reports no connection, so neither the ad
     * call nor the task runs offline.
     */
    public void onBanner_click(View v) {
        boolean is_online = NetworkUtil.isNetworkAvailable(context);

        if (!is_online) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        ((Myapp) getApplication()).showAdsIfNeeded(context);
        // The activity is passed both as context and as the second argument, with two nulls, the
        // default ChannelData and 100; execute starts the task with one empty-string parameter.
        ChannelDataTask task = new ChannelDataTask(context, this, null, null, ChannelData.getDefault(),100) ;
        task.execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_listview);
        initViews();
        this.setTitle(getString(R.string.res_manufacturer));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.res_manufacturer);
        ActivityHelper.setupActivity(this);

        populateManufacturers();
        // Sized only after populateManufacturers has run, so it has one slot per entry.
        String[] arr_desc = new String[entries.size()];

        for (int i = 0; i < entries.size(); i++) {
            ManufacturerEntry mfe = (ManufacturerEntry) entries.get(i);
            arr_desc[i] = mfe.name;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Activity_mfg_main.this, android.R.layout.simple_list_item_1, arr_desc);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps directly to the entries index because arr_desc was built in
                // entries order.
                openWebsite(position);
            }
        });

    }
}
