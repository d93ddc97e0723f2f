/*
 * Holds one advertisement record per app package. The context constructor supplies defaults.
 * parseAds builds a list of records from a JSON response, and findForPackage picks the record
 * whose package name matches the running app. A record moves between components either as a
 * Parcelable, whose read constructor and writeToParcel share one field order, or as five Bundle
 * entries written by saveToBundle. format renders the record as text, and openWebsite opens its
 * link after a network check.
 */
package com.norritec.advertising;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.norritec.C8051_tutoriallite.R;

import java.util.ArrayList;

import util.DateUtil;
import app.fileutil.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonJLCPCBData implements Parcelable {
    public String packageName;
    public String url;
    public int popupDelay;
    public long testerExpiredTime;
    /**
     * Read from the ads_enable JSON key. It travels through the parcel as a 1 or 0 int and through
     * the bundle as a boolean.
     */
    public boolean adsEnable;
    /**
     * parseAds never reads this from JSON, so it keeps the constructor's false unless something
     * else sets it. It travels only through the parcel, not through saveToBundle.
     */
    public boolean loadFromWeb;

    //cover
    public boolean coverEnable;
    /**
     * Replaced only when the JSON entry has a cover object; otherwise the constructor's value 1
     * stays.
     */
    public int coverVersion;
    public String coverUrl;

    /**
     * Fills every field with a built-in default, so parseAds starts from a complete record and
     * overwrites only the keys it finds. packageName is the running app's own package.
     */
    public JsonJLCPCBData(Context context) {
        packageName = context.getPackageName();
        url = "https://jlcpcb.com/m";
        popupDelay = 15;
        adsEnable = true;
        testerExpiredTime = DateUtil.parseDate("20190831235959");
        loadFromWeb = false;

        coverEnable = true;
        coverVersion = 1;
        coverUrl = "https://jlcpcb.com/E-exhibition?utm_source=hzapp";
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and only an int of 1
     * becomes true for a boolean. Reordering either side would shift every later value.
     */
    public JsonJLCPCBData(Parcel in) {
        packageName = in.readString();
        url = in.readString();
        popupDelay = in.readInt();
        adsEnable = (1 == in.readInt());
        testerExpiredTime = in.readLong();
        loadFromWeb = (1 == in.readInt());

        coverEnable = (1 == in.readInt());
        coverVersion = in.readInt();
        coverUrl = in.readString();
    }

    /**
     * Required by the Parcelable contract, so that Intent extras and Bundles can rebuild records
     * through the Parcel constructor.
     */
    public static final Creator<JsonJLCPCBData> CREATOR = new Creator<JsonJLCPCBData>() {
        @Override
        public JsonJLCPCBData createFromParcel(Parcel in) {
            return new JsonJLCPCBData(in);
        }

        @Override
        public JsonJLCPCBData[] newArray(int size) {
            return new JsonJLCPCBData[size];
        }
    };


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as 1 or 0 to match the 1 == check on the read side. The cover fields
     * follow loadFromWeb, the same order the Parcel constructor uses.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(packageName);
        parcel.writeString(url);
        parcel.writeInt(popupDelay);
        parcel.writeInt(adsEnable ? 1 : 0);
        parcel.writeLong(testerExpiredTime);
        parcel.writeInt(loadFromWeb ? 1 : 0);
        parcel.writeInt(coverEnable ? 1 : 0);
        parcel.writeInt(coverVersion);
        parcel.writeString(coverUrl);
    }


    /**
     * Find AD data for the package from list
     */
    static public JsonJLCPCBData findForPackage(Context context, ArrayList<JsonJLCPCBData> listAds) {
        String strPackageName = context.getPackageName();

        // The loop has no break, so when several entries share the package, the last one wins.
        // With no match, or an empty list, the result is null.
        JsonJLCPCBData ad = null;
        for (int i = 0; i < listAds.size(); i++) {
            JsonJLCPCBData data = listAds.get(i);

            // compareTo returns 0 only for equal strings, so this is an exact, case-sensitive
            // match.
            if (0 == strPackageName.compareTo(data.packageName)) {
                ad = data;
            }
        }
        return ad;
    }

    /**
     * Expects a top-level object holding an array whose entries each carry the package, link,
     * popup_time_delay, ads_enable and tester_expiried keys. Any JSONException, including a
     * missing key, ends parsing. The list then holds only the entries finished before the failure;
     * for example, an error in the third entry returns two records.
     */
    public static ArrayList<JsonJLCPCBData> parseAds(Context context, String response) {
        ArrayList<JsonJLCPCBData> list = new ArrayList<JsonJLCPCBData>();
        try {
            JSONObject jObj = new JSONObject(response);
            JSONArray jArray = (JSONArray) jObj.get("jlcpcb_ads");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj_ad = (JSONObject) jArray.get(i);
                // Starting from the context constructor keeps loadFromWeb false, and keeps the
                // cover defaults whenever the JSON does not supply them.
                JsonJLCPCBData data = new JsonJLCPCBData(context);
                data.packageName = jObj_ad.getString("package");
                data.url = jObj_ad.getString("link");
                data.popupDelay = jObj_ad.getInt("popup_time_delay");
                data.adsEnable = jObj_ad.getBoolean("ads_enable");
                data.testerExpiredTime = DateUtil.parseDate(jObj_ad.getString("tester_expiried"));
                // The cover object is optional, but once present its enable, version and onclick
                // keys are all required. A missing one throws and stops the whole loop.
                if (jObj_ad.has("cover")) {
                    JSONObject cover = jObj_ad.getJSONObject("cover");
                    data.coverEnable = cover.getBoolean("enable");
                    data.coverVersion = cover.getInt("version");
                    data.coverUrl = cover.getString("onclick");
                }

                list.add(data);
            }
        } catch (JSONException e) {
            Log.e("8051", "Json parsing error: " + e.getMessage());
        }
        return list;
    }

    /**
     * Get AD data as strings
     */
    public String format(boolean crlf) {
        // Fields are separated by CRLF when crlf is true and by a comma otherwise. With false, the
        // result is one line such as pkg,Url = ...,enable = T,...
        StringBuilder sb = new StringBuilder();

        sb.append(packageName)
                .append(crlf ? "\r\n" : ",")
                .append("Url = " + url)
                .append(crlf ? "\r\n" : ",")
                .append("enable = " + (adsEnable ? "T" : "F"))
                .append(crlf ? "\r\n" : ",")
                .append("popup delay = " + popupDelay)
                .append(crlf ? "\r\n" : ",")
                .append("tester_expired date = " + DateUtil.formatDate(testerExpiredTime))
                .append(crlf ? "\r\n" : ",")
                .append("LoadFromWeb = " + (loadFromWeb ? "T" : "F"));

        // The separator before the cover fields is appended here because the first chain ends
        // without one.
        sb.append(crlf ? "\r\n" : ",");
        sb.append("Cover = " + (coverEnable ? "enable" : "disable"))
                .append(crlf ? "\r\n" : ",")
                .append("Cover version : " + coverVersion)
                .append(crlf ? "\r\n" : ",")
                .append("Cover url : " + coverUrl)
        ;
        return sb.toString();
    }

    /**
     * Open the ad link in a browser
     */
    public void openWebsite(Context context) {
        // Without a network the user sees a short toast and no browser is started.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }

        // If no installed app handles the view intent, the error is only logged.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException anfe) {
            Log.e("8051", "goto_website: " + anfe.getMessage());
        }
    }

    public boolean isCoverEnabled() {
        return coverEnable;
    }

    /**
     * Writes only the five base fields, under the keys that JsonJLCPCBData_fm.fromBundle reads.
     * loadFromWeb and the cover fields are not stored.
     */
    public void saveToBundle(Bundle bundle) {
        bundle.putString("strPackage", packageName);
        bundle.putString("strUrl", url);
        bundle.putInt("popup_delay_time_in_sec", popupDelay);
        bundle.putBoolean("ads_enable", adsEnable);
        bundle.putLong("tester_expiried_time", testerExpiredTime);
    }
}
