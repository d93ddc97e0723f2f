/*
 * Exercises the developer page's buttons, replaying its file-manager round trips by hand. pickWith
 * starts the file manager from the Intent the page sent, answers it, and delivers its result back
 * as onActivityResult would. The checks cover listing and clearing preferences, exporting icon.db
 * to the share folder and importing another file over it, one ThingSpeak entry posted to a local
 * server, toasts when offline, and the Intent of the plain file-manager button.
 */
package com.norritec.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.fm.fileManager_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.fileutil.PrefsStore;
import database.DatabaseUpdater;
import testutil.LocalThingSpeak;

@RunWith(RobolectricTestRunner.class)
public class Activity_developer_mainTest {

    static Activity_developer_main start() {
        return Robolectric.buildActivity(Activity_developer_main.class).setup().get();
    }

    static String latestMessage() {
        // Reads the message of the newest AlertDialog, which is where the page reports the outcome
        // of export and import.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Clicks the button, answers in the file manager it opens with pick, and hands the result back. */
    static void pickWith(Activity_developer_main dev, int buttonId, String tap) {
        dev.findViewById(buttonId).performClick();
        // The shadow records the request Intent; reusing it both to build the file manager and as
        // the key for receiveResult ties the reply to the right request.
        ShadowActivity.IntentForResult started = shadowOf(dev).getNextStartedActivityForResult();
        fileManager_activity fm = Robolectric.buildActivity(fileManager_activity.class, started.intent).setup().get();
        // A null tap presses the select button, which returns the folder being shown; otherwise
        // the named list entry is clicked, and a name absent from the list clicks nothing.
        if (tap == null) {
            fm.findViewById(R.id.btn_select).performClick();
        } else {
            ListView lv = fm.findViewById(R.id.lv);
            for (int i = 0; i < lv.getCount(); i++)
                if (tap.equals(lv.getItemAtPosition(i))) lv.performItemClick(null, i, 0);
        }
        // The file manager's result Intent, holding the chosen path, is handed back to the
        // developer page with RESULT_OK.
        shadowOf(dev).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(fm).getResultIntent());
    }

    @Test
    public void preferencesAreListedAndCleared() {
        Activity_developer_main dev = start();
        PrefsStore.putInt(dev, "launch_count", 3);
        dev.findViewById(R.id.btn_pref_list).performClick();
        TextView pref = dev.findViewById(R.id.tv_pref);
        // The whole text is passed as the failure message so a mismatch shows what was listed.
        assertTrue(pref.getText().toString(), pref.getText().toString().contains("launch_count = 3"));

        dev.findViewById(R.id.btn_pref_clear).performClick();
        assertEquals("", pref.getText().toString());
        assertTrue(PrefsStore.getPrefs(dev).getAll().isEmpty());
    }

    @Test
    public void exportAndImportIconDbThroughTheFileManager() throws Exception {
        Activity_developer_main dev = start();
        // icon.db must exist before export; DatabaseUpdater.run creates it in the database folder.
        DatabaseUpdater.run(dev);
        File db = dev.getDatabasePath("icon.db");
        File share = new File(((Myapp) dev.getApplication()).getShareDirPath());
        // The share folder may not exist yet in a fresh test environment, and export needs it
        // present.
        share.mkdirs();

        // Export picks a folder, so the select button is pressed and the database is copied into
        // the share folder under its own name.
        pickWith(dev, R.id.btn_db_export, null);
        assertEquals("Export db completed !", latestMessage());
        assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(new File(share, "icon.db").toPath()));

        byte[] backup = "another icon.db".getBytes();
        Files.write(new File(share, "old.db").toPath(), backup);
        // The import file's bytes are not a valid database, so the later byte comparison proves
        // the file was copied as-is.
        pickWith(dev, R.id.btn_db_import, "old.db");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latestMessage().contains("old.db"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirmation's OK handler posts further work; idling the looper lets the import
        // finish before the result dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Import db completed !", latestMessage());
        assertArrayEquals(backup, Files.readAllBytes(db.toPath()));

        // Called directly with a path that does not exist, to reach the error branch without the
        // file manager.
        dev.importDatabase(new File(share, "missing.db").getPath());
        assertEquals("Error in import db !", latestMessage());
    }

    @Test
    public void updateThingspeakWritesOneEntry() throws Exception {
        Activity_developer_main dev = start();
        LocalThingSpeak thingSpeak = new LocalThingSpeak(dev);
        try {
            dev.findViewById(R.id.btn_update_thingspeak).performClick();
            // awaitEntries returns how many entries the local server received; exactly 1 means one
            // click sends exactly one update.
            assertEquals(1, thingSpeak.awaitEntries(1));
        } finally {
            // Stopping in finally frees the local server even when the assertion fails, so later
            // tests are not affected.
            thingSpeak.stop();
        }
    }

    @Test
    public void offlineThingspeakButtonsOnlyToast() {
        Activity_developer_main dev = start();
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf((ConnectivityManager) dev.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.btn_thingspeak, R.id.btn_update_thingspeak}) {
            // The latest toast is reset before each button, so the second check cannot pass on the
            // first button's toast.
            ShadowToast.reset();
            dev.findViewById(id).performClick();
            assertEquals("No internet connection !", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void fileManagerButtonBrowsesTheFilesFolder() {
        Activity_developer_main dev = start();
        dev.findViewById(R.id.btn_fm).performClick();
        Intent intent = shadowOf(dev).getNextStartedActivity();
        assertEquals(fileManager_activity.class.getName(), intent.getComponent().getClassName());
        // TYPE 0 is the browse mode, and the start folder is the app's files directory.
        assertEquals(0, intent.getIntExtra("TYPE", -1));
        assertEquals(dev.getFilesDir().getAbsolutePath(), intent.getStringExtra("DEF_FILE_OR_PATH"));
    }
}
