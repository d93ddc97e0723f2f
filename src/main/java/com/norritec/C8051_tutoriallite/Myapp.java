/*
 * Application object holding process-wide state shared by the screens: paths under the app's files
 * directory, the current ads data, the trial countdown and the demo level. onCreate copies the
 * highlighting assets into the files directory, creates the temp and share folders, builds the
 * main-thread handler and starts a one-second Timer. That timer stays paused until setAdsData
 * receives data with ads enabled. It then counts down from the data's popup delay and at zero
 * messages the handler, which marks the trial expired and pauses the timer, and shouldShowTrial
 * reports that flag unless the ads data says ads are covered.
 */
package com.norritec.C8051_tutoriallite;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norritec.C8051.projects.DemoData;
import com.norritec.act_preferences.PreferenceData;
import com.norritec.advertising.JsonJLCPCBData;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.fileutil.DirectoryUtils;
import app.fileutil.TextFileUtils;
import fileutil.ErrorReportBuilder;

/**
 * @brief Application state: file paths, ads data, countdown timer and demo level.
 */
public class Myapp extends Application
{
    public Locale locale;
    private boolean demoUnlocked;
    /** Demo level read from the demo list */
    private int demoLevel;
    String pendingMessage;
    String pendingTitle ;
    final String logTag = "8051";
    /**
     * Cleared and refilled on every buildHighlightPage call, so it always holds the lines of the
     * last page built.
     */
    public ArrayList templateLines = new ArrayList(); // use for highlight
    Context context = this;
    public JsonJLCPCBData adsData;
    /**
     * Seconds left before the trial expires; written both by setAdsData and by the timer thread.
     */
    int countdown = 15;
    boolean timerPaused = false;
    Timer timer = null;
    static Handler handler;
    boolean trialExpired = false;
    final int maxLevel = 1;
    /**
     * Same order as the two titles returned by getUpgradeTitles.
     */
    final String[] skuIds = new String[]{"sku_8051_lite_to_pro_test", "sku_51_lcm_custom_icon"};

    public static String getFilesDirPathFor(Context context)
    {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Reads the template line by line and, after each line equal to the marker ignoring case,
     * inserts the code text with its angle brackets replaced. It then writes all lines to
     * temp.html and returns that path. The inserted line is visited next but no longer contains
     * "<", so it can never match the marker and the loop ends.
     */
    public String buildHighlightPage(Context context, StringBuilder string_builder)
    {
        String template_file;
        String filename;

        templateLines.clear();
        template_file = getFilesDirPathFor(context) + "/" + "highlight_template.html";
        TextFileUtils.readLinesFromFile(context, templateLines, template_file);

        filename = getFilesDirPathFor(context) + "/" + "temp.html";
        for (int i = 0; i < templateLines.size(); i++)
        {
            String line = (String) templateLines.get(i);
            if (line.compareToIgnoreCase("<!--code-->") == 0)
            {
                String line_html;

                line_html = string_builder.toString();
                line_html = line_html.replaceAll(">", "&gt");
                line_html = line_html.replaceAll("<", "&lt");
                templateLines.add(i + 1, line_html);
            }
        }
        TextFileUtils.writeLinesToFile(context, templateLines, filename);
        return filename;
    }

    public String getBaseDirPath()
    {
        return getFilesDirPath();
    }

    public String getShareDirPath()
    {
        return getFilesDirPath() + "/share";
    }

    public String getTempDirPath()
    {
        return getFilesDirPath() + "/temp";
    }

    public String[] getUpgradeTitles(Context context)
    {
        String[] str = new String[]{
                context.getString(R.string.upgrade_lite_to_pro),
                context.getString(R.string.main_LCM1602_custom_icon_tool)
        };
        return str;
    }

    public String[] getSkuIds()
    {
        return skuIds;
    }

    public String getFilesDirPath()
    {
        File f = context.getFilesDir();
        // A null files directory yields an empty string, so the derived share and temp paths
        // become "/share" and "/temp".
        return f == null ? "" : f.getAbsolutePath();
    }

    public void showAdsIfNeeded(Context context)
    {
        if (adsData.adsEnable)
            adsData.openWebsite(context);
    }

    public boolean shouldShowTrial()
    {
        // Covered ads take priority over the countdown: no trial is reported then, even after
        // expiry.
        if (isAdsBlocked())
            return false;

        return trialExpired;
    }

    public boolean isBetaBuild()
    {
        return false;
    }

    //region Demo level

    public boolean isDemoUnlocked()
    {
        return demoUnlocked;
    }

    public boolean isBasicLevel()
    {
        return demoLevel == 0;
    }

    public boolean isAdvancedLevel()
    {
        return demoLevel == maxLevel;
    }

    //endregion

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Default: basic level.
        demoLevel = 0;
        demoUnlocked = false;

        locale = PreferenceData.getLocale(this.context);
        Log.d(logTag, "Myapp :  system locale : " + locale.getLanguage() + " , " + locale.getCountry());

        pendingMessage = "";
        pendingTitle = "";

        String asset_file_name;
        String data_dir = getFilesDirPathFor(context) + "/";
        asset_file_name = data_dir + "highlight_template.html";

        // Each asset is copied only when the target file is missing, so files already in the data
        // folder are kept across starts.
        if (!DirectoryUtils.exists(asset_file_name))
        {
            TextFileUtils.copyAssetToFile(context, "highlight_template.html", asset_file_name);
        }
        asset_file_name = data_dir + "highlight.pack.js";   // copy from assets to data folder

        if (!DirectoryUtils.exists(asset_file_name))
            TextFileUtils.copyAssetToFile(context, "highlight.pack.js", asset_file_name);

        asset_file_name = data_dir + "vs.css";
        if (!DirectoryUtils.exists(asset_file_name))
            TextFileUtils.copyAssetToFile(context, "vs.css", asset_file_name);

        adsData = new JsonJLCPCBData(context);
        handler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                // Message 1 comes only from countdownTask; pausing here stops the task from
                // sending it again every second.
                if (msg.what == 1)
                {
                    timerPaused = true;
                    trialExpired = true;
                }
            }
        };

        // start the countdown timer paused
        timerPaused = true;
        timer = new Timer();
        // schedule a task to set off at a certain interval
        timer.scheduleAtFixedRate(countdownTask, 1000, 1 * 1000);
        DirectoryUtils.createDir(getTempDirPath());
        DirectoryUtils.createDir(getShareDirPath());

        // A crash is saved for the error report of the next start, then handled as before.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread thread, Throwable error)
            {
                ErrorReportBuilder.save(context, error);
                // Passing the error on after saving keeps the crash handling that was installed
                // before this one.
                if (previousHandler != null)
                    previousHandler.uncaughtException(thread, error);
            }
        });
    }

    // Task that will run every second
    TimerTask countdownTask = new TimerTask()
    {
        @Override
        public void run()
        {
            if (timerPaused)
                return;
            if (countdown == 0)
                handler.sendEmptyMessage(1);
            else
                countdown--;
        }
    };

    public boolean isAdsBlocked()
    {
        return adsData.isCoverEnabled();
    }

    public boolean isAdsEnabled()
    {
        return adsData.adsEnable;
    }

    public void setAdsData(JsonJLCPCBData data)
    {
        adsData = data;
        // Every object passed in is marked loadFromWeb, including the default one Activity_main
        // builds for empty content.
        adsData.loadFromWeb = true;
        Log.d(logTag, "myapp:set_ads_json " + data.format(false));
        // Only enabled ads restart the countdown; otherwise the timer keeps its current paused
        // state and trial flag.
        if (adsData.adsEnable == true)
        {
            timerPaused = false;
            trialExpired = false;
            countdown = adsData.popupDelay;
        }
    }

    //region demo level

    /**
     * Reads the demo level and the unlock state from the demo list.
     */
    public void applyDemoData(ArrayList arr)
    {
        // Needs at least two entries: the unlock state is read from the entry at index 1, whose
        // iapData must be non-null.
        demoLevel = DemoData.getPurchasedFlag(arr);
        demoUnlocked = ((DemoData) arr.get(1)).iapData.owned;
    }

    //endregion
}
