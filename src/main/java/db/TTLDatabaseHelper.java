/*
 * Opens an already copied parts database without creating or changing tables; the caller supplies
 * the name and version.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a parts database that DbCopier copied from the app's raw resources; it creates no tables.
 */
public class TTLDatabaseHelper extends SQLiteOpenHelper {

    public TTLDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Empty because the copied file already holds its tables; if the file were missing, an empty
     * database would be opened.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * When the file's stored version differs from the one passed, nothing changes here and
     * SQLiteOpenHelper then records the new version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
