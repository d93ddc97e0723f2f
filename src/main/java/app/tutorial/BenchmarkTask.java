/*
 * Background task that times a GET download of the given address and drives a progress bar while
 * it runs. onPreExecute records the start time and sets the bar's maximum. doInBackground then
 * either downloads the body into result or, when no network is found, spins until the simulated
 * progress is complete. Progress is published every half second and shown as the elapsed counter.
 * onPostExecute fills the bar, logs the total time, dismisses the dialog and posts result to the
 * handler.
 */
package app.tutorial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.fileutil.NetworkUtil;

public class BenchmarkTask extends AsyncTask<String, Integer, Void> {

    final String token = "YOUR_API_TOKEN";
    final String baseUrl = "https://www.androidrank.org/api/application/";
    Context context;
    ProgressDialog dialog;
    Handler handler;
    int count = 0;
    int retries = 0;
    int errors = 0;
    String url;
    Activity activity;
    long startTime;
    long tickTime;
    final int intervalMs = 500;  // dummy progress update interval
    final int maxProgress = 2000;
    int elapsed = 0;
    String result;
    ProgressBar progressBar;
    long elapsedTime;


    public BenchmarkTask(Context context, Activity activity, ProgressDialog dialog, Handler handler, String url, ProgressBar progressBar) {
        this.context = context;
        this.activity = activity;
        this.dialog = dialog;
        this.handler = handler;
        this.url = url;
        this.progressBar = progressBar;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    @Override
    protected void onPreExecute()   // only run once
    {
        count = 0;
        startTime = System.currentTimeMillis();
        tickTime = startTime;
        progressBar.setMax(maxProgress);
    }

    ;

    @Override
    protected Void doInBackground(String... params) {
        // execute must be given at least one argument, or this index throws.
        String query = params[0];
        result = "";

        if (NetworkUtil.isNetworkAvailable(context)) {
            result = downloadUrl();
            // downloadUrl returns null on any failure or an empty body, so result is reset to
            // empty and the handler message never carries null.
            if (result == null) {
                result = "";
            }
        } else {
            tickProgress();
        }

        return null;
    }

    /**
     * Busy-waits on the clock, publishing a tick each time more than intervalMs has passed; with
     * maxProgress 2000 and intervalMs 500 it stops after four ticks, about two seconds.
     */
    public void tickProgress() {
        while (true) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - tickTime) > intervalMs) {
                publishProgress(0);
                tickTime = currentTime;
                elapsed += intervalMs;
            }
            if (elapsed >= maxProgress) break;
        }
    }

    /**
     * Returns the body with each line ending in a newline, or null if the stream is null, the body
     * is empty or an IOException occurs.
     */
    public String downloadUrl() {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        String result = null;
        try {
            URL url = new URL(this.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();

            InputStream stream = conn.getInputStream();
            StringBuffer buffer = new StringBuffer();
            if (stream == null) {
                return null;
            }

            reader = new BufferedReader(new InputStreamReader(stream));

            String line;
            // Progress ticks are checked only between lines, so a single slow read delays them.
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");

                long currentTime = System.currentTimeMillis();
                if ((currentTime - tickTime) > intervalMs) {
                    publishProgress(0);
                    tickTime = currentTime;
                    elapsed += intervalMs;
                }
            }
            if (buffer.length() == 0) {
                return null;
            }
            result = buffer.toString();


        } catch (IOException e) {
            Log.e("8051", "IO Exception", e);
            return null;
        } finally {
            // The finally block disconnects and closes the reader on every path, including the
            // early null returns.
            if (conn != null) {
                conn.disconnect();
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("8051", "Error closing stream", e);
                }
            }
        }

        return result;
    }


    /**
     * The published value is ignored; the bar shows the elapsed counter, which grows by 500 per
     * tick.
     */
    protected void updateProgress(Integer... progress) {
        progressBar.setProgress(elapsed);
    }

    /**
     * Runs on the UI thread after doInBackground, and the dialog is dismissed only while the
     * activity is not finishing.
     */
    protected void finishTask(Void result) {
        progressBar.setProgress(maxProgress);
        long endTime = System.currentTimeMillis();
        elapsedTime = endTime - startTime;
        Log.v("8051", "Benchmark write DB = " + elapsedTime + " ms");

        if (!activity.isFinishing()) {
            dismissDialog();
        }

        Message msg = new Message();
        // Receivers can tell this message apart by arg1 1000 and read the downloaded text,
        // possibly empty, from obj.
        msg.arg1 = 1000;
        msg.obj = this.result;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }


    //---------------------------Override method ---------------------------

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishTask(result);
    }


}
