/*
 * Carries the five base advertisement fields (package, link, popup delay, enable flag and tester
 * expiry), without loadFromWeb or any cover settings. It moves between components as a Parcelable
 * with a fixed write and read order. It can also be rebuilt by fromBundle from the keys that
 * JsonJLCPCBData.saveToBundle writes. openWebsite opens the link once a network is available.
 */
package com.norritec.data2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.norritec.C8051_tutoriallite.R;

import app.fileutil.NetworkUtil;
import util.DateUtil;

public class JsonJLCPCBData_fm implements Parcelable {
    public String packageName;
    public String url;
    public int popupDelay;
    public long testerExpiredTime;
    public boolean adsEnable;

    /**
     * The defaults match the base fields of JsonJLCPCBData; packageName is the running app's
     * package.
     */
    public JsonJLCPCBData_fm(Context context) {
        packageName = context.getPackageName();
        url = "https://jlcpcb.com/m";
        popupDelay = 15;
        adsEnable = true;
        testerExpiredTime = DateUtil.parseDate("20190831235959");

    }

    /**
     * Must read in the order writeToParcel writes: two strings, an int, the enable flag as 1 or 0,
     * then the long.
     */
    public JsonJLCPCBData_fm(Parcel in) {
        packageName = in.readString();
        url = in.readString();
        popupDelay = in.readInt();
        adsEnable = (1 == in.readInt());
        testerExpiredTime = in.readLong();
    }

    public static final Creator<JsonJLCPCBData_fm> CREATOR = new Creator<JsonJLCPCBData_fm>() {
        @Override
        public JsonJLCPCBData_fm createFromParcel(Parcel in) {
            return new JsonJLCPCBData_fm(in);
        }

        @Override
        public JsonJLCPCBData_fm[] newArray(int size) {
            return new JsonJLCPCBData_fm[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(packageName);
        parcel.writeString(url);
        parcel.writeInt(popupDelay);
        parcel.writeInt(adsEnable ? 1 : 0);
        parcel.writeLong(testerExpiredTime);
    }



    /**
     * Every field is overwritten from the bundle, so a missing key does not keep the constructor
     * default. Bundle getters give null for strings, 0 for numbers and false for booleans. A
     * bundle written by saveToBundle supplies all five keys.
     */
    public static JsonJLCPCBData_fm fromBundle(Context context, Bundle b)
    {
        JsonJLCPCBData_fm data =new JsonJLCPCBData_fm(context);

        data.packageName= b.getString("strPackage");
        data.url = b.getString("strUrl");
        data.popupDelay= b.getInt("popup_delay_time_in_sec");
        data.adsEnable = b.getBoolean("ads_enable");
        data.testerExpiredTime= b.getLong("tester_expiried_time");
        return data;
    }


    /**
     * Open the ad link in a browser
     */
    public void openWebsite(Context context) {
        // When offline, a toast is shown and no activity starts. If no app handles the link, the
        // failure is only logged.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException anfe) {
            Log.e("eecal", "goto_website: " + anfe.getMessage());
        }
    }

}
