/*
 * Builds a grouped catalogue of store listings and shows it in one list, where tapping an entry
 * opens its market link. onCreate reads the filter flag and title from the intent extras, then
 * calls the section builders in a fixed order. Each builder fills a fresh list through addApp,
 * which applies the restrictToEnabled filter, and appends its section to the shared sections list
 * only when the list is non-empty. The adapter and the click handler both read that same sections
 * list, so the order sections are added is both the order on screen and the order positions are
 * mapped back to entries.
 */
package com.norritec.more_app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import app.fileutil.ActivityHelper;
import moreapp.AppEntry;
import moreapp.AppIcons;
import moreapp.AppListAdapter;
import moreapp.AppPosition;
import moreapp.AppSection;
import moreapp.LayoutIds;
import moreapp.StringIds;
import moreapp.ViewIds;

public class Activity_moreapp extends AppCompatActivity {


    /**
     * Holds the activity itself; the click handler uses it to start the view intent and to show
     * the failure toast.
     */
    Context context = this;
    AppListAdapter adapter = null;
    /**
     * When true, addApp drops entries passed with enabled false; it must be set before any section
     * builder runs, which onCreate does.
     */
    boolean restrictToEnabled;
    /**
     * Stays empty when the intent carries no extras, so the toolbar and activity title are then
     * blank rather than the default title.
     */
    String title = "";

    /**
     * Filled once in onCreate and handed to the adapter; section indexes here must match the
     * sectionIndex values returned by AppSection.positionOf.
     */
    ArrayList<AppSection> sections = new ArrayList<AppSection>();
    /**
     * The entry tapped most recently, set in the click handler before its URL is opened.
     */
    AppEntry selectedApp;

    public void addApp(ArrayList<AppEntry> apps, boolean enabled, int icon, String title, String desc, String packageId)
    {
        if (restrictToEnabled)
        {
            if (enabled)
            {
                apps.add(new AppEntry(icon, title, desc, "market://details?id=" + packageId));
            }
        }
        else
        {
            apps.add(new AppEntry(icon, title, desc, "market://details?id=" + packageId));
        }
    }

    /**
     * Each section builder follows the same pattern: create a titled section, add its entries
     * through addApp, attach the list, then keep the section only if the filter left at least one
     * entry.
     */
    public void addDataLoggerSection()
    {
        AppSection sec = new AppSection("Data Logger");
        ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
        addApp(apps,true, AppIcons.GPS_LOGGER_ICON, "GPS Logger Lite", "Log gps data into SD card", "com.example.gpsloggerlite");
        addApp(apps,true, AppIcons.NMEA_ICON, "NMEA Tools", "Log raw NMEA sentences into SD card", "com.example.nmeapaserpro");
        addApp(apps, true, AppIcons.G_SENSOR_ICON, "G-Sensor Logger", "Log accelerometer data CSV file", "com.example.gsensor_debug");
        sec.setApps(apps);
        // Empty sections are left out so no header appears without children; setApps runs before
        // this check, so a discarded section still holds its empty list.
        if (apps.size()!=0) sections.add(sec);
    }

    public void addMathsSection()
    {
        AppSection sec = new AppSection("Maths");
        ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
        addApp(apps,true, AppIcons.LINEAR_EQUATION_ICON, "Linear Equations", "Solver linear equations", "com.example.linearequation");
        addApp(apps,true, AppIcons.QUADRATIC_ICON, "Quadratic Equations", "Solve quadratic equations showing real roots and complex roots", "com.example.quadratic");
        addApp(apps,true, AppIcons.CUBIC_ICON, "Cubic Equations", "Solve cubic equations showing real roots and complex roots", "com.example.cubicequation");
        sec.setApps(apps);
        if (apps.size()!=0) sections.add(sec);
    }

    public void addElectronicsSection()
    {
        AppSection sec = new AppSection("Electronics");
        ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
        addApp(apps,true, AppIcons.RPI_ICON, "Raspberry Pi Workshop", "• Displays, sensors, automation, IoT projects and more...\r\n", "com.example.rpi_workshop");
        addApp(apps,true, AppIcons.ARDUINO_ICON, "Arduino workshop", "• Displays, sensors, automation, IoT projects and more...\r\n", "com.example.arduinoworkshop");
        addApp(apps,true, AppIcons.MAKER_ICON, "Maker projects 360", "• Support 8051, Atmega16, Arduino Uno, NodeMCU, STM32, Raspberry Pi\r\n" + "• Displays, sensors, automation, IoT projects\r\n", "com.example.mymakerproject");
        addApp(apps,true, AppIcons.TUTORIAL_8051_ICON, "8051 tutorial", "21 projects with C source code\r\n• 8051 C language\r\n• Baud calculator\r\n• Auto generate C source code of timer mode 0,1,2\r\n• Generate data pattern of 8x8 LED matrix\r\n• 21 projects including LED, buzzer, key switch, external interrupt, 7-segment display, 8x8 led matrix, timer (mode 0,1,2), 4x4 keypad, piano, serial debug monitor, 16x2 LCM, eeprom,etc\r\n", "com.example.C8051_tutoriallite");
        addApp(apps,true, AppIcons.STUDIO_8051_ICON,"8051 Studio",  "Generate C source code by a few clicks\r\n• Support led, key switch, keypad, LCM, etc\r\n• Fast timer 0,1 setting\r\n• Pin conflict detection\r\n","com.example.C8051_studio");
        addApp(apps,true, AppIcons.AVR_ICON, "AVR Tutorial", "Generate C source code by a few clicks\r\n• Support led, key switch, keypad, LCM, etc\r\n• Fast timer, uart setting\r\n• Pin conflict detection\r\n", "com.example.atmega_tutoriallite");

        addApp(apps,true, AppIcons.TIMER555_ICON, "Timer 555 Calculator", "Calculate 555 astable and monostable circuit", "com.example.timer555calculator");
        addApp(apps,true, AppIcons.EE_ICON,     "EE calculator", "Collection of basic electronic calculators\r\n• Resistor in series / parallel\r\n• Ratio R1/R2, voltage divider\r\n• Ohm's Law calculation\r\n• Star-delta conversion\r\n• RC charging circuit\r\n• RC, RL, LC Filter\r\n• Timer 555 circuit\r\n","com.example.eecalculator");
        addApp(apps,true, AppIcons.REGULATOR_ICON, "Voltage Regulator", "• To find out resistors making a desired output voltage\r\n• Calculate resistor values / output voltage\r\n• Export result to CSV file\r\n","com.example.regulator");
        addApp(apps,true, AppIcons.RC_ICON, "RC Circuit", "1.Calculate time constant by R and\n2. Calculate cutoff frequency by resistor and capacitor values","com.example.rccircuit");
        addApp(apps,true, AppIcons.LC_ICON, "LC Circuit", "Calculate resonant frequency by capacitor and inductor values","com.example.lccircuit");
        sec.setApps(apps);
        if (apps.size()!=0) sections.add(sec);
    }

    public void addFinanceSection()
    {
        AppSection sec = new AppSection("Finance");
        ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
        addApp(apps,true, AppIcons.EASY_EXPENSE_ICON,  "Easy Expese", "• Keep tracks of income and expense\r\n• Customize income and expense categories\r\n• Report generation\r\n• Export to CSV file\r\n", "com.example.easyexpense");

        sec.setApps(apps);
        if (apps.size()!=0) sections.add(sec);
    }

    public void addGameSection()
    {
        AppSection sec = new AppSection("Game");
        ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
        addApp(apps,true, AppIcons.GAME_ICON,   "65536", "Puzzle game", "com.example.number65536");

        sec.setApps(apps);
        if (apps.size()!=0) sections.add(sec);
    }

    /**
     * Its only entry is passed with enabled false, so when restrictToEnabled is true the list
     * stays empty and the whole section is skipped; it shows only when EN_APP is false.
     */
    public void addHongKongSection()
    {
        AppSection sec = new AppSection("香港");
        ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
        addApp(apps,false, AppIcons.HK_ID_ICON, "香港身份證驗証器", "檢查香港身份證號碼是否正確", "com.example.hkidverifier");
        sec.setApps(apps);
        if (apps.size()!=0) sections.add(sec);
    }

    public void addMiscSection()
    {
        AppSection sec = new AppSection("Misc.");
        ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
        addApp(apps,true, AppIcons.SD_ICON, "SD Refresh", "Refresh files in SDCard","com.example.sdrefresh");

        sec.setApps(apps);
        if (apps.size()!=0) sections.add(sec);
    }

    public void addSportsSection()
    {
        AppSection sec = new AppSection("Sports");
        ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
        addApp(apps,true, AppIcons.SPORTS_ICON, "My Sports Tracker", "Record tracks of your sports such as running, hiking, biking etc","com.example.mysportstracker");

        addApp(apps,true, AppIcons.BOWLING_ICON, "My Bowling", "Record bowling score or pin location in database","com.example.mybowling");
        addApp(apps,true, AppIcons.DUCKPIN_ICON, "Scoreboard for duckpin", "Record score or pin location in database","com.example.duckpinbowling");
        addApp(apps,true, AppIcons.ARCHERY_ICON, "Archery Score Keeper", "Keep track score of each session","com.example.archery");
        sec.setApps(apps);
        if (apps.size()!=0) sections.add(sec);
    }

    public void addUtilitiesSection()
    {
        AppSection sec = new AppSection("Utilities");
        ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
        addApp(apps,true, AppIcons.SECURE_DELETE_ICON, "Secure delete", "Delete files\r\n*** Deleted files CANNOT be recovered ***","com.example.securedelete");
        addApp(apps,true, AppIcons.CUBE_ICON, "Cube Timer", "Records the time for completion of Rubik 3x3x3, 4x4x4 etc.","com.example.cubetimer");
        sec.setApps(apps);
        if (apps.size()!=0) sections.add(sec);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.ACTIVITY_MORE_APP);

        Bundle bundle = getIntent().getExtras();
        // This default applies only when there are no extras at all; when a bundle exists,
        // getBoolean returns false for a missing EN_APP key, so a bundle without that key shows
        // every entry, including disabled ones.
        restrictToEnabled=true; // default is to show only enabled apps

        if (bundle != null) {
            restrictToEnabled = bundle.getBoolean("EN_APP");
            // A missing TITLE extra falls back to the DEFAULT_TITLE string resource.
            title = bundle.getString("TITLE");
            if (title == null) title = getString(StringIds.DEFAULT_TITLE);
        }

        Toolbar toolbar =  findViewById(ViewIds.TOOLBAR);
        setSupportActionBar(toolbar);
        toolbar.setTitle(title);

        ActivityHelper.setupActivity(this);

        // The call order fixes the section order on screen and the section indexes used by the
        // click handler; moving a call reorders both together because both read sections.
        addUtilitiesSection();
        addSportsSection();
        addDataLoggerSection();
        addFinanceSection();
        addElectronicsSection();
        addHongKongSection();
        addGameSection();
        addMathsSection();
        addMiscSection();


        final ListView listView = findViewById(ViewIds.LIST_VIEW);
        // Created only after all builders have run, so the adapter sees the complete sections
        // list.
        adapter = new AppListAdapter(this, sections);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                listView.getItemAtPosition(position);
                Log.v("Listview", "select " + position);
                // Maps the flat list position to a section index and a child index over the same
                // sections list the adapter renders; the pair then picks the tapped entry.
                AppPosition ap = AppSection.positionOf(sections, position);

                selectedApp = sections.get(ap.sectionIndex).getApps().get(ap.childIndex);
                Uri uri = Uri.parse(selectedApp.url);
                // ACTION_VIEW with a market URI hands the request to whichever installed app
                // handles that scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                // If no installed app handles the market URI, startActivity throws
                // ActivityNotFoundException, which is caught here so a long toast is shown instead
                // of the activity crashing.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(context, getString(StringIds.NO_ACTIVITY_FOUND),Toast.LENGTH_LONG).show();
                }

            }
        });

        // Sets the activity title to the same value already given to the toolbar.
        setTitle(title);
    }


}
