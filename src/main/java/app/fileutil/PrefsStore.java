/*
 * Wraps the private SharedPreferences file "pref" that the app's settings share, such as the
 * language and the rate counter. Writes use apply, so a value can be read back at once while it
 * reaches disk in the background.
 */
package app.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

/**
 * The app's preferences file "pref".
 */
public abstract class PrefsStore {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply is asynchronous: a later getInt sees the value, but a crash right after may lose
        // it.
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void clearAll(Context context) {
        // Removes every key in the file, including the language and the rate counter.
        getPrefs(context).edit().clear().apply();
    }

    /**
     * Every stored key with its value, one "key = value" line each, sorted by key.
     */
    public static String dump(Context context) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap orders the lines by key. Values print through their toString and
        // each line ends in CR LF, for example "rate_launches = 3".
        Map<String, ?> all = new TreeMap<String, Object>(getPrefs(context).getAll());
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            sb.append(entry.getKey()).append(" = ").append(entry.getValue()).append("\r\n");
        }
        return sb.toString();
    }
}
