/*
 * Starts the file manager screen for a result and passes its settings as bundle extras. These are
 * a TYPE code (2 picks a file, 1 a folder), the extension filter, a title, the share folder as the
 * starting place, the app icon and name, and the ads settings Myapp holds.
 */
package app.fileutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.fm.fileManager_activity;

/**
 * Lets the user pick a file or a folder in the file manager, starting in the share folder. The
 * path comes back to onActivityResult as extra FILENAME.
 */
public abstract class FilePicker {

    public static void pickFile(Context context, Activity activity, int requestCode, String ext) {
        start(context, activity, requestCode, ext, 2, R.string.SELECT_A_FILE);
    }

    public static void pickFolder(Context context, Activity activity, int requestCode, String ext) {
        start(context, activity, requestCode, ext, 1, R.string.SELECT_A_FOLDER);
    }

    static void start(Context context, Activity activity, int requestCode, String ext, int type, int titleId) {
        // The application object must be Myapp; the cast fails otherwise.
        Myapp app = (Myapp) context.getApplicationContext();
        Bundle b = new Bundle();
        b.putInt("TYPE", type);
        b.putString("FILTER", ext);
        b.putString("TITLE", context.getString(titleId));
        b.putString("DEF_FILE_OR_PATH", app.getShareDirPath());
        b.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        b.putString("APP_NAME", context.getString(R.string.app_name));
        app.adsData.saveToBundle(b);
        Intent intent = new Intent(context, fileManager_activity.class);
        intent.putExtras(b);
        // The requestCode comes back with the result, so the caller can tell this pick apart from
        // its other results.
        activity.startActivityForResult(intent, requestCode);
    }
}
