/*
 * Holds one list entry's title, icon, launch class and listview id, plus its visible and selected
 * flags. Visibility is stored as a boolean preference keyed "Item" followed by index. hide writes
 * false for one entry, while loadPrefs and savePrefs read or write that key for each entry of a
 * list.
 */
package com.norritec.whatsnew;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import app.fileutil.PrefsStore;

public class WhatsNewItem {
    /**
     * Forms the preference key, so index 12 maps to "Item12"; two entries with the same index
     * would share one stored flag.
     */
    public int index;
    public int listviewId;
    public String title;
    Class activityClass;
    public int iconRes;
    public boolean visible;
    public boolean selected;
    public int group;

    public WhatsNewItem(int index, int group, String text, int iconRes, Class activityClass, int listviewId) {
        this.index = index;
        this.group = group;
        title = text;
        this.visible = true;
        this.selected = false;
        this.iconRes = iconRes;
        this.activityClass = activityClass;
        this.listviewId = listviewId;
    }

    public void hide(Context c) {

        // Only the stored flag changes; the visible field keeps its value until loadPrefs runs
        // again.
        PrefsStore.putBoolean(c, String.format("Item%d", index), false);
    }

    public int getIconRes() {
        return iconRes;
    }


    public static void loadPrefs(Context c, ArrayList<WhatsNewItem> array) {
        for (int i = 0; i < array.size(); i++) {
            WhatsNewItem item = array.get(i);
            // Defaults to true, so an index that was never stored is shown.
            boolean show = PrefsStore.getBoolean(c, String.format("Item%d", item.index), true);
            item.visible = show;
            array.set(i, item);
            Log.v("8051", "load_pref : idx=%d" + item.index + ", show=" + (item.visible ? "yes" : "no"));
        }
    }

    public static void savePrefs(Context c, ArrayList<WhatsNewItem> array) {
        for (int i = 0; i < array.size(); i++) {
            WhatsNewItem item = array.get(i);
            PrefsStore.putBoolean(c, String.format("Item%d", item.index), item.visible);
            array.set(i, item);
            Log.v("8051", "Save_pref : idx=%d" + item.index + ", show=" + (item.visible ? "yes" : "no"));
        }
    }
}
