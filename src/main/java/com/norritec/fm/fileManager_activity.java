/*
 * Lets the user browse folders and, depending on the TYPE extra, share a tapped file or return a
 * picked file or folder path to the calling activity. onCreate reads the extras, wires up the
 * list, then calls showFolder on the start folder. Each folder tapped calls showFolder again,
 * which rebuilds entries and the displayed names together, so a list position always indexes
 * entries. A pick ends in returnPath, which sets the result and finishes.
 */
package com.norritec.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;
import com.norritec.data2.JsonJLCPCBData_fm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.fileutil.ActivityHelper;
import app.fileutil.FileUtils;
import app.fileutil.NetworkUtil;
import app.tutorial.BaseActivity;
import thingspeak.ChannelDataTask;

/**
 * File manager. Extras: TYPE 0 browse (a tapped file is shared), 1 pick a folder, 2 pick a file;
 * FILTER the extension shown ("*.*" all); DEF_FILE_OR_PATH the start folder; TITLE, APP_NAME and
 * APP_ICON_ID for the toolbar; show_hidden_up_folder also offers the up entry in the start folder.
 * A pick returns its path as extra FILENAME with RESULT_OK.
 */
public class fileManager_activity extends BaseActivity {
    Context context = this;
    /**
     * 0, 1 or 2 as the class comment describes; with any other value a tapped file does nothing.
     */
    int type;
    String filter;
    /**
     * Kept so showFolder can decide whether the up entry is hidden.
     */
    File startDir;
    File currentDir;
    boolean showUpAtStart;
    JsonJLCPCBData_fm adsData;
    ListView listView;
    TextView pathView;
    /**
     * Same order as the names handed to the adapter, so row i of the list is entries.get(i).
     */
    ArrayList<File> entries = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        Bundle b = getIntent().getExtras();
        // Extras must be present, or getExtras returns null; DEF_FILE_OR_PATH must be set, since
        // new File(null) throws NullPointerException.
        type = b.getInt("TYPE");
        filter = b.getString("FILTER", "*.*");
        startDir = new File(b.getString("DEF_FILE_OR_PATH"));
        showUpAtStart = b.getBoolean("show_hidden_up_folder", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(b.getString("APP_NAME"));
        toolbar.setSubtitle(b.getString("TITLE"));
        toolbar.setLogo(b.getInt("APP_ICON_ID"));
        ActivityHelper.setupActivity(this);

        adsData = JsonJLCPCBData_fm.fromBundle(context, b);
        if (!adsData.adsEnable) {
            LinearLayout ll = findViewById(R.id.ll_banner);
            ll.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_select).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        pathView = findViewById(R.id.tv_path);
        listView = findViewById(R.id.lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(position);
            }
        });
        showFolder(startDir);
    }

    /**
     * Lists the up entry "..", then the folders, then the files FILTER lets through, each sorted
     * by name.
     */
    public void showFolder(File dir) {
        currentDir = dir;
        pathView.setText(dir.getAbsolutePath());
        entries.clear();
        ArrayList<String> names = new ArrayList<String>();
        File parent = dir.getParentFile();
        // The up entry is hidden in the start folder unless show_hidden_up_folder is set, and at
        // the file-system root getParentFile is null; e.g. starting in /sdcard/a, that folder has
        // no entry, while /sdcard/a/b has one leading back to /sdcard/a.
        if (parent != null && (showUpAtStart || !dir.equals(startDir))) {
            entries.add(parent);
            names.add("..");
        }
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable path or a non-folder, which is then shown as an
        // empty folder.
        if (files == null) files = new File[0];
        // File ordering compares path strings, which share the folder prefix here, so entries come
        // out by name; two passes over this one sorted array then place folders before files.
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                entries.add(f);
                names.add(f.getName() + "/");
            }
        }
        for (File f : files) {
            if (f.isFile() && matchesFilter(f.getName())) {
                entries.add(f);
                names.add(f.getName());
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
    }

    boolean matchesFilter(String name) {
        // "*.*" lets every file through; otherwise the extension from FileUtils must equal FILTER
        // ignoring case, so FILTER has to be written in the form that helper returns.
        return filter.equals("*.*") || FileUtils.getFileExtension(name).equalsIgnoreCase(filter);
    }

    public void onEntryClick(int position) {
        File f = entries.get(position);
        // Folders, including the up entry, always open in place; a file is returned when picking a
        // file, shared when browsing, and ignored when picking a folder.
        if (f.isDirectory()) {
            showFolder(f);
        } else if (type == 2) {
            returnPath(f);
        } else if (type == 0) {
            try {
                FileUtils.shareFile(context, f.getAbsolutePath());
            } catch (IllegalArgumentException e) {
                // Only the share and temp folders are offered through the FileProvider.
                Toast.makeText(context, getString(R.string.fm_cannot_share), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * TYPE 1: returns the folder shown.
     */
    public void OnBtnSelect_Click(View v) {
        returnPath(currentDir);
    }

    /**
     * Hands the absolute path back as FILENAME with RESULT_OK and closes the activity, so the
     * caller's result callback receives it.
     */
    void returnPath(File f) {
        Intent data = new Intent();
        data.putExtra("FILENAME", f.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    public void onBanner_click(View v) {
        // Without a network the banner only shows a toast; otherwise it opens the ad website and
        // starts a ChannelDataTask.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        adsData.openWebsite(context);
        new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100).execute("");
    }
}
