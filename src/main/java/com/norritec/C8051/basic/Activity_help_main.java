/*
 * Shows a list of nine 8051 basics topics and opens the page for the tapped row. onCreate loads
 * the layout, hides the banner when ads are off, and sets up the toolbar. It then fills the item
 * list and attaches an adapter whose click handler passes the row position to openHelpPage. Eight
 * topics open a plain web-view screen with a bundled HTML path and a title; the SFR topic opens
 * its own screen. A banner tap with the network up shows ads if needed and runs a ChannelDataTask.
 */
package com.norritec.C8051.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;
import app.tutorial.BaseActivity;

import com.norritec.C8051.basic.sfr.Activity_sfr_main;
import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;
import com.norritec.common.Activity_webview_plain;

import java.util.ArrayList;

import helplist.HelpItem;
import helplist.HelpItemAdapter;
import thingspeak.ChannelDataTask;

public class Activity_help_main extends BaseActivity {
    /**
     * The field initializer runs at construction, so context is this activity itself and serves
     * wherever a Context is needed.
     */
    Context context = this;

    HelpItemAdapter adapter;
    /**
     * Filled by addHelpItems in onCreate; list positions index into this list.
     */
    ArrayList<HelpItem> items = new ArrayList<>();
    ListView listView;

    /**
     * These are case labels for openHelpPage, and each value must equal the row index at which
     * addHelpItems adds that topic. Being final with constant initializers is what lets them be
     * used in the switch.
     */
    final int pinItem = 0;
    final int blockItem = 1;
    final int memoryItem = 2;
    final int sfrItem = 3;
    final int interruptItem = 4;
    final int timerItem = 5;
    final int uartItem = 6;
    final int romItem = 7;
    final int ramItem = 8;



    /**
     * Appends in call order, so the order of calls sets each row's position.
     */
    public void addHelpItem(int iconid, String strItemName) {
        HelpItem item = new HelpItem(iconid, strItemName);
        items.add(item);
    }

    /**
     * The order here must match the position constants, from pin at 0 through external RAM at 8.
     * Moving a line without changing the constants opens the wrong page.
     */
    void addHelpItems() {
        addHelpItem(R.drawable.icon_pin48, getString(R.string.basic_pin_assignment));
        addHelpItem(R.drawable.icon_block, getString(R.string.basic_block_diagram));
        addHelpItem(R.drawable.icon_memory, getString(R.string.basic_memory));
        addHelpItem(R.drawable.icon_sfr48, getString(R.string.basic_sfr));
        addHelpItem(R.drawable.icon_interrupt48, getString(R.string.basic_interrupt));

        addHelpItem(R.drawable.icon_timer, getString(R.string.basic_timer));
        addHelpItem(R.drawable.icon_uart, getString(R.string.basic_UART));
        addHelpItem(R.drawable.icon_rom, getString(R.string.basic_external_rom));
        addHelpItem(R.drawable.icon_ram, getString(R.string.basic_external_ram));

    }

    public void initViews() {
        listView = findViewById(R.id.lv);
        // The banner is hidden when the app reports ads disabled; otherwise it stays as the layout
        // sets it.
        if (!((Myapp) getApplication()).isAdsEnabled()) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    public void openHelpPage(int position) {
        Bundle bundle;
        Intent intent;

        // Positions 0 to 8 are handled and any other does nothing. For example, position 5 loads
        // "8051_basic/8051_timer.html" with the timer string as title.
        switch (position) {
            case pinItem:
                bundle = new Bundle();
                bundle.putString("html","8051_basic/help_pin.html");
                bundle.putString("title",getString(R.string.basic_pin_assignment));
                // Every web-view case puts the same three keys: the html path, the title, and
                // bFileHtml set to true.
                bundle.putBoolean("bFileHtml",true);
                intent = new Intent(context, Activity_webview_plain.class).putExtras(bundle);
                startActivity(intent);
                break;
            case blockItem:
                bundle = new Bundle();
                bundle.putString("html","8051_basic/help_block.html");
                bundle.putString("title",getString(R.string.basic_block_diagram));
                bundle.putBoolean("bFileHtml",true);
                intent = new Intent(context, Activity_webview_plain.class).putExtras(bundle);
                startActivity(intent);
                break;

            case memoryItem:
                bundle = new Bundle();
                bundle.putString("html","8051_basic/help_memory.html");
                bundle.putString("title",getString(R.string.basic_memory));
                bundle.putBoolean("bFileHtml",true);
                intent = new Intent(context, Activity_webview_plain.class).putExtras(bundle);
                startActivity(intent);
                break;
            case sfrItem:
                // The SFR screen gets an empty bundle, with no html or title.
                bundle = new Bundle();
                intent = new Intent(context, Activity_sfr_main.class).putExtras(bundle);
                startActivity(intent);
                break;
            case interruptItem:
                bundle = new Bundle();
                bundle.putString("html","8051_basic/help_interrupt.html");
                bundle.putString("title",getString(R.string.basic_interrupt));
                bundle.putBoolean("bFileHtml",true);
                intent = new Intent(context, Activity_webview_plain.class).putExtras(bundle);
                startActivity(intent);
                break;
            case timerItem:
                bundle = new Bundle();
                bundle.putString("html","8051_basic/8051_timer.html");
                bundle.putString("title",getString(R.string.basic_timer));
                bundle.putBoolean("bFileHtml",true);
                intent = new Intent(context, Activity_webview_plain.class).putExtras(bundle);
                startActivity(intent);
                break;
            case uartItem:
                bundle = new Bundle();
                bundle.putString("html","8051_basic/8051_uart.html");
                bundle.putString("title",getString(R.string.basic_UART));
                bundle.putBoolean("bFileHtml",true);
                intent = new Intent(context, Activity_webview_plain.class).putExtras(bundle);
                startActivity(intent);
                break;
            case romItem:
                bundle = new Bundle();
                bundle.putString("html","8051_basic/help_ext_rom.html");
                bundle.putString("title",getString(R.string.basic_external_rom));
                bundle.putBoolean("bFileHtml",true);
                intent = new Intent(context, Activity_webview_plain.class).putExtras(bundle);
                startActivity(intent);
                break;
            case ramItem:
                bundle = new Bundle();
                bundle.putString("html","8051_basic/help_ext_ram.html");
                bundle.putString("title",getString(R.string.basic_external_ram));
                bundle.putBoolean("bFileHtml",true);
                intent = new Intent(context, Activity_webview_plain.class).putExtras(bundle);
                startActivity(intent);
                break;

        }
    }

    /**
     * The network check gates both the ad call and the task; with no network, only a short toast
     * appears.
     */
    public void onBanner_click(View v) {

        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        ((Myapp) getApplication()).showAdsIfNeeded(context);

        // A new task is built on each tap and started with an empty-string argument.
        ChannelDataTask obj = new ChannelDataTask(context, this, null, null, ChannelData.getDefault(),100);
        obj.execute("");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns null before
        // content exists.
        setContentView(R.layout.activity_help_main);

        initViews();
        setTitle(getString(R.string.main_C8051_basic));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.main_C8051_basic);

        ActivityHelper.setupActivity(this);

        // Items are added before the adapter is built from the same list, so it starts with all
        // nine rows.
        addHelpItems();
        adapter = new HelpItemAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                openHelpPage(position);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating anything, so no menu entries are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // Every selection is handed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

}
