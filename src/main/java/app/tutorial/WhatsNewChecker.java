/*
 * Tracks which change notes the user has seen by comparing a level stored in preferences, 0 if
 * absent, with LATEST_LEVEL. It also builds the list of notes added since the stored level.
 */
package app.tutorial;

import android.content.Context;

import java.util.ArrayList;

import app.fileutil.PrefsStore;

/**
 * Checker for what's new for each version
 */
public class WhatsNewChecker {
    int savedLevel;
    /**
     * hasUnseen and getChangeList compare against this value, and markSeen stores it.
     */
    static int LATEST_LEVEL=19;

    public WhatsNewChecker(Context context)
    {
        savedLevel = PrefsStore.getInt(context,"WhatnewLevel_lite",0);
    }

    /**
     * Is there unseen what's new
     * @return true if the saved level is below the latest level
     */
    public boolean hasUnseen()
    {
        if (savedLevel< LATEST_LEVEL)
            return true;
        else
            return false;
    }

    public ArrayList getChangeList()
    {
        ArrayList    output = new ArrayList();

        if (savedLevel< LATEST_LEVEL)
        {
            // The blocks are cumulative: a saved level of 15 skips the first two groups and
            // returns the six notes for levels 18 and 19, while 0 returns all eleven.
            if (savedLevel<14) {
                output.add("* LoRa home automation \r\n");
                output.add("* Bluetooth LE home automation \r\n");
                output.add("* Bluetooth home automation \r\n");
            }
            if (savedLevel<15) {
                output.add("* Bluetooth LE LED matrix \r\n");
                output.add("* Bluetooth LED matrix \r\n");
            }
            if (savedLevel<18) {
                output.add("* Pulse sensor example\r\n");
                output.add("* Current measurement example \r\n");
                output.add("* Infrared home automation example \r\n");
            }
            if (savedLevel<19) {
                output.add("* Laser security with SMS example\r\n");
                output.add("* 18b20 IoT (thingspeak) example \r\n");
                output.add("* 18b20 IoT (IFTTT) example \r\n");
            }
        }

        return output;
    }

    /**
     * Update saved level to the latest level
     */
    public void markSeen(Context context)
    {
        // Only the stored value changes; this instance's savedLevel stays as it was read, so the
        // update shows only in a new checker.
        PrefsStore.putInt(context,"WhatnewLevel_lite", LATEST_LEVEL);
    }


}
