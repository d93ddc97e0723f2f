/*
 * Robolectric tests of the Activity_moreapp screen. fromAbout starts the screen the way the About
 * screen does: it builds an Activity_baud host, lets DialogHelper.showMoreApps start the screen,
 * then builds Activity_moreapp from the intent the shadow recorded. row and text inflate one
 * adapter row and read a TextView from it. The tests check how rows are grouped into sections, the
 * store link a tap opens, the toast shown when no store app can take that link, and the longer
 * list produced by an intent that has only a TITLE extra.
 */
package com.norritec.more_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051.baud.Activity_baud;
import com.norritec.C8051_tutoriallite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import promo.DialogHelper;

@RunWith(RobolectricTestRunner.class)
public class Activity_moreappTest {

    /** As About's "More apps" row opens it. */
    static Activity_moreapp fromAbout() {
        // The shadow only records the intent that showMoreApps starts and does not launch it, so
        // the screen is built by hand from that intent at the next step.
        Activity host = Robolectric.buildActivity(Activity_baud.class).setup().get();
        DialogHelper.showMoreApps(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(Activity_moreapp.class, intent).setup().get();
    }

    static View row(ListView lv, int position) {
        // A null convertView makes the adapter inflate a new row, so the visibility checked below
        // can't be left over from another position.
        return lv.getAdapter().getView(position, null, lv);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEnabledAppsSectionBySectionAndARowOpensItsStorePage() {
        Activity_moreapp activity = fromAbout();
        assertEquals(activity.getString(R.string.about_moreapp), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        ListView lv = activity.findViewById(R.id.lv);
        // With the About intent there are 26 rows; with only a TITLE extra there are 27.
        assertEquals(26, lv.getAdapter().getCount());

        View first = row(lv, 0);
        assertEquals("Utilities", text(first, R.id.tv_section));
        assertEquals("Secure delete", text(first, R.id.title));
        // Row 1 is still in Utilities, so its header is GONE. Row 2 starts Sports and shows its
        // header, so a header appears only on the first row of a section.
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.tv_section).getVisibility());
        View sports = row(lv, 2);
        assertEquals(View.VISIBLE, sports.findViewById(R.id.tv_section).getVisibility());
        assertEquals("Sports", text(sports, R.id.tv_section));
        View last = row(lv, 25);
        assertEquals("Misc.", text(last, R.id.tv_section));
        assertEquals("SD Refresh", text(last, R.id.title));

        // The tap passes no view, only position 2, which is the Sports row read above; the started
        // intent is expected to be a market details link for that app.
        lv.performItemClick(null, 2, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.mysportstracker", intent.getDataString());
        lv.performItemClick(null, 25, 0);
        assertEquals("market://details?id=com.example.sdrefresh", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutAStoreAppARowOnlyToasts() {
        Activity_moreapp activity = fromAbout();
        // With checkActivities(true), the shadow throws ActivityNotFoundException for an intent
        // that no activity resolves, as the market link does here, so the screen must catch it and
        // show NO_ACTIVITY_FOUND.
        shadowOf(activity.getApplication()).checkActivities(true);
        ((ListView) activity.findViewById(R.id.lv)).performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.NO_ACTIVITY_FOUND), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void extrasWithoutEnAppListEveryApp() {
        // This intent has only a TITLE extra, unlike the one built by showMoreApps, and the list
        // then shows one more row.
        Intent intent = new Intent().putExtra("TITLE", "All");
        Activity_moreapp activity = Robolectric.buildActivity(Activity_moreapp.class, intent).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        assertEquals(27, lv.getAdapter().getCount());
        assertEquals("香港", text(row(lv, 21), R.id.tv_section));
    }
}
