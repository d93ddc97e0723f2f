/*
 * Picks the language of the HTML assets: the saved app language when assets exist in it, otherwise
 * English. The result is therefore always one the assets are written in.
 */
package app.fileutil;

import android.content.Context;

import com.norritec.act_preferences.PreferenceData;

public abstract class LocaleHelper {
    /** The languages the HTML assets are written in. */
    static final String[] ASSET_LANGUAGES = {"en"};

    /**
     * The chosen app language where the assets have it, else "en".
     */
    public static String getLanguage(Context context) {
        // With no saved language this is the system language; for example "de" is not in the list
        // and gives "en".
        String language = PreferenceData.getLocale(context).getLanguage();
        for (String assetLanguage : ASSET_LANGUAGES) {
            if (assetLanguage.equals(language))
                return language;
        }
        return "en";
    }
}
