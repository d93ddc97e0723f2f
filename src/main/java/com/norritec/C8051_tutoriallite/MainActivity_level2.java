/*
 * Drives the app's main menu: a ten-entry list where each entry starts a tool or tutorial
 * activity, plus the exit, rate, what's-new and beta dialogs shown around it. A one-second timer
 * runs on a background thread and posts to a main-thread handler, which shows ads once the app
 * reports that trial conditions hold. On every resume the bundled data files are copied if needed
 * and a billing client is connected. The billing chain runs connect, then product prices, then
 * owned purchases, and fills the shared demoItems list that the delayed PurchaseHandler finally
 * passes to the application. The LCM custom-icon entry stays behind a purchase dialog until the
 * demo is unlocked.
 */
package com.norritec.C8051_tutoriallite;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import database.CMOSDataReader;
import database.DatabaseUpdater;
import database.DbCopier;
import database.TTLDataReader;
import ui.dialog.AlertDialogHelper;
import ui.dialog.OnButtonClickListener;
import app.fileutil.ActivityHelper;
import app.fileutil.DirectoryUtils;
import fileutil.ErrorReport;
import fileutil.ErrorReportBuilder;
import fileutil.ErrorReportSender;
import app.fileutil.FileUtils;
import app.fileutil.MessageDialog;
import app.fileutil.NetworkUtil;
import fileutil.PermissionHelper;
import fileutil.StringUtils;
import promo.DialogHelper;
import purchase.PurchaseCache;
import purchase.PurchaseCacheWriter;
import thingspeak.ChannelDataTask;
import app.tutorial.BaseActivity;
import app.tutorial.ItemAdapter;
import app.tutorial.ListItem;
import app.tutorial.WhatsNewChecker;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.C8051.C8x8gen.Activity_8x8_gen;
import com.norritec.C8051.basic.Activity_help_main;
import com.norritec.C8051.baud.Activity_baud;
import com.norritec.C8051.lang_asm.Activity_lang_asm_main;
import com.norritec.C8051.langc.Activity_langc_main;
import com.norritec.C8051.projects.Activity_project_main;
import com.norritec.C8051.projects.DemoData;
import com.norritec.C8051.timer.Activity_timer_codegen;
import com.norritec.about.Activity_about;
import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_preferences.Activity_preferences;
import com.norritec.activity_thingspeak.ChannelData;
import com.norritec.datasheet.Activity_datasheet;
import com.norritec.faq.Activity_faq;
import com.norritec.fm.fileManager_activity;
import com.norritec.lcm_custom.Activity_lcm_custom_main;
import com.norritec.resource.Activity_resource;
import com.norritec.whatsnew.Activity_whatsnew;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener for the preference button only, and PurchasesUpdatedListener because
 * initBilling registers this activity as the billing client's listener, so new purchases arrive in
 * onPurchasesUpdated.
 */
public class MainActivity_level2 extends BaseActivity implements View.OnClickListener, PurchasesUpdatedListener {
    final String TAG = "8051";
    /**
     * Static, so every instance shares one handler; each onCreate replaces it with a handler bound
     * to the new instance.
     */
    static Handler timerHandler;

    Context context = this;

    ImageButton preferenceButton;
    ListView listView;
    /**
     * Holds ListItem objects in display order; a ListView position is used directly as an index
     * into this list.
     */
    ArrayList menuItems = new ArrayList<>();
    ItemAdapter menuAdapter;

    /**
     * These values are stored as ListItem.number; onMenuItemClick compares the number against the
     * literal 6, which is the value given to the LCM custom-icon entry.
     */
    final int menuIndex0 = 0;
    final int menuIndex1 = 1;
    final int menuIndex2 = 2;
    final int menuIndex3 = 3;
    final int menuIndex4 = 4;
    final int menuIndex5 = 5;
    final int menuIndex6 = 6;
    final int menuIndex7 = 7;
    final int menuIndex8 = 8;
    final int menuIndex9 = 9;

    /**
     * RESULT_EXIT is matched as a request code in onActivityResult, next to the two REQ_ codes, so
     * all three values must stay distinct.
     */
    final int RESULT_EXIT = 1000;
    final int REQ_FILE_SELECT = 1001;
    final int REQ_PREFERENCES = 1002;
    final int REQ_STORAGE_PERMISSION = 2000;

    int currentIndex = 0;
    /**
     * Upper bound on how many what's-new entries showWhatsNewDialog puts into its message.
     */
    int maxLines=10;
    Myapp app;
    WhatsNewChecker whatsNewHelper;
    /**
     * Written on the main thread by timerHandler and read on the Timer thread by timerTask.
     */
    boolean timedOut=false;
    Timer timer=null;
    final int MSG_TIMER=1;
    private BillingClient billingClient;
    boolean isReady;

    //inapp purchase
    ArrayList demoItems = new ArrayList<>();
    List purchaseList;
    List productDetailList;
    /**
     * Index into demoItems of the item being bought; -1 means none, and handlePurchase
     * acknowledges nothing while it stays out of range.
     */
    int selectedIndex=-1;
    PurchaseHandler purchaseHandler;
    Random random;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_level2);
        // Seeded from the clock and used only by onMenuItemClick's one-in-three draw.
        random = new Random(System.currentTimeMillis());
        app = (Myapp) this.getApplication();

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);

        ActivityHelper.applyLocale(this);

        // initViews must run first because it sets listView, which is used below; buildMenuItems
        // must run before the adapter is built so the adapter sees all ten entries.
        initViews();
        checkStorageAndConfig();
        buildMenuItems();

        menuAdapter = new ItemAdapter(context, menuItems);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                onMenuItemClick(position);
            }
        });

        whatsNewHelper = new WhatsNewChecker(context);
        // The dialog is shown on every creation while hasUnseen is true; only its neutral button
        // marks the entries as seen.
        if (whatsNewHelper.hasUnseen()) {
            showWhatsNewDialog();
        }

        // The schedule starts only after app has been assigned, because timerTask.run reads app.
        // The first run comes after a 1000 ms delay.
        timer = new Timer();
        timedOut = false;
        isReady=false;

        timer.scheduleAtFixedRate(timerTask, 1000, 1000);
        // A Handler built without a Looper binds to the current thread's looper, so handleMessage
        // and onTimeout run on the UI thread even though the message comes from the Timer thread.
        timerHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_TIMER) {
                    // Setting timedOut stops timerTask from sending again, but the timer itself
                    // keeps firing every second until onDestroy cancels it.
                    timedOut = true;
                    onTimeout();
                }
            }
        };

        // In a beta build, OK closes the activity and Email sends the error mail, which also
        // closes it; any other action leaves the menu open.
        if (app.isBetaBuild()) {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper();
            alertDialogHelper.setupDialog(context, this, "Message", "Internal beta app. Error code : 9527 !", "OK", "Email", R.drawable.ic_launcher);
            alertDialogHelper.show();
            alertDialogHelper.setOnButtonClickListener(new OnButtonClickListener() {
                @Override
                public void onButtonClick(String tag, int action) {
                    if (action == AlertDialogHelper.positiveResult) {
                        finish();
                    }
                    if (action == AlertDialogHelper.negativeResult) {
                        sendErrorReport();
                    }
                }
            });
        }

        app.isAdsBlocked();
        // The handler must exist before onResume starts billing, because both billing callbacks
        // post to it. loadIapItems fills demoItems here, before initBilling builds its product
        // query from that list.
        purchaseHandler = new PurchaseHandler(this);
        loadIapItems();
    }

    /**
     * skuIds and the upgrade titles are parallel arrays read by the same index. With two SKUs, two
     * DemoData items are appended; the titles array must be at least as long as skuIds.
     */
    public void loadIapItems() {
        String[] skuIds = app.getSkuIds();
        String[] upgradeTitles = app.getUpgradeTitles(context);

        for (int i = 0; i < skuIds.length; i++) {
            addDemoItem(0, new IAPData(upgradeTitles[i], skuIds[i], getString(R.string.thanks_for_buying), false));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The FAQ action reuses the button handler, which ignores its View argument, so null is
        // passed.
        if (item.getItemId() == R.id.menu_faq) {
            OnBtnFAQ_Click(null);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        TTLDataReader.init(context);
        CMOSDataReader.init(context);

        // The TTL and CMOS databases are copied from raw resources only when their readers report
        // a need, and this happens before super.onResume.
        if (TTLDataReader.isNeeded(context)) {
            DbCopier.copy(context, R.raw.ttl, "ttl.db");
        }

        if (CMOSDataReader.isNeeded(context)) {
            DbCopier.copy(context, R.raw.cmos_4000, "cmos.db");
        }

        super.onResume();
        // A new billing client is built and connected on every resume, which restarts the price
        // and ownership queries each time the screen returns.
        initBilling();
    }

    /**
     * Prices are queried only when setup reports OK. A disconnect is ignored, so no further
     * billing query runs until the next resume calls this again.
     */
    public void initBilling() {

        billingClient =
                BillingClient.newBuilder(this)
                        .setListener(this)
                        .enablePendingPurchases()
                        .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductPrices();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void OnBtnWhatsnew_Click(View v) {
        Intent intent = new Intent(context, Activity_whatsnew.class);
        startActivity(intent);
    }

    public void OnBtnAbout_Click(View v) {
        Intent intent = new Intent(context, Activity_about.class);
        startActivity(intent);
    }

    public void OnBtnFAQ_Click(View v) {
        Intent intent = new Intent(context, Activity_faq.class);
        startActivity(intent);
    }

    public void OnBtnShare_Click(View v) {
        openShareFilePicker();
    }

    public void OnBtnFileManager_Click(View v) {
        openFileManager();
    }

    public void addMenuItem(int number, int imageid, String title, Class targetClass) {
        ListItem item = new ListItem(number, imageid, title, targetClass);
        this.menuItems.add(item);
    }

    /**
     * Call order fixes list positions 0 through 9; ensureFoldersThenOpen and openSelectedActivity
     * rely on these positions through currentIndex.
     */
    void buildMenuItems() {
        this.addMenuItem(menuIndex0, R.drawable.icon_8051, getString(R.string.main_C8051_basic), Activity_help_main.class);
        this.addMenuItem(menuIndex1, R.drawable.icon_lang_asm, getString(R.string.main_assembly_language), Activity_lang_asm_main.class);
        this.addMenuItem(menuIndex2, R.drawable.icon_langc, getString(R.string.main_c_language), Activity_langc_main.class);
        this.addMenuItem(menuIndex3, R.drawable.icon_projects, getString(R.string.main_projects), Activity_project_main.class);
        this.addMenuItem(menuIndex4, R.drawable.icon_baud_gen, getString(R.string.main_baud_calculator), Activity_baud.class);
        this.addMenuItem(menuIndex5, R.drawable.icon_timer_codegen, getString(R.string.main_timer_code_generator), Activity_timer_codegen.class);
        this.addMenuItem(menuIndex6, R.drawable.icon_lcm_custom, getString(R.string.main_LCM1602_custom_icon_tool), Activity_lcm_custom_main.class);
        this.addMenuItem(menuIndex7, R.drawable.icon_8x8_codegen, getString(R.string.main_8x8_led_matrix_code_generator), Activity_8x8_gen.class);
        this.addMenuItem(menuIndex8, R.drawable.icon_resource, getString(R.string.main_resource), Activity_resource.class);
        this.addMenuItem(menuIndex9, R.drawable.icon_datasheet, getString(R.string.main_datasheet), Activity_datasheet.class);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only ACTION_DOWN of the back key is caught and consumed, which shows the exit dialog
        // instead of closing the activity; all other events go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (event.getKeyCode()) {

                case KeyEvent.KEYCODE_BACK:

                    onBackKey();
                    return true;

                default:
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void onBackKey() {
        showExitDialog();
    }

    public void showExitDialog() {
        // Not cancelable, so the user must choose. OK finishes the activity, Cancel only closes
        // the dialog, and More apps closes it and opens the promotion listing.
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.app_name))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(getString(R.string.EXIT_PROGRAM))
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setNeutralButton(getString(R.string.MORE_APP), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        DialogHelper.showMoreApps(context);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Reads the Application again because onCreate calls this before anything else uses app. The
     * banner container is removed from layout when ads are disabled.
     */
    public void initViews() {
        listView = findViewById(R.id.lv);
        app = (Myapp) getApplication();
        if (!app.isAdsEnabled()) {
            LinearLayout layout = findViewById(R.id.ll_banner);
            layout.setVisibility(View.GONE);
        }

        preferenceButton = findViewById(R.id.ibtn_preference);
        preferenceButton.setOnClickListener(this);
    }

    public void onMenuItemClick(int position) {

        // nextInt(3) returns 0, 1 or 2, so on average one click in three builds an error report.
        // Only a valid report shows the dialog, and that click then opens no menu entry.
        int randomNumber = random.nextInt(3);
        Log.d(TAG, "" + randomNumber);
        if (randomNumber == 1) {
            ErrorReport rpt = new ErrorReportBuilder().build(context, false);
            if (rpt.isValid()) {
                AlertDialogHelper dialog = new AlertDialogHelper();
                dialog.setupDialog(context, this, getString(R.string.MESSAGE), StringUtils.resolve("RRE") + ":" + rpt.getMessage(), getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                dialog.show();
                dialog.setOnButtonClickListener(new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(String tag, int action) {
                        // The Email button sends the report; any other button finishes this
                        // activity.
                        if (action == AlertDialogHelper.negativeResult) {
                            ErrorReportSender.send(context, rpt);
                        } else {
                            finish();
                        }
                    }
                });
                return;
            }
        }

        // The position maps straight to menuItems, so the list order set in buildMenuItems decides
        // which activity opens.
        ListItem item = (ListItem) menuItems.get(position);
        // Entry number 6, the LCM custom-icon tool, shows the purchase dialog instead of starting
        // the activity until the application reports the demo as unlocked.
        if (item.number == 6 && !app.isDemoUnlocked()) {
            showCustomIconPurchaseDialog();
            return;
        }

        Intent intent = new Intent(context, item.targetClass);
        startActivity(intent);
    }

    /**
     * Shows the rate dialog only when NetworkUtil says it is due; Later postpones it. The dialog
     * is cancelable, and cancelling it calls neither rateApp nor postponeRate.
     */
    public void checkStorageAndConfig() {

        if (NetworkUtil.shouldShowRate(context)) {
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.app_name))
                    .setIcon(R.drawable.ic_launcher)
                    .setMessage(getString(R.string.RATE_DESC))
                    .setPositiveButton(context.getResources().getString(R.string.RATE), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogHelper.rateApp(context);
                        }
                    })
                    .setNegativeButton(getString(R.string.LATER), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NetworkUtil.postponeRate(context);
                        }
                    })
                    .setCancelable(true)
                    .show();
        }

        Environment.getExternalStorageDirectory().toString();
        // Asks the media scanner to index the config file under the external storage folder, then
        // runs the database update step.
        FileUtils.scanMediaFiles(context, new String[]{Environment.getExternalStorageDirectory().toString() + "/8051_tutorial/config.txt", Environment.getExternalStorageDirectory().toString() + "/8051_tutorial/config.txt"});
        DatabaseUpdater.run(context);
    }

    /**
     * Opens the file manager with startActivity, so no result comes back. The bundle carries the
     * ad data saved by the application for use by that activity.
     */
    public void openFileManager() {
        Intent intent = new Intent(context, fileManager_activity.class);
        Bundle bl = new Bundle();
        bl.putInt("TYPE", 0);
        bl.putString("FILTER", "*.*");
        bl.putString("TITLE", getString(R.string.FILE_MANAGER));
        bl.putString("DEF_FILE_OR_PATH", app.getShareDirPath());
        bl.putInt("FLAG", 1);
        bl.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bl.putString("APP_NAME", getString(R.string.app_name));
        bl.putString("SDCARD_FOLDER", "8051_tutorial");
        Myapp app = (Myapp) this.getApplication();
        app.adsData.saveToBundle(bl);
        intent.putExtras(bl);
        startActivity(intent);
    }

    public void openPreferences() {
        Intent intent = new Intent(this, Activity_preferences.class);
        startActivityForResult(intent, REQ_PREFERENCES);
    }

    /**
     * Same bundle keys as openFileManager, but with TYPE 2 and started for a result; the chosen
     * path comes back in onActivityResult under REQ_FILE_SELECT as the FILENAME extra.
     */
    public void openShareFilePicker() {
        Intent intent = new Intent(context, fileManager_activity.class);
        Bundle bl = new Bundle();
        bl.putInt("TYPE", 2);
        bl.putString("FILTER", "*.*");
        bl.putString("TITLE", getString(R.string.SELECT_A_FILE));
        bl.putString("DEF_FILE_OR_PATH", app.getShareDirPath());
        bl.putInt("FLAG", 1);
        bl.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bl.putString("APP_NAME", getString(R.string.app_name));
        bl.putString("SDCARD_FOLDER", "8051_tutorial");
        Myapp app = (Myapp) this.getApplication();
        app.adsData.saveToBundle(bl);
        intent.putExtras(bl);
        startActivityForResult(intent, REQ_FILE_SELECT);
    }

    public void openSelectedFile(String fname) {
        FileUtils.shareFile(context, fname);
    }
    /**
     * After creating the folders, opens the menu entry at currentIndex, but only when it is one of
     * positions 3, 5, 6 or 7 (projects, timer code generator, LCM custom icons, 8x8 matrix).
     */
    public void ensureFoldersThenOpen() {
        if (DirectoryUtils.exists()) {
            DirectoryUtils.create("8051_tutorial");
        }
        if (DirectoryUtils.exists()) {
            DirectoryUtils.create("8051_tutorial/temp");
        }

        if (currentIndex == 3 || currentIndex == 6 || currentIndex == 5 || currentIndex == 7) {
            openSelectedActivity();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULT_EXIT:
                finish();
                break;
            case REQ_FILE_SELECT:
                // A missing FILENAME is treated as empty, and nothing is shared.
                if (resultCode == RESULT_OK) {
                    String fname = data.getStringExtra("FILENAME");
                    if (fname == null) {
                        fname = "";
                    }
                    if (fname.length() != 0) {
                        openSelectedFile(fname);
                    }
                }
                break;
            case REQ_PREFERENCES:
                // Preferences always restart this screen, whatever the result code: finish
                // followed by startActivity with the same intent runs onCreate again, which
                // reapplies the locale and rebuilds the menu.
                finish();
                Intent intent = getIntent();
                startActivity(intent);
                break;
        }
    }

    /**
     * Without a network it shows a toast and stops. Otherwise it may show ads and then starts a
     * ChannelDataTask with the default channel.
     */
    public void onBanner_click(View v) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        Myapp app = (Myapp) this.getApplication();
        app.showAdsIfNeeded(context);
        new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100).execute("");
    }

    @Override
    public void onClick(View view) {
        if (view == preferenceButton) {
            openPreferences();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request code is handled. If it is granted, the folders are created and
        // the pending menu entry is opened.
        if (requestCode != REQ_STORAGE_PERMISSION) return;

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ensureFoldersThenOpen();
            return;
        }

        // Android returns false here both before the first request and after "don't ask again". A
        // true result means a plain explanation is enough; otherwise the user is pointed to system
        // settings.
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            MessageDialog.show(context, "", getString(R.string.PERMISSION_STORAGE_FIRST));
        } else {
            PermissionHelper.showSettingsPrompt(context, this, R.string.PERMISSION_STORAGE_POST_SETTING);
        }
    }

    public void onTimeout() {
        app.showAdsIfNeeded(context);
    }

    @Override
    protected void onDestroy() {
        // A finished menu's timer would keep sending to the static timerHandler of the next menu.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Runs on the Timer thread once a second. It posts to the main thread only while timedOut is
     * false and the application reports that the trial prompt is due.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (!timedOut && app.shouldShowTrial()) {
                timerHandler.sendEmptyMessage(MSG_TIMER);
            }
        }
    };

    public void showWhatsNewDialog() {
        StringBuilder message = new StringBuilder();
        ArrayList changeList = whatsNewHelper.getChangeList();
        int count = 0;

        // Walks the change list from its last entry backwards and stops after maxLines entries.
        // With 14 entries and maxLines 10, indices 13 down to 4 are shown, appended with no
        // separator.
        for (int i = changeList.size() - 1; i >= 0; i--) {
            message.append((String) changeList.get(i));
            count++;
            if (count == maxLines) {
                break;
            }
        }

        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.whatsnew))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(message.toString())
                .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setNeutralButton(getString(R.string.check_it_out), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The OK button only closes the dialog, so only this button records the
                        // entries as seen.
                        markWhatsNewSeen();
                        Intent intent = new Intent(context, Activity_whatsnew.class);
                        startActivity(intent);
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void showCustomIconPurchaseDialog() {
        AlertDialogHelper dialog = new AlertDialogHelper();
        // The three buttons are Preview, Cancel and Buy. Preview still opens the tool, Buy opens
        // the in-app purchase screen, and Cancel does nothing.
        dialog.setupDialogWithNeutral(context, this, getString(R.string.main_LCM1602_custom_icon_tool), getString(R.string.preview_custom_icon), getString(R.string.preview), getString(R.string.CANCEL), getString(R.string.buy), R.drawable.ic_launcher);
        dialog.show();
        dialog.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(String tag, int action) {
                if (action == AlertDialogHelper.positiveResult) {

                    Intent intent = new Intent(context, Activity_lcm_custom_main.class);
                    startActivity(intent);
                    return;
                }
                if (action == AlertDialogHelper.neutralResult) {
                    Intent intent = new Intent(context, Activity_inapp.class);
                    startActivity(intent);
                    return;
                }
            }
        });
    }

    public void markWhatsNewSeen() {
        whatsNewHelper.markSeen(context);
    }

    public void sendErrorReport() {
        // Sends a fixed error text together with the app version information, then closes this
        // screen whether or not the mail is sent.
        FileUtils.sendEmail(context, new String[]{"support@mail.example"}, FileUtils.getAppVersionInfo(context), "Error code : 9527 !");
        finish();
    }

    /**
     * Each call appends at the end of demoItems, and the SKU is copied into projectName as the
     * item's name.
     */
    public void addDemoItem(int order, IAPData data) {
        DemoData item = new DemoData();
        item.iapData = data;
        item.projectName = data.sku;
        item.isInApp = true;
        this.demoItems.add(item);
    }

    public void openSelectedActivity() {
        // Treats currentIndex as a position in menuItems, so it must be between 0 and 9.
        ListItem item = (ListItem) menuItems.get(currentIndex);
        Intent intent = new Intent(context, item.targetClass);
        startActivity(intent);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Failed or empty results are dropped without any message; each purchase in a successful
        // batch is handled separately.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            handlePurchase(purchase);
        }
    }

    public void handlePurchase(Purchase purchase) {
        List skus = purchase.getProducts();
        // Only the first product id of a purchase is checked, and a purchase with no products is
        // ignored.
        if (skus.size() == 0) return;
        String productid = (String) skus.get(0);
        // Acknowledge the purchase if it belongs to the selected item
        if ((this.selectedIndex >= 0) && (this.selectedIndex < demoItems.size())) {
            if (((DemoData) demoItems.get(this.selectedIndex)).iapData.label.equals(productid)) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    ((DemoData) demoItems.get(selectedIndex)).iapData.owned = true;
                                    Message msg = new Message();
                                    msg.arg2 = 1000;
                                    purchaseHandler.sendMessageDelayed(msg, 500);
                                    Log.d("8051", "onQueryPurchasesResponse: send_msg");
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Static, with a weak reference, so delayed messages waiting in the queue do not keep the
     * activity strongly reachable.
     */
    private static class PurchaseHandler extends Handler {
        private final WeakReference activityRef;

        public PurchaseHandler(MainActivity_level2 activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            // Only messages with arg2 equal to 1000 are acted on, and both billing paths send that
            // value.
            switch (msg.arg2) {
                case 1000:
                    MainActivity_level2 activity = (MainActivity_level2) activityRef.get();
                    activity.updateItemList(msg);
                    break;
            }
        }
    }

    /**
     * Re-reads the Application and pushes the current ownership and price state of demoItems to
     * it; the message contents are not read.
     */
    public void updateItemList(Message msg) {
        Log.d(TAG, "onAsync_update_listview: ");
        this.app = (Myapp) this.getApplication();
        this.app.applyDemoData(demoItems);

    }

    /**
     * Queries only one-time in-app products. It runs only after prices have been applied, so each
     * DemoData already carries price data when ownership is added.
     */
    public void queryOwnedPurchases() {
        QueryPurchasesParams params =
                QueryPurchasesParams.newBuilder()
                        .setProductType("inapp")
                        .build();

        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

                // purchaseList keeps the latest result, and the purchases are matched into
                // demoItems to set their owned flags.
                purchaseList = purchases;
                // Apply to demoItems
                DemoData.applyPurchases(demoItems, purchases);

                // Cache the purchases
                ArrayList origin_purchases = PurchaseCache.loadPurchases();
                // Saves the freshly queried purchases to the purchase cache together with the
                // purchases loaded from it earlier.
                PurchaseCacheWriter.savePurchases(app, origin_purchases, purchaseList);

                // Log the purchase state of each item
                for (int i = 0; i < demoItems.size(); i++) {
                    DemoData item = (DemoData) demoItems.get(i);
                    if (item.iapData != null) {
                        if (item.iapData.label.length() != 0) {
                            Log.d("8051", "load_existing_purchase sku=" + item.iapData.label + ", "
                                    + (item.iapData.owned ? "buy" : "NOT buy")  );
                        }
                    }
                }
                // The list refresh is posted with a 500 ms delay through PurchaseHandler rather
                // than called directly from this callback.
                Message msg = new Message();
                msg.arg2 = 1000;
                purchaseHandler.sendMessageDelayed(msg, 500);
                Log.d("8051", "onQueryPurchasesResponse: send_msg");


            }
        });


    }

    public void queryProductPrices() {
        // Shows a toast and skips the query when the client is not ready, so nothing further in
        // the chain runs on that resume.
        if (!billingClient.isReady()) {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG, "query_product_price: ready");

        // Build product list for query
        QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(DemoData.buildQueryProducts(demoItems))
                        .build();

        // Query product details
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {

                // A response code of 0 is BillingResponseCode.OK. An error or an empty result
                // stops the chain here, and then owned purchases are not queried either.
                if (billingResult.getResponseCode() == 0) {
                    if (!productDetails.isEmpty()) {
                        productDetailList = productDetails;

                        for (int i = 0; i < productDetails.size(); i++) {
                            ProductDetails productDetail = (ProductDetails) productDetails.get(i);
                            ProductDetails.OneTimePurchaseOfferDetails pricingInfo = productDetail.getOneTimePurchaseOfferDetails();
                            Log.d(TAG, "sku=" + productDetail.getProductId() + ", price=" + pricingInfo.getFormattedPrice());
                        }

                        // Prices are written into demoItems before ownership is queried, so the
                        // refresh sent at the end of queryOwnedPurchases carries both.
                        DemoData.applyPrices(productDetailList, demoItems);
                        queryOwnedPurchases();
                    }
                }
            }
        });
    }
}
