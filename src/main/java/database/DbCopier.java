/*
 * Copies a database shipped as a raw resource into the app's database folder, and decides when
 * that copy is stale. bundledTime and isOutdated together make a copy happen once per install or
 * update.
 */
package database;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a database bundled as a raw resource to the app's database path.
 */
public class DbCopier {

    public static void copy(Context context, int rawId, String dbName) {
        File target = context.getDatabasePath(dbName);
        // The databases folder may not exist before the first database is opened, and
        // FileOutputStream needs it.
        target.getParentFile().mkdirs();
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the resource, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // A partial copy must not pass for a good one on the next check.
            Log.e("8051", "copy " + dbName + ": " + e.getMessage());
            target.delete();
        }
    }

    /**
     * When the app was installed or last updated, which is when its bundled databases came.
     */
    static long bundledTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // With 0, isOutdated is true only for a missing file, since an existing file's time is
            // not below 0.
            return 0;
        }
    }

    /**
     * True when the copy of dbName is missing or older than the bundled database.
     */
    static boolean isOutdated(Context context, String dbName, long bundledTime) {
        File file = context.getDatabasePath(dbName);
        // A copy made after install has a later file time than lastUpdateTime, so it is kept until
        // the next update raises that time.
        return !file.exists() || file.lastModified() < bundledTime;
    }
}
