/*
 * Robolectric tests of Activity_ttl over the TTL and CMOS tables. Before each test, the bundled
 * raw databases are copied into the database folder whenever the readers report a copy is needed;
 * open then launches the screen on one table using Title and TableIndex extras. search runs the
 * menu search dialog, clickPart finds a row by its part number and taps it, and clickDialogButton
 * presses a button in the part dialog that opens. Each helper reads results back from the activity
 * shadow. The tests cover search filtering and the saved keyword, the datasheet route versus the
 * direct web search, and when a database copy is needed.
 */
package com.norritec.resource.ttlcmos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import database.CMOSDataReader;
import database.DbCopier;
import database.TTLDataReader;

@RunWith(RobolectricTestRunner.class)
public class Activity_ttlTest {
    Context ctx = RuntimeEnvironment.getApplication();

    /** Copies the bundled databases the way MainActivity_level2.onResume does. */
    @Before
    public void copyDatabases() {
        // init runs before isNeeded here, and the last test calls CMOSDataReader.init again after
        // changing the package's lastUpdateTime before it checks isNeeded.
        TTLDataReader.init(ctx);
        CMOSDataReader.init(ctx);
        // Each copy is made only when its reader asks for one; the raw resource is written under
        // the database name the readers use.
        if (TTLDataReader.isNeeded(ctx)) DbCopier.copy(ctx, R.raw.ttl, "ttl.db");
        if (CMOSDataReader.isNeeded(ctx)) DbCopier.copy(ctx, R.raw.cmos_4000, "cmos.db");
    }

    ActivityController<Activity_ttl> open(int table) {
        Intent intent = new Intent(ctx, Activity_ttl.class).putExtra("Title", "T").putExtra("TableIndex", table);
        return Robolectric.buildActivity(Activity_ttl.class, intent).setup();
    }

    ListAdapter list(Activity_ttl activity) {
        return ((ListView) activity.findViewById(R.id.lv)).getAdapter();
    }

    void search(Activity_ttl activity, String keyword) {
        // clickMenuItem sends menu_search to the activity, and the search dialog it opens is then
        // the latest AlertDialog.
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText1)).setText(keyword);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets any work posted by the positive button finish before the
        // row count is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row of the part; returns the started intent, or null when a dialog opened. */
    Intent clickPart(Activity_ttl activity, String part) {
        ListView lv = activity.findViewById(R.id.lv);
        // The search is linear over freshly inflated rows, comparing tv_partnum exactly. If no row
        // matches, an AssertionError carrying the part number fails the test.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            TextView partView = lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_partnum);
            if (partView.getText().toString().equals(part)) {
                lv.performItemClick(partView, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                // The result is null when the tap opened the part dialog instead of starting an
                // activity.
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError(part);
    }

    String clickDialogButton(Activity_ttl activity, int id) {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
        // This throws NullPointerException if the button starts nothing, because getDataString is
        // then called on null.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void listsAllPartsSearchesAndKeepsTheKeyword() {
        ActivityController<Activity_ttl> controller = open(Activity_ttl.TTL_TABLE);
        Activity_ttl activity = controller.get();
        // The TTL table has 11 rows before any filtering.
        assertEquals(11, list(activity).getCount());

        search(activity, "nand");
        ListView lv = activity.findViewById(R.id.lv);
        // The keyword nand is matched case-insensitively against the upper-case NAND in the
        // descriptions, leaving 3 of the 11 rows.
        assertEquals(3, lv.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            String desc = ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_desc)).getText().toString();
            assertTrue(desc, desc.contains("NAND"));
        }
        // A keyword of a single space brings back all 11 rows, so a blank search clears the
        // filter.
        search(activity, " ");
        assertEquals(11, list(activity).getCount());
        search(activity, "nand");
        // After the activity is torn down, the last keyword is expected to be stored in the pref
        // file under TTL_Keyword.
        controller.pause().stop().destroy();

        assertEquals("nand", ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("TTL_Keyword", ""));
        activity = open(Activity_ttl.TTL_TABLE).get();
        // A new screen opens unfiltered with 11 rows even though nand was saved; the keyword only
        // pre-fills the search box.
        assertEquals(11, list(activity).getCount());
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        assertEquals("nand", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editText1)).getText().toString());
    }

    @Test
    public void partWithDatasheetOffersGoogleAndPdf() {
        Activity_ttl activity = open(Activity_ttl.TTL_TABLE).get();
        // 7400 has a datasheet, so the tap opens the dialog and starts nothing, which is why null
        // is expected.
        assertEquals(null, clickPart(activity, "7400"));
        assertEquals("http://www.google.com/#q=7400", clickDialogButton(activity, R.id.btnGoogle));
        // The part is tapped again so that the latest dialog is a fresh one for the PDF button.
        clickPart(activity, "7400");
        assertEquals("https://assets.nexperia.com/documents/data_sheet/74HC_HCT00.pdf",
                clickDialogButton(activity, R.id.btnDownloadPDF));
        clickPart(activity, "7402");
        assertEquals("http://www.ti.com/lit/ds/symlink/sn74ls02.pdf", clickDialogButton(activity, R.id.btnDownloadPDF));

        activity = open(Activity_ttl.CMOS_TABLE).get();
        assertEquals(7, list(activity).getCount());
        clickPart(activity, "4011");
        // For a CMOS part, the PDF button opens a datasheet catalog search keyed by CD4011 rather
        // than a direct PDF link.
        assertEquals("http://search.datasheetcatalog.net/key/CD4011", clickDialogButton(activity, R.id.btnDownloadPDF));
    }

    @Test
    public void partWithoutDatasheetGoesStraightToWebSearch() {
        // 7408 has no datasheet, so the tap skips the dialog and starts the Google search
        // directly.
        Intent search = clickPart(open(Activity_ttl.TTL_TABLE).get(), "7408");
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("http://www.google.com/#q=7408", search.getDataString());
    }

    @Test
    public void databaseIsCopiedWhenMissingOrOlderThanTheApp() throws Exception {
        File ttl = ctx.getDatabasePath("ttl.db");
        // The copy in the @Before step has just been made, so no copy is needed yet.
        assertFalse(TTLDataReader.isNeeded(ctx));
        assertTrue(ttl.delete());
        assertTrue(TTLDataReader.isNeeded(ctx));
        DbCopier.copy(ctx, R.raw.ttl, "ttl.db");
        assertFalse(TTLDataReader.isNeeded(ctx));

        File cmos = ctx.getDatabasePath("cmos.db");
        // Setting the app's update time 60000 ms after cmos.db was last written makes the app
        // newer than its copy, so after init the reader asks for a new copy.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).lastUpdateTime =
                cmos.lastModified() + 60000;
        CMOSDataReader.init(ctx);
        assertTrue(CMOSDataReader.isNeeded(ctx));
    }
}
