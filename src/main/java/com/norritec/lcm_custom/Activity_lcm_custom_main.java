/*
 * Edits a 5 by 8 character cell for an LCM1602's CGRAM and keeps its C array text current. The on
 * array is the model and cells holds the matching views; setCell changes both, getBytes packs on
 * into 8 row bytes, setBytes unpacks them, and showCode prints getBytes. Saved icons come from
 * IconDbHelper into the parallel lists iconNames and iconData, so a tapped row loads its name and
 * bytes back into the editor. The grid must be built before showCode or setBytes runs, since both
 * touch cells.
 */
package com.norritec.lcm_custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.act_inapp.Activity_inapp;
import com.norritec.activity_thingspeak.ChannelData;

import java.util.ArrayList;

import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;
import app.tutorial.BaseActivity;
import database.IconDbHelper;
import thingspeak.ChannelDataTask;

/**
 * LCM1602 custom icon tool: a 5x8 character cell whose rows are the 8 CGRAM bytes (bit 4 is the
 * left column), shown as C code. Named icons are saved in icon.db once the tool is bought.
 */
public class Activity_lcm_custom_main extends BaseActivity {
    static final int ROWS = 8;
    static final int COLS = 5;
    /**
     * Colours for lit and dark pixels, applied by setCell.
     */
    static final int COLOR_ON = 0xFF1B5E20;
    static final int COLOR_OFF = 0xFFC8E6C9;
    Context context = this;
    Myapp app;
    View[][] cells = new View[ROWS][COLS];
    /**
     * The pixel state that getBytes reads; cells only mirror it on screen.
     */
    boolean[][] on = new boolean[ROWS][COLS];
    TextView codeView;
    EditText nameEdit;
    ListView iconList;
    ArrayList<String> iconNames = new ArrayList<String>();
    /**
     * Same order as iconNames; loadIconList refills both together, so one index gives a name and
     * its bytes.
     */
    ArrayList<byte[]> iconData = new ArrayList<byte[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcm_custom_main);
        app = (Myapp) getApplication();
        setTitle(getString(R.string.main_LCM1602_custom_icon_tool));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.main_LCM1602_custom_icon_tool);
        ActivityHelper.setupActivity(this);

        if (!app.isAdsEnabled()) {
            LinearLayout ll = findViewById(R.id.ll_banner);
            ll.setVisibility(View.GONE);
        }
        codeView = findViewById(R.id.tv_code);
        nameEdit = findViewById(R.id.et_name);
        iconList = findViewById(R.id.lv_icons);
        iconList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                nameEdit.setText(iconNames.get(position));
                setBytes(iconData.get(position));
            }
        });
        // buildGrid fills cells before showCode runs, and the list loads last so a tap can call
        // setBytes on a ready grid.
        buildGrid();
        showCode();
        loadIconList();
    }

    void buildGrid() {
        LinearLayout grid = findViewById(R.id.ll_grid);
        // 32 dp converted to pixels, so a cell keeps its size on any screen; e.g. density 2.0
        // gives 64 px.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < COLS; c++) {
                // Final copies of the loop indices for the click listener, which toggles its own
                // cell and then refreshes the code.
                final int rr = r, cc = c;
                View cell = new View(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(2, 2, 2, 2);
                cell.setBackgroundColor(COLOR_OFF);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCell(rr, cc, !on[rr][cc]);
                        showCode();
                    }
                });
                row.addView(cell, lp);
                cells[r][c] = cell;
            }
            grid.addView(row);
        }
    }

    void setCell(int r, int c, boolean value) {
        on[r][c] = value;
        cells[r][c].setBackgroundColor(value ? COLOR_ON : COLOR_OFF);
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[ROWS];
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                // Column c sets bit 4 - c, so the left column is bit 4 and the right is bit 0; a
                // row with columns 0 and 4 lit gives 0x10 | 0x01 = 0x11, and bits 5 to 7 stay 0.
                if (on[r][c])
                    bytes[r] |= 1 << (COLS - 1 - c);
            }
        }
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                // Tests the same bit per column that getBytes writes, so bits 5 to 7 of a stored
                // byte are ignored; bytes must hold at least 8 entries.
                setCell(r, c, (bytes[r] & (1 << (COLS - 1 - c))) != 0);
            }
        }
        showCode();
    }

    /**
     * The 8 bytes as a C array for the CGRAM, each row's bits in a comment.
     */
    public void showCode() {
        byte[] bytes = getBytes();
        StringBuilder sb = new StringBuilder("unsigned char code icon[8] = {\n");
        for (int r = 0; r < ROWS; r++) {
            // Setting bit 5 forces a six-digit binary string whose leading 1 is then cut, leaving
            // exactly five digits with leading zeros: 0x05 becomes 0x25, "100101", then "00101".
            String bits = Integer.toBinaryString(bytes[r] | 0x20).substring(1);
            // Every row but the last gets a comma; the last gets a space so the bit comments stay
            // aligned.
            sb.append(String.format("    0x%02X%s // %s\n", bytes[r], r < ROWS - 1 ? "," : " ", bits));
        }
        sb.append("};");
        codeView.setText(sb.toString());
    }

    /**
     * Saving needs the purchase; without it the purchase screen opens.
     */
    public void OnBtnSave_Click(View v) {
        // Only saving is gated; editing and loading saved icons work without the purchase.
        if (!app.isDemoUnlocked()) {
            startActivity(new Intent(context, Activity_inapp.class));
            return;
        }
        String name = nameEdit.getText().toString().trim();
        // A name that is empty after trimming is refused, since the name is the key the icon is
        // stored under.
        if (name.length() == 0) {
            Toast.makeText(context, getString(R.string.lcm_enter_name), Toast.LENGTH_SHORT).show();
            return;
        }
        IconDbHelper helper = new IconDbHelper(context);
        // Saving under an existing name replaces that icon; the list is then reloaded so the new
        // or changed row shows.
        helper.saveIcon(name, getBytes());
        helper.close();
        loadIconList();
    }

    void loadIconList() {
        iconNames.clear();
        iconData.clear();
        IconDbHelper helper = new IconDbHelper(context);
        // loadIcons appends, so both lists are cleared first to avoid duplicate rows.
        helper.loadIcons(iconNames, iconData);
        helper.close();
        iconList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, iconNames));
    }

    public void onBanner_click(View v) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a network only a toast is shown; otherwise showAdsIfNeeded runs and a
        // ChannelDataTask starts.
        app.showAdsIfNeeded(context);
        new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100).execute("");
    }
}
