/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which is not served here.
 * Only the members the app calls. It never answers "paid" on its own: it holds no purchase unless
 * a test adds one with addTestPurchase, and a launched billing flow is always cancelled.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    static final List<Purchase> heldPurchases = new ArrayList<Purchase>();
    static final List<String> launchedProductIds = new ArrayList<String>();
    static String formattedPrice = "";

    /** For tests only: the store then holds this purchase. */
    public static void addTestPurchase(Purchase purchase) {
        heldPurchases.add(purchase);
    }

    /** For tests only: the price every product is offered at. */
    public static void setTestPrice(String price) {
        formattedPrice = price;
    }

    /** For tests only: the product ids of the billing flows launched so far. */
    public static List<String> getLaunchedProductIds() {
        return launchedProductIds;
    }

    /** For tests only: forgets purchases, price and launched flows. */
    public static void resetTestState() {
        heldPurchases.clear();
        launchedProductIds.clear();
        formattedPrice = "";
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Connects at once and reports OK before returning; Play Billing connects asynchronously
        // and can report a failure.
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<ProductDetails>();
        for (QueryProductDetailsParams.Product product : params.products) {
            // Every requested id gets details, including ids the store does not offer; Play
            // Billing returns only products set up for the app.
            details.add(new ProductDetails(product.productId, formattedPrice));
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        // Ignores the product type and returns the held Purchase objects themselves.
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<Purchase>(heldPurchases));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            launchedProductIds.add(item.productDetails.getProductId());
        }
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : heldPurchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken))
                purchase.acknowledged = true;
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }
}
