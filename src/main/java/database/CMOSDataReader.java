/*
 * Decides whether cmos.db must be copied again by comparing its file time with the app's install
 * or update time. init must run first; until then bundledTime is 0 and only a missing file counts.
 */
package database;

import android.content.Context;

/**
 * The CMOS 4000 parts database (cmos.db, copied from R.raw.cmos_4000).
 */
public class CMOSDataReader {
    static long bundledTime = 0;

    public static void init(Context context) {
        bundledTime = DbCopier.bundledTime(context);
    }

    /**
     * True when cmos.db must be copied: missing or older than the bundled one.
     */
    public static boolean isNeeded(Context context) {
        return DbCopier.isOutdated(context, "cmos.db", bundledTime);
    }
}
