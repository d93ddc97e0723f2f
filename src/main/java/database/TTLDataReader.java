/*
 * Decides whether ttl.db must be copied again, as CMOSDataReader does for cmos.db, and turns a
 * cursor row into a TTLData. init sets the shared bundledTime and must run before isNeeded.
 */
package database;

import android.content.Context;
import android.database.Cursor;

import com.norritec.resource.ttlcmos.TTLData;

/**
 * The TTL parts database (ttl.db, copied from R.raw.ttl) and its rows.
 */
public class TTLDataReader {
    static long bundledTime = 0;

    public static void init(Context context) {
        bundledTime = DbCopier.bundledTime(context);
    }

    /**
     * True when ttl.db must be copied: missing or older than the bundled one.
     */
    public static boolean isNeeded(Context context) {
        return DbCopier.isOutdated(context, "ttl.db", bundledTime);
    }

    /**
     * The part at the cursor's current row of the summary table (TTL or CMOS).
     */
    public static TTLData read(Context context, Cursor cursor) {
        // Reads by column name, so getColumnIndexOrThrow throws IllegalArgumentException if the
        // table lacks PARTNUM, DESC or DATASHEET; the cursor must already be on a row.
        return new TTLData(cursor.getString(cursor.getColumnIndexOrThrow("PARTNUM")),
                cursor.getString(cursor.getColumnIndexOrThrow("DESC")),
                cursor.getString(cursor.getColumnIndexOrThrow("DATASHEET")));
    }
}
