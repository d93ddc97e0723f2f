/*
 * Turns the user's oscillator frequency, delay, timer and mode into 8051 timer C source, shows it,
 * and lets it be shared as a file. Pressing the generate button clears the previous output, has
 * readInput parse the fields into the shared TimerConfig, and then generateCode asks TimerConfig
 * for a CodeResult. Only successful output is kept in the code buffer, so shareCode has nothing to
 * send after an input or count error. onCreate must run findViews before anything else because it
 * sets app, and it creates timerConfig before any handler can read it.
 */
package com.norritec.C8051.timer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;

import java.util.ArrayList;
import java.util.Arrays;

import app.tutorial.BaseActivity;
import app.fileutil.ActivityHelper;
import app.fileutil.FileUtils;
import app.fileutil.MessageDialog;
import app.fileutil.NetworkUtil;
import app.fileutil.TextFileUtils;
import dialog.DialogHelper;
import thingspeak.ChannelDataTask;

public class Activity_timer_codegen extends BaseActivity
{
    public static String TAG = "8051";
    Context context = this;
    EditText freqEditText;
    EditText timeEditText;
    RadioGroup timerRadioGroup;
    Spinner modeSpinner;
    Spinner timeUnitSpinner;
    TextView codeTextView;
    Myapp app;
    int timerIndex;
    int modeIndex;
    /**
     * Created in onCreate with default values; readInput overwrites its fields, and generateCode
     * and getConfigSummary read them.
     */
    TimerConfig timerConfig;
    /**
     * Indexed by the time-unit spinner position: index 0 scales by 0.001, so the default text "5"
     * becomes 0.005 seconds, and index 1 keeps the value in seconds.
     */
    double[] timeUnitMultipliers = {0.001, 1.0};
    /**
     * Holds the last successfully generated source and nothing else; shareCode treats an empty
     * buffer as having nothing to share.
     */
    StringBuilder code = new StringBuilder();
    /**
     * Stored in Hz after readInput multiplies the MHz entry by 1e6.
     */
    double frequencyValue = 0;
    double timeValue = 0;

    /**
     * Both the buffer and the display are cleared first, so rejected input leaves no stale code on
     * screen or for sharing.
     */
    public void OnBtnCodeGen_Click(View v) {
        code = new StringBuilder();
        codeTextView.setText("");

        if (!readInput()) {
            MessageDialog.show(context, getString(R.string.MESSAGE), getString(R.string.input_error));
            return;
        }
        generateCode();
    }

    /**
     * The result text is displayed even when it is an error message, but it is copied into the
     * share buffer only when hasError is false. Basic-level apps also get the pro dialog on top of
     * the shortened output.
     */
    public void generateCode() {
        CodeResult result = timerConfig.generateCode(context, app);
        codeTextView.setText(result.text);

        if (app.isBasicLevel()) {
            DialogHelper.showProDialog(context, this, getString(R.string.PRO_C_SRCCODE));
        }
        code = new StringBuilder();
        if (!(result.hasError()))
            code.append(result.text);
    }

    public String getConfigSummary()
    {
        String freq_MHz = timerConfig.getFrequencyMhz();
        // Example with the defaults: "time=5.000 ms, timer=0, mode=0, Fosc=11.0592 MHz".
        return String.format("time="+timerConfig.getTimeText() + ", timer="+(timerConfig.isTimer1?1:0)+", mode="+timerConfig.mode+", Fosc="+freq_MHz+" MHz");
    }


    /**
     * Returns false on an empty field or a parse result of -1.0, and timerConfig is then left
     * unchanged. The frequency is read in MHz and the time in the unit picked by the spinner.
     */
    public boolean readInput()
    {
        String strFreq = freqEditText.getText().toString().trim();
        String strTime = timeEditText.getText().toString().trim();

        if (strFreq.length() == 0) return false;
        if (strTime.length() == 0)  return false;

        double d = FileUtils.parseNumber(strFreq, -1.0);
        if (d==-1.0) return false;
        // Example: entering 11.0592 stores 11059200 Hz.
        frequencyValue = d*1e6;

        d = FileUtils.parseNumber(strTime, -1.0);
        if (d==-1.0) return false;
        timeValue = d;
        Log.d(TAG, "GetInput_toVariable: strFreq=" + strFreq+ ", value="+frequencyValue);
        Log.d(TAG, "GetInput_toVariable: strTime=" + strTime+ ", value="+timeValue);
        int unitIndex = timeUnitSpinner.getSelectedItemPosition();
        // Example: 5 with unit index 0 becomes 0.005 seconds.
        timeValue = timeValue * timeUnitMultipliers[unitIndex];
        modeIndex = modeSpinner.getSelectedItemPosition();
        timerIndex = (timerRadioGroup.getCheckedRadioButtonId()==R.id.rad_timer0)?0:1;
        timerConfig.frequency = frequencyValue;
        timerConfig.time = timeValue;
        timerConfig.isTimer1  = (timerRadioGroup.getCheckedRadioButtonId()==R.id.rad_timer1);
        // The spinner position is used directly as the mode, so positions 0, 1 and 2 must line up
        // with TimerConfig's mode0, mode1 and mode2.
        timerConfig.mode = modeIndex;
        return true;
    }

    public void findViews()
    {
        freqEditText = findViewById(R.id.et_freq);
        timerRadioGroup = findViewById(R.id.rg_timer);
        modeSpinner = findViewById(R.id.spinner_mode);
        timeUnitSpinner = findViewById(R.id.spinner_time_unit);
        timeEditText = findViewById(R.id.et_time);
        codeTextView = findViewById(R.id.tv_code);

        // app must be set here because generateCode, shareCode and the ad check all use it.
        app = ((Myapp) getApplication());
        if (app.isAdsEnabled() == false)
        {
            // hide the ll_banner layout
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    public void shareCode()
    {

        // An empty buffer means nothing was generated or the last attempt failed.
        if (code.length() == 0)
        {
            Toast.makeText(context, getString(R.string.NO_CODE_TO_SHARE), Toast.LENGTH_SHORT).show();
            return;
        }
        String srcCodePath = app.getShareDirPath() + "/timer_example.c";
        // writeLinesToFile returning 0 counts as success. The share sheet opens only after the file is
        // written.
        boolean bReturn = (TextFileUtils.writeLinesToFile(context, new ArrayList<String>(Arrays.asList(code.toString())), srcCodePath) == 0);
        ArrayList<String> attachment = new ArrayList<String>();

        attachment.add(srcCodePath);

        // The configuration summary travels with the shared file as the describing text.
        if (bReturn) NetworkUtil.shareFiles(context, null, getConfigSummary(), "", attachment );
    }


    /*--------------------------------------------------------------------------------------------
    Banner
    --------------------------------------------------------------------------------------------*/
    public void onBanner_click(View v)
    {
        // Without a network connection it only shows a toast and returns, so neither ads nor the
        // channel task start.
        if (NetworkUtil.isNetworkAvailable(context)==false)
        {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET),Toast.LENGTH_SHORT).show();
            return;
        }
        Myapp appGlobal = ((Myapp) getApplication());
        appGlobal.showAdsIfNeeded(context);

        new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100).execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_codegen);
        // Must come before the TimerConfig lines below, since those write into the views it looks
        // up.
        findViews();
        setTitle(getString(R.string.main_timer_code_generator));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.main_timer_code_generator);
        ActivityHelper.setupActivity(this);

        // 11.0592 MHz and 5 ms on timer 0 in mode 0. The texts set below show the same values, so
        // the first press regenerates this configuration unless the user edits it.
        timerConfig = new TimerConfig(11.0592e6, 0.005, false, 0);
        freqEditText.setText(timerConfig.getFrequencyMhz());
        timeEditText.setText("5");
        timeUnitSpinner.setSelection(0);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_timer_codegen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The share item is handled here but still passed on to the superclass.
        if (id == R.id.menu_share)
        {
            shareCode();
        }
        return super.onOptionsItemSelected(item);
    }
}
