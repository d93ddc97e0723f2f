/*
 * Shows the C-language topics as a list of LangItem rows and opens the chosen topic's HTML page in
 * Activity_webview_plain. loadItems builds the items list, which is both the adapter's data and
 * what openPage indexes by tapped position, so the row order and the item order stay in step. The
 * ad banner is hidden when ads are disabled. A banner tap runs the ad and channel-data task only
 * when the device is online.
 */
package com.norritec.C8051.langc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import langitem.LangItem;
import langitem.LangItemAdapter;
import thingspeak.ChannelDataTask;

import java.util.ArrayList;

public class Activity_langc_main extends BaseActivity {
    Context context = this;
    LangItemAdapter adapter;

    ArrayList<LangItem> items = new ArrayList<LangItem>();

    /**
     * Clears the list first, so a second call rebuilds the same eight entries instead of appending
     * duplicates. Each item pairs a localized title, a page file name relative to the c_language
     * folder, and an icon.
     */
    public void loadItems() {
        items.clear();
        items.add(new LangItem(getString(R.string.clang_basic), "langc_basic.html", R.drawable.icon_c_basic));
        items.add(new LangItem(getString(R.string.clang_data_type), "langc_Data type.html", R.drawable.icon_c_datatype));
        items.add(new LangItem(getString(R.string.clang_operation), "langc_Operation.html", R.drawable.icon_c_operation));
        items.add(new LangItem(getString(R.string.clang_statement), "langc_Statement.html", R.drawable.icon_c_statement));
        items.add(new LangItem(getString(R.string.clang_array), "langc_Array.html", R.drawable.icon_c_array));
        items.add(new LangItem(getString(R.string.clang_pointer), "langc_Pointer.html", R.drawable.icon_c_pointer));
        items.add(new LangItem(getString(R.string.clang_function), "langc_Function.html", R.drawable.icon_c_function));
        items.add(new LangItem(getString(R.string.clang_preprocessor_directive), "langc_directive.html", R.drawable.icon_c_directive));
    }

    ListView listView;

    /**
     * Called from onCreate after setContentView, since both lookups need the inflated layout.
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
     * The position from the click listener indexes items directly. For example, position 1 opens
     * "c_language/langc_Data type.html" with the data-type title. A position outside 0 to 7 makes
     * items.get throw.
     */
    public void openPage(int index) {
        LangItem item = items.get(index);
        Bundle b = new Bundle();
        b.putString("html", "c_language/" + item.htmlFile);
        b.putString("title", item.title);
        b.putBoolean("bFileHtml", true);
        Intent intent1 = new Intent(context, Activity_webview_plain.class).putExtras(b);
        startActivity(intent1);
    }

    /**
     * When there is no network, only a toast appears and nothing else starts. When online, the ad
     * check runs first, then ChannelDataTask is started with the default channel and request code
     * 100.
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
        setContentView(R.layout.activity_lang_c_main);
        initViews();
        setTitle(getString(R.string.main_c_language));

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.main_c_language);
        ActivityHelper.setupActivity(this);

        // items is filled before the adapter is created, so the adapter shows all eight rows and
        // their positions match what openPage expects.
        loadItems();
        adapter = new LangItemAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPage(position);
            }
        });

    }

}
