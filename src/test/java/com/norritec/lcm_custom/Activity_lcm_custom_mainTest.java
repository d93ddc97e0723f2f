/*
 * Checks the LCD custom-icon editor. The 8 by 5 grid of cells toggles bits, and the code view
 * shows them as one byte per row of a C array, with the leftmost cell as bit 4. Saving works only
 * once the icon-tool product is owned. Without it, the save opens the purchase screen and icon.db
 * stays empty; with it, named icons are stored in the custom_icon table and listed again by a new
 * editor. Billing test state is static and is reset around every test.
 */
package com.norritec.lcm_custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.act_inapp.Activity_inapp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.DatabaseUpdater;

@RunWith(RobolectricTestRunner.class)
public class Activity_lcm_custom_mainTest {

    @Before
    @After
    public void reset() {
        BillingClient.resetTestState();
    }

    static Activity_lcm_custom_main start() {
        return Robolectric.buildActivity(Activity_lcm_custom_main.class).setup().get();
    }

    /**
     * Rows of the grid are the children of ll_grid and cells are the children of each row; row
     * runs 0 to 7 and col 0 to 4.
     */
    static void tap(Activity_lcm_custom_main a, int row, int col) {
        ((LinearLayout) ((LinearLayout) a.findViewById(R.id.ll_grid)).getChildAt(row)).getChildAt(col).performClick();
    }

    static String code(Activity_lcm_custom_main a) {
        return ((TextView) a.findViewById(R.id.tv_code)).getText().toString();
    }

    /**
     * Counts rows in custom_icon by opening icon.db read-only, so the check reads what was stored
     * rather than what the screen shows.
     */
    static int storedIcons(Context context) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("icon.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM custom_icon", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    @Test
    public void switchedCellsShowTheCgramBytesAsCode() {
        Activity_lcm_custom_main a = start();
        assertEquals(a.getString(R.string.main_LCM1602_custom_icon_tool), a.getSupportActionBar().getTitle());
        tap(a, 0, 0);
        tap(a, 3, 1);
        tap(a, 3, 3);
        tap(a, 7, 4);
        // Tapping the same cell twice switches it back off, so row 7 keeps only column 4.
        tap(a, 7, 0);
        tap(a, 7, 0);
        // Cell (0,0) is bit 4, giving 10000 = 0x10; cells (3,1) and (3,3) give 01010 = 0x0A; row 7
        // keeps column 4, giving 00001 = 0x01. The last element carries no comma.
        assertEquals("unsigned char code icon[8] = {\n"
                + "    0x10, // 10000\n    0x00, // 00000\n    0x00, // 00000\n    0x0A, // 01010\n"
                + "    0x00, // 00000\n    0x00, // 00000\n    0x00, // 00000\n    0x01  // 00001\n};", code(a));
    }

    @Test
    public void unpaidSaveOpensThePurchaseScreenAndStoresNothing() {
        Activity_lcm_custom_main a = start();
        tap(a, 2, 2);
        ((EditText) a.findViewById(R.id.et_name)).setText("dot");
        a.OnBtnSave_Click(null);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_inapp.class.getName(), next.getComponent().getClassName());
        // A save that was refused adds nothing to the icon list or to the table.
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_icons)).getAdapter().getCount());
        assertEquals(0, storedIcons(a));
    }

    @Test
    public void boughtToolSavesNamedIconsInIconDbListsAndReloadsThem() {
        Context context = RuntimeEnvironment.getApplication();
        // The main menu creates icon.db at its start; the purchase reaches Myapp through the
        // purchase screen.
        DatabaseUpdater.run(context);
        assertEquals(0, storedIcons(context));
        BillingClient.addTestPurchase(new Purchase("sku_51_lcm_custom_icon", "token"));
        Robolectric.buildActivity(Activity_inapp.class).setup();

        Activity_lcm_custom_main a = start();
        tap(a, 1, 1);
        tap(a, 6, 3);
        String heart = code(a);
        ((EditText) a.findViewById(R.id.et_name)).setText("heart");
        a.OnBtnSave_Click(null);
        // The grid keeps its cells after a save; tapping (1,1) again clears that bit, so "dash"
        // keeps only row 6.
        tap(a, 1, 1);
        ((EditText) a.findViewById(R.id.et_name)).setText("dash");
        a.OnBtnSave_Click(null);
        assertEquals(2, storedIcons(context));

        Activity_lcm_custom_main again = start();
        ListView list = again.findViewById(R.id.lv_icons);
        assertEquals(2, list.getAdapter().getCount());
        // A newly started editor reloads both icons from icon.db, and this order is the one the
        // list is expected to show.
        assertEquals("dash", list.getAdapter().getItem(0));
        assertEquals("heart", list.getAdapter().getItem(1));

        list.performItemClick(null, 1, 1);
        assertEquals(heart, code(again));
        assertEquals("heart", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
        // Row 1 column 1 gives 01000 = 0x08, and row 6 column 3 gives 00010 = 0x02.
        assertTrue(heart.contains("0x08, // 01000") && heart.contains("0x02, // 00010"));
    }
}
