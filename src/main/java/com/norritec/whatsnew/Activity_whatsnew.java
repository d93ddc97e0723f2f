/*
 * Lists new project entries, leaves out the ones the user has hidden, and opens the linked
 * activity for the one that is tapped. The entries are built in code, then each is checked against
 * a per-index boolean preference, and hidden ones are removed before the adapter is attached. A
 * long press turns on a select mode with a selection bar. In that mode taps toggle rows and the
 * bar's buttons select all, clear, or delete, where deleting also stores the hidden flag. Back
 * leaves select mode before it closes the activity. The items list is shared with the adapter, so
 * every change is made in place and followed by notifyDataSetChanged.
 */
package com.norritec.whatsnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051.projects.Activity_project_main;
import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;
import com.norritec.lcm_custom.Activity_lcm_custom_main;

import java.util.ArrayList;

import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;
import thingspeak.ChannelDataTask;
import app.tutorial.BaseActivity;
import whatsnewlist.WhatsNewAdapter;

public class Activity_whatsnew extends BaseActivity {
    Context context = this;
    /**
     * The same list object is handed to the adapter in onCreate; methods clear, edit or remove in
     * place rather than reassigning it, or the adapter would keep showing the old list.
     */
    ArrayList<WhatsNewItem> items = new ArrayList<WhatsNewItem>();

    WhatsNewAdapter adapter;
    /**
     * Switches taps from opening an item to toggling its selection; it is mirrored into the
     * adapter by setSelectMode.
     */
    boolean selectMode = false;
    ListView listView;
    LinearLayout selectionBar;
    LinearLayout debugLayout;
    Spinner spinner;
    final String tag = "test";
    /**
     * Holds the spinner's last chosen position, set in its selection listener.
     */
    int filterIndex = 0;
    Myapp app;



    public void updateSelectionBar() {
        if (selectMode) {
            selectionBar.setVisibility(View.VISIBLE);
        } else {
            selectionBar.setVisibility(View.GONE);
        }
    }

    /**
     * loadPrefs first sets each visible flag from storage. Removal runs from the end so that
     * removing index i never shifts an element not yet checked. For example, with three items
     * where 1 and 2 are hidden, i=2 is removed, then i=1, and i=0 stays.
     */
    public void removeHiddenItems() {
        WhatsNewItem.loadPrefs(context, items);

        for (int i = items.size() - 1; i >= 0; i--) {
            WhatsNewItem item = items.get(i);
            if (!item.visible) {
                // Writes the hidden flag again for an item already stored as hidden.
                item.hide(context);
                items.remove(i);
                Log.v("8051", "Remove " + i);
            }
        }
    }

    /**
     * ll_toolbar is the selection bar, kept hidden until select mode starts; the debug layout
     * always starts hidden.
     */
    public void initViews() {
        listView = findViewById(R.id.lv);
        selectionBar = findViewById(R.id.ll_toolbar);
        selectionBar.setVisibility(View.GONE);
        debugLayout = findViewById(R.id.ll_debug);
        debugLayout.setVisibility(View.GONE);
        spinner = findViewById(R.id.spinner);
        Myapp app = ((Myapp) getApplication());

        if (!app.isAdsEnabled()) {
            LinearLayout ll = findViewById(R.id.ll_banner);
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * Each item is inserted at position 0, so the list shows them in reverse of this order, with
     * the last one added first. The index is the preference key, one per item, so hiding an item
     * hides only that item on the next load.
     */
    public void loadItems() {
        // Clearing first lets the reset button call this again without duplicating entries.
        items.clear();
        items.add(0, new WhatsNewItem(0, 1, "Roboic arm", R.drawable.icon_robotic_arm_128,
                Activity_project_main.class, Activity_project_main.robotArmId));
        items.add(0, new WhatsNewItem(1, 1, "5100 LCM", R.drawable.icon_lcm_5110,
                Activity_project_main.class, Activity_project_main.lcm5110Id));
        items.add(0, new WhatsNewItem(2, 1, "LCM16x2 (I2C)", R.drawable.icon_lcm_i2c,
                Activity_project_main.class, Activity_project_main.lcmI2cId));
        items.add(0, new WhatsNewItem(3, 1, "DHT22 sensor", R.drawable.icon_dht22,
                Activity_project_main.class, Activity_project_main.dht22Id));
        items.add(0, new WhatsNewItem(4, 1, "BMP280 sensor", R.drawable.bmp280_128,
                Activity_project_main.class, Activity_project_main.bmp280Id));
        items.add(0, new WhatsNewItem(5, 1, "LCM1602 custom icon tool", R.drawable.icon_lcm_custom,
                Activity_lcm_custom_main.class, Activity_project_main.bmp280Id));

        items.add(0, new WhatsNewItem(6, 1, "Laser light security alarm", R.drawable.icon_laser128,
                Activity_project_main.class, Activity_project_main.laserAlarmId));

        items.add(0, new WhatsNewItem(7, 1, "Laser light UART", R.drawable.icon_laser_uart128,
                Activity_project_main.class, Activity_project_main.laserUartId));
        items.add(0, new WhatsNewItem(8, 1, "NEMA17 bipolar stepper", R.drawable.icon_nema17_128,
                Activity_project_main.class, Activity_project_main.nema17Id));
        items.add(0, new WhatsNewItem(9, 1, "16ch pwm servo", R.drawable.icon_pca9685_128,
                Activity_project_main.class, Activity_project_main.pca9685Id));
        // Display position follows the order of the add calls, not the index, so index 28 sits
        // between 9 and 10 here.
        items.add(0, new WhatsNewItem(28, 1, "FM Radio 5767", R.drawable.icon_fmradio_128,
                Activity_project_main.class, Activity_project_main.tea5767Id));
        items.add(0, new WhatsNewItem(10, 1, "Robot car (24L01)", R.drawable.icon_car_wireless128,
                Activity_project_main.class, Activity_project_main.car24l01Id));
        items.add(0, new WhatsNewItem(11, 1, "Robot car (Bluetooth LE)", R.drawable.icon_car_ble128,
                Activity_project_main.class, Activity_project_main.carBleId));
        items.add(0, new WhatsNewItem(12, 1, "Robot car (Bluetooth)", R.drawable.icon_car_bt128,
                Activity_project_main.class, Activity_project_main.carBtId));
        items.add(0, new WhatsNewItem(13, 1, "Multimeter (Bluetooth LE)", R.drawable.icon_meter_ble_128,
                Activity_project_main.class, Activity_project_main.meterBleId));
        items.add(0, new WhatsNewItem(14, 1, "Multimeter (Bluetooth)", R.drawable.icon_meter_bt128,
                Activity_project_main.class, Activity_project_main.meterBtId));
        items.add(0, new WhatsNewItem(15, 1, "Robot car (315MHz)", R.drawable.icon_4wd_wireless315m_128,
                Activity_project_main.class, Activity_project_main.car315mId));
        items.add(0, new WhatsNewItem(18, 1, "Weather Station (24L01)", R.drawable.icon_weather_station_24l01_128,
                Activity_project_main.class, Activity_project_main.weather24l01Id));
        items.add(0, new WhatsNewItem(17, 1, "Weather Station (Bluetooth LE) ", R.drawable.icon_weather_station_ble_128,
                Activity_project_main.class, Activity_project_main.weatherBleId));
        items.add(0, new WhatsNewItem(16, 1, "Weather Station (Bluetooth) ", R.drawable.icon_weather_station_bt_128,
                Activity_project_main.class, Activity_project_main.weatherBtId));
        items.add(0, new WhatsNewItem(21, 1, "Weather station (LoRa)", R.drawable.icon_weather_station_lora_128,
                Activity_project_main.class, Activity_project_main.weatherLoraId));
        items.add(0, new WhatsNewItem(20, 1, "Robot car (LoRa)", R.drawable.icon_4wd_lora,
                Activity_project_main.class, Activity_project_main.carLoraId));
        items.add(0, new WhatsNewItem(19, 1, "Sound generator demo (SN76489AN)", R.drawable.icon_snd_gen128,
                Activity_project_main.class, Activity_project_main.sndGenId));
        items.add(0, new WhatsNewItem(24, 1, "LoRa home automation", R.drawable.icon_automation_wifi128,
                Activity_project_main.class, Activity_project_main.automationLoraId));
        items.add(0, new WhatsNewItem(23, 1, "Bluetooth LE home automation", R.drawable.icon_home_automation,
                Activity_project_main.class, Activity_project_main.automationBleId));
        items.add(0, new WhatsNewItem(22, 1, "Bluetooth home automation", R.drawable.icon_home_automation,
                Activity_project_main.class, Activity_project_main.automationBtId));
        items.add(0, new WhatsNewItem(26, 1, "Bluetooth LE led matrix", R.drawable.icon_8x8,
                Activity_project_main.class, Activity_project_main.ledMatrixBleId));
        items.add(0, new WhatsNewItem(25, 1, "Bluetooth led matrix", R.drawable.icon_8x8,
                Activity_project_main.class, Activity_project_main.ledMatrixBtId));
        items.add(0, new WhatsNewItem(27, 1, "Pulse sensor", R.drawable.icon_pulse_sensor128,
                Activity_project_main.class, Activity_project_main.pulseSensorId));
        items.add(0, new WhatsNewItem(29, 1, "Current measurement", R.drawable.icon_current_meter128,
                Activity_project_main.class, Activity_project_main.acs712Id));
        items.add(0, new WhatsNewItem(30, 1, "Infrared home automation", R.drawable.icon_ir_automation,
                Activity_project_main.class, Activity_project_main.irAutomationId));
        items.add(0, new WhatsNewItem(31, 1, "Laser security with SMS", R.drawable.icon_laser128,
                Activity_project_main.class, Activity_project_main.laserSmsId));
        items.add(0, new WhatsNewItem(32, 1, "18b20 IoT (thingspeak)", R.drawable.icon_18b20_thingspeak,
                Activity_project_main.class, Activity_project_main.iotThingspeakId));
        items.add(0, new WhatsNewItem(33, 1, "18b20 IoT (IFTTT)", R.drawable.icon_18b20_ifttt,
                Activity_project_main.class, Activity_project_main.iotIftttId));

    }

    /**
     * Outside select mode, opens the item's activity class with its listview_id as an int extra.
     * In select mode it flips the item's selected flag and redraws.
     */
    public void onItemOpen (int idx) {
        Log.v("8051", "listview_handler:" + idx + " sel_mode=" + (selectMode ? "yes" : "no"));

        if (!selectMode) {
            WhatsNewItem item = items.get(idx);
            Bundle bundle = new Bundle();
            bundle.putInt("listview_id", item.listviewId);
            Intent intent = new Intent(context, item.activityClass).putExtras(bundle);
            startActivity(intent);
        } else {
            // toggle selection
            WhatsNewItem item = items.get(idx);
            item.selected = !item.selected;
            // item is the same object already held at idx, so the flip above is what the adapter
            // sees.
            items.set(idx, item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The first long press turns select mode on and selects the pressed item rather than toggling
     * it. Later long presses toggle it just as a tap does in select mode.
     */
    public void toggleItemSelection(int idx) {
        Log.v("8051", "onItemLongClick:" + idx + " sel_mode=" + (selectMode ? "yes" : "no"));

        if (!selectMode) {
            selectMode = true;
            WhatsNewItem item = items.get(idx);
            item.selected = true;
            items.set(idx, item);
            // The adapter is told about the mode before the redraw so rows render their selection
            // state.
            adapter.setSelectMode(selectMode);
            adapter.notifyDataSetChanged();
            updateSelectionBar();
        } else {
            WhatsNewItem item = items.get(idx);
            item.selected = !item.selected;
            items.set(idx, item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * In select mode, back clears every selection, leaves the mode and hides the bar without
     * closing the activity; otherwise it finishes.
     */
    public void handleBack() {
        if (selectMode) {
            //unselect
            selectMode = false;
            for (int i = 0; i < items.size(); i++) {
                WhatsNewItem item = items.get(i);
                item.selected = false;
                items.set(i, item);
            }

            adapter.setSelectMode(selectMode);
            adapter.notifyDataSetChanged();
            updateSelectionBar();
        } else {
            finish();
        }
    }

    /**
     * Back is handled on its key-down event and consumed there; other keys, and other actions of
     * the back key, go to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {

            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        handleBack();
                        return (true);
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    public void onFilterChanged() {

    }

    /**
     * Only sets the flags; it does not turn on select mode by itself.
     */
    public void OnBtnSelectAll_Click(View v) {
        for (int i = 0; i < items.size(); i++) {
            WhatsNewItem item = items.get(i);
            item.selected = true;
            items.set(i, item);
        }
        adapter.notifyDataSetChanged();
    }

    public void OnBtnSelectNone_Click(View v) {
        for (int i = 0; i < items.size(); i++) {
            WhatsNewItem item = items.get(i);
            item.selected = false;
            items.set(i, item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs from the end so removal does not skip the element after a removed one. hide stores each
     * item's flag, so deleted items stay out on the next start as well.
     */
    public void OnBtnDelete_Click(View v) {
        for (int i = items.size() - 1; i >= 0; i--) {
            WhatsNewItem item = items.get(i);
            if (item.selected) {
                item.hide(context);
                items.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * loadItems refills the shared list with every entry visible from its constructor. The loop
     * sets visible again, and savePrefs writes true under every index, undoing any earlier hide.
     */
    public void OnBtnResetPref_Click(View v) {
        loadItems();

        for (int i = items.size() - 1; i >= 0; i--) {
            WhatsNewItem item = items.get(i);
            item.visible = true;
            items.set(i, item);
        }
        WhatsNewItem.savePrefs(context, items);
        adapter.notifyDataSetChanged();
    }

    public void onBanner_click(View v) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        ((Myapp) getApplication()).showAdsIfNeeded(context);
        new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100).execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsnew);
        app = (Myapp) getApplicationContext();


        initViews();
        setTitle(getString(R.string.whatsnew));

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.whatsnew);

        ActivityHelper.setupActivity(this);
        // Order matters: the full list must exist before removeHiddenItems reads the stored flags,
        // and both must finish before the adapter is created.
        loadItems();
        removeHiddenItems();
        adapter = new WhatsNewAdapter(context, items, false);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                onItemOpen(position);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int idx,
                                           long id) {
                toggleItemSelection(idx);
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filterIndex = position;
                onFilterChanged();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
