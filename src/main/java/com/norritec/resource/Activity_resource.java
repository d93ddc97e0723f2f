/*
 * Shows a fixed list of reference items and opens the one tapped. populateItems adds items in the
 * order of the index constants, so a list position, the index into items and the constant all
 * match. openItem relies on that match to pick the item and, for activity items, to choose the
 * switch branch. Items without an activity class open a plain web view on a bundled HTML path; the
 * TTL and CMOS entries share one activity and differ by a table selector. A banner tap checks the
 * network, asks the application to show ads and starts a channel data task.
 */
package com.norritec.resource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;
import com.norritec.common.Activity_webview_plain;
import com.norritec.resource.manufacturer.Activity_mfg_main;
import com.norritec.resource.symbol.Activity_symbol;
import com.norritec.resource.ttlcmos.Activity_ttl;

import java.util.ArrayList;
import java.util.List;

import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;
import thingspeak.ChannelDataTask;
import app.tutorial.BaseActivity;

public class Activity_resource extends BaseActivity
{
	Context context = this;
	
	List<ResourceItem> items = new ArrayList<ResourceItem>();
	ResourceListAdapter  adapter = null;

    /**
     * These constants also serve as list positions, so they must stay 0 to 7 in the same order as
     * the add calls in populateItems, because openItem switches on the raw position.
     */
    final int SYMBOL_INDEX=0;
    final int TTL_INDEX=1;
    final int CMOS_INDEX =2;
    final int ASCII_INDEX=3;
    final int SEG7_INDEX=4;
    final int SEG4_INDEX=5;
    final int MATRIX_INDEX=6;
    final int MFG_INDEX=7;

    /**
     * Activity items get an empty htmlPath and a non-null class, which sends openItem past the web
     * view branch.
     */
    public void addActivityItem(int index, int imgId, String title, Class cls)
    {
        items.add(new ResourceItem(index, imgId, title, cls));
    }

    /**
     * HTML items carry a null activity class, which sends openItem to the web view branch.
     */
    public void addHtmlItem(int index, int imgId, String title, String html)
    {
        items.add(new ResourceItem(index, imgId, title, html));
    }

    public void populateItems()
    {
        addActivityItem(SYMBOL_INDEX, R.drawable.res_symbol72, getString(R.string.res_circuit_symbols), Activity_symbol.class);
        addActivityItem(TTL_INDEX, R.drawable.icon_ttl, getString(R.string.res_TTL_7400_series), Activity_ttl.class);
        // The CMOS entry reuses Activity_ttl; openItem tells the two apart by passing CMOS_TABLE
        // instead of TTL_TABLE.
        addActivityItem(CMOS_INDEX, R.drawable.icon_cmos, getString(R.string.res_CMOS_4000_series), Activity_ttl.class);
        addHtmlItem(ASCII_INDEX, R.drawable.icon_ascii, getString(R.string.res_ASCII_table), "resource/ASCII_Table.htm");
        addHtmlItem(SEG7_INDEX, R.drawable.icon_segment7_single, getString(R.string.res_7seg), "resource/res_segment_x1.html");
        addHtmlItem(SEG4_INDEX, R.drawable.icon_segment_4x, getString(R.string.res_4digits_7seg), "resource/res_segment_x4.html");
        addHtmlItem(MATRIX_INDEX, R.drawable.icon_8x8, getString(R.string.res_8x8_LED_Matrix), "resource/res_8x8_led_matrix.html");
        addActivityItem(MFG_INDEX,R.drawable.icon_mfg ,getString(R.string.res_manufacturer), Activity_mfg_main.class);
    }

    public void hideBannerIfDisabled() {
        // The cast requires the application object to be a Myapp instance, otherwise it throws
        // ClassCastException.
        Myapp app = (Myapp) getApplication();
        if (!app.isAdsEnabled())
        {
            // GONE removes the banner from layout entirely, so the space it took is freed as well.
            findViewById(R.id.ll_banner).setVisibility(View.GONE);
        }
    }


    public void openItem(int position)
    {
        // The position indexes items directly, which holds because the list view's adapter wraps
        // this same list.
        ResourceItem item = items.get(position);

        // The web view receives the title, the HTML path and the bFileHtml flag set to true.
        if (item.activityClass==null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("title", item.title);
            bundle.putString("html", item.htmlPath);
            bundle.putBoolean("bFileHtml", true);
            Intent in = new Intent(context, Activity_webview_plain.class);
            in.putExtras(bundle);
            startActivity(in);
            return;
        }

        // The branch is chosen by position, not by item.activityClass, so an activity item at any
        // position without a case here starts nothing.
        switch (position) {
            case SYMBOL_INDEX: {
                startActivity(new Intent(context, Activity_symbol.class));
                break;
            }
            case TTL_INDEX:
            {
                Bundle bundle = new Bundle();
                bundle.putString("Title", item.title);
                bundle.putInt("TableIndex", Activity_ttl.TTL_TABLE);
                startActivity(new Intent(context, Activity_ttl.class).putExtras(bundle));
                break;
            }
            case CMOS_INDEX: {
                Bundle bundle = new Bundle();
                bundle.putString("Title", item.title);
                bundle.putInt("TableIndex", Activity_ttl.CMOS_TABLE);
                startActivity(new Intent(context, Activity_ttl.class).putExtras(bundle));
                break;
            }

            case MFG_INDEX:
            {
                startActivity(new Intent(context, Activity_mfg_main.class));
                break;
            }
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource);
		// Must run after setContentView, because it looks up ll_banner in the inflated layout.
		hideBannerIfDisabled();

		setTitle(getString(R.string.main_resource));
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitle(R.string.main_resource);
		ActivityHelper.setupActivity(this);
		// Items are added before the adapter is built, so the first draw already shows the full
		// list.
		populateItems();

		final ListView listView = findViewById(R.id.listView1);
		adapter = new ResourceListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
                openItem(position);
			}

		});
	}


    public void onBanner_click(View v)
    {
        // Without a network connection a short toast is shown and the method returns before any ad
        // or data task starts.
        if (!NetworkUtil.isNetworkAvailable(context))
        {
            Toast.makeText(context,context.getString(R.string.NO_INTERNET),Toast.LENGTH_SHORT).show();
            return;
        }
        Myapp app = (Myapp) getApplication();

        app.showAdsIfNeeded(context);

        // Built with the default channel data from ChannelData and run with a single empty-string
        // argument.
        ChannelDataTask ch_data_tasks = new ChannelDataTask(context,this, null, null, ChannelData.getDefault(),100);
        ch_data_tasks.execute("");
    }
	
}
