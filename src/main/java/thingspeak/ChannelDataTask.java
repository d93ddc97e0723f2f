/*
 * Runs a single HTTP GET against a ThingSpeak server on a background thread and reports back on
 * the main thread. doInBackground builds the update URL from channelData's server address, write
 * key and field number, reads only the first line of the reply, and turns every I/O failure into
 * "0". onPostExecute then closes the optional progress dialog and posts the answer to the optional
 * handler.
 */
package thingspeak;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norritec.activity_thingspeak.ChannelData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Writes one update to a ThingSpeak channel in the background. The value is the first parameter,
 * or 1 when it is empty. The server's answer, the new entry number or "0" when refused, goes to
 * handler as msg.obj with msg.arg1 = requestCode.
 */
public class ChannelDataTask extends AsyncTask<String, Void, String> {
    Context context;
    Activity activity;
    ProgressDialog dialog;
    Handler handler;
    ChannelData channelData;
    int requestCode;

    public ChannelDataTask(Context context, Activity activity, ProgressDialog dialog, Handler handler, ChannelData channelData, int requestCode) {
        this.context = context;
        this.activity = activity;
        this.dialog = dialog;
        this.handler = handler;
        this.channelData = channelData;
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(String... params) {
        String value = (params.length > 0 && params[0].length() != 0) ? params[0] : "1";
        HttpURLConnection conn = null;
        try {
            // Key and value are URL-encoded but the field number is inserted as is: field 3 with
            // value "25 C" gives "&field3=25+C".
            URL url = new URL(channelData.getServerUrl(context) + "/update?api_key="
                    + URLEncoder.encode(channelData.writeKey, "UTF-8")
                    + "&field" + channelData.field + "=" + URLEncoder.encode(value, "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String answer = reader.readLine();
            reader.close();
            // An empty reply body counts as refused, the same as a failure.
            return answer == null ? "0" : answer.trim();
        } catch (IOException e) {
            Log.e("8051", "ChannelDataTask: " + e.getMessage());
            return "0";
        } finally {
            // Runs on success and failure alike, so the connection is always released.
            if (conn != null)
                conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Skipped while the activity is finishing, when its dialog window may already be gone.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing())
            dialog.dismiss();
        if (handler != null) {
            Message msg = new Message();
            // arg1 lets one handler tell apart several tasks started with different request codes.
            msg.arg1 = requestCode;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }
}
