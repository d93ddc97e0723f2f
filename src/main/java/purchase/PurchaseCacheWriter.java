/*
 * Merges known and newly bought product ids and writes them back for PurchaseCache to read.
 */
package purchase;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.fileutil.PrefsStore;

public abstract class PurchaseCacheWriter {

    /**
     * Saves the cached ids (origin and those already stored) with the products of the current
     * purchases, each id once.
     */
    public static void savePurchases(Context app, ArrayList<String> origin, List<Purchase> purchases) {
        // Must run before loadPurchases below, which returns nothing while the context is unset.
        PurchaseCache.context = app.getApplicationContext();
        // A LinkedHashSet keeps first-seen order and drops repeats: origin [a, b], stored "b,c"
        // and products [c, d] save as "a,b,c,d".
        LinkedHashSet<String> ids = new LinkedHashSet<String>(origin);
        ids.addAll(PurchaseCache.loadPurchases());
        for (Purchase purchase : purchases)
            ids.addAll(purchase.getProducts());
        PrefsStore.getPrefs(app).edit().putString(PurchaseCache.KEY, TextUtils.join(",", ids)).apply();
    }
}
