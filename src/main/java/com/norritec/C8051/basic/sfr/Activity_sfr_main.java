/*
 * Shows a list of 8051 special function register help topics and opens the chosen topic's HTML
 * page in a separate web-view screen. onCreate sets the layout, binds the list and banner views,
 * fills items and hands that list to an SfrItemAdapter. A tap on a row passes its position to
 * openItem, which looks the entry up in the same list, so the list order decides which page each
 * row opens. A banner tap first checks for a network connection, then asks the application to show
 * ads and starts a ChannelDataTask.
 */
package com.norritec.C8051.basic.sfr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;
import com.norritec.common.Activity_webview_plain;

import java.util.ArrayList;

import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;
import app.tutorial.BaseActivity;
import helplist.HelpItem;
import helplist.SfrItemAdapter;
import thingspeak.ChannelDataTask;

public class Activity_sfr_main extends BaseActivity {
    /**
     * Holds the activity itself so the click listener and helper calls can use it as their
     * Context.
     */
    Context context = this;
    /**
     * Backing list for the adapter; a row's position is also its index here, so the adapter and
     * openItem must see the same list in the same order.
     */
    ArrayList<HelpItem> items = new ArrayList<>();
    SfrItemAdapter adapter;
    ListView listView;
    final int slot0 = 0;
    final int slot1 = 1;
    final int slot2 = 2;
    final int slot3 = 3;
    final int slot4 = 4;
    final int slot5 = 5;
    final int slot6 = 6;
    final int slot7 = 7;
    final int slot8 = 8;
    final int slot9 = 9;
    final int slot10 = 10;
    final int slot11 = 11;
    final int slot12 = 12;
    final int slot13 = 13;
    final int slot14 = 14;
    final int slot15 = 15;
    final int slot16 = 16;
    final int slot17 = 17;

    /**
     * Load help item into array list
     */
    public void loadItems() {
        // Appends 18 entries at positions 0 to 17, and each call appends them again, so a second
        // call would show every topic twice. The port entries pass literal text as the last
        // argument, while the others read it from string resources.
        HelpItem item;
        item = new HelpItem("SFR summary", "help_sfr_summary.html", getString(R.string.SFR));
        items.add(item);
        item = new HelpItem("ACC - Accumulator (E0h)", "help_sfr_acc.html", getString(R.string.ACC));
        items.add(item);
        item = new HelpItem("B register (F0h)", "help_sfr_b.html", getString(R.string.B_REG));
        items.add(item);
        item = new HelpItem("PSW - Program status word (D0h)", "help_sfr_psw.html", getString(R.string.PSW));
        items.add(item);
        item = new HelpItem("Port 0 (0x80)", "help_port0.html", "Port 0");
        items.add(item);
        item = new HelpItem("Port 1 (0x90)", "help_port1.html", "Port 1");
        items.add(item);
        item = new HelpItem("Port 2 (0xA0)", "help_port2.html", "Port 2");
        items.add(item);
        item = new HelpItem("Port 3 (0xB0)", "help_port3.html", "Port 3");
        items.add(item);
        item = new HelpItem("SP - stack pointer (81h)", "help_sfr_SP.html", getString(R.string.SP));
        items.add(item);
        item = new HelpItem("DPTR - data pointer (83h,82h)", "help_sfr_DPTR.html", getString(R.string.DPTR));
        items.add(item);
        item = new HelpItem("IE - Interrupt enable (A8h)", "help_sfr_IE.html", getString(R.string.IE));
        items.add(item);
        item = new HelpItem("IP - Interrupt priority (B8h)", "help_sfr_IP.html", getString(R.string.IP));
        items.add(item);
        item = new HelpItem("TMOD - Timer mode (89h)", "help_sfr_TMOD.html", getString(R.string.TMOD));
        items.add(item);
        item = new HelpItem("TCON - Timer control (88h)", "help_sfr_TCON.html", getString(R.string.TCON));
        items.add(item);
        item = new HelpItem("SBUF - Serial buffer (99h)", "help_sfr_SBUF.html", getString(R.string.SBUF));
        items.add(item);
        item = new HelpItem("SCON - Serial control (98h)", "help_sfr_SCON.html", getString(R.string.SCON));
        items.add(item);
        item = new HelpItem("PCON - Power control (87h)", "help_sfr_PCON.html", getString(R.string.PCON));
        items.add(item);
        item = new HelpItem("TH0, TL0, TH1, TL1  timer register", "help_sfr_THx.html", getString(R.string.TIMER_COUNTER));
        items.add(item);

    }

    /**
     * open item
     */
    public void openItem(int position) {
        // Builds the extras for the web-view screen: the page path is the item's file name under
        // the 8051_basic folder, so help_sfr_acc.html becomes 8051_basic/help_sfr_acc.html, and
        // bFileHtml is set to true alongside it.
        Bundle bundle = new Bundle();
        // position comes from the list click and is valid only while items holds the rows the
        // adapter shows; an index past the end makes get throw.
        HelpItem item = items.get(position);
        bundle.putString("html", "8051_basic/" + item.fileName);
        bundle.putString("title", item.title);
        bundle.putBoolean("bFileHtml", true);
        startActivity(new Intent(context, Activity_webview_plain.class).putExtras(bundle));
    }


    /**
     * bind views
     */
    public void bindViews() {
        // Must run before onCreate sets the adapter, because listView is only assigned here.
        listView = findViewById(R.id.lv);
        boolean b_ads_enabled = ((Myapp) getApplication()).isAdsEnabled();
        LinearLayout ll;
        ll = findViewById(R.id.ll_banner);
        // The banner row stays visible when ads are enabled and is set to GONE otherwise, so it
        // takes no layout space.
        if (b_ads_enabled == false) {
            ll.setVisibility(View.GONE);
        }
    }


    /**
     * onclick of banner ad
     */
    public void onBanner_click(View v) {
        // Without a network connection a short toast is shown and nothing else in this handler
        // runs.
        if (NetworkUtil.isNetworkAvailable(context) == false) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        ((Myapp) getApplication()).showAdsIfNeeded(context);
        // Started only after the ad request, using the default channel data.
        ChannelDataTask t = new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100);
        t.execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById searches the current
        // content view.
        setContentView(R.layout.activity_sfr_main);
        bindViews();
        setTitle(R.string.basic_sfr);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.basic_sfr);
        ActivityHelper.setupActivity(this);
        // Items are loaded before the adapter is created, so the adapter wraps an already filled
        // list.
        loadItems();
        adapter = new SfrItemAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as an index into items.
                openItem(position);
            }
        });
    }
}
