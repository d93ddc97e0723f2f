/*
 * Computes the 8051 serial-port timer reload value for a chosen crystal frequency and baud rate.
 * onCreate builds a BaudRateCalculator with defaults (timer 1, SMOD 0, 11.0592 MHz, 9600 baud) and
 * copies its frequency text and baud index into the input widgets. On Calculate, the handler reads
 * the frequency in MHz, the spinner baud rate and the timer and SMOD radio choices. It writes them
 * into the shared calculator's fields and shows the message that calculate returns. Radio clicks
 * re-run updateRadioStates, so the timer and SMOD choices stay consistent with the selected chip.
 */
package com.norritec.C8051.baud;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;

import app.fileutil.ActivityHelper;
import app.fileutil.FileUtils;
import app.fileutil.MessageDialog;
import app.fileutil.NetworkUtil;
import app.tutorial.BaseActivity;
import thingspeak.ChannelDataTask;

public class Activity_baud extends BaseActivity {
    Context context = this;
    public static String TAG = "8051"; //debug string, Logcat Dropdown Filter:8051
    /**
     * Created once in onCreate and reused for every calculation; each click overwrites all four
     * inputs from the widgets before calculate runs.
     */
    BaudRateCalculator calculator;

    EditText freqInput;
    RadioGroup group8051, timerGroup, smodGroup;
    TextView resultView;
    Spinner baudSpinner;
    RadioButton radio8051, radio8052, radioTimer1, radioTimer2, radioSmod0, radioSmod1;


    //OnClick of Calculate button
    public void OnBtnCalculate_Click(View view) {
        String s_freq = freqInput.getText().toString().trim();
        // A result equal to the -1 fallback is treated as an unparsable entry and opens an error
        // dialog instead of calculating.
        double d_freq = FileUtils.parseNumber(s_freq, -1);
        // Validate frequency input
        if (d_freq == -1) {
            MessageDialog.show(context, getString(R.string.MESSAGE), getString(R.string.error_in_fosc));
            return;
        } else
            d_freq *= 1e6; //convert freq in MHz to Hz
        Log.d(TAG, "OnBtnCalculate_Click: d_freq=" + d_freq);
        // A zero frequency returns silently and leaves the previous result text on screen.
        if (d_freq == 0) return;

        // Configure calculator with current UI selections
        calculator.freqHz = d_freq;
        calculator.baudRate = getSelectedBaud();
        // Any timer choice other than timer 1 sends the calculator down its timer 2 path.
        calculator.timer1Selected = (timerGroup.getCheckedRadioButtonId() == R.id.rad_timer1);
        // Only the timer 1 path in calculate reads this flag.
        calculator.smod1Selected = (smodGroup.getCheckedRadioButtonId() == R.id.rad_smod1);

        CalcResult result = calculator.calculate(context);
        // Success and failure messages are both shown here; the result status is not read.
        resultView.setText(result.message);
    }


    public void OnRadClick(View view) {
        // Shared by the radio buttons; every click derives the enabled states again from the
        // current checks, not from which button was clicked.
        updateRadioStates();
    }

    /**
     * Get baud rate from spinner selection. An unknown position gives 2400.
     */
    public int getSelectedBaud() {
        return BaudRateCalculator.baudFromIndex(baudSpinner.getSelectedItemPosition());
    }

    //bind views
    public void bindViews() {
        freqInput = findViewById(R.id.et_freq);
        group8051 = findViewById(R.id.rg_8051);
        timerGroup = findViewById(R.id.rg_timer);
        smodGroup = findViewById(R.id.rg_smod);
        resultView = findViewById(R.id.tv_result);
        baudSpinner = findViewById(R.id.spinner_baud);
        radio8051 = findViewById(R.id.rad_8051);
        radio8052 = findViewById(R.id.rad_8052);
        radioTimer1 = findViewById(R.id.rad_timer1);
        radioTimer2 = findViewById(R.id.rad_timer2);
        radioSmod0 = findViewById(R.id.rad_smod0);
        radioSmod1 = findViewById(R.id.rad_smod1);
        boolean b_ads_enabled = ((Myapp) getApplication()).isAdsEnabled();
        LinearLayout ll;
        ll = findViewById(R.id.ll_banner);
        // The banner row is collapsed when ads are off, the same way as on the SFR list screen.
        if (b_ads_enabled == false) {
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * Update radio button enabled/disabled states based on current selections.
     */
    public void updateRadioStates() {
        // A plain 8051 has no timer 2, so that choice is disabled and timer 1 is checked.
        if (group8051.getCheckedRadioButtonId() == R.id.rad_8051) {
            radioTimer2.setEnabled(false);
            radioTimer1.setChecked(true);
        } else {
            // Choosing the 8052 only re-enables timer 2 and leaves the checked timer unchanged.
            radioTimer2.setEnabled(true);
        }

        // This runs after the first block, so when that block has just forced timer 1 the SMOD
        // choices are enabled in the same pass. SMOD is disabled for timer 2 because calculate
        // ignores it on that path.
        if (timerGroup.getCheckedRadioButtonId() == R.id.rad_timer1) {
            radioSmod0.setEnabled(true);
            radioSmod1.setEnabled(true);
        } else {
            radioSmod0.setEnabled(false);
            radioSmod1.setEnabled(false);
        }
    }



    /**
     * onclick of banner ad
     */
    public void onBanner_click(View v) {
        // A short toast replaces the ad flow when there is no network.
        if (NetworkUtil.isNetworkAvailable(context) == false) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        ((Myapp) getApplication()).showAdsIfNeeded(context);
        ChannelDataTask t = new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100);
        t.execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baud);
        bindViews();
        setTitle(getString(R.string.BAUD_CAL));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.BAUD_CAL);
        ActivityHelper.setupActivity(this);

        // Default inputs: frequencyText turns 11.0592e6 into 11.0592 with the default locale's
        // separator, and baudIndex maps 9600 to spinner position 2.
        calculator = new BaudRateCalculator(true, false, 11.0592e6, 9600);
        freqInput.setText(calculator.frequencyText());
        baudSpinner.setSelection(calculator.baudIndex());
        // Called once here so the initial radio checks get matching enabled states before the user
        // changes anything.
        updateRadioStates();
    }
}
