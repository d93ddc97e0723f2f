/*
 * Lists the app's in-app upgrades and sells them through Play Billing. Items are built once in
 * onCreate. Every resume builds a new client, which after connecting fetches product details and
 * then owned purchases. Purchases from that query or from onPurchasesUpdated are acknowledged and
 * marked owned. Each change is pushed to Myapp and redrawn on the main thread. Buy works only
 * after product details have arrived.
 */
package com.norritec.act_inapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.C8051.projects.DemoData;
import com.norritec.C8051_tutoriallite.IAPData;
import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;
import com.norritec.activity_thingspeak.ChannelData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.fileutil.ActivityHelper;
import app.fileutil.NetworkUtil;
import app.tutorial.BaseActivity;
import thingspeak.ChannelDataTask;

/**
 * The app's upgrades (Myapp's titles and SKUs) with price and owned state. Billing runs as in the
 * main menu: on each resume prices, then owned purchases; a purchase is acknowledged and handed to
 * Myapp.applyDemoData.
 */
public class Activity_inapp extends BaseActivity implements PurchasesUpdatedListener {
    Context context = this;
    Myapp app;
    LinearLayout itemLayout;
    /**
     * One entry per SKU in Myapp's order; rows, Buy positions and acknowledge callbacks all refer
     * to items by this index.
     */
    ArrayList<DemoData> demoItems = new ArrayList<DemoData>();
    /**
     * Null until a details query succeeds; launchPurchaseFlow checks it.
     */
    List<ProductDetails> productDetailList;
    /**
     * Replaced by a new client on every resume.
     */
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inapp);
        app = (Myapp) getApplication();
        setTitle(getString(R.string.about_inapp));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.about_inapp);
        ActivityHelper.setupActivity(this);

        if (!app.isAdsEnabled()) {
            LinearLayout ll = findViewById(R.id.ll_banner);
            ll.setVisibility(View.GONE);
        }
        itemLayout = findViewById(R.id.ll_items);
        // loadIapItems appends, so it must run only once, here, or the list would hold duplicates.
        loadIapItems();
        showItems();
    }

    /**
     * One item per SKU, in Myapp's order: element 0 lite to pro, element 1 the icon tool.
     */
    public void loadIapItems() {
        // upgradeTitles must be at least as long as skuIds, since both are read at index i.
        String[] skuIds = app.getSkuIds();
        String[] upgradeTitles = app.getUpgradeTitles(context);
        for (int i = 0; i < skuIds.length; i++) {
            DemoData item = new DemoData();
            // Every item starts not owned; billing results set the flag later.
            item.iapData = new IAPData(upgradeTitles[i], skuIds[i], getString(R.string.thanks_for_buying), false);
            item.projectName = upgradeTitles[i];
            item.isInApp = true;
            demoItems.add(item);
        }
    }

    /**
     * One row per item: title, price or owned, and Buy while not owned.
     */
    public void showItems() {
        // Rebuilds all rows from demoItems, so it is called again after each price or ownership
        // change.
        itemLayout.removeAllViews();
        for (int i = 0; i < demoItems.size(); i++) {
            IAPData data = demoItems.get(i).iapData;
            View row = LayoutInflater.from(context).inflate(R.layout.listadapter_inapp, itemLayout, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(data.sku);
            ((TextView) row.findViewById(R.id.tv_price)).setText(data.owned ? getString(R.string.inapp_owned) : data.payload);
            Button buy = row.findViewById(R.id.btn_buy);
            // An owned item keeps its row, but it cannot be bought again.
            buy.setEnabled(!data.owned);
            // A final copy of i for the listener; it indexes demoItems.
            final int position = i;
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchPurchaseFlow(position);
                }
            });
            itemLayout.addView(row);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connecting again on each resume rechecks prices and ownership, for example after coming
        // back from the store.
        initBilling();
    }

    public void initBilling() {
        // The billing library requires enablePendingPurchases before a client can be built.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On a failed setup nothing is queried; on a first run Buy then shows the
                // not-ready toast.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductPrices();
                }
            }

            // No reconnect is tried; the next resume builds a fresh client.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void queryProductPrices() {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(DemoData.buildQueryProducts(demoItems))
                .build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
                // An error or an empty list stops the chain: prices stay unset and ownership is
                // not queried.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetails.isEmpty()) {
                    productDetailList = productDetails;
                    DemoData.applyPrices(productDetailList, demoItems);
                    // Ownership is queried only from here, after prices have been applied.
                    queryOwnedPurchases();
                }
            }
        });
    }

    /**
     * Marks what the store holds as owned, and acknowledges what is not yet acknowledged.
     */
    public void queryOwnedPurchases() {
        // "inapp" selects one-time products, as sold on this screen.
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // Runs before the null check below, and the list is redrawn whatever the result
                // code was.
                DemoData.applyPurchases(demoItems, purchases);
                if (purchases != null) {
                    for (int i = 0; i < purchases.size(); i++) {
                        // Purchases still unacknowledged, for example after the app was closed
                        // during a purchase, are acknowledged now.
                        handlePurchase(purchases.get(i));
                    }
                }
                updateItemList();
            }
        });
    }

    /**
     * Buy: starts the billing flow for the item's product id.
     */
    public void launchPurchaseFlow(int position) {
        // No details yet, because billing is not set up or the query failed.
        if (productDetailList == null) {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The item's label picks the product details, and the flow is built for that one product.
        ProductDetails details = DemoData.findSkuDetails(demoItems.get(position).iapData.label, productDetailList);
        List<BillingFlowParams.ProductDetailsParams> list = Collections.singletonList(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
        // The outcome comes back in onPurchasesUpdated.
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setProductDetailsParamsList(list).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cancelled or failed purchases, and a null list, are ignored.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        // Each reported purchase goes through the same acknowledge step as those found by the
        // owned query.
        for (int i = 0; i < purchases.size(); i++) {
            handlePurchase(purchases.get(i));
        }
    }

    /**
     * A purchased product of this list that is not acknowledged yet is acknowledged; once that is
     * done it is owned and Myapp learns of it.
     */
    public void handlePurchase(Purchase purchase) {
        // Only the first product id is matched to an item; a purchase with none is skipped.
        List<String> skus = purchase.getProducts();
        if (skus.size() == 0) return;
        final int index = DemoData.indexOfProductId(demoItems, skus.get(0));
        // Pending purchases, purchases of other products and already acknowledged ones are left
        // alone; acknowledged ones get their owned state from the owned query.
        if (index == -1 || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The index was taken before the async call. demoItems is only ever appended
                    // to, so it still points at the same item.
                    demoItems.get(index).iapData.owned = true;
                    updateItemList();
                }
            }
        });
    }

    /**
     * Hands the owned flags to Myapp and shows them; billing may answer off the main thread.
     */
    public void updateItemList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Myapp gets the flags before the rows are redrawn.
                app.applyDemoData(demoItems);
                showItems();
            }
        });
    }

    public void onBanner_click(View v) {
        // A banner click needs the network; offline only shows a toast.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.NO_INTERNET), Toast.LENGTH_SHORT).show();
            return;
        }
        app.showAdsIfNeeded(context);
        new ChannelDataTask(context, this, null, null, ChannelData.getDefault(), 100).execute("");
    }
}
