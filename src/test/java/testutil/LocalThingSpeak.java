/*
 * Starts a local ThingSpeakServer holding the default channel's write key, and stores the address
 * returned by start() under ChannelData.SERVER_PREF so the app posts there.
 */
package testutil;

import android.content.Context;

import com.norritec.activity_thingspeak.ChannelData;

import java.io.IOException;

import app.fileutil.PrefsStore;
import thingspeak.server.ThingSpeakServer;

/**
 * The ThingSpeak replacement on 127.0.0.1 holding the app's default channel, with the app's server
 * setting pointed at it.
 */
public class LocalThingSpeak {
    final ThingSpeakServer server = new ThingSpeakServer();
    final String key = ChannelData.getDefault().writeKey;

    public LocalThingSpeak(Context context) throws IOException {
        server.addChannel(key);
        // commit writes synchronously, so the server setting is in place before the constructor
        // returns.
        PrefsStore.getPrefs(context).edit().putString(ChannelData.SERVER_PREF, server.start()).commit();
    }

    /**
     * Waits up to 10 s for the channel to hold count entries; returns how many it holds.
     */
    public int awaitEntries(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Polls every 50 ms until the count is reached or 10 s pass. The final size is returned
        // even when it is short, so the caller's assertion reports how many entries arrived.
        while (server.getEntries(key).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return server.getEntries(key).size();
    }

    public void stop() {
        server.stop();
    }
}
