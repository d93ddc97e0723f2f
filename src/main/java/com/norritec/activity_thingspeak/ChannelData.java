/*
 * Describes a ThingSpeak channel and resolves which server to use, letting a stored setting
 * override the built-in address for every channel.
 */
package com.norritec.activity_thingspeak;

import android.content.Context;

import app.fileutil.PrefsStore;

/**
 * A ThingSpeak channel: its server, write key and field.
 */
public class ChannelData {
    public static final String DEFAULT_SERVER = "https://api.thingspeak.com";
    /** Preference that points the app at another ThingSpeak server. */
    public static final String SERVER_PREF = "thingspeak_server";

    /**
     * A new channel starts on the default server, with no write key and field 1.
     */
    public String serverUrl = DEFAULT_SERVER;
    public String writeKey = "";
    public int field = 1;

    /**
     * The channel that counts banner clicks.
     */
    public static ChannelData getDefault() {
        ChannelData channel = new ChannelData();
        // The default channel differs from a new one only in its write key.
        channel.writeKey = "C8051TUTORLITE01";
        return channel;
    }

    /**
     * The server of the app's setting, else this channel's own.
     */
    public String getServerUrl(Context context) {
        // A value stored under SERVER_PREF wins over serverUrl; without one, this channel's own
        // server is used.
        return PrefsStore.getPrefs(context).getString(SERVER_PREF, serverUrl);
    }
}
