/*
 * Robolectric tests of Activity_whatsnew, a list of WhatsNewItem entries shown newest first. A tap
 * opens a project or a tool. A long press enters a select mode that shows ll_toolbar and the
 * cb_select checkboxes, and deleted items stay hidden on later visits through saved preferences
 * until the reset button is pressed. The helpers find rows by title through getItemAtPosition, so
 * positions are looked up again from the live list after each delete. Calling start() again builds
 * a new activity, which is how the tests check what a later visit would show.
 */
package com.norritec.whatsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norritec.C8051.projects.Activity_project_main;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.lcm_custom.Activity_lcm_custom_main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Activity_whatsnewTest {

    static Activity_whatsnew start() {
        return Robolectric.buildActivity(Activity_whatsnew.class).setup().get();
    }

    static ListView list(Activity_whatsnew activity) {
        return activity.findViewById(R.id.lv);
    }

    static List<String> titles(Activity_whatsnew activity) {
        List<String> titles = new ArrayList<String>();
        // Each item is cast to WhatsNewItem, so the adapter must hold only WhatsNewItem objects.
        for (int i = 0; i < list(activity).getCount(); i++)
            titles.add(((WhatsNewItem) list(activity).getItemAtPosition(i)).title);
        return titles;
    }

    static Intent tap(Activity_whatsnew activity, String title) {
        // If the title is absent, indexOf gives -1 and the tap goes to position -1.
        list(activity).performItemClick(null, titles(activity).indexOf(title), 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void longPress(Activity_whatsnew activity, String title) {
        ListView lv = list(activity);
        int i = titles(activity).indexOf(title);
        // This calls the long-click listener directly, with no view and the index used as both
        // position and id.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, i, i);
    }

    static CheckBox check(Activity_whatsnew activity, int position) {
        ListView lv = list(activity);
        // Inflating a fresh row makes the checkbox reflect the current selection state, not a
        // recycled view.
        return lv.getAdapter().getView(position, null, lv).findViewById(R.id.cb_select);
    }

    static void back(Activity_whatsnew activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void newestFirstAndATapOpensTheProjectOrTheIconTool() {
        Activity_whatsnew activity = start();
        List<String> titles = titles(activity);
        // The list holds 34 items before anything is deleted.
        assertEquals(34, titles.size());
        assertEquals("18b20 IoT (IFTTT)", titles.get(0));
        assertEquals("Roboic arm", titles.get(33));

        Intent project = tap(activity, "Robot car (LoRa)");
        assertEquals(Activity_project_main.class.getName(), project.getComponent().getClassName());
        // The project intent carries that project's listview_id, here carLoraId; -1 means the
        // extra is missing.
        assertEquals(Activity_project_main.carLoraId, project.getIntExtra("listview_id", -1));
        Intent tool = tap(activity, "LCM1602 custom icon tool");
        assertEquals(Activity_lcm_custom_main.class.getName(), tool.getComponent().getClassName());
    }

    @Test
    public void selectModeDeletesForLaterVisitsAndResetShowsAll() {
        Activity_whatsnew activity = start();
        View bar = activity.findViewById(R.id.ll_toolbar);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, check(activity, 0).getVisibility());

        longPress(activity, "Pulse sensor");
        assertEquals(View.VISIBLE, bar.getVisibility());
        int pulse = titles(activity).indexOf("Pulse sensor");
        assertTrue(check(activity, pulse).isChecked());
        assertFalse(check(activity, 0).isChecked());
        activity.OnBtnSelectAll_Click(null);
        assertTrue(check(activity, 0).isChecked());
        activity.OnBtnSelectNone_Click(null);
        assertFalse(check(activity, pulse).isChecked());

        // In select mode, a tap is expected to check the row rather than open the project, so
        // Delete then removes DHT22 sensor.
        list(activity).performItemClick(null, titles(activity).indexOf("DHT22 sensor"), 0);
        activity.OnBtnDelete_Click(null);
        assertFalse(titles(activity).contains("DHT22 sensor"));
        assertEquals(33, titles(activity).size());
        // A new activity also lacks DHT22 sensor, so the delete is saved and does not only change
        // the list in memory.
        assertFalse(titles(start()).contains("DHT22 sensor"));
        list(activity).performItemClick(null, titles(activity).indexOf("Pulse sensor"), 0);
        activity.OnBtnDelete_Click(null);
        // Two deletes take the count from 34 to 33 to 32, and an unselected item is still there.
        assertEquals(32, titles(start()).size());
        assertTrue(titles(start()).contains("Laser security with SMS"));

        // Reset brings back all 34 items, both on the open screen and on a new one.
        activity.OnBtnResetPref_Click(null);
        assertEquals(34, titles(activity).size());
        assertEquals(34, titles(start()).size());
    }

    @Test
    public void backFirstLeavesSelectModeThenCloses() {
        Activity_whatsnew activity = start();
        longPress(activity, "Pulse sensor");
        // The first Back only leaves select mode and does not finish the activity; the next tap
        // opens the project again.
        back(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_toolbar).getVisibility());
        assertFalse(activity.isFinishing());
        Intent open = tap(activity, "Pulse sensor");
        assertEquals(Activity_project_main.pulseSensorId, open.getIntExtra("listview_id", -1));
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedPrefsKeepAHiddenItemHidden() {
        Activity_whatsnew activity = start();
        // Hiding the first item and saving the preferences directly leaves 34 - 1 = 33 titles on
        // the next start.
        activity.items.get(0).visible = false;
        WhatsNewItem.savePrefs(activity, activity.items);
        assertEquals(33, titles(start()).size());
    }
}
