/*
 * Stores custom icons in icon.db, one row per name with its 8 CGRAM bytes as a blob. saveIcon and
 * loadIcons each open the database through the helper, and the caller closes the helper
 * afterwards, as the icon editor does after every call.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * icon.db: the LCM1602 custom icons, one row per name with its 8 CGRAM bytes.
 */
public class IconDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "icon.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade the next time an existing file is opened.
     */
    static final int DB_VERSION = 1;

    public IconDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade reuse this without touching a table that is already there;
        // name as the primary key allows one row per name.
        db.execSQL("CREATE TABLE IF NOT EXISTS custom_icon (name TEXT PRIMARY KEY, data BLOB NOT NULL)");
    }

    /**
     * An older icon.db (also one imported on the developer page) gets the table if it lacks it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * A name saved again replaces its icon.
     */
    public void saveIcon(String name, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", data);
        // CONFLICT_REPLACE deletes the row with the same name and inserts the new one.
        getWritableDatabase().insertWithOnConflict("custom_icon", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Fills names and data with every icon, sorted by name.
     */
    public void loadIcons(ArrayList<String> names, ArrayList<byte[]> data) {
        // Ordered by name with SQLite's default binary collation, so uppercase names sort before
        // lowercase; the lists are not cleared, only appended to.
        Cursor c = getReadableDatabase().query("custom_icon", new String[]{"name", "data"}, null, null, null, null, "name");
        while (c.moveToNext()) {
            names.add(c.getString(0));
            data.add(c.getBlob(1));
        }
        c.close();
    }
}
