/*
 * Splash-style launcher screen that starts a background download of the ads JSON as soon as it is
 * created. It then opens MainActivity_level2 either when the user taps Go or when the download
 * result arrives, whichever comes first. The download task reports back through the Handler built
 * in init, which routes each message to handleJsonMessage and on to applyJson, where the parsed
 * ads data is stored in Myapp. goPressed is the shared flag that keeps the two paths from opening
 * the second screen twice, and coming back from that screen finishes this one.
 */
package com.norritec.C8051_tutoriallite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.norritec.advertising.JsonJLCPCBData;

import java.util.ArrayList;

import app.fileutil.ActivityHelper;
import app.fileutil.MessageDialog;
import app.tutorial.BaseActivity;
import app.tutorial.BenchmarkTask;

public class Activity_main extends BaseActivity implements View.OnClickListener
{
    final String logTag = "8051";
    Context context = this;
    Myapp app;
    /**
     * Replaced by the list from JsonJLCPCBData.parseAds whenever non-empty content arrives.
     */
    ArrayList jsonItems = new ArrayList<>();
    ProgressDialog progressDialog;
    Handler handler;
    ProgressBar progressBar;
    Button goButton;
    final int requestCode = 1000;
    /**
     * flag of go button pressed
     */
    boolean goPressed;

    // region startup

    void init()
    {
        setContentView(R.layout.activity_main);
        app = (Myapp) getApplication();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);
        ActivityHelper.setupActivity(this);
        init_views();
        // The handler must exist before loadJsonAsync runs, because it is passed into the task and
        // is the only way the result comes back to this activity.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message message)
            {
                handleJsonMessage(message);
            }
        };
        progressDialog = new ProgressDialog(context);

        progressBar.setProgress(0);
        // The bar runs from 0 to 5, and the task receives it along with the dialog and the
        // handler.
        progressBar.setMax(5);
        loadJsonAsync();
    }

    //endregion

    //region ui

    public void init_views()
    {
        progressBar = findViewById(R.id.progressBar);
        goButton = findViewById(R.id.btn_go);
        goButton.setOnClickListener(this);
    }

    //endregion

    //region ads

    /**
     * Downloads the JLCPCB ads json on a background task.
     */
    public void loadJsonAsync()
    {
        new BenchmarkTask(context, this, progressDialog, handler,
                "https://tutorials.example/uploads/jlcpcb.json",
                progressBar).execute("");
    }

    public void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void handleJsonMessage(Message message)
    {
        // Only messages tagged with arg1 1000, the same value as requestCode, carry the JSON
        // result, and anything else is ignored. A null obj is reported as an error and leaves the
        // ads data in Myapp untouched.
        if (message == null || message.arg1 != 1000)
            return;

        if (message.obj == null)
        {
            MessageDialog.show(context, "Message", "Error in reading json data !");
            return;
        }

        applyJson((String) message.obj);
    }

    public void onGoButtonClick()
    {
        Log.d(logTag, "onBtnGo_click: ");
        goPressed = true;
        Intent intent = new Intent(context, MainActivity_level2.class);
        startActivityForResult(intent, requestCode);
    }

    public void applyJson(String content)
    {
        JsonJLCPCBData data;

        // Empty or null content falls back to a default JsonJLCPCBData, and so does a parse that
        // finds no entry for this package, so Myapp always receives a non-null object.
        if (content == null || content.length() == 0)
        {
            data = new JsonJLCPCBData(context);
        }
        else
        {
            jsonItems = JsonJLCPCBData.parseAds(context, content);
            data = JsonJLCPCBData.findForPackage(context, jsonItems);
            if (data == null)
                data = new JsonJLCPCBData(context);
        }
        app.setAdsData(data);

        // If Go already opened the second screen, only the ads data is updated here, so the screen
        // is not opened twice.
        if (goPressed)
            return;

        Intent intent = new Intent(context, MainActivity_level2.class);
        startActivityForResult(intent, requestCode);
    }

    //endregion

    //region android_callback

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any return from the screen opened with request code 1000 ends this activity too, so
        // leaving the second screen does not show this one again.
        switch (requestCode)
        {
            case 1000:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view == goButton)
            onGoButtonClick();
    }

    //endregion

    //region override_activity

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy()
    {
        // Dismissed before super.onDestroy so a dialog still on screen is not left attached to a
        // closing window.
        dismissProgress();
        super.onDestroy();
    }

    //endregion
}
