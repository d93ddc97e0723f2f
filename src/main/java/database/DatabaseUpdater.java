/*
 * Opening icon.db for writing makes IconDbHelper run onCreate or onUpgrade as needed; the helper
 * is closed straight after.
 */
package database;

import android.content.Context;

/**
 * Creates icon.db, or upgrades it to the current version, at the main menu's start.
 */
public class DatabaseUpdater {

    public static void run(Context context) {
        IconDbHelper helper = new IconDbHelper(context);
        helper.getWritableDatabase();
        helper.close();
    }
}
