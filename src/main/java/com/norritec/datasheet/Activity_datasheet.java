/*
 * Shows a fixed catalogue of part datasheets as one list grouped into sections, and opens a part's
 * product page or PDF in a browser when a part is chosen. onCreate sets up the layout and toolbar.
 * Each load method then builds a sorted list of Datasheet entries and appends one DatasheetSection
 * to the shared sections list, in the order the methods are called. Only after all of them run is
 * the adapter created over that same list. A tap passes the row's flat position to
 * showDatasheetDialog, which maps it back to a section and an item through
 * DatasheetSection.findIndex and offers a button for each URL that is not empty.
 */
package com.norritec.datasheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;

import java.util.ArrayList;
import java.util.Collections;

import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;
import app.tutorial.BaseActivity;
import section.DatasheetSection;
import section.SectionIndex;
import thingspeak.ChannelDataTask;

public class Activity_datasheet extends BaseActivity {
    Context context = this;
    Myapp app;
    ListView listView;
    DatasheetAdapter adapter;
    /**
     * Shared by reference with DatasheetAdapter, so the order of sections here is the order in
     * which they appear on screen.
     */
    ArrayList<DatasheetSection> sections = new ArrayList<DatasheetSection>();

    /**
     * Every load method follows the same pattern. It creates a titled section and adds entries
     * through addDatasheet. It sorts them with Datasheet.NameComparator, so display order does not
     * depend on the order of the addDatasheet calls, then appends the section.
     */
    public void loadAdcSection() {
        DatasheetSection ds = new DatasheetSection("ADC");
        ArrayList<Datasheet> list = new ArrayList<Datasheet>();
        addDatasheet(list, "ADC0832", "8-bit ADC", "http://www.ti.com/product/adc0832-n", "http://www.ti.com/lit/ds/symlink/adc0832-n.pdf");
        addDatasheet(list, "LTC1864", "16-bit ADC", "http://www.linear.com/product/LTC1864", "http://cds.linear.com/docs/en/datasheet/18645fb.pdf");
        addDatasheet(list, "PCF8591", "8-bit A/D and D/A converter", "http://www.nxp.com/products/interfaces/ic-bus-portfolio/ic-dacs-and-adcs/8-bit-a-d-and-d-a-converter:PCF8591?fsrch=1&sr=1&pageNum=1", "http://www.nxp.com/documents/data_sheet/PCF8591.pdf");
        Collections.sort(list, new Datasheet.NameComparator());
        ds.setItems(list);
        // A section is appended only when it has entries, so the adapter never meets an empty
        // section, which would have no first item to carry its header.
        if (list.size()!=0) sections.add(ds);
    }

    public void loadEepromSection() {
        DatasheetSection ds = new DatasheetSection("Serial EEPROM");
        ArrayList<Datasheet> list = new ArrayList<Datasheet>();
        addDatasheet(list, "93C46", "Microwire eeprom", "http://www.atmel.com/devices/AT93C46D.aspx", "http://www.atmel.com/Images/Atmel-5193-SEEPROM-AT93C46D-Datasheet.pdf");
        addDatasheet(list, "24C02", "I2C eeprom", "http://www.atmel.com/products/Memories/serial/i2c.aspx", "http://www.atmel.com/Images/Atmel-8700-SEEPROM-AT24C01C-02C-Datasheet.pdf");
        addDatasheet(list, "25010", "SPI eeprom", "http://www.atmel.com/products/Memories/serial/spi.aspx", "http://www.atmel.com/Images/Atmel-8707-SEEPROM-AT25010B-020B-040B-Datasheet.pdf");
        Collections.sort(list, new Datasheet.NameComparator());
        ds.setItems(list);
        if (list.size()!=0) sections.add(ds);
    }

    public void loadLcdSection() {
        DatasheetSection ds = new DatasheetSection("LCD controller");
        ArrayList<Datasheet> list = new ArrayList<Datasheet>();
        addDatasheet(list, "HT1621", "32x4 segment LCD controller", "http://www.holtek.com.tw/chinese/docum/consumer/1621.htm", "http://www.holtek.com.tw/pdf/consumer/ht1621v320.pdf");
        addDatasheet(list, "HD44780", "Alphanumeric dot matrix LCD controller", "https://en.wikipedia.org/wiki/Hitachi_HD44780_LCD_controller", "https://www.sparkfun.com/datasheets/LCD/HD44780.pdf");
        // An empty URL is allowed, since showDatasheetDialog hides the matching button for it.
        addDatasheet(list, "KS0108", "64 channel dot matrix LCD controller", "", "http://pdf.datasheetarchive.com/datasheetsmain/Datasheets-110/DSAP002475.pdf");
        addDatasheet(list, "SSD1306", "128 x 64, Dot Matrix OLED/PLED Segment/Common Driver with Controller", "http://www.solomon-systech.com/en/product/display-ic/oled-driver-controller/ssd1306/", "https://cdn-shop.adafruit.com/datasheets/SSD1306.pdf");
        addDatasheet(list, "ILI9225", "TFT LCD Single Chip Driver 176x220 Resolution and 262K color", "http://www.ilitek.com/products.asp?sc=1", "http://www.hpinfotech.ro/ILI9225B.pdf");
        addDatasheet(list, "PCD8544", "48 x\u0097 84 pixels matrix LCD controller", "", "https://www.sparkfun.com/datasheets/LCD/Monochrome/Nokia5110.pdf");
        Collections.sort(list, new Datasheet.NameComparator());
        ds.setItems(list);
        if (list.size()!=0) sections.add(ds);
    }

    /**
     * Arguments are name, description, product-page URL (stored as googleUrl) and PDF URL, in that
     * order, and none of them is checked here.
     */
    public void addDatasheet(ArrayList<Datasheet> list, String name, String desc, String google, String pdf) {
        list.add(new Datasheet(name, desc, google, pdf));
    }

    public void loadMcuSection() {
        DatasheetSection ds = new DatasheetSection("MCU");
        ArrayList<Datasheet> list = new ArrayList<Datasheet>();
        addDatasheet(list, "AT89S52", "8kB flash, 24MHz", "http://www.atmel.com/products/microcontrollers/8051architecture/default.aspx", "http://www.atmel.com/Images/doc1919.pdf");
        addDatasheet(list, "C8051F00x/1x ", "32kB flash, 24MHz, SPI, I2C, 16 bit timer x 4, DAC, comparator", "https://www.silabs.com/products/mcu/8-bit/Pages/8-bit-microcontrollers.aspx", "http://www.silabs.com/Support%20Documents/TechnicalDocs/C8051F0xx.pdf");
        addDatasheet(list, "STC89C52RC", "8kB flash, 80MHz", "http://www.stcmicro.com/STC/STC89C52RC.html", "http://www.stcmicro.com/datasheet/STC89C51RC-en.pdf");
        Collections.sort(list, new Datasheet.NameComparator());
        ds.setItems(list);
        if (list.size()!=0) sections.add(ds);
    }

    public void loadMiscSection() {
        DatasheetSection ds = new DatasheetSection("Misc");
        ArrayList<Datasheet> list = new ArrayList<Datasheet>();
        addDatasheet(list, "MAX7219", "Serially Interfaced, 8-Digit, LED Display Drivers", "https://www.maximintegrated.com/en/products/power/display-power-control/MAX7219.html", "https://datasheets.maximintegrated.com/en/ds/MAX7219-MAX7221.pdf");
        addDatasheet(list, "DS1307", "64 x 8, Serial, I\u00b2C Real-Time Clocks", "https://www.maximintegrated.com/en/products/digital/real-time-clocks/DS1307.html", "https://datasheets.maximintegrated.com/en/ds/DS1307.pdf");
        addDatasheet(list, "TM1637", "7-segment/LED Display driver", "http://www.titanmec.com/index.php/en/product/view/id/302/typeid/59.html", "http://www.titanmec.com/index.php/en/product/download/id/302.html");
        addDatasheet(list, "ULN2003", "Darlington Transistor Arrays", "http://www.ti.com/product/ULN2003A", "http://www.ti.com/lit/ds/symlink/uln2003a.pdf");
        addDatasheet(list, "28BYJ-48", "Stepper motor", "http://www.kiatronics.com/28byj-48-stepper-motor-5vdc-code-70289.html", "http://www.sensors.co.nz/datasheet/28BYJ-48%20Stepper%20Motor.pdf");
        // The empty PDF URL removes the download button from this entry's dialog, leaving only the
        // product-page button.
        addDatasheet(list, "DFPlayer mini", "MP3 module", "https://www.dfrobot.com/wiki/index.php/DFPlayer_Mini_SKU:DFR0299", "");
        addDatasheet(list, "Touch key module", "TTP223", "http://www.tontek.com.tw/031-3-2.asp?p4id=20140922163051", "http://www.tontek.com.tw/download.asp?sn=646");
        addDatasheet(list, "Tower Pro SG90", "Servo motor", "http://www.towerpro.com.tw/?s=sg90&post_type=product", "");
        addDatasheet(list, "nRF24L01", "2.4GHz RF Transceiver IC", "http://www.nordicsemi.com/eng/Products/2.4GHz-RF/nRF24L01P","http://www.nordicsemi.com/eng/content/download/2726/34069/file/nRF24L01P_Product_Specification_1_0.pdf");
        addDatasheet(list, "ESP8266", "Wifi module IC", "https://espressif.com/en/products/hardware/esp8266ex/overview", "https://espressif.com/sites/default/files/documentation/0a-esp8266ex_datasheet_en.pdf");
        addDatasheet(list, "PCF8574A", "8-bit I/O expander","http://www.nxp.com/products/interfaces/ic-bus-portfolio/ic-general-purpose-i-o/remote-8-bit-i-o-expander-for-icbus-with-interrupt:PCF8574AP?lang_cd=en", "http://www.nxp.com/documents/data_sheet/PCF8574_PCF8574A.pdf");
        addDatasheet(list, "TEA5767", "FM radio TEA5767","https://www.google.com.hk/search?dcr=0&source=hp&ei=2-Z_Wqm-JcqZ0gS9prbADg&q=tea5767&oq=tea5767&gs_l=psy-ab.3...1455.3134.0.3466.0.0.0.0.0.0.0.0..0.0....0...1c.1.64.psy-ab..0.0.0....0.gPo3z53Hdzk", "https://www.sparkfun.com/datasheets/Wireless/General/TEA5767.pdf");
        addDatasheet(list, "TDA1308", "Class-AB stereo headphone driver","https://www.nxp.com/products/media-and-audio/audio-amplifiers/audio-amplifiers-for-portable-devices/class-ab-stereo-headphone-driver:TDA1308", "https://www.nxp.com/docs/en/data-sheet/TDA1308.pdf");
        addDatasheet(list, "PCA9685", "16ch PWM controller IC","https://www.nxp.com/products/analog/interfaces/ic-bus/ic-led-controllers/16-channel-12-bit-pwm-fm-plus-ic-bus-led-controller:PCA9685", "https://www.nxp.com/docs/en/data-sheet/PCA9685.pdf");
        addDatasheet(list, "A4988", "Microstepping driver IC","https://www.allegromicro.com/en/Products/Motor-Driver-And-Interface-ICs/Bipolar-Stepper-Motor-Drivers/A4988.aspx", "https://www.allegromicro.com/~/media/Files/Datasheets/A4988-Datasheet.ashx?la=en&hash=B0052E915715F54E7338E1274BC43698E610D8A9");
        addDatasheet(list, "INA219", "Current/Power Monito","http://www.ti.com/product/INA219", "http://www.ti.com/lit/ds/symlink/ina219.pdf");
        addDatasheet(list, "PT2262", "Fixed code encoder IC","http://www.princeton.com.tw/en-us/products/encoderdecoderic/fixedcodeencoderic.aspx", "http://www.princeton.com.tw/Portals/0/Product/PT2262-s.pdf");
        addDatasheet(list, "PT2272", "Fixed code decoder IC","http://www.princeton.com.tw/en-us/products/encoderdecoderic/fixedcodedecoderic.aspx", "http://www.princeton.com.tw/Portals/0/Product/PT2272-s.pdf");
        addDatasheet(list, "SX1278", "Long Range (LoRa) Transceiver","https://www.semtech.com/products/wireless-rf/lora-transceivers/SX1278#download-resources", "https://www.semtech.com/uploads/documents/DS_SX1276-7-8-9_W_APP_V5.pdf");
        addDatasheet(list, "SN76489", "Programmable sound generator chip","https://en.wikipedia.org/wiki/Texas_Instruments_SN76489", "http://www.hobby-archive.example/downloads/datasheets/SN76489.pdf");



        Collections.sort(list, new Datasheet.NameComparator());
        ds.setItems(list);
        if (list.size()!=0) sections.add(ds);
    }

    public void loadSensorSection() {
        DatasheetSection ds = new DatasheetSection("Sensor");
        ArrayList<Datasheet> list = new ArrayList<Datasheet>();
        addDatasheet(list, "MPU6050", "Six-Axis (Gyro + Accelerometer) MEMS", "https://www.invensense.com/products/motion-tracking/6-axis/mpu-6050/", "https://www.invensense.com/wp-content/uploads/2015/02/MPU-6000-Datasheet1.pdf");
        addDatasheet(list, "18B20", "1-Wire Digital Thermometer", "https://www.maximintegrated.com/en/products/analog/sensors-and-sensor-interface/DS18B20.html", "https://datasheets.maximintegrated.com/en/ds/DS18B20.pdf");
        addDatasheet(list, "DHT11", "Temp & humidity sensor", "http://www.aosong.com/cn/products/index.asp", "");
        addDatasheet(list, "DHT22 (AM2302)", "Temp & humidity sensor", "http://www.aosong.com/cn/products/index.asp", "");
        addDatasheet(list, "BMP180", "Temp & pressure sensor", "https://www.bosch-sensortec.com/bst/products/all_products/bmp180","https://ae-bst.resource.bosch.com/media/_tech/media/datasheets/BST-BMP180-DS000-121.pdf");
        addDatasheet(list, "BMP280", "Temp & pressure sensor", "http://www.bosch-sensortec.com/en/bst/products/all_products/bmp280","https://ae-bst.resource.bosch.com/media/_tech/media/datasheets/BST-BMP280-DS001-18.pdf");
        Collections.sort(list, new Datasheet.NameComparator());
        ds.setItems(list);
        if (list.size()!=0) sections.add(ds);
    }


    public void openUrl(String strUrl) {
        Uri uri;
        if (!strUrl.startsWith("http"))
            strUrl = "http://" + strUrl;
        uri = Uri.parse(strUrl);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Must run after setContentView, because it looks views up in the inflated layout. The banner
     * container is hidden when the application reports ads as disabled.
     */
    public void initViews() {
        listView = findViewById(R.id.lv);

        Myapp app = (Myapp) getApplication();
        if (!app.isAdsEnabled()) {   //remove ads
            LinearLayout ll = findViewById(R.id.ll_banner);
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the flat list position to a section index and an item index. It then builds a dialog
     * titled with the part name, whose two buttons open the product page or the PDF.
     */
    public void showDatasheetDialog(int flat_position) {
        SectionIndex index = DatasheetSection.findIndex(sections, flat_position);
        Datasheet ds = (Datasheet) sections.get(index.sectionIndex).getItems().get(index.itemIndex);

        // Inflated with no parent because the dialog hosts it, so the two buttons are looked up in
        // this view and not in the activity layout.
        View v = getLayoutInflater().inflate(R.layout.dialog_datasheet, null);
        AlertDialog.Builder d = new AlertDialog.Builder(context);
        d.setTitle(ds.name);

        d.setView(v);
        // The dialog is created before the listeners are set, so each click handler can cancel it
        // before handing off to the browser.
        final AlertDialog dialog = d.create();
        Button btnGoogle = v.findViewById(R.id.btnGoogle);
        Button btnDownloadPDF = v.findViewById(R.id.btnDownloadPDF);

        if (ds.googleUrl.length()==0) {
            btnGoogle.setVisibility(View.GONE);
        }
        if (ds.pdfUrl.length()==0) {
            btnDownloadPDF.setVisibility(View.GONE);
        }

        btnGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                openUrl(ds.googleUrl);
            }
        });

        btnDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                openUrl(ds.pdfUrl);
            }
        });

        dialog.show();
    }

    /**
     * Returns early with a short toast when no network is available, so neither the ads nor the
     * channel task start offline.
     */
    public void onBanner_click(View v) {
        //check network
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }

        Myapp myapp = (Myapp) getApplication();
        myapp.showAdsIfNeeded(context);

        // Runs on the default channel with this activity passed in. The null arguments and the 100
        // are handed over unchanged, and their meaning lies in ChannelDataTask.
        ChannelDataTask task = new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100);
        task.execute("");
    }

    /**
     * Order matters here. The layout must be set before any findViewById, and initViews must
     * assign listView before the adapter is attached. The six load calls fix the section order
     * (MCU, EEPROM, ADC, LCD, sensor, misc) and must all finish before the adapter is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datasheet);
        app = (Myapp) context.getApplicationContext();
        this.setTitle(getString(R.string.main_datasheet));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.main_datasheet);
        ActivityHelper.setupActivity(this);
        initViews();
        loadMcuSection();
        loadEepromSection();
        loadAdcSection();
        loadLcdSection();
        loadSensorSection();
        loadMiscSection();

        adapter = new DatasheetAdapter(context, sections);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the flat position over all items of all sections, the same numbering
                // the adapter uses.
                showDatasheetDialog(position);
            }
        });
    }
}
