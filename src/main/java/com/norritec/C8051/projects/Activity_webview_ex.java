/*
 * Shows a demo project's page in a WebView and, from the options menu, exports the project's
 * bundled source archive. onCreate takes a DemoData from the intent extras and picks which bundled
 * page to load. The menu item calls exportProject, which launches an in-app demo, asks for an
 * upgrade, or copies the archive out of the assets. In that last case it rewrites the archive as a
 * .zip when its extension matches one of four decrypted extension names, unzips its .c and .h
 * files and opens them in Activity_source. exportProject relies on onCreate having set demoData
 * and myapp.
 */
package com.norritec.C8051.projects;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.fileutil.ActivityHelper;
import app.fileutil.FileUtils;
import app.fileutil.NetworkUtil;
import app.fileutil.StringCipher;
import app.fileutil.ZipCompressorA;
import app.fileutil.ZipCompressorB;
import app.fileutil.ZipCompressorC;
import app.fileutil.ZipCompressorD;
import app.tutorial.BaseActivity;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;
import com.norritec.source.viewer.Activity_source;
import demo.DemoLauncher;
import app.fileutil.DirectoryUtils;
import dialog.DialogHelper;
import thingspeak.ChannelDataTask;

import java.util.ArrayList;

public class Activity_webview_ex extends BaseActivity {
    /**
     * Starts as an empty DemoData, so the title and paths still have values when no extras arrive.
     * onCreate replaces it whenever a bundle is present.
     */
    DemoData demoData = new DemoData();
    Context context = this;
    Myapp myapp;
    String html_path = "";
    final int requestCode = 100;

    /**
     * The checks run in a fixed order. In-app items go straight to the demo launcher, and paid
     * items need the advanced level before anything is exported. Nothing at all happens when
     * filePaths is empty.
     */
    public void exportProject() {
        Log.v("8051", demoData.projectName + " Pro=" + ((demoData.isPurchased) ? "1" : "0") +
                " Inapp=" + ((demoData.isInApp) ? "1" : "0"));
        if (demoData.isInApp) {
            launchDemo(demoData);
            return;
        }
        if (demoData.isPurchased && !myapp.isAdvancedLevel()) {
            DialogHelper.showProDialog(context, this, getString(R.string.RPO_C_PRJ));
            return;
        }
        if (demoData.filePaths.length != 0) {
            // Each entry is passed to one getZipKey method, and the decrypted result is compared
            // with the archive's extension, ignoring case.
            String arr[] = {"REhI", "QgNG", "SAdI", "Qg=="};

            String zipfile_assets = demoData.filePaths[0];
            String type = FileUtils.getFileExtension(zipfile_assets);
            // The archive is copied out of the assets into the shared directory under its own file
            // name. Every later step works on that copy.
            String zipfile_data = myapp.getShareDirPath() + "/" + FileUtils.getFileName(demoData.filePaths[0]);
            FileUtils.copyAsset(context, demoData.filePaths[0], zipfile_data);
            //re-compress the file according to the type
            if (type.compareToIgnoreCase(getZipKeyA(arr[0])) == 0) {
                String zipfile = zipWithCompressorA(zipfile_data);
                DirectoryUtils.deleteFile(zipfile_data);
                zipfile_data = zipfile;
                FileUtils.scanMediaFiles(context, new String[]{zipfile, zipfile});
            } else if (type.compareToIgnoreCase(getZipKeyB(arr[1])) == 0) {
                String zipfile = zipWithCompressorB(zipfile_data);
                DirectoryUtils.deleteFile(zipfile_data);
                zipfile_data = zipfile;
                FileUtils.scanMediaFiles(context, new String[]{zipfile, zipfile});
            } else if (type.compareToIgnoreCase(getZipKeyC(arr[2])) == 0) {
                String zipfile = zipWithCompressorC(zipfile_data);
                DirectoryUtils.deleteFile(zipfile_data);
                zipfile_data = zipfile;
                FileUtils.scanMediaFiles(context, new String[]{zipfile, zipfile});
            } else if (type.compareToIgnoreCase(getZipKeyD(arr[3])) == 0) {
                String zipfile = zipWithCompressorD(zipfile_data);
                DirectoryUtils.deleteFile(zipfile_data);
                zipfile_data = zipfile;
                FileUtils.scanMediaFiles(context, new String[]{zipfile, zipfile});
            }

            // The second file path names an optional companion file, and an empty string skips
            // copying it.
            if (demoData.filePaths[1].length() != 0) {
                String s = myapp.getShareDirPath() + "/" + FileUtils.getFileName(demoData.filePaths[1]);
                FileUtils.copyAsset(context, demoData.filePaths[1], s);
            }

            FileUtils.scanMediaFiles(context, new String[]{zipfile_data, zipfile_data});

            ArrayList<String> arrayList = new ArrayList<String>();
            //delete folder
            DirectoryUtils.deleteDirectory(myapp.getBaseDirPath() + "/temp");
            //extract the .c and .h files
            arrayList = FileUtils.unzipFiles(context, zipfile_data, myapp.getTempDirPath() + "/",
                    new String[]{"c", "h"}, false);

            // unzipFiles returns the names of the extracted .c and .h files. Full paths under the
            // base directory's temp folder are built only for the media scan, while
            // Activity_source receives the bare names plus the archive path. If nothing was
            // extracted, no source screen opens.
            if (arrayList.size() != 0) {
                String[] d_arr = new String[arrayList.size()];
                for (int i = 0; i < arrayList.size(); i++) {
                    d_arr[i] = myapp.getBaseDirPath() + "/" + "temp" + "/" + arrayList.get(i);
                }
                FileUtils.scanMediaFiles(context, d_arr);

                Bundle b = new Bundle();
                b.putStringArrayList("filelist", arrayList);
                b.putString("projectName", demoData.projectName);
                b.putString("zipfile", zipfile_data);
                Intent intent1 = new Intent(context, Activity_source.class).putExtras(b);
                startActivity(intent1);
            }
        }
    }

    public void initBanner() {
        Myapp app = (Myapp) this.getApplication();
        if (!app.isAdsEnabled()) {
            LinearLayout ll = findViewById(R.id.ll_banner);
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * All four zipWith methods build the same output path, keeping the folder and base name and
     * ending in .zip; for example "/share/blink.abc" becomes "/share/blink.zip". They differ only
     * in which compressor class rewrites the file.
     */
    public String zipWithCompressorA(String zipfile) {
        ZipCompressorA zipCompressorA = new ZipCompressorA();
        String zipfile_new = FileUtils.getParentPath(zipfile) + "/" + FileUtils.removeFileExtension(FileUtils.getFileName(zipfile)) + ".zip";
        zipCompressorA.recompress(zipfile, zipfile_new);
        return zipfile_new;
    }

    public String zipWithCompressorB(String zipfile) {
        ZipCompressorB zipCompressorB = new ZipCompressorB();
        String zipfile_new = FileUtils.getParentPath(zipfile) + "/" + FileUtils.removeFileExtension(FileUtils.getFileName(zipfile)) + ".zip";
        zipCompressorB.recompress(zipfile, zipfile_new);
        return zipfile_new;
    }

    public String zipWithCompressorC(String zipfile) {
        ZipCompressorC zipCompressorC = new ZipCompressorC();
        String zipfile_new = FileUtils.getParentPath(zipfile) + "/" + FileUtils.removeFileExtension(FileUtils.getFileName(zipfile)) + ".zip";
        zipCompressorC.recompress(zipfile, zipfile_new);
        return zipfile_new;
    }

    public String zipWithCompressorD(String zipfile) {
        ZipCompressorD zipCompressorD = new ZipCompressorD();
        String zipfile_new = FileUtils.getParentPath(zipfile) + "/" + FileUtils.removeFileExtension(FileUtils.getFileName(zipfile)) + ".zip";
        zipCompressorD.recompress(zipfile, zipfile_new);
        return zipfile_new;
    }

    /**
     * Reverses the built-in key text and uses the reversed text as the key to decrypt arr with
     * StringCipher. getZipKeyC, getZipKeyA and getZipKeyD follow the same steps, each with its own
     * key text.
     */
    public String getZipKeyB(String arr) {
        byte[] keyBytes = "ZIP_KEY_B_PLACEHOLDER".getBytes();
        String key = new String(keyBytes);
        StringBuilder sb = new StringBuilder(key);
        String reverseKey = sb.reverse().toString();
        return StringCipher.decrypt(arr, reverseKey);
    }

    public String getZipKeyC(String arr) {
        byte[] keyBytes = "ZIP_KEY_C_PLACEHOLDER".getBytes();
        String key = new String(keyBytes);
        StringBuilder sb = new StringBuilder(key);
        String reverseKey = sb.reverse().toString();
        return StringCipher.decrypt(arr, reverseKey);
    }

    public String getZipKeyA(String arr) {
        byte[] keyBytes = "ZIP_KEY_A_PLACEHOLDER".getBytes();
        String key = new String(keyBytes);
        StringBuilder sb = new StringBuilder(key);
        String reverseKey = sb.reverse().toString();
        return StringCipher.decrypt(arr, reverseKey);
    }

    public String getZipKeyD(String arr) {
        byte[] keyBytes = "ZIP_KEY_D_PLACEHOLDER".getBytes();
        String key = new String(keyBytes);
        StringBuilder sb = new StringBuilder(key);
        String reverseKey = sb.reverse().toString();
        return StringCipher.decrypt(arr, reverseKey);
    }

    public void launchDemo(DemoData s) {
        DemoLauncher.launch(context, s);
    }

    /**
     * Does the same offline guard as the other screens. When online, it shows the ad if needed and
     * starts ChannelDataTask with requestCode.
     */
    public void onBanner_click(View view) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, this.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        Myapp myapp = (Myapp) this.getApplication();
        myapp.showAdsIfNeeded(context);
        new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), requestCode).execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_ex);
        myapp = (Myapp) context.getApplicationContext();
        initBanner();

        //<editor-fold desc="get bundle">
        Bundle received_bundle = getIntent().getExtras();
        if (received_bundle != null) {
            // The parcelled DemoData replaces the default one. currentFile is set to the first
            // file path, so the data passed in needs at least one entry in filePaths.
            demoData = received_bundle.getParcelable("DemoData");
            demoData.currentFile = demoData.filePaths[0];
        }
        //</editor-fold>

        //title
        setTitle(demoData.projectName);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(demoData.projectName);
        ActivityHelper.setupActivity(this);

        //load html path
        html_path = demoData.htmlPath;
        // When htmlPath is null or empty, html_path falls back to assetPath.
        if ((html_path == null) || (html_path.length() == 0)) {
            html_path = demoData.assetPath;
        }

        WebView webView = findViewById(R.id.webView1);
        // File access and JavaScript are enabled for the bundled pages, and the built-in zoom
        // controls are turned on.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // When online, the WebView loads assetPath; when offline, it loads html_path. For example,
        // with htmlPath "a.html" and assetPath "b.html", the page is b.html online and a.html
        // offline. With an empty htmlPath, both cases load the same page.
        if (NetworkUtil.isNetworkAvailable(context)) {
            webView.loadUrl("file:///android_asset/" + demoData.assetPath);
        } else {
            webView.loadUrl("file:///android_asset/" + html_path);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_webview, menu);
        Log.v("8051", "Activity_webview:onCreateOptionsMenu ");
        return true;
    }

    /**
     * Only the export menu item is handled here, and every other item is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_get_prj_file:
                exportProject();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
