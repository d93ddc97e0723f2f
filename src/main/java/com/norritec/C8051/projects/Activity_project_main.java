/*
 * Builds a sectioned catalog of microcontroller project demos and ties the paid ones to Google
 * Play Billing. In onCreate the add*Section methods fill demoItems with DemoData entries, and a
 * DemoAdapter shows that list in a ListView. Each onResume starts a billing connection. When setup
 * succeeds, the chain runs queryProductPrices, then loadExistingPurchases, then a delayed
 * UiHandler message, then refreshListView, so that prices and owned flags reach the rows. Tapping
 * a row opens the project if it is owned, or shows a preview/buy dialog. A buy goes through
 * launchPurchaseFlow, onPurchasesUpdated and handlePurchase. That last step acknowledges the
 * purchase, marks the item owned and refreshes the list through the same handler message.
 */
package com.norritec.C8051.projects;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.norritec.C8051_tutoriallite.IAPData;
import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.common.Activity_webview;

import demo.DemoAdapter;
import demo.PreviewDialog;
import app.fileutil.ActivityHelper;
import app.fileutil.AssetUtils;
import app.fileutil.MessageDialog;
import fileutil.KeyDecoder;
import app.fileutil.NetworkUtil;
import app.fileutil.StringCipher;
import fileutil.StringDecoder;
import purchase.PurchaseCacheWriter;
import purchase.PurchaseCache;
import app.tutorial.BaseActivity;
import ui.dialog.OnButtonClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements PurchasesUpdatedListener because startBillingConnection registers this activity as
 * the billing client's listener, so every purchase result from launchBillingFlow comes back to
 * onPurchasesUpdated here.
 */
public class Activity_project_main extends BaseActivity implements PurchasesUpdatedListener {

    /**
     * Each id is passed as the index of one DemoData item, and scrollToProject matches the
     * "listview_id" intent extra against it. The numbers follow neither list order nor section
     * grouping. Each one should stay unique, because scrollToProject keeps the last item whose
     * index matches.
     */
    public static int ledId = 0;
    public static int buzzerId = 1;
    public static int keySwitchId = 2;
    public static int extInterruptId = 3;
    public static int keypad4x4Id = 4;
    public static int touchKeyId = 5;

    //--------- Segment
    public static int seg7Id = 7;
    public static int seg4xId = 8;
    public static int seg4xAdvId = 9;
    public static int ledMatrix8x8Id = 10;
    public static int seg7ClockId = 11;
    public static int lcm16x2Id = 12;
    public static int oledId = 13;
    public static int tftId = 14;
    public static int lcm5110Id = 15;
    public static int lcmI2cId = 16;
    //--------- Timer
    public static int timerMode0Id = 17;
    public static int timerMode1Id = 18;
    public static int timerMode2Id = 19;
    public static int eepromI2cId = 20;
    public static int eepromMicrowireId = 21;
    public static int eepromSpiId = 22;

    //--------- Song
    public static int piano8Id = 23;
    public static int piano16Id = 24;
    public static int piano88Id = 25;
    public static int playSongId = 26;
    public static int dfPlayerId = 27;
    /**
     * Declared with the audio ids, but its value comes after the later blocks; only uniqueness
     * matters, not where the number falls.
     */
    public static int tea5767Id = 51;
    public static int sndGenId = 66;


    //--------- Sensors
    public static int humanSensorId = 28;
    public static int mpu6050Id = 29;
    public static int ds18b20Id = 30;
    public static int dht11Id = 31;
    public static int dht22Id = 32;
    public static int bmp180Id = 33;
    public static int bmp280Id = 34;
    /**
     * Sensor block ids are not contiguous: this one is 77, while the others in the block run from
     * 28 to 34.
     */
    public static int pulseSensorId = 77;

    //--------- IoT
    public static int iotIftttId = 78;
    public static int iotThingspeakId = 79;
    public static int laserSmsId = 80;

    //--------- Wireless
    public static int irDecodeId = 35;
    public static int irTransmitId = 36;
    public static int nrf24l01Id = 37;
    public static int wifiAutomationId = 39;

    //--------- Robot car
    public static int carBtId = 40;
    public static int robotArmId = 41;

    //--------- Modules
    public static int stepperId = 42;
    public static int servoId = 43;
    public static int dcMotorId = 44;
    public static int ultrasonicId = 45;

    //--------- Measurements
    public static int rpmId = 46;
    public static int meterIna219Id = 47;

    //--------- Misc
    public static int serialDebugId = 48;
    public static int rtcId = 49;
    public static int pcf8591Id = 50;

    //--------- Advanced projects
    public static int pca9685Id = 52;
    public static int nema17Id = 53;

    //--------- Laser
    public static int laserAlarmId = 54;
    public static int laserUartId = 55;
    //rf
    public static int carBleId = 56;
    public static int car24l01Id = 57;
    public static int car315mId = 58;

    //ble, bt
    public static int meterBtId = 59;
    public static int meterBleId = 60;
    public static int weatherBtId = 61;
    public static int weatherBleId = 62;
    public static int weather24l01Id = 63;
    public static int weatherLoraId = 64;
    public static int carLoraId = 65;

    /**
     * These ids are used by the misc and audio sections; metronomeId and milliohmId sit in
     * addMiscSection.
     */
    public static int ads1115Id = 67;
    public static int milliohmId = 68;
    public static int metronomeId = 69;

    /**
     * Home automation variants, added in addHomeAutomationSection.
     */
    public static int automationBtId = 70;
    public static int automationBleId = 71;
    public static int automationLoraId = 72;

    /**
     * LED matrix variants, added at the end of the display section.
     */
    public static int ledMatrixBtId = 73;
    public static int ledMatrixBleId = 74;
    public static int irAutomationId = 75;

    public static int acs712Id = 76;
    /**
     * Declared last but used for the seventh item of the basic section; value 6 fills the gap
     * between touchKeyId and seg7Id.
     */
    public static int rotaryEncoderId = 6;

    //----------------------------

    final int maxItems = 24;
    /**
     * Position of the item whose purchase is in progress, or -1 before launchPurchaseFlow has run.
     * handlePurchase checks the range before it reads the list.
     */
    int selectedIndex = -1;
    /**
     * Set at construction to this activity, and used wherever a Context is needed for intents,
     * toasts, dialogs and asset paths.
     */
    Context context = this;
    /**
     * Holds only DemoData items in the order the sections add them. An item's position here is the
     * ListView position and the index used by openProject, showBuyDialog and launchPurchaseFlow.
     */
    ArrayList demoItems = new ArrayList();
    boolean[] flags = {false, false, false};
    /**
     * Assigned at the end of onCreate. Billing callbacks only start after onResume, so the handler
     * is already in place when they post refresh messages.
     */
    UiHandler handler;
    /**
     * Replaced by a new client on every onResume through startBillingConnection.
     */
    private com.android.billingclient.api.BillingClient billingClient;
    ListView listView;
    DemoAdapter adapter;
    /**
     * Stays null until a successful product details response. launchPurchaseFlow looks up the
     * ProductDetails to buy in this list.
     */
    List skuDetailsList;
    /**
     * Last purchase list returned by queryPurchasesAsync; it is used to mark owned items and to
     * write the purchase cache.
     */
    List purchaseList;
    Myapp app;
    /**
     * Tag for all billing-related Log.d output.
     */
    String logTag = "iap";

    //--------- Basic
    final String ledSku = "dummy_free";
    final String buzzerSku = "dummy_free";
    final String keySwitchSku = "dummy_free";
    final String extInterruptSku = "dummy_free";
    final String keypad4x4Sku = "dummy_free";
    final String touchKeySku = "dummy_free";
    final String rotarySku = "sku_51_rotary";

    //--------- Display
    final String seg7Sku = "dummy_free";
    final String seg4xSku = "dummy_free";
    final String seg4xAdvSku = "dummy_free";
    final String ledMatrix8x8Sku = "dummy_free";
    final String seg7ClockSku = "dummy_free";
    final String lcm16x2Sku = "dummy_free";
    final String oledSrcSku = "sku_oled_src";
    final String tft2_2SrcSku = "sku_tft2_2_src";
    final String lcm5110Sku = "sku_51_5110_lcd";
    final String lcmI2cSku = "sku_51_i2c_lcm";

    /**
     * Product ids for the Bluetooth and BLE LED matrix items in the display section.
     */
    final String ledMatrixBtSku = "sku_51_led_matrix_bt";
    final String ledMatrixBleSku = "sku_51_led_matrix_ble";

    //---------- Timer, memory, audio
    final String timerMode0Sku = "dummy_free";
    final String timerMode1Sku = "dummy_free";
    final String timerMode2Sku = "dummy_free";
    final String eepromI2cSku = "dummy_free";
    final String eepromMicrowireSku = "dummy_free";
    final String eepromSpiSku = "dummy_free";
    final String piano8Sku = "dummy_free";
    final String piano16Sku = "dummy_free";
    final String piano88Sku = "dummy_free";
    final String playSongSku = "dummy_free";
    /**
     * Audio product ids; the piano and song items above them are added as pro items and carry no
     * IAPData.
     */
    final String dfPlayerSku = "sku_dfplayer";
    final String tea5767Sku = "sku_51_tea5767";
    final String sndGenSku = "sku_51_snd_gen";

    //---------- Sensors
    final String humanSensorSku = "dummy_free";
    /**
     * Sensor product ids. The MPU6050 and 18B20 items give IAPData a literal label instead of a
     * string resource.
     */
    final String mpu6050Sku = "sku_mpu6050_sensor_src";
    final String ds18b20Sku = "sku_18b20_src";
    final String dht11Sku = "sku_51_dht11";
    final String dht22Sku = "sku_51_dht22";
    final String bmp180Sku = "sku_51_bmp180";
    final String bmp280Sku = "sku_51_bmp280";
    final String pulseSensorSku = "sku_51_pulse_sensor";

    //------- IoT
    final String iotIftttSku = "sku_51_18b20_iot_ifttt";
    final String iotThingspeakSku = "sku_51_18b20_iot_thingspeak";
    final String laserSmsSku = "sku_51_laser_sms_notify";

    //------- Wireless
    final String decodeIrNecSku = "sku_decode_ir_nec";
    final String irTransmitNecSku = "sku_ir_transmit_nec";
    final String nrf24l01Sku = "sku_24l01";
    final String esp8266Sku = "sku_51_esp8266";
    final String irAutomationSku = "sku_51_ir_automation";
    final String automationBtSku = "sku_51_automation_bt";
    final String automationBleSku = "sku_51_automation_ble";
    final String automationLoraSku = "sku_51_automation_lora";


    //----------- Robot car
    final String robotArmSku = "sku_51_robotic_arm";
    final String carBtSku = "sku_51_bt_robotcar";
    //- ble, 24l01, 315m, lora
    final String carBleSku = "sku_51_car_ble";
    final String car24l01Sku = "sku_51_car_24l01";
    final String car315mSku = "sku_51_car_315m";
    final String carLoraSku = "sku_51_car_lora";

    //---------- Multimeter, weather station
    final String ina219Sku = "sku_51_ina219";
    final String meterBtSku = "sku_51_meter_bt";
    final String meterBleSku = "sku_51_meter_ble";
    final String weatherBtSku = "sku_weather_bt";
    final String weatherBleSku = "sku_weather_ble";
    final String weather24l01Sku = "sku_weather_24l01";
    final String weatherLoraSku = "sku_51_weather_station_lora";

    //---------- Motor
    final String stepperSku = "sku_stepper";
    final String servoSku = "sku_servo";
    final String dcMotorSku = "sku_51_dc_motor";

    //---------- Advanced projects
    final String pca9685Sku = "sku_51_16ch_pwm_pca9685";
    final String nema17Sku = "sku_51_nema17";

    //---------- Laser
    final String laserAlarmSku = "dummy_free";
    final String laserUartSku = "dummy_free";

    //---------- Measurements
    final String ultrasonicSku = "dummy_free";
    final String rpmSku = "sku_51_rpm";
    final String acs712Sku = "sku_51_acs712";

    //---------- Misc
    final String serialDebugSku = "dummy_free";
    final String rtcSku = "dummy_free";
    final String pcf8591Sku = "dummy_free";
    final String ads1115Sku = "sku_51_ads1115";
    final String metronomeSku = "sku_51_metronome";

    final String milliohmSku = "sku_51_milliohm";
    /**
     * Empty until onCreate loads it from resources. Every IAPData receives this value when its
     * section is built, so onCreate must set it before addAllSections runs.
     */
    String thanksText = "";
    //----------------------------

    String[] encodedKeys = {
            "HBwDBhsvFwkPMyILJi88dWgiegYTFBMBDBUGOQ8VbXMcHAMGESIdBA" +
                    "wFDDt4ch9",
            "AJwIeKhgvIx0CAQMQKXAbBiliDBATNBkoDD4/Lz8+I2I9LT5xFjEyPQ" +
                    "A8IzcicQ",
            "d6Iz1yDSIkFSQ1EXg0fD07QGcteW85KycrBQAlSCkKJUhjLRoWJxZn" +
                    "cHsmKjMCc",
            "B4HGmUjDRsvBSs5Bh5VLC5mRWUjEwsWdAVof2dwHjghLwIkGxwdNy" +
                    "B5CActLxIa",
            "FWBCYzo4cTMuYS85JjkjJnNjS2E5eHImEhMuIQUtNQZ0DVECHRkCOC" +
                    "BiKhUfMz8",
            "nCxRQCzcjLzcXACgcASsYdzcPGQAjMiFqFRMqPSIwHjZwLQs8LyYiay" +
                    "MyExs1fj",
            "MbDQd/ZXoEDX0JEXQEYwtCCzwkcDplewtmFxkXIw08FDl0PFkpOn4QHn" +
                    "EBFBolO",
            "04ENTcDMGArC2EGLCp+Nig8FDUNdB4EBQs6AhdwYm1iESgPOF8ZFA10PD" +
                    "UPMwRg",
            "ISAqAgx0JgQDABMUFwU="
    };

    //----------- functions

    /*
        Open projects
     */
    public void openProject(int position) {
        // Assumes every list entry is a DemoData. The item's iapData.owned flag decides between
        // opening the project and offering to buy it.
        DemoData item = (DemoData) demoItems.get(position);
        if (item.iapData.owned) {
            // The whole DemoData goes to Activity_webview_ex as a Parcelable under the "DemoData"
            // key, so the viewer reads every field from that one extra.
            Bundle bAdd = new Bundle();
            bAdd.putParcelable("DemoData", item);

            Intent intent = new Intent(context, Activity_webview_ex.class);
            intent.putExtras(bAdd);
            startActivity(intent);
        } else {
            // Not owned: show the preview/buy dialog for the same position.
            showBuyDialog(position);
        }
    }


    /*
            Show the project page in a web view
     */
    public void openWebview(int position) {
        // Used for the preview path of the buy dialog. It opens the project page from the item's
        // asset path without checking ownership.
        DemoData item = (DemoData) demoItems.get(position);
        String prj_name = item.projectName;
        String html_file = item.assetPath;

        Intent intent = new Intent(context, Activity_webview.class);
        Bundle bundle = new Bundle();
        // "html" carries the resolved asset path and "html_no_internet" carries htmlPath; for
        // items added by addIapItem both come from the same resolved path.
        bundle.putString("html", html_file);
        bundle.putString("Title", prj_name);
        bundle.putString("html_no_internet", item.htmlPath);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /*
        buy success
     */
    public void handlePurchase(Purchase purchase) {
        // Only the first product id in the purchase is checked; any further ids are ignored.
        List lst = purchase.getProducts();
        if (lst.size() == 0) return;

        String sku = (String) lst.get(0);

        // Guards against a purchase arriving while selectedIndex is still -1 or points past the
        // list, for example when no purchase flow was started in this activity instance.
        if (selectedIndex < 0 || selectedIndex >= demoItems.size()) return;

        // The purchase is matched by the item's iapData.label, the same field launchPurchaseFlow
        // uses to pick the ProductDetails. A purchase for any other product is ignored here.
        if (((DemoData) demoItems.get(selectedIndex)).iapData.label.equals(sku)) {
            // State 1 is the billing library's PURCHASED state, so pending purchases fall through
            // and grant nothing until they complete.
            if (purchase.getPurchaseState() == 1) {
                // Already acknowledged purchases skip this branch and do not set owned here;
                // loadExistingPurchases marks them through DemoData.applyPurchases on the next
                // query.
                if (!purchase.isAcknowledged()) {

                    // grant entitlement to the user.
                    com.android.billingclient.api.AcknowledgePurchaseParams ackParams =
                            com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    // Acknowledgement runs asynchronously, so owned is only set after a successful
                    // response.
                    billingClient.acknowledgePurchase(ackParams, new com.android.billingclient.api.AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            //google purchase ok
                            int responseCode = billingResult.getResponseCode();
                            // Response code 0 is the billing library's OK code; on any other code
                            // the item stays unowned and the list is not refreshed.
                            if (responseCode == 0) {
                                ((DemoData) demoItems.get(selectedIndex)).iapData.owned = true;
                                //inform listview update
                                Message myMessage = new Message();
                                // arg2 = 1000 is the only code UiHandler acts on; the 500 ms delay
                                // schedules the adapter refresh shortly after the flag changes.
                                myMessage.arg2 = 1000;
                                handler.sendMessageDelayed(myMessage, 500);
                            }
                        }
                    });
                }
            }
        }
    }

    /*
        Delayed scroll list view to position

	*/
    public void scrollToPositionDelayed(long delay, final int position) {
        // The Handler binds to the calling thread's looper, so the scroll runs on that thread
        // after the delay.
        Handler postDelayhandler = new Handler();
        postDelayhandler.postDelayed(new Runnable() {
            public void run() {
                // Any exception from the scroll is caught and dropped, so a failed scroll leaves
                // the list where it is and does not end the activity.
                try {
                    listView.smoothScrollToPosition(position);
                } catch (Exception e) {

                }
            }
        }, delay);
    }

    /*
        Check if item bought => update owned state => refresh list view
   */
    public void loadExistingPurchases() {
        // Queries owned one-time ("inapp") products only. It is called from the product details
        // callback, so prices are already applied when owned flags are updated.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                // Kept in the field so later code can see the last purchase snapshot.
                purchaseList = list;

                // Sets each item's owned state from the returned purchases before the list is
                // redrawn.
                DemoData.applyPurchases(demoItems, purchaseList);
                // Loads the cached purchases first, then writes the cache again together with the
                // fresh purchase list through PurchaseCacheWriter.
                ArrayList skuUsedList = PurchaseCache.loadPurchases();
                //save cached purchases
                PurchaseCacheWriter.savePurchases(app, skuUsedList, purchaseList);

                // Diagnostic pass only: logs each item with a non-empty SKU as bought or not
                // bought, skipping items without IAPData.
                for (int i = 0; i < demoItems.size(); i++) {
                    DemoData item = (DemoData) demoItems.get(i);
                    if ((item.iapData != null) && (item.iapData.sku.length() != 0)) {
                        String msg = "load_existing_purchase sku=" + item.iapData.sku + ", " + (item.iapData.owned ? "buy" : "NOT buy");
                        Log.d(logTag, msg);
                    }
                }

                //inform listview update
                Message myMessage = new Message();
                myMessage.arg2 = 1000;
                handler.sendMessageDelayed(myMessage, 500);
                Log.d(logTag, "onQueryPurchasesResponse: send_msg");
            }
        });
    }

    /*
        Handler function to refresh list view after existing purchase updated
   */
    public void refreshListView(Message msg) {
        // Called only from UiHandler. notifyDataSetChanged makes the adapter rebind every row,
        // which picks up the changed prices and owned flags.
        Log.d(logTag, "onAsync_update_listview: ");
        adapter.notifyDataSetChanged();
    }

    /*
        Buy or view code
    */
    public void showBuyDialog(final int position) {
        // Picks the dialog text from two flags. Beta without extra gives the Android source code
        // text, beta with extra gives the Android and iOS text, and anything else gives plain
        // source code text. Example: the BLE robot car (extra and beta both true) gets the Android
        // and iOS wording.
        final DemoData dd = (DemoData) demoItems.get(position);

        final PreviewDialog dialog = new PreviewDialog();
        if (dd.isBeta && (!dd.isExtra)) {
            dialog.init(context, this, dd.iapData.label, getString(R.string.buy_c_android_src_code));
        } else if (dd.isBeta && dd.isExtra) {
            dialog.init(context, this, dd.iapData.label, getString(R.string.buy_c_android_ios_src_code));
        } else {
            dialog.init(context, this, dd.iapData.label, getString(R.string.buy_c_source_code));
        }

        // The dialog reports its choice through buyMode, read when a button is clicked, not
        // through the label or order arguments.
        dialog.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(String label, int order) {
                Log.v("8051", "onDialogOK:" + label + ", code=" + order);
                Log.v("8051", "Preview / buy : " + (dialog.buyMode ? getString(R.string.buy) : getString(R.string.preview)));
                // false means preview, which opens the page without buying; true starts the
                // purchase flow for the same position.
                if (dialog.buyMode == false) {
                    //preview
                    openWebview(position);
                } else {
                    //buy
                    launchPurchaseFlow(position);
                }
            }
        });

        dialog.show();
    }

    /*
        Handler
    */
    private static class UiHandler extends Handler {
        private final WeakReference activityRef;

        /**
         * Instantiates a new Ui handler.
         */
        public UiHandler(Activity_project_main act) {
            activityRef = new WeakReference(act);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null message or any arg2 other than 1000 is ignored.
            if (msg == null) return;
            if (msg.arg2 == 1000) {
                //refresh listview, unless the activity is already gone
                Activity_project_main activity = (Activity_project_main) activityRef.get();
                if (activity != null) {
                    activity.refreshListView(msg);
                }
            }
        }
    }

    /*
        Scroll list view to project
     */
    public void scrollToProject(int id) {
        // Linear search over demoItems comparing each DemoData.index with the id. The last match
        // wins, and no match leaves -1 and returns without scrolling. Example: rotaryEncoderId 6
        // is found at position 6, because the basic section adds seven items at positions 0 to 6.
        int found_index = -1;
        for (int i = 0; i < demoItems.size(); i++) {
            DemoData dd = (DemoData) demoItems.get(i);

            if (dd.index == id) {
                found_index = i;
            }
        }

        if (found_index == -1) return;
        // Scrolls 50 ms later instead of right away, so it runs after onCreate has returned, not
        // during it.
        int delay_ms = 50;
        scrollToPositionDelayed(delay_ms, found_index);
    }

    /*
        Query Product, details and existing purchases
   */
    public void queryProductPrices() {
        // Without a ready client, the method shows a toast and returns; prices and owned states
        // then stay as built until the next onResume.
        if (billingClient.isReady()) {
            Log.d(logTag, "query_product_price: ready");
        } else {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
            return;
        }

        // DemoData.buildQueryProducts turns the items in demoItems into the product list for one
        // batch query.
        QueryProductDetailsParams p2 = QueryProductDetailsParams.newBuilder().setProductList(DemoData.buildQueryProducts(demoItems)).build();

        billingClient.queryProductDetailsAsync(p2, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List list) {
                // Only an OK code with at least one product continues the chain. Otherwise
                // loadExistingPurchases is never reached and no refresh message is sent.
                if (billingResult.getResponseCode() == 0 && !list.isEmpty()) {
                    //Purchase ok

                    skuDetailsList = list;
                    for (int i = 0; i < list.size(); i++) {
                        ProductDetails det = (ProductDetails) list.get(i);
                        // Reads the one-time offer details, which is where the formatted price of
                        // an in-app product lives.
                        ProductDetails.OneTimePurchaseOfferDetails offer = det.getOneTimePurchaseOfferDetails();
                        String msg = "sku=" + det.getProductId() + ", price=" + offer.getFormattedPrice();
                        Log.d(logTag, msg);
                    }
                    //update product price
                    DemoData.applyPrices(skuDetailsList, demoItems);

                    // Chained here so purchases are queried only after product details exist.
                    loadExistingPurchases();
                }
            }
        });
    }

    /*
        IAP Success
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // Any response code other than 0, such as a cancelled purchase, is ignored without telling
        // the user anything.
        int responseCode = billingResult.getResponseCode();

        if (responseCode == 0) { //iap buy success
            // The purchases list can be null even with an OK code, so each entry is handled only
            // when the list exists.
            if (purchases != null) {
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase purchase = (Purchase) purchases.get(i);
                    handlePurchase(purchase);
                }
            }
        }
    }

    //-----------------------

    public void addIotSection() {
        // pos is the list size before the section's first item is added, so SectionData records
        // where its section starts. Example: the IoT section starts at 40, after the 7 basic, 12
        // display, 3 timer, 3 memory, 7 audio and 8 sensor items.
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_iot), pos);
        // The trailing flags are isLocked, isExtra, is_beta and isPremium; all three IoT items
        // pass locked and premium.
        addIapItem(iotIftttId,
                R.drawable.icon_18b20_ifttt,
                getString(R.string.prj_18b20_iot_ifttt),
                "demo/inapp/18b20_iot_ifttt/html/51_18b20_iot_ifttt_.html",
                "18b20 IoT (IFTTT)",
                new String[]{
                        "demo/inapp/18b20_iot_ifttt/51_18b20_iot_ifttt_prj.z", ""
                },
                new IAPData(getString(R.string.prj_18b20_iot_ifttt), iotIftttSku, thanksText, false),
                section,
                getString(R.string.prj_18b20_iot_ifttt_desc), true, false, false, true);
        addIapItem(iotThingspeakId,
                R.drawable.icon_18b20_thingspeak,
                getString(R.string.prj_18b20_iot_thingspeak),
                "demo/inapp/18b20_iot_thingspeak/html/51_18b20_thingspeak_.html",
                "18b20 IoT (thingspeak)",
                new String[]{
                        "demo/inapp/18b20_iot_thingspeak/51_18b20_iot_thingspeak_prj.z", ""
                },
                new IAPData(getString(R.string.prj_18b20_iot_thingspeak), iotThingspeakSku, thanksText, false),
                section,
                getString(R.string.prj_18b20_iot_thingspeak_desc),
                true, false, false, true);
        addIapItem(laserSmsId,
                R.drawable.icon_laser128,
                getString(R.string.prj_laser_iot_sms),
                "demo/inapp/laser_sms_sim800/html/51_laser_securit_.html",
                "Laser security with SMS",
                new String[]{
                        "demo/inapp/laser_sms_sim800/51_laser_security_with_sms_notification.z", ""
                },
                new IAPData(getString(R.string.prj_laser_iot_sms), laserSmsSku, thanksText, false),
                section,
                getString(R.string.prj_laser_iot_sms_desc),
                true, false, false, true);
    }

    /**
     * A section with a single item; its SectionData starts at the robot arm's own position.
     */
    public void addRobotArmSection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_robot_arm), pos);
        addIapItem(robotArmId,
                R.drawable.icon_robotic_arm_128,
                getString(R.string.prj_robot_arm),
                "demo/inapp/demo_robotic_arm/html/51_demo_robotic_arm_.html",
                "Record and playback motions",
                new String[]{
                        "demo/inapp/demo_robotic_arm/8051_demo_robotic_arm_prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_robot_arm), robotArmSku, thanksText, false),
                section,
                getString(R.string.prj_robot_arm_desc), false, false, false, false);
    }


    /*
        HTML link and isLocked, free, lab project, beta
     */
    public void addDemoItem(int index, int icon_id, String prj_name, String htmlfile,
                            String comment, String[] asset_files, SectionData section,
                            String desc, boolean isLocked, boolean isExtra, boolean is_beta
    ) {
        // Resolves the html path through AssetUtils. The item gets no IAPData and no local file,
        // and only the extra and beta flags are set afterwards.
        String htmlfile_path = AssetUtils.getAssetPath(context, htmlfile);

        DemoData item = new DemoData(index, icon_id, prj_name, htmlfile_path, comment, asset_files, section, isLocked, desc);
        item.isExtra = isExtra;
        item.isBeta = is_beta;
        demoItems.add(item);
    }

    /*
            HTML link and iap data, free, lab project, beta
         */
    public void addIapItem(int index, int icon_id, String prj_name, String htmlfile,
                           String comment, String[] asset_files, IAPData iapdata, SectionData section,
                           String desc, boolean isLocked, boolean isExtra, boolean is_beta, boolean isPremium
    ) {
        // localFile is the same resolved path as the html path, so both page fields of an in-app
        // item point to one file.
        String htmlfile_path = AssetUtils.getAssetPath(context, htmlfile);
        String localFile = htmlfile_path;

        DemoData item = new DemoData(index, icon_id, prj_name, htmlfile_path, comment, asset_files, iapdata, section, isLocked, desc, localFile);
        item.isExtra = isExtra;
        item.isBeta = is_beta;
        item.isPremium = isPremium;
        demoItems.add(item);
    }

    /*
            html link, item marked as purchased
         */
    public void addProItem(int index, int icon_id, String prj_name, String htmlfile,
                           String comment, String[] asset_files, SectionData section,
                           String desc, boolean isLocked, boolean isExtra, boolean is_beta, boolean isPremium
    ) {
        // Pro items have no IAPData and are marked isPurchased directly, so they never take part
        // in the price or purchase queries.
        String htmlfile_path = AssetUtils.getAssetPath(context, htmlfile);

        DemoData item = new DemoData(index, icon_id, prj_name, htmlfile_path, comment, asset_files, section, isLocked, desc);
        item.isPurchased = true;
        item.isExtra = isExtra;
        item.isBeta = is_beta;
        item.isPremium = isPremium;
        demoItems.add(item);
    }

    /**
     * Mixes pro items (pianos and song, with their two asset files) and in-app items whose second
     * asset entry is empty.
     */
    public void addAudioSection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_audio), pos);

        addProItem(piano8Id, R.drawable.icon_piano, getString(R.string.prj_piano_8key), "demo/pro/piano/015_piano_.html",
                "Piano (8 keys)", new String[]{
                        "demo/pro/piano/015_piano_uv5.pzp",
                        "demo/pro/piano/015_piano.pdf"
                }, section, "", false, false, false, false);
        addProItem(piano16Id, R.drawable.icon_piano, getString(R.string.prj_piano_16key), "demo/pro/piano16/016_keypad_piano_.html",
                "Keypad piano (16 keys)", new String[]{
                        "demo/pro/piano16/016_keypad_piano_uv5.pzp",
                        "demo/pro/piano16/016_keypad_piano.pdf"
                }, section, "", false, false, false, false);
        addProItem(piano88Id, R.drawable.icon_piano, getString(R.string.prj_piano), "demo/pro/piano88/020_piano88_.html",
                "Piano", new String[]{
                        "demo/pro/piano88/022_piano88_uv5.pzp",
                        "demo/pro/piano88/022_piano88.pdf"
                }, section, "", false, false, false, false);
        addProItem(playSongId, R.drawable.icon_song, getString(R.string.prj_play_song), "demo/pro/play_song/017_playing_song_.html",
                "Playing songs", new String[]{
                        "demo/pro/play_song/017_song_uv5.pzp",
                        "demo/pro/play_song/017_song.pdf"
                }, section, "", false, false, false, false);
        addIapItem(dfPlayerId, R.drawable.icon_dfplayer, getString(R.string.prj_dfplayer),
                "demo/inapp/DFPlayer/html/51_DFPlayer_.html",
                "DFPlayer mp3 player",
                new String[]{
                        "demo/inapp/DFPlayer/51_DFPlayer.prj.pzp",
                        ""
                },
                new IAPData(getString(R.string.prj_dfplayer), dfPlayerSku, thanksText,
                        false),
                section, "", false, false, false, false);
        // FM radio item: in-app, with all trailing flags false.
        addIapItem(tea5767Id,
                R.drawable.icon_fmradio_128,
                getString(R.string.prj_tea5767),
                "demo/inapp/demo_tea5767/html/51_demo_tea5767_.html",
                "FM Radio TEA5767",
                new String[]{
                        "demo/inapp/demo_tea5767/51_demo_5767_001.prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_tea5767), tea5767Sku, thanksText, false),
                section,
                "", false, false, false, false);

        // The comment argument is empty and a literal description is passed instead; it is the
        // only premium item in this section.
        addIapItem(sndGenId,
                R.drawable.icon_snd_gen128,
                getString(R.string.prj_sn76489),
                "demo/inapp/programmable_snd_76489/html/51_sn76489_.html",
                "",
                new String[]{
                        "demo/inapp/programmable_snd_76489/51_76489_snd_001_prj.pzp", ""
                },
                new IAPData(getString(R.string.prj_sn76489), sndGenSku, thanksText, false),
                section,
                "Use SN76489", false, false, false, true);
    }

    /**
     * Every item in this section is in-app. Three of them build their project file path through
     * StringDecoder when the section is created.
     */
    public void addHomeAutomationSection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_home_automation), pos);

        // Infrared automation is locked and premium but not beta.
        addIapItem(irAutomationId,
                R.drawable.icon_ir_automation,
                getString(R.string.prj_automation_ir),
                "demo/inapp/automation_ir/html/51_ir_automation_.html",
                "NEC protocol",
                new String[]{
                        "demo/inapp/automation_ir/51_infrared_automation_prj.p2p", ""
                },
                new IAPData(getString(R.string.prj_automation_ir), irAutomationSku, thanksText, false),
                section,
                getString(R.string.prj_automation_ir_desc), true, false, false, true);

        addIapItem(wifiAutomationId,
                R.drawable.icon_automation_wifi128,
                getString(R.string.prj_automation_wifi),
                "demo/inapp/demo_esp8266/html/51_esp8266_.html",
                "Home automation via Wifi",
                new String[]{
                        "demo/inapp/demo_esp8266/8051_esp8266_prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_automation_wifi), esp8266Sku, thanksText, false),
                section,
                getString(R.string.prj_automation_wifi_dec), false, false, false, false);

        // The project file path comes from StringDecoder.decode when the list is built; the empty
        // second entry matches the other in-app items.
        addIapItem(automationBtId,
                R.drawable.icon_home_automation,
                getString(R.string.prj_automation_bt),
                "demo/inapp/automation_bt/html/51_bt_automation_.html",
                "Bluetooth home automation",
                new String[]{
                        StringDecoder.decode("9mnvx/rwjyy/jdcxvjcrxw_kc/48_kc_jdcxvjcrxw_997_yas.i"), ""
                },
                new IAPData(getString(R.string.prj_automation_bt), automationBtSku, thanksText, false),
                section,
                "", true, false, true, true);

        addIapItem(automationBleId,
                R.drawable.icon_home_automation,
                getString(R.string.prj_automation_ble),
                "demo/inapp/automation_ble/html/51_ble_automation_.html",
                "Bluetooth LE home automation",
                new String[]{
                        StringDecoder.decode("1efnp/jobqq/bvupnbujpo_cmf/48_cmf_bvupnbujpo_qsk.a"), ""
                },
                new IAPData(getString(R.string.prj_automation_ble), automationBleSku, thanksText, false),
                section,
                "", true, false, true, true);

        // Unlike the Bluetooth variants above, the LoRa item is locked but neither beta nor
        // premium.
        addIapItem(automationLoraId,
                R.drawable.icon_automation_wifi128,
                getString(R.string.prj_automation_lora),
                "demo/inapp/automation_lora/html/51_lora_automation_.html",
                "LoRa home automation",
                new String[]{
                        StringDecoder.decode("1efnp/jobqq/bvupnbujpo_mpsb/48_mpsb_bvupnbujpo_qsk.a"), ""
                },
                new IAPData(getString(R.string.prj_automation_lora), automationLoraSku, thanksText, false),
                section,
                "", true, false, false, false);
    }

    /**
     * Seven items: five free demo items, the pro keypad and the in-app rotary encoder, which fill
     * positions 0 to 6.
     */
    public void addBasicSection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_basic), pos);
        addDemoItem(ledId, R.drawable.icon_led48, getString(R.string.prj_led), "demo/free/led/001_led_.html",
                "LED", new String[]{
                        "demo/free/led/001_led_uv5.zip",
                        "demo/free/led/001_flashing_led.pdf"
                }, section, "", false, false, false);

        addDemoItem(buzzerId, R.drawable.icon_buzzer, getString(R.string.prj_buzzer), "demo/free/buzzer/002_buzzer_.html",
                "Buzzer", new String[]{
                        "demo/free/buzzer/002_buzzer_uv5.zip",
                        "demo/free/buzzer/002_buzzer.pdf"
                }, section, "", false, false, false);

        addDemoItem(keySwitchId, R.drawable.icon_key, getString(R.string.prj_key_switch), "demo/free/key/003_key_.html",
                "Key switch", new String[]{
                        "demo/free/key/003_key_uv5.zip",
                        "demo/free/key/003_key.pdf"
                }, section, "", false, false, false);

        addDemoItem(extInterruptId, R.drawable.icon_ext_int, getString(R.string.prj_ext_interrupt), "demo/free/ext_int/004_ext_int_.html",
                "External interrupt", new String[]{
                        "demo/free/ext_int/004_ext_int_uv5.zip",
                        "demo/free/ext_int/004_ext_int.pdf"
                }, section, "", false, false, false);

        // The 4x4 keypad is the only pro item in the basic section, so it shows as purchased
        // without any SKU.
        addProItem(keypad4x4Id, R.drawable.icon_keypad, getString(R.string.prj_4x4_keypad), "demo/pro/keypad/014_keypad_.html",
                "4x4 keypad", new String[]{
                        "demo/pro/keypad/014_keypad_uv5.pzp",
                        "demo/pro/keypad/014_keypad.pdf"
                }, section, "", false, false, false, false);

        addDemoItem(touchKeyId, R.drawable.icon_touchkey128, getString(R.string.prj_touch_sensing), "demo/free/demo_touchkey/html/51_touchkey_.html",
                "Touch sensing key", new String[]{
                        "demo/free/demo_touchkey/8051_touchkey_prj.zip",
                        ""
                }, section, "", false, false, false);

        // The rotary encoder is the only paid item in the basic section and the last one added, at
        // position 6.
        addIapItem(rotaryEncoderId, R.drawable.icon_rotary_encoder128, getString(R.string.prj_rotary_encoder),
                "demo/inapp/demo_rotary/html/51_rotary_encoder_.html",
                "Rotary encoder",
                new String[]{
                        "demo/inapp/demo_rotary/8051_rotary_encoder_prj.pzp", ""
                },
                new IAPData(getString(R.string.prj_rotary_encoder), rotarySku, thanksText, false),
                section,
                getString(R.string.prj_rotary_encoder_desc),
                false, false, false, false);
    }

    /**
     * Starts at position 7. The order runs free items, pro 16x2 LCM, the in-app OLED, TFT and 5110
     * items, the pro I2C LCM, then the Bluetooth and BLE LED matrices.
     */
    public void addDisplaySection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_display), pos);
        addDemoItem(seg7Id, R.drawable.icon_segment7, getString(R.string.prj_7seg), "demo/free/segment/005_segment7_.html",
                "7 segment", new String[]{
                        "demo/free/segment/005_segment_uv5.zip",
                        "demo/free/segment/005_7segment.pdf"
                }, section, "", false, false, false);

        addDemoItem(seg4xId, R.drawable.icon_segment_4x, getString(R.string.prj_7seg_x4), "demo/free/segment4x/006_segment_4x_.html",
                "4-digits 7 segment", new String[]{
                        "demo/free/segment4x/006_4digits_7segment_uv5.zip",
                        "demo/free/segment4x/006_4digits_7segment.pdf"
                }, section, "", false, false, false);

        addDemoItem(seg4xAdvId, R.drawable.icon_segment_4x, getString(R.string.prj_7seg_x4_adv), "demo/free/segment_adv/007_segment_4x_adv_.html",
                "4-digits 7 segment (Advanced)", new String[]{
                        "demo/free/segment_adv/007_segment_4digits_(advanced)_uv5.zip",
                        "demo/free/segment_adv/007_4digit_7segment_adv.pdf"
                }, section, getString(R.string.prj_7seg_x4_adv_desc), false, false, false);

        addDemoItem(ledMatrix8x8Id, R.drawable.icon_8x8, getString(R.string.prj_8x8_led_matrix), "demo/free/led8x8/008_8x8_led_matrix_.html",
                "8x8 led matrix", new String[]{
                        "demo/free/led8x8/008_8x8_uv5.zip",
                        "demo/free/led8x8/008_8x8_led_matrix.pdf"
                }, section, "", false, false, false);

        addDemoItem(seg7ClockId, R.drawable.icon_7seg_clock, getString(R.string.prj_7seg_clock_display),
                "demo/free/7seg_tm1637/html/51_time_TM1637_.html",
                "7-segment clock display", new String[]{
                        "demo/free/7seg_tm1637/51_tm1637_prj.zip",
                        ""
                }, section, getString(R.string.prj_7seg_clock_display_desc), false, false, false);

        addProItem(lcm16x2Id, R.drawable.icon_lcm, getString(R.string.prj_16x2_lcm), "demo/pro/lcm16x2/018_lcm_.html",
                "16x2 LCM", new String[]{
                        "demo/pro/lcm16x2/018_lcd_module_uv5.pzp",
                        "demo/pro/lcm16x2/018_LCM.pdf"
                }, section, "", false, false, false, false);
        //inapp
        addIapItem(oledId, R.drawable.icon_oled,
                getString(R.string.prj_OLED),
                "demo/inapp/oled/oled128x64_.html",
                "OLED 128x64",
                new String[]{
                        "demo/inapp/oled/8051_oled128x64_prj.p2p", ""
                },
                new IAPData(getString(R.string.prj_OLED), oledSrcSku, thanksText, false),
                section,
                getString(R.string.prj_OLED_desc), false, false, false, false);

        addIapItem(tftId, R.drawable.icon_tft,
                getString(R.string.prj_tft),
                "demo/inapp/TFT/demo_lcm128x64_.html",
                "TFT 220x176",
                new String[]{
                        "demo/inapp/TFT/8051_2_2TFT_prj.p2p", ""
                },
                new IAPData(getString(R.string.prj_tft), tft2_2SrcSku, thanksText, false),
                section,
                getString(R.string.prj_tft_desc), false, false, false, false);

        addIapItem(lcm5110Id, R.drawable.icon_lcm_5110,
                getString(R.string.prj_5110),
                "demo/inapp/demo_lcm_5110/html/51_5110_lcd_.html",
                "Nokia 5110 LCM",
                new String[]{
                        "demo/inapp/demo_lcm_5110/8051_demo_lcm_5110_prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_5110), lcm5110Sku, thanksText, false),
                section,
                getString(R.string.prj_5110_desc), false, false, false, false);

        // Added as a pro item, so it is marked purchased and lcmI2cSku plays no part in its entry.
        addProItem(lcmI2cId, R.drawable.icon_lcm_i2c, getString(R.string.prj_i2c_16x2_lcm),
                "demo/inapp/demo_lcm_i2c/html/51_I2C_LCM_.html",
                "16x2 LCM (I2C)", new String[]{
                        "demo/inapp/demo_lcm_i2c/8051_demo_i2c lcm_prj.p3p",
                        ""
                }, section, getString(R.string.prj_i2c_16x2_lcm_desc), false, false, false, false);
        // ble & bt app

        addIapItem(ledMatrixBtId, R.drawable.icon_8x8,
                getString(R.string.prj_bt_led_matrix),
                "demo/inapp/led_matrix_bt/html/51_bt_led8x8_.html",
                "Bluetooth LED matrix",
                new String[]{
                        "demo/inapp/led_matrix_bt/51_bt_led_matrix_prj.z", ""
                },
                new IAPData(getString(R.string.prj_bt_led_matrix), ledMatrixBtSku, thanksText, false),
                section,
                "", true, false, true, true);

        addIapItem(ledMatrixBleId, R.drawable.icon_8x8,
                getString(R.string.prj_ble_led_matrix),
                "demo/inapp/led_matrix_ble/html/51_ble_led8x8_.html",
                "Bluetooth LE LED matrix",
                new String[]{
                        "demo/inapp/led_matrix_ble/51_ble_led_matrix.z", ""
                },
                new IAPData(getString(R.string.prj_ble_led_matrix), ledMatrixBleSku, thanksText, false),
                section,
                "", true, false, true, true);
    }

    /**
     * Two free items; they come just before the measurement section in addAllSections.
     */
    public void addLaserSection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_laser_light), pos);
        addDemoItem(laserAlarmId,
                R.drawable.icon_laser128,
                getString(R.string.prj_laser_security),
                "demo/free/demo_laser_security/html/51_Laser_Light_Security_Alarm_.html",
                "Laser light security alarm",
                new String[]{
                        "demo/free/demo_laser_security/51_demo_laser_security_prj.zip",
                        ""
                }, section, "", false, false, false);

        addDemoItem(laserUartId,
                R.drawable.icon_laser_uart128,
                getString(R.string.prj_laser_uart),
                "demo/free/demo_laser_uart/html/51_demo_laser_uart_.html",
                "Laser light uart",
                new String[]{
                        "demo/free/demo_laser_uart/51_demo_laser_uart_prj.zip",
                        ""
                }, section, "", false, false, false);
    }


    /**
     * The call order fixes list positions and section start offsets: basic at 0, display at 7,
     * timer at 19, memory at 22, audio at 25, sensor at 32, IoT at 40, and so on. Reordering the
     * calls moves every later item's position.
     */
    void addAllSections() {
        addBasicSection();
        addDisplaySection();
        addTimerSection();
        addMemorySection();
        addAudioSection();
        addSensorSection();
        addIotSection();
        addWirelessSection();
        addHomeAutomationSection();
        addRobotArmSection();
        addRobotCarSection();
        addMultimeterSection();
        addWeatherSection();
        addMotorSection();
        addLaserSection();
        addMeasurementSection();
        addMiscSection();
    }

    /**
     * Mixes a free ultrasonic item with two in-app items; the ACS712 item's page ends in ".htm"
     * rather than ".html".
     */
    public void addMeasurementSection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_measurement), pos);
        addDemoItem(ultrasonicId,
                R.drawable.icon_ultrasound,
                getString(R.string.prj_ultrasonic),
                "demo/free/demo_ultrasonic/html/51_ultrasonic_.html",
                "Ultrasonic HC-SR04 module",
                new String[]{
                        "demo/free/demo_ultrasonic/8051_ultrasonic_prj.zip",
                        ""
                }, section, getString(R.string.prj_ultrasonic_desc), false, false, false);

        addIapItem(rpmId,
                R.drawable.icon_rpm128,
                getString(R.string.prj_rpm_measurement),
                "demo/inapp/demo_rpm/html/51_rpm_.html",
                "RPM measurement",
                new String[]{
                        "demo/inapp/demo_rpm/8051_rpm_prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_rpm_measurement), rpmSku, thanksText, false),
                section,
                getString(R.string.prj_rpm_measurement_desc), false, false, false, false);

        addIapItem(acs712Id,
                R.drawable.icon_current_meter128,
                getString(R.string.prj_current_measurement),
                "demo/inapp/acs712/html/51_acs712_.htm",
                "Using ACS712",
                new String[]{
                        "demo/inapp/acs712/51_acs712_prj.p2p", ""
                },
                new IAPData(getString(R.string.prj_current_measurement), acs712Sku, thanksText, false),
                section,
                getString(R.string.prj_current_measurement_desc),
                true, false, false, true);
    }

    /**
     * Three pro items only, so the whole section shows as purchased.
     */
    public void addMemorySection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_memory), pos);

        addProItem(eepromI2cId, R.drawable.icon_eeprom, getString(R.string.prj_eeprom_i2c),
                "demo/pro/eeprom_i2c/019_I2C_eeprom_.html",
                "I²C 24C04 eeprom", new String[]{
                        "demo/pro/eeprom_i2c/019_24c04_uv5.pzp",
                        "demo/pro/eeprom_i2c/019_i2c.pdf"
                }, section, "", false, false, false, false);

        addProItem(eepromMicrowireId, R.drawable.icon_eeprom_3wire, getString(R.string.prj_eeprom_microwire),
                "demo/pro/eeprom_3wire/020_93c46_.html",
                "Microwire 93c46 eeprom", new String[]{
                        "demo/pro/eeprom_3wire/020_93c46_uv5.p2p",
                        "demo/pro/eeprom_3wire/020_93c46.pdf"
                }, section, "", false, false, false, false);

        addProItem(eepromSpiId, R.drawable.icon_eeprom_spi, getString(R.string.prj_eeprom_spi),
                "demo/pro/eeprom_spi/020_spi_eeprom_.html",
                "SPI 25020 eeprom", new String[]{
                        "demo/pro/eeprom_spi/020_AT25c020_uv5.p3p",
                        "demo/pro/eeprom_spi/020_spi_eeprom.pdf"
                }, section, "", false, false, false, false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before findViews and findViewById can find the list and toolbar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_main);
        app = (Myapp) getApplication();

        findViews();
        setTitle(getString(R.string.PROJECT));

        // Loaded before addAllSections because each IAPData is given thanksText when its item is
        // created.
        thanksText = getString(R.string.thanks_inapp_buy);

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.PROJECT);

        ActivityHelper.setupActivity(this);
        // Fills demoItems before the adapter is created, so the first layout already shows every
        // section.
        addAllSections();

        adapter = new DemoAdapter(context, demoItems);
        listView.setAdapter(adapter);
        // Every row tap goes to openProject with the row position, which equals the item's index
        // in demoItems.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openProject(position);
            }
        });

        // Initializes StringCipher with the decoded key fragments and the Base64.DEFAULT encoding
        // of a fixed byte string; with DEFAULT flags, that encoding ends with a newline.
        StringCipher.init(KeyDecoder.decodeKeys(encodedKeys), new String(Base64.encode("ABCDEF123456".getBytes(), Base64.DEFAULT)));


        //------------------ extra
        Bundle extras = getIntent().getExtras();
        // getInt returns 0 when "listview_id" is absent from non-null extras, which matches ledId
        // and scrolls to position 0.
        if (extras != null) {
            int index = extras.getInt("listview_id");
            scrollToProject(index);
        }


        //--------handle
        handler = new UiHandler(this);
    }

    /**
     * Returns true without inflating anything, so no options menu items are shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The switch has no cases, so every selection falls through to the superclass.
        Bundle bAdd = new Bundle();
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so prices and owned states are queried again
        // each time.
        startBillingConnection();
    }

    /**
     * Pro items first, then a free ADC item, then three in-app items whose file paths come from
     * StringDecoder.
     */
    public void addMiscSection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_misc), pos);

        addProItem(serialDebugId, R.drawable.icon_serial_debug,
                getString(R.string.prj_serial_debug),
                "demo/pro/serial_debug/013_serial_debug_.html",
                getString(R.string.prj_serial_debug),
                new String[]{
                        "demo/pro/serial_debug/013_serial_debug_monitor_uv5.p2p",
                        "demo/pro/serial_debug/013_serial_debug_monitor.pdf"
                }, section, "", false, false, false, false);

        addProItem(rtcId, R.drawable.icon_rtc,
                getString(R.string.prj_real_time_clock),
                "demo/pro/rtc/021_rtc_.html",
                "Real time clock",
                new String[]{
                        "demo/pro/rtc/021_rtc_ds1307_uv5.p2p",
                        "demo/pro/rtc/021_rtc.pdf"
                }, section, "", false, false, false, false);

        addDemoItem(pcf8591Id, R.drawable.icon_pcf8591_128,
                getString(R.string.prj_pfc8591),
                "demo/free/demo_adc/html/51_PCF8591_.html",
                "ADC PCF8591",
                new String[]{
                        "demo/free/demo_adc/51_demo_PCF8591_prj.zip",
                        ""
                }, section, getString(R.string.prj_pfc8591_desc), false, false, false);


        // Premium in-app item whose project file path is produced by StringDecoder.decode when the
        // section is built.
        addIapItem(ads1115Id, R.drawable.icon_16bit_adc128,
                getString(R.string.prj_ads1115),
                "demo/inapp/ads1115/html/51_ads1115_.html",
                "4ch 16bit adc",
                new String[]{
                        StringDecoder.decode("7kltv/puhww/hkz8884/48_hkz8884_998_wyq.g"), ""
                },
                new IAPData(getString(R.string.prj_ads1115), ads1115Sku, thanksText, false),
                section, "", false, false, false, true);

        addIapItem(metronomeId, R.drawable.icon_metronome128,
                getString(R.string.prj_metronome),
                "demo/inapp/metronome/html/51_metronome_.html",
                "",
                new String[]{
                        StringDecoder.decode("3ghpr/lqdss/phwurqrph/48_phwurqrph_998_sum.c"), ""
                },
                new IAPData(getString(R.string.prj_metronome), metronomeSku, thanksText, false),
                section, "", false, false, false, true);


        // Unlike the two items above, this one is not premium; all its flags are false.
        addIapItem(milliohmId, R.drawable.icon_milliohm128,
                getString(R.string.prj_milliohm),
                "demo/inapp/milliohm/html/51_milliohm_.html",
                "",
                new String[]{
                        StringDecoder.decode("8lmuw/qvixx/uqttqwpu/48_uqttwpu_umbmz_998_xzr.h"), ""
                },
                new IAPData(getString(R.string.prj_milliohm), milliohmSku, thanksText, false),
                section, "", false, false, false, false);
    }


    /**
     * Five in-app items with all flags false. Three of them carry a description string resource.
     */
    public void addMotorSection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_motor), pos);

        addIapItem(stepperId, R.drawable.icon_28ybj_48,
                getString(R.string.prj_motor_stepper),
                "demo/inapp/stepper/html/51_demo_stepper_.html",
                "Stepper motor",
                new String[]{
                        "demo/inapp/stepper/51_stepper.prj.pzp",
                        ""
                },
                new IAPData(getString(R.string.prj_motor_stepper), stepperSku, thanksText, false),
                section, getString(R.string.prj_motor_stepper_desc), false, false, false, false);
        addIapItem(servoId, R.drawable.icon_servo128,
                getString(R.string.prj_motor_servo),
                "demo/inapp/demo_servo/html/51_servo_.html",
                "Servo motor",
                new String[]{
                        "demo/inapp/demo_servo/51_servo_prj.p2p", ""
                },
                new IAPData(getString(R.string.prj_motor_servo), servoSku, thanksText, false),
                section, "", false, false, false, false);
        addIapItem(dcMotorId, R.drawable.icon_dc_motor128,
                getString(R.string.prj_motor_dc),
                "demo/inapp/demo_dc_motor/html/51_dc_motor_.html",
                "DC motor (L298 driver)",
                new String[]{
                        "demo/inapp/demo_dc_motor/51_dc_motor_prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_motor_dc), dcMotorSku, thanksText, false),
                section, getString(R.string.prj_motor_dc_desc), false, false, false, false);

        addIapItem(pca9685Id, R.drawable.icon_pca9685_128,
                getString(R.string.prj_motor_servo_16ch),
                "demo/inapp/demo_16ch_pwm/html/51_demo_pca968_.html",
                "16ch pwm servo",
                new String[]{
                        "demo/inapp/demo_16ch_pwm/51_demo_pca9685_008.prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_motor_servo_16ch), pca9685Sku, thanksText, false),
                section, getString(R.string.prj_motor_servo_16ch_desc), false, false, false, false);

        addIapItem(nema17Id, R.drawable.icon_nema17_128,
                getString(R.string.prj_motor_bipolar_stepper),
                "demo/inapp/demo_nema17/html/51_demo_nema17_.html",
                "NEMA17 bipolar stepper",
                new String[]{
                        "demo/inapp/demo_nema17/51_demo_nema17_001_prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_motor_bipolar_stepper), nema17Sku, thanksText, false),
                section, getString(R.string.prj_motor_bipolar_stepper_desc), false, false, false, false);
    }


    /**
     * INA219 meter plus Bluetooth and BLE variants. The BLE variant is both extra and beta, so its
     * buy dialog uses the Android and iOS wording.
     */
    public void addMultimeterSection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_multimeter), pos);
        addIapItem(meterIna219Id, R.drawable.icon_meter_128,
                getString(R.string.prj_meter),
                "demo/inapp/meter/html/51_1n219_.html",
                "",
                new String[]{
                        "demo/inapp/meter/51_meter_003_prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_meter), ina219Sku, thanksText, false),
                section, getString(R.string.prj_meter_desc), false, false, false, false);

        addIapItem(meterBtId, R.drawable.icon_meter_bt128,
                getString(R.string.prj_meter_bt),
                "demo/inapp/meter_bt/html/51_bt_meter_.html",
                "",
                new String[]{
                        "demo/inapp/meter_bt/51_bt_meter_003_prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_meter_bt), meterBtSku, thanksText, false),
                section, getString(R.string.prj_meter_bt_desc), false, false, true, false);

        addIapItem(meterBleId, R.drawable.icon_meter_ble_128,
                getString(R.string.prj_meter_ble),
                "demo/inapp/meter_ble/html/51_ble_meter_.html",
                "",
                new String[]{
                        "demo/inapp/meter_ble/51_BLE_meter_003_prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_meter_ble), meterBleSku, thanksText, false),
                section, getString(R.string.prj_meter_ble_desc), false, true, true, false);
    }

    /*
        Robot car
     */
    public void addRobotCarSection() {
        // Robot car variants over Bluetooth, BLE, 24L01, 315M and LoRa, all in-app. The BLE
        // variant is the only one marked extra.
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_robot_car), pos);

        addIapItem(carBtId, R.drawable.icon_car_bt128,
                getString(R.string.prj_car_bt),
                "demo/inapp/4wd_car_bt/html/51_4wd_bt_.html",
                "Robot car (Bluetooth)",
                new String[]{
                        "demo/inapp/4wd_car_bt/8051_robot_car_bt_003.prj_android.pzp", ""
                },
                new IAPData(getString(R.string.prj_car_bt), carBtSku, thanksText, false),
                section, getString(R.string.prj_car_bt_desc), false, false, true, true);

        // The BLE car is the only extra item in this section; with beta also set, it gets the
        // Android and iOS dialog wording.
        addIapItem(carBleId, R.drawable.icon_car_ble128,
                getString(R.string.prj_car_ble),
                "demo/inapp/4wd_car_ble/html/51_4wd_ble_nointernet_.html",
                "Robot car (Bluetooth LE)",
                new String[]{
                        "demo/inapp/4wd_car_ble/8051_robot_car_ble_003.prj_android_ios.p2p", ""
                },
                new IAPData(getString(R.string.prj_car_ble), carBleSku, thanksText, false),
                section, getString(R.string.prj_car_ble_desc), false, true, true, true);

        addIapItem(car24l01Id, R.drawable.icon_car_wireless128,
                getString(R.string.prj_car_24l01),
                "demo/inapp/4wd_car_24l01/html/51_4wd_24l01_.html",
                "Robot car (24L01)",
                new String[]{
                        "demo/inapp/4wd_car_24l01/51_demo_robot_car_24L01_001.prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_car_24l01), car24l01Sku, thanksText, false),
                section,
                getString(R.string.prj_car_24l01_desc), false, false, false, false);

        addIapItem(car315mId, R.drawable.icon_4wd_wireless315m_128,
                getString(R.string.prj_car_315m),
                "demo/inapp/4wd_car_315m/html/51_4wd_315m_no_internet_.html",
                "",
                new String[]{
                        "demo/inapp/4wd_car_315m/51_robot_car_315M_001_prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_car_315m), car315mSku, thanksText, false),
                section, getString(R.string.prj_car_315m_desc), false, false, false, true);

        addIapItem(carLoraId, R.drawable.icon_4wd_lora,
                getString(R.string.prj_car_lora),
                "demo/inapp/4wd_lora/html/51_4wd_lora_nointernet_.html",
                "", new String[]{
                        "demo/inapp/4wd_lora/51_demo_robot_car_lora_uart_001.prj.pzp", ""
                },
                new IAPData(getString(R.string.prj_car_lora), carLoraSku, thanksText, false),
                section, "", false, false, false, true);
    }


    /**
     * Starts at position 32. The human sensor is free and the remaining seven items are in-app.
     */
    public void addSensorSection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_sensor), pos);

        addDemoItem(humanSensorId, R.drawable.icon_human_sensor, getString(R.string.prj_human_sensor),
                "demo/free/human_sensor/009_human_sensor_.html",
                "Human sensor", new String[]{
                        "demo/free/human_sensor/009_human_sensor_uv5.zip",
                        "demo/free/human_sensor/009_human_sensor.pdf"
                }, section, "", false, false, false);

        addIapItem(mpu6050Id, R.drawable.icon_sensor, getString(R.string.prj_mpu6050),
                "demo/inapp/mpu6050/sensor_.html",
                "MPU6050 sensor",
                new String[]{
                        "demo/inapp/mpu6050/8051_sensor_prj.pzp", ""

                },
                new IAPData("MPU6050 Sensor", mpu6050Sku, thanksText, false),
                section,
                getString(R.string.prj_mpu6050_desc), false, false, false, false);

        addIapItem(ds18b20Id, R.drawable.icon_18b20,
                getString(R.string.prj_18b20_temp_sensor),
                "demo/inapp/18B20/51_demo_18b20_.html",
                "18B20 temperature sensor",
                new String[]{
                        "demo/inapp/18B20/demo_51_ds18b20_prj.pzp", ""

                },
                new IAPData("18B20 temperature sensor", ds18b20Sku, thanksText, false),
                section,
                getString(R.string.prj_18b20_temp_sensor_desc), false, false, false, false);

        addIapItem(dht11Id, R.drawable.icon_dht11_128,
                getString(R.string.prj_dht11),
                "demo/inapp/demo_dht11/html/51_dht11_.html",
                "DHT11 temp & humidity sensor",
                new String[]{
                        "demo/inapp/demo_dht11/8051_dh11_prj.p2p", ""
                },
                new IAPData(getString(R.string.prj_dht11), dht11Sku, thanksText, false),
                section, "", false, false, false, false);

        addIapItem(dht22Id, R.drawable.icon_dht22,
                getString(R.string.prj_dht22),
                "demo/inapp/demo_dht22/html/51_dht22_.html",
                "High precision",
                new String[]{
                        "demo/inapp/demo_dht22/8051_DHT22_prj.p2p", ""
                },
                new IAPData(getString(R.string.prj_dht22), dht22Sku, thanksText, false),
                section, getString(R.string.prj_dht22_desc), false, false, false, false);

        addIapItem(bmp180Id, R.drawable.icon_bmp180,
                getString(R.string.prj_bmp180),
                "demo/inapp/demo_bmp180/html/51_bmp180_.html",
                "BMP180 temp & pressure sensor",
                new String[]{
                        "demo/inapp/demo_bmp180/51_BMP180_prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_bmp180), bmp180Sku, thanksText, false),
                section, "", false, false, false, false);

        addIapItem(bmp280Id, R.drawable.bmp280_128,
                getString(R.string.prj_bmp280),
                "demo/inapp/demo_bmp280/html/51_bmp280_.html",
                "High precision",
                new String[]{
                        "demo/inapp/demo_bmp280/8051_bmp280_prj.p3p", ""
                },
                new IAPData(getString(R.string.prj_bmp280), bmp280Sku, thanksText, false),
                section, getString(R.string.prj_bmp280_desc), false, false, false, false);

        // The pulse sensor is the only locked, premium item in this section, and its page path
        // ends in ".htm".
        addIapItem(pulseSensorId, R.drawable.icon_pulse_sensor128, getString(R.string.prj_pulse_sensor),
                "demo/inapp/pulse_sensor/html/51_pulse_sensor_.htm",
                "Measure heart rate",
                new String[]{
                        "demo/inapp/pulse_sensor/51_pulse_sensor_prj.p2p", ""

                },
                new IAPData(getString(R.string.prj_pulse_sensor), pulseSensorSku, thanksText, false),
                section, getString(R.string.prj_pulse_sensor_desc),
                true, false, false, true);
    }

    /**
     * Three free timer items at positions 19 to 21.
     */
    public void addTimerSection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_timer), pos);
        addDemoItem(timerMode0Id,
                R.drawable.icon_timer_mode0, getString(R.string.prj_timer_mode0),
                "demo/free/timer0/010_time_mode0_.html",
                "Timer mode 0 (13-bit)", new String[]{
                        "demo/free/timer0/010_timer_mode_0_uv.zip",
                        "demo/free/timer0/010_timer_mode0.pdf"
                }, section, "", false, false, false);
        addDemoItem(timerMode1Id, R.drawable.icon_timer_mode1, getString(R.string.prj_timer_mode1),
                "demo/free/timer1/011_time_mode1_.html",
                "Timer mode 1 (16-bit)", new String[]{
                        "demo/free/timer1/011_timer_mode_1_uv.zip",
                        "demo/free/timer1/011_timer_mode1.pdf"
                }, section, "", false, false, false);

        addDemoItem(timerMode2Id, R.drawable.icon_timer_mode2, getString(R.string.prj_timer_mode2),
                "demo/free/timer2/012_time_mode2_.html",
                "Timer mode 2 (8-bit reload)", new String[]{
                        "demo/free/timer2/012_timer_mode_2_uv.zip",
                        "demo/free/timer2/012_timer_mode2.pdf"
                }, section, "", false, false, false);
    }

    /**
     * Four in-app weather station variants. The BLE one is extra and beta, the Bluetooth one is
     * beta only.
     */
    public void addWeatherSection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_weather_station), pos);
        addIapItem(weatherBtId, R.drawable.icon_weather_station_bt_128,
                getString(R.string.prj_weather_bt),
                "demo/inapp/weather_bt/html/51_dht11_bt_.html",
                "Weather Station (Bluetooth)",
                new String[]{
                        "demo/inapp/weather_bt/51_weather_station_BT_001_prj.p2p", ""
                },
                new IAPData(getString(R.string.prj_weather_bt), weatherBtSku, thanksText, false),
                section, "", false, false, true, false);

        addIapItem(weatherBleId, R.drawable.icon_weather_station_ble_128,
                getString(R.string.prj_weather_ble),
                "demo/inapp/weather_ble/html/51_dht11_ble_.html",
                "",
                new String[]{
                        "demo/inapp/weather_ble/51_weather_station_BLE_001_prj.p2p", ""
                },
                new IAPData(getString(R.string.prj_weather_ble), weatherBleSku, thanksText, false),
                section, "", false, true, true, false);

        addIapItem(weather24l01Id, R.drawable.icon_weather_station_24l01_128,
                getString(R.string.prj_weather_24l01),
                "demo/inapp/weather_24l01/html/51_dht11_24L01_.html",
                "",
                new String[]{
                        "demo/inapp/weather_24l01/51_weather_station_24L01_001_prj.p2p", ""
                },
                new IAPData(getString(R.string.prj_weather_24l01), weather24l01Sku, thanksText, false),
                section, "", false, false, false, false);


        addIapItem(weatherLoraId, R.drawable.icon_weather_station_lora_128,
                getString(R.string.prj_weather_lora),
                "demo/inapp/weather_station_lora/html/51_dht11_lora_.html",
                "",
                new String[]{
                        "demo/inapp/weather_station_lora/51_weather_station_lora_001_prj.pzp", ""
                },
                new IAPData(getString(R.string.prj_weather_lora), weatherLoraSku, thanksText, false),
                section, "", false, false, false, false);
    }

    /**
     * Three in-app items with all flags false, added between the IoT and home automation sections.
     */
    public void addWirelessSection() {
        int pos = demoItems.size();
        SectionData section = new SectionData(getString(R.string.section_wireless), pos);

        addIapItem(irDecodeId,
                R.drawable.icon_ir_rx,
                getString(R.string.prj_decode_ir),
                "demo/inapp/IR/51_demo_IR_receive_.html",
                "Decode Infrared",
                new String[]{
                        "demo/inapp/IR/51_ir_decode_prj.pzp", ""
                },
                new IAPData(getString(R.string.prj_decode_ir), decodeIrNecSku, thanksText, false),
                section,
                getString(R.string.prj_decode_ir_desc),
                false, false, false, false);

        addIapItem(irTransmitId,
                R.drawable.icon_remote,
                getString(R.string.prj_ir_tx),
                "demo/inapp/IR_TX/html/51_IR_tx_.html",
                "Infrared transmit (NEC)",
                new String[]{
                        "demo/inapp/IR_TX/51_ir_tx_prj.pzp", ""
                },
                new IAPData(getString(R.string.prj_ir_tx), irTransmitNecSku, thanksText, false),
                section,
                "", false, false, false, false);

        addIapItem(nrf24l01Id,
                R.drawable.icon_nrf24l01,
                getString(R.string.prj_24l01),
                "demo/inapp/demo_24l01/html/51_24L01_.html",
                "2.4GHz wireless communication",
                new String[]{
                        "demo/inapp/demo_24l01/8051_wireless 24L01_prj.p2p", ""
                },
                new IAPData(getString(R.string.prj_24l01), nrf24l01Sku, thanksText, false),
                section,
                getString(R.string.prj_24l01_desc), false, false, false, false);
    }

    public void findViews() {
        // Must run after setContentView, since it looks the list view up in the inflated layout.
        listView = findViewById(R.id.lv);
    }

    /*
       Create billing connection
    */
    public void startBillingConnection() {
        // A new client is built on each call, with this activity as the purchase listener and
        // pending purchases enabled, then connected asynchronously.
        billingClient = com.android.billingclient.api.BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
				/*
				 * onBilling Setup finished. Run query products
				 */
                if (billingResult.getResponseCode() == 0) {
                    queryProductPrices();
                }
            }

            // A disconnect does nothing here, so the connection is only made again on the next
            // onResume.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }


    /*
        Called by user
    */
    public void launchPurchaseFlow(int position) {
        // Checks the network first and shows a message dialog instead of starting a flow when
        // there is no connection.
        if (!NetworkUtil.isNetworkAvailable(context)) { //no internet
            MessageDialog.show(context, getString(R.string.MESSAGE), getString(R.string.NO_INTERNET));
            return;
        }

        // An out-of-range position returns before selectedIndex changes, so handlePurchase keeps
        // matching the previous selection.
        if (position < 0 || position >= demoItems.size()) return;
        // Recorded before the flow starts, because handlePurchase matches the incoming purchase
        // against this position.
        selectedIndex = position;
        DemoData dd_selected = (DemoData) demoItems.get(position);
        String sku = dd_selected.iapData.label;
        // Looks up the item's ProductDetails by label in skuDetailsList, so it relies on
        // queryProductPrices having filled that list with a matching product.
        ProductDetails skuDetail = DemoData.findSkuDetails(sku, skuDetailsList);
        sku = skuDetail.getProductId();
        ImmutableList productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(skuDetail)
                        .build());

        // One product per flow, wrapped in an ImmutableList as the billing params builder expects.
        BillingFlowParams flowParam = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        // The result of the flow arrives later in onPurchasesUpdated, not as a return value here.
        billingClient.launchBillingFlow(this, flowParam);
    }


}
