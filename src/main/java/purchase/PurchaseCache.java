/*
 * Reads back the product ids that PurchaseCacheWriter stores as one comma-joined preference string
 * under KEY.
 */
package purchase;

import android.content.Context;

import java.util.ArrayList;

import app.fileutil.PrefsStore;

/**
 * The owned product ids kept in the app's preferences. A record only: it grants nothing.
 */
public abstract class PurchaseCache {
    static final String KEY = "purchased_ids";
    /** The app whose preferences hold the ids; PurchaseCacheWriter sets it. */
    static Context context;

    /**
     * The cached product ids; empty until PurchaseCacheWriter has saved once in this run.
     */
    public static ArrayList<String> loadPurchases() {
        ArrayList<String> ids = new ArrayList<String>();
        if (context == null)
            return ids;
        // Splitting keeps empty parts inside the text: a stored "" gives one empty id and "a,,b"
        // gives an empty middle one; the length check drops them, so "a,,b" loads as [a, b].
        for (String id : PrefsStore.getPrefs(context).getString(KEY, "").split(",")) {
            if (id.length() != 0)
                ids.add(id);
        }
        return ids;
    }
}
