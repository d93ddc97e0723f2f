/*
 * Developer screen with buttons to import and export the icon.db database, list or clear stored
 * preferences, check the network for ThingSpeak, send a ThingSpeak channel update and open the
 * file manager on the app's files folder. Import and export each take three steps: a FilePicker
 * activity is started with its own request code, onActivityResult reads the chosen path from the
 * "FILENAME" extra, and then the DbBackup call runs. An import must first be confirmed in a
 * dialog. The preference dump is reloaded on every resume and after clearing.
 */
package com.norritec.about;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;
import com.norritec.fm.fileManager_activity;

import app.fileutil.FilePicker;
import app.fileutil.FileUtils;
import app.fileutil.MessageDialog;
import app.fileutil.NetworkUtil;
import app.fileutil.PrefsStore;
import app.tutorial.BaseActivity;
import database.DbBackup;
import thingspeak.ChannelDataTask;
import thingspeak.ThingspeakData;

public class Activity_developer_main extends BaseActivity implements View.OnClickListener
{
    final String logTag = "8051";
    Context context = this;
    TextView prefText;
    Button importButton, exportButton, prefListButton, prefClearButton, thingspeakButton, updateThingspeakButton,fmButton;
    Myapp app;
    /**
     * The two request codes tell the picker results apart in onActivityResult.
     */
    final int importRequestCode = 1000;
    final int exportRequestCode = 1001;
    ProgressDialog progressDialog;
    /**
     * Replaced by ChannelData.getDefault() whenever either ThingSpeak button is pressed.
     */
    ChannelData channelData = new ChannelData();
    ThingspeakData thingspeakData = new ThingspeakData();

    public void exportDatabase(String dir)
    {
        int res;
        String msg;

        // DbBackup returns 0 on success; any other value is shown as an error in a dialog. dir is
        // the path the folder picker returned.
        res = DbBackup.exportDb(context, dir, "icon.db");
        msg = (res == 0) ? "Export db completed !" : "Error in export db !";
        MessageDialog.show(context, "Message", msg);
    }

    public void bindViews()
    {
        importButton = findViewById(R.id.btn_db_import);
        exportButton = findViewById(R.id.btn_db_export);
        prefListButton = findViewById(R.id.btn_pref_list);
        prefClearButton = findViewById(R.id.btn_pref_clear);
        importButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        prefListButton.setOnClickListener(this);
        prefClearButton.setOnClickListener(this);
        prefText = findViewById(R.id.tv_pref);
        thingspeakButton=findViewById(R.id.btn_thingspeak);
        thingspeakButton.setOnClickListener(this);
        updateThingspeakButton=findViewById(R.id.btn_update_thingspeak);
        updateThingspeakButton.setOnClickListener(this);
        fmButton=findViewById(R.id.btn_fm);
        fmButton.setOnClickListener(this);

    }

    public void confirmImport(final String f)
    {
        // The prompt shows only the file name taken from the full path.
        String msg = String.format("Do you want to import the file %s ? \r\n\r\nIt will overwrite the current icon.db !!!", FileUtils.getFileName(f));

        new AlertDialog.Builder(context)
                .setTitle("Message")
                .setIcon(R.drawable.ic_launcher)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    // Import runs only from OK; the dialog is not cancelable, so it cannot be
                    // dismissed without choosing a button.
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        importDatabase(f);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void pickExportFolder()
    {
        // The result arrives in onActivityResult under exportRequestCode.
        FilePicker.pickFolder(context, this, exportRequestCode, "db");
    }

    public void pickImportFile()
    {
        FilePicker.pickFile(context, this, importRequestCode, "db");
    }

    public void clearPreferences()
    {
        PrefsStore.clearAll(context);
        // Refreshes the text view so it shows the store as it is after clearing.
        showPreferences();
    }

    public void showPreferences()
    {
        String str;

        str = PrefsStore.dump(context);
        prefText.setText(str);
    }

    public void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void importDatabase(String f)
    {
        int res;
        String msg;

        // Same result rule as export: 0 means success.
        res = DbBackup.importDb(context, f, "icon.db");
        msg = (res == 0) ? "Import db completed !" : "Error in import db !";
        MessageDialog.show(context, "Message", msg);
    }

    public void openFileManager()
    {
        Bundle b = new Bundle();
        b.putInt("TYPE", 0);
        b.putString("FILTER", "*.*");
        b.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        b.putString("APP_NAME", context.getString(R.string.app_name));
        b.putString("SDCARD_FOLDER", "8051_tutorial");
        // Starts at the app's files directory, the same folder Myapp uses for its templates and
        // its temp and share folders.
        b.putString("DEF_FILE_OR_PATH", app.getFilesDirPath());
        b.putInt("FLAG", 1);
        b.putBoolean("show_hidden_up_folder", true);

        Intent intent = new Intent(context, fileManager_activity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    public void checkThingspeakConnection()
    {
        // Only reports a missing connection with a toast; when online nothing happens apart from
        // resetting channelData.
        channelData =ChannelData.getDefault();
        boolean connected = NetworkUtil.isNetworkAvailable(context);
        if (!connected)
            Toast.makeText(context, "No internet connection !", Toast.LENGTH_SHORT).show();

    }

    public void startThingspeakUpdate()
    {
        channelData = ChannelData.getDefault();
        boolean connected = NetworkUtil.isNetworkAvailable(context);
        if (!connected)
        {
            Toast.makeText(context, "No internet connection !", Toast.LENGTH_SHORT).show();
            return;
        }

        // Started only when online, with the default channel and 100, and with no progress dialog
        // or handler.
        new ChannelDataTask(context, this, null, null, channelData, 100).execute("");

    }

    //region override_activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        String filename = "";


        switch (requestCode)
        {
            case importRequestCode:
                // A cancelled picker, a missing Intent or an empty or absent FILENAME extra all
                // end here without any action.
                if (resultCode == Activity_developer_main.RESULT_OK && data != null)
                {
                    filename = data.getStringExtra("FILENAME");
                    filename = (filename == null) ? "" : filename;
                    if (filename.length() != 0)
                        confirmImport(filename);
                }
                break;

            case exportRequestCode:
                if (resultCode == Activity_developer_main.RESULT_OK && data != null)
                {
                    filename = data.getStringExtra("FILENAME");
                    filename = (filename == null) ? "" : filename;
                    if (filename.length() != 0)
                        exportDatabase(filename);
                }
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view == importButton)
            pickImportFile();
        if (view == exportButton)
            pickExportFolder();
        if (view == prefListButton)
            showPreferences();
        if (view == prefClearButton)
            clearPreferences();
        if (view == thingspeakButton)
            checkThingspeakConnection();
        if (view==updateThingspeakButton)
            startThingspeakUpdate();
        if (view==fmButton)
            openFileManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_main);
        app = (Myapp) this.getApplication();
        setTitle("Developer");
        bindViews();
        progressDialog = new ProgressDialog(context);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        dismissProgress();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading on every resume keeps the text current after returning from the file manager
        // or a picker.
        showPreferences();
    }
    //endregion
}
