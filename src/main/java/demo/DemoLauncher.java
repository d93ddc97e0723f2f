/*
 * Shares an owned demo by copying its asset archive into the app's share folder and handing that
 * copy's path to FileUtils.shareFile; only filePaths[0] is used, so a demo needs at least one
 * path.
 */
package demo;

import android.content.Context;

import com.norritec.C8051.projects.DemoData;
import com.norritec.C8051_tutoriallite.Myapp;

import app.fileutil.FileUtils;

public abstract class DemoLauncher {

    /**
     * An owned in-app demo: its archive (filePaths[0]) is copied to the share folder under its
     * file name and offered with the share sheet.
     */
    public static void launch(Context context, DemoData demo) {
        Myapp app = (Myapp) context.getApplicationContext();
        String target = app.getShareDirPath() + "/" + FileUtils.getFileName(demo.filePaths[0]);
        FileUtils.copyAsset(context, demo.filePaths[0], target);
        FileUtils.shareFile(context, target);
    }
}
