/*
 * Builds the localized name of an HTML asset by inserting the language LocaleHelper picks just
 * before the extension's dot.
 */
package app.fileutil;

import android.content.Context;

public abstract class AssetUtils {

    /**
     * Puts the asset language before the extension: "demo/led/001_led_.html" becomes
     * "demo/led/001_led_en.html".
     */
    public static String getAssetPath(Context context, String path) {
        return FileUtils.removeFileExtension(path) + LocaleHelper.getLanguage(context) + "." + FileUtils.getFileExtension(path);
    }
}
