/*
 * Checks the datasheet list: the order of its section headers, the sorting of names within each
 * section, and the dialog that opens when a row is clicked. Headers are drawn on the first row of
 * each section by showing its ll_section part, so the loop reads them off recycled row views.
 * clickRow looks up a row by datasheet name, clicks it and returns the newest dialog. The dialog's
 * PDF and web-page buttons are hidden when the entry has no matching link.
 */
package com.norritec.datasheet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Activity_datasheetTest {

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionHeadersInLoadOrderAndRowsSortedByName() {
        Activity_datasheet activity = Robolectric.buildActivity(Activity_datasheet.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        ListAdapter adapter = lv.getAdapter();
        // 41 rows in all; headers are not separate rows but part of the first row of each section.
        assertEquals(3 + 3 + 3 + 6 + 6 + 20, adapter.getCount());
        List<String> headers = new ArrayList<>();
        View row = null;
        String previous = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing the previous view back in as convertView makes the adapter reuse it, so a
            // header or text left over from the row before would show up as a failure.
            row = adapter.getView(i, row, lv);   // recycled, as the list does
            String name = text(row, R.id.moreapp_title);
            if (row.findViewById(R.id.ll_section).getVisibility() == View.VISIBLE) {
                headers.add(text(row, R.id.tv_sectionname));
            } else {
                // Names must not decrease, ignoring case, between rows of the same section; a
                // header row starts a new run and is not compared. Row 0 must show a header,
                // otherwise previous is still null here.
                assertTrue(previous + " / " + name, previous.compareToIgnoreCase(name) <= 0);
            }
            assertEquals(((Datasheet) adapter.getItem(i)).desc, text(row, R.id.moreapp_desc_tv));
            previous = name;
        }
        assertArrayEquals(new String[]{"MCU", "Serial EEPROM", "ADC", "LCD controller", "Sensor", "Misc"},
                headers.toArray());
    }

    AlertDialog clickRow(Activity_datasheet activity, String name) {
        ListView lv = activity.findViewById(R.id.lv);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((Datasheet) lv.getAdapter().getItem(i)).name.equals(name)) {
                // The row index is also passed as the item id.
                lv.performItemClick(null, i, i);
                return ShadowAlertDialog.getLatestAlertDialog();
            }
        }
        // A name missing from the list fails the test with that name as the message.
        throw new AssertionError(name);
    }

    @Test
    public void rowDialogHidesTheButtonWithoutALink() {
        Activity_datasheet activity = Robolectric.buildActivity(Activity_datasheet.class).setup().get();
        AlertDialog both = clickRow(activity, "ADC0832");
        assertEquals(View.VISIBLE, both.findViewById(R.id.btnGoogle).getVisibility());
        both.findViewById(R.id.btnDownloadPDF).performClick();
        // The PDF button starts a VIEW Intent whose data is the entry's PDF link.
        assertEquals("http://www.ti.com/lit/ds/symlink/adc0832-n.pdf", shadowOf(activity).getNextStartedActivity().getDataString());

        AlertDialog noPdf = clickRow(activity, "DFPlayer mini");
        assertEquals(View.GONE, noPdf.findViewById(R.id.btnDownloadPDF).getVisibility());
        noPdf.findViewById(R.id.btnGoogle).performClick();
        assertEquals("https://www.dfrobot.com/wiki/index.php/DFPlayer_Mini_SKU:DFR0299",
                shadowOf(activity).getNextStartedActivity().getDataString());

        AlertDialog noPage = clickRow(activity, "KS0108");
        // This entry has no web page, so only the PDF button is shown.
        assertEquals(View.GONE, noPage.findViewById(R.id.btnGoogle).getVisibility());
        assertEquals(View.VISIBLE, noPage.findViewById(R.id.btnDownloadPDF).getVisibility());
    }
}
