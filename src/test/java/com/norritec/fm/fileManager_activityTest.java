/*
 * Runs the file manager in each of its modes over a few files created in the share folder: a.db,
 * b.txt and sub/c.db. pick starts it through FilePicker from a host activity and rebuilds it from
 * the Intent that was sent, as a real caller would. browse builds the extras used for plain
 * browsing. Folders are listed with a trailing slash and ".." leads up. A result comes back as the
 * FILENAME extra of a RESULT_OK Intent that finishes the activity. Browse mode instead shares a
 * tapped file through a chooser.
 */
package com.norritec.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051.baud.Activity_baud;
import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.fileutil.FilePicker;
import testutil.FileProviderCache;

@RunWith(RobolectricTestRunner.class)
public class fileManager_activityTest {
    Myapp app;
    File share;

    @Before
    public void files() throws Exception {
        // Clears FileProviderCache before the files are created, so each test starts without what
        // an earlier test left there.
        FileProviderCache.clear();
        app = (Myapp) RuntimeEnvironment.getApplication();
        share = new File(app.getShareDirPath());
        new File(share, "sub").mkdirs();
        for (String name : new String[]{"b.txt", "a.db", "sub/c.db"}) {
            new File(share, name).createNewFile();
        }
    }

    /** Starts the file manager as a caller does with FilePicker. */
    static fileManager_activity pick(boolean folder) {
        Activity host = Robolectric.buildActivity(Activity_baud.class).setup().get();
        // Request code 7 and the "db" filter are passed to FilePicker; the listing then shows
        // folders and .db files only.
        if (folder) FilePicker.pickFolder(host, host, 7, "db");
        else FilePicker.pickFile(host, host, 7, "db");
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(fileManager_activity.class, intent).setup().get();
    }

    /** The extras the main menu and the developer page give for browsing. */
    static Bundle browse(String dir) {
        Bundle b = new Bundle();
        b.putInt("TYPE", 0);
        b.putString("FILTER", "*.*");
        b.putString("DEF_FILE_OR_PATH", dir);
        // TYPE 0 with the "*.*" filter browses every file, and the icon and name feed the toolbar.
        b.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        b.putString("APP_NAME", "8051");
        return b;
    }

    static List<Object> names(fileManager_activity fm) {
        ListAdapter adapter = ((ListView) fm.findViewById(R.id.lv)).getAdapter();
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(adapter.getItem(i));
        return names;
    }

    static void tap(fileManager_activity fm, String name) {
        ((ListView) fm.findViewById(R.id.lv)).performItemClick(null, names(fm).indexOf(name), 0);
    }

    static String returned(fileManager_activity fm) {
        assertTrue(fm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fm).getResultCode());
        // Asserts the activity finished with RESULT_OK before reading the chosen path from the
        // FILENAME extra.
        return shadowOf(fm).getResultIntent().getStringExtra("FILENAME");
    }

    @Test
    public void pickFileListsFoldersAndDbFilesAndReturnsTheTappedFile() {
        fileManager_activity fm = pick(false);
        // b.txt is left out by the db filter, and no ".." appears in the start folder; in file
        // mode the select button is hidden.
        assertEquals(Arrays.asList("sub/", "a.db"), names(fm));
        assertEquals(View.GONE, fm.findViewById(R.id.btn_select).getVisibility());
        Toolbar toolbar = fm.findViewById(R.id.toolbar);
        assertEquals(fm.getString(R.string.app_name), toolbar.getTitle().toString());
        assertEquals(fm.getString(R.string.SELECT_A_FILE), toolbar.getSubtitle().toString());

        tap(fm, "sub/");
        // Inside a subfolder the list starts with "..", which returns to the parent.
        assertEquals(Arrays.asList("..", "c.db"), names(fm));
        tap(fm, "..");
        assertEquals(Arrays.asList("sub/", "a.db"), names(fm));

        tap(fm, "a.db");
        assertEquals(new File(share, "a.db").getAbsolutePath(), returned(fm));
    }

    @Test
    public void pickFolderReturnsTheFolderShown() {
        fileManager_activity fm = pick(true);
        tap(fm, "sub/");
        tap(fm, "c.db");
        // In folder mode tapping a file neither returns nor finishes; only the select button
        // returns, and it returns the folder being shown.
        assertTrue(!fm.isFinishing());
        fm.findViewById(R.id.btn_select).performClick();
        assertEquals(new File(share, "sub").getAbsolutePath(), returned(fm));
    }

    @Test
    public void browseSharesATappedFileAndShowsTheBannerFromTheBundle() {
        Bundle b = browse(app.getShareDirPath());
        // The ads data saved into the same bundle is what makes the banner appear.
        app.adsData.saveToBundle(b);
        fileManager_activity fm = Robolectric.buildActivity(fileManager_activity.class, new Intent().putExtras(b)).setup().get();
        assertEquals(Arrays.asList("sub/", "a.db", "b.txt"), names(fm));
        assertEquals(View.VISIBLE, fm.findViewById(R.id.ll_banner).getVisibility());

        tap(fm, "b.txt");
        Intent chooser = shadowOf(fm).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared file is sent as a content URI, not a file path.
        assertEquals("content", send.getData().getScheme());
    }

    @Test
    public void hiddenUpFolderLeavesTheStartFolderAndUnsharableFilesOnlyToast() throws Exception {
        // As the developer page starts it: the files folder, no ads bundle.
        new File(app.getFilesDirPath(), "x.txt").createNewFile();
        Bundle b = browse(app.getFilesDirPath());
        // With this flag a ".." entry is listed even in the start folder, so browsing can leave
        // it.
        b.putBoolean("show_hidden_up_folder", true);
        fileManager_activity fm = Robolectric.buildActivity(fileManager_activity.class, new Intent().putExtras(b)).setup().get();
        assertEquals(View.GONE, fm.findViewById(R.id.ll_banner).getVisibility());
        assertEquals("..", names(fm).get(0));

        tap(fm, "x.txt");
        // A file in the files folder cannot be shared, so tapping it only shows a toast.
        assertEquals(fm.getString(R.string.fm_cannot_share), ShadowToast.getTextOfLatestToast());

        tap(fm, "..");
        // After going up, the parent listing must include the files folder itself, shown with its
        // trailing slash.
        assertTrue(names(fm).contains(new File(app.getFilesDirPath()).getName() + "/"));
    }
}
