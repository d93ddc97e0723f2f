/*
 * Copies a database file with FileUtils.copyFile. exportDb takes a folder and keeps dbName as the
 * file name; importDb takes a full source path and overwrites the app's database.
 */
package database;

import android.content.Context;

import java.io.File;

import app.fileutil.FileUtils;

/**
 * Copies an app database to a folder and back. Each returns 0 when done, -1 on an I/O error.
 */
public abstract class DbBackup {

    public static int exportDb(Context context, String dir, String dbName) {
        return FileUtils.copyFile(context.getDatabasePath(dbName), new File(dir, dbName));
    }

    public static int importDb(Context context, String file, String dbName) {
        return FileUtils.copyFile(new File(file), context.getDatabasePath(dbName));
    }
}
