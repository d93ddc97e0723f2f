/*
 * Holds an activity and replaces the locale in its resources' configuration, so that strings
 * looked up afterwards come in that language.
 */
package app.fileutil;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Sets a locale on an activity's resources.
 */
public class LocaleSetter {
    Activity activity;

    public LocaleSetter(Activity activity) {
        this.activity = activity;
    }

    public void apply(String language, String country) {
        Resources res = activity.getResources();
        // The configuration is changed in place and then pushed back together with the current
        // display metrics, so sizes are not affected.
        Configuration config = res.getConfiguration();
        // Views already on screen keep their text; only later lookups use the new locale.
        config.setLocale(new Locale(language, country));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
