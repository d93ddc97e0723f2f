/*
 * Keeps the LED pattern as eight row bytes. Each cell tap flips one bit, recolours that cell from
 * the new bit and rebuilds the C array text shown below the grid. That text can also be written to
 * the share folder and sent through the share sheet. onCreate must find the views before creating
 * cells and generating code, since both use the grid and text view.
 */
package com.norritec.C8051.C8x8gen;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;

import java.util.ArrayList;
import java.util.Arrays;

import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;
import app.fileutil.TextFileUtils;
import app.tutorial.BaseActivity;
import thingspeak.ChannelDataTask;

/**
 * 8x8 LED matrix code generator: a tap switches one cell on or off, and the 8 row bytes are shown
 * as C code. Row 0 is the top row and the first byte. In a row byte column 0 (left) is bit 7 and
 * column 7 (right) is bit 0; a set bit is an LED that is on.
 */
public class Activity_8x8_gen extends BaseActivity
{
    public static String TAG = "8051";
    /**
     * Opaque ARGB colours for a lit and an unlit cell.
     */
    static final int COLOR_ON = 0xFFE53935;
    static final int COLOR_OFF = 0xFFBDBDBD;
    Context context = this;
    GridLayout matrixGrid;
    TextView codeTextView;
    Myapp app;
    /**
     * Only the low 8 bits of each entry are ever set; index 0 is the top row.
     */
    int[] rows = new int[8];
    /**
     * The last generated text; shareCode writes this, so the shared file matches what is shown.
     */
    StringBuilder code = new StringBuilder();

    View.OnClickListener cellClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The tag is the 0..63 index set in createCells, in row-major order: index / 8 is the
            // row and index % 8 the column.
            int index = (Integer) v.getTag();
            // Column 0 gives 0x80 and column 7 gives 0x01; for example index 19 is row 2, column
            // 3, mask 0x10.
            int mask = 0x80 >> (index % 8);
            // XOR toggles just that bit, so a second tap on the same cell clears it again.
            rows[index / 8] ^= mask;
            v.setBackgroundColor(((rows[index / 8] & mask) != 0) ? COLOR_ON : COLOR_OFF);
            generateCode();
        }
    };

    public void generateCode()
    {
        code = new StringBuilder();
        code.append("// 8x8 LED matrix, row 0 first; bit 7 = left column, 1 = LED on\r\n");
        code.append("unsigned char code led8x8[8] =\r\n");
        code.append("{\r\n");
        // Each byte prints as two upper-case hex digits. Every row but the last gets a comma and
        // the last a space, so the comments line up; row 2 holding 0x10 prints "    0x10, // row
        // 2".
        for (int row = 0; row < 8; row++)
            code.append(String.format("    0x%02X%s // row %d\r\n", rows[row], (row < 7) ? "," : " ", row));
        code.append("};\r\n");
        codeTextView.setText(code);
    }

    public void createCells()
    {
        // 32 dp converted to pixels, so cells keep about the same physical size on any screen; the
        // margins below are raw pixels.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        // Cells are added row by row, so the tag index only matches where a cell appears if the
        // grid places eight per row.
        for (int i = 0; i < 64; i++)
        {
            View cell = new View(context);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(2, 2, 2, 2);
            cell.setTag(i);
            cell.setBackgroundColor(COLOR_OFF);
            cell.setOnClickListener(cellClickListener);
            matrixGrid.addView(cell, params);
        }
    }

    public void findViews()
    {
        matrixGrid = findViewById(R.id.gl_matrix);
        codeTextView = findViewById(R.id.tv_code);

        app = ((Myapp) getApplication());
        // Without ads the banner area is removed from the layout.
        if (app.isAdsEnabled() == false)
        {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the shown code as <share folder>/led8x8_example.c and offers it in the share sheet.
     */
    public void shareCode()
    {
        String srcCodePath = app.getShareDirPath() + "/led8x8_example.c";
        // The whole text goes in as a single line; a result of 0 counts as written.
        boolean bReturn = (TextFileUtils.writeLinesToFile(context, new ArrayList<String>(Arrays.asList(code.toString())), srcCodePath) == 0);
        ArrayList<String> attachment = new ArrayList<String>();

        attachment.add(srcCodePath);

        // Nothing is shared if writing failed. The subject is the screen title, and the body is
        // empty.
        if (bReturn) NetworkUtil.shareFiles(context, null, getString(R.string.main_8x8_led_matrix_code_generator), "", attachment);
    }

    public void onBanner_click(View v)
    {
        // A banner click needs the network; offline only shows a toast.
        if (NetworkUtil.isNetworkAvailable(context) == false)
        {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        app.showAdsIfNeeded(context);
        // Reports the click to the channel ChannelData.getDefault describes.
        new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100).execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_8x8_gen);
        findViews();
        setTitle(getString(R.string.main_8x8_led_matrix_code_generator));

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be the action bar before setupActivity, which uses it.
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.main_8x8_led_matrix_code_generator);
        ActivityHelper.setupActivity(this);

        createCells();
        // Shows the all-zero array at start, since rows begins cleared and all cells are off.
        generateCode();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_activity_8x8_gen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_share)
        {
            shareCode();
        }
        // Share is handled here, but the result still comes from super for every item.
        return super.onOptionsItemSelected(item);
    }
}
