/*
 * Holds one demo project's display data, file paths and in-app purchase state, and carries it
 * between activities as a Parcelable. The two main constructors differ in whether the project is
 * an in-app product. The Parcel constructor and writeToParcel must read and write the same fields
 * in the same order. Static helpers apply Play Billing results to a list of DemoData:
 * buildQueryProducts turns labels into product queries. applyPrices and applyPurchases match
 * returned product ids to items by iapData.label through indexOfProductId and update those items'
 * iapData.
 */
package com.norritec.C8051.projects;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.norritec.C8051_tutoriallite.IAPData;

import java.util.ArrayList;
import java.util.List;

public class DemoData implements Parcelable {
    public int iconId = 0;
    public String projectName = "";
    public String assetPath = "";
    public String comment = "";
    /**
     * Activity_webview_ex reads index 0 as the archive to export and index 1 as an optional
     * companion file.
     */
    public String[] filePaths = new String[]{};         //filepath of each file
    public boolean isPurchased = false;

    public String description = "";
    public String currentFile = "";                     //current selected file to browse
    public IAPData iapData = new IAPData("", "", "", true);
    public SectionData section;
    public boolean isLocked = false;
    public String htmlPath = "";
    public int index = 0;
    public boolean isExtra = false;
    public boolean isBeta = false;
    public boolean isPremium = false;
    public boolean isInApp = false;

    /**
     * Used for ordinary projects. htmlPath is copied from assetPath, so both page choices point to
     * the same file. iapData gets empty strings, and isInApp is false.
     */
    public DemoData(int index, int iconId, String name, String htmlPath, String comment, String[] filePathList, SectionData section, boolean isLocked, String description) {
        this.iconId = iconId;
        this.projectName = name;
        this.assetPath = htmlPath;
        this.comment = comment;
        this.filePaths = filePathList;
        this.isPurchased = false;
        this.description = description;
        this.currentFile = "";                     //current selected file to browse
        this.iapData = new IAPData("", "", "", true);
        this.section = section;
        this.isLocked = isLocked;
        this.htmlPath = this.assetPath;
        this.index = index;
        this.isInApp = false;
    }

    /**
     * Used for in-app products. It takes its own iapData and a separate htmlPath and sets isInApp
     * to true, so exportProject sends the project to the demo launcher.
     */
    public DemoData(int index, int iconId, String projectName, String assetPath, String comment, String[] filePaths, IAPData aIAPData, SectionData section
            , boolean isLocked, String description, String htmlPath) {
        this.iconId = iconId;
        this.projectName = projectName;
        this.assetPath = assetPath;
        this.comment = comment;
        this.filePaths = filePaths;
        this.isPurchased = false;
        this.description = description;
        this.currentFile = "";                     //current selected file to browse
        this.iapData = aIAPData;
        this.section = section;
        this.isLocked = isLocked;
        this.htmlPath = htmlPath;
        this.index = index;
        this.isInApp = true;
    }

    /**
     * Must mirror writeToParcel field by field. The filePaths count is read first to size the
     * array, because readStringArray fills the given array and needs its length to match the
     * stored count; for example, two paths are written as 2 followed by the array. Booleans are
     * stored as the ints 1 or 0.
     */
    public DemoData(Parcel in) {
        this.iconId = in.readInt();
        this.projectName = in.readString();
        this.assetPath = in.readString();
        this.comment = in.readString();
        int len = in.readInt();
        this.filePaths = new String[len];
        in.readStringArray(this.filePaths);
        this.isPurchased = (in.readInt() == 1) ? true : false;
        this.description = in.readString();

        this.currentFile = in.readString();
        this.iapData = in.readParcelable(IAPData.class.getClassLoader());
        this.section = in.readParcelable(SectionData.class.getClassLoader());
        this.isLocked = (in.readInt() == 1) ? true : false;
        this.htmlPath = in.readString();
        this.index = in.readInt();

        this.isExtra = (in.readInt() == 1) ? true : false;
        this.isBeta = (in.readInt() == 1) ? true : false;
        this.isPremium = (in.readInt() == 1) ? true : false;
        this.isInApp = (1 == in.readInt()) ? true : false;
    }

    // product_id, SKU
    static public int indexOfProductId(ArrayList<DemoData> in, String skuID) {
        // Scans the whole list without stopping, so when two items share a label the later index
        // is returned. It returns -1 when no label matches.
        int ret = -1;
        for (int i = 0; i < in.size(); i++) {
            if (skuID.equals(in.get(i).iapData.label)) {
                ret = i;
            }
        }
        return ret;
    }

    /**
     * Returns the first product whose id equals productID. An empty list gives null.
     */
    static public ProductDetails findSkuDetails(String productID, List<ProductDetails> skuDetailList) {
        ProductDetails skuDetails = null;
        for (int i = 0; i < skuDetailList.size(); i++) {
            skuDetails = skuDetailList.get(i);
            if (skuDetails.getProductId().equals(productID)) {
                return skuDetails;
            }
        }
        return skuDetails;
    }

    static public int getPurchasedFlag(ArrayList<DemoData> in) {
        // The flag comes only from the first item's ownership, giving 1 when owned and 0
        // otherwise. An empty list makes get(0) throw.
        DemoData majorVersion = in.get(0);
        int purchaseFlag = majorVersion.iapData.owned ? 1 : 0;
        return purchaseFlag;
    }

    /**
     * Items with a null iapData or an empty label are skipped. Every other label becomes a
     * one-time "inapp" product query, so the output can be shorter than the input.
     */
    static public ArrayList<QueryProductDetailsParams.Product> buildQueryProducts(ArrayList<DemoData> in) {
        ArrayList<QueryProductDetailsParams.Product> out = new ArrayList<QueryProductDetailsParams.Product>();
        for (int i = 0; i < in.size(); i++) {
            DemoData d = in.get(i);
            if (d.iapData != null) {
                if (d.iapData.label.length() != 0) {
                    QueryProductDetailsParams.Product b = QueryProductDetailsParams.Product.newBuilder().setProductId(d.iapData.label).setProductType("inapp").build();
                    out.add(b);
                }
            }
        }
        return out;
    }

    static public void applyPurchases(ArrayList<DemoData> in, List<Purchase> purchaseList) {
        // A null purchase list is logged and ignored, so ownership stays unchanged. Only the first
        // product id of each purchase is matched, and purchases with no products or an unknown id
        // are skipped.
        if (purchaseList == null) {
            Log.d("8051", "set_buy: m_purchaseList=null");
            return;
        }
        for (int i = 0; i < purchaseList.size(); i++) {
            Purchase p = purchaseList.get(i);

            List<String> product_id_list = p.getProducts();
            if (product_id_list.size() != 0) {
                String product_id = product_id_list.get(0);
                int m = DemoData.indexOfProductId(in, product_id);
                if (m == -1) {
                    continue;
                }
                DemoData data = in.get(m);
                data.iapData.owned = true;
                in.set(m, data);
            }
        }
    }

    /**
     * For each returned product, the formatted one-time price is stored in iapData.payload of the
     * item with the matching label. Products with no matching label are ignored.
     */
    static public void applyPrices(List<ProductDetails> skuDetails, ArrayList<DemoData> in) {
        for (int i = 0; i < skuDetails.size(); i++) {
            ProductDetails skuItem = skuDetails.get(i);
            String skuID = skuItem.getProductId();
            String price = skuItem.getOneTimePurchaseOfferDetails().getFormattedPrice();

            int intIndex = indexOfProductId(in, skuID);
            if (intIndex != -1) {
                DemoData data = in.get(intIndex);
                data.iapData.payload = price;
                in.set(intIndex, data);
            }
        }
    }


    public boolean hasAnyFeature() {
        return this.isLocked || this.isExtra || this.isBeta || this.isPremium;
    }

    public boolean isPurchased() {
        return this.isPurchased;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iconId);
        dest.writeString(this.projectName);
        dest.writeString(this.assetPath);
        dest.writeString(this.comment);
        dest.writeInt(this.filePaths.length);
        dest.writeStringArray(this.filePaths);
        dest.writeInt((this.isPurchased) ? 1 : 0);
        dest.writeString(this.description);

        dest.writeString(this.currentFile);
        dest.writeParcelable(this.iapData, flags);
        dest.writeParcelable(this.section, flags);
        dest.writeInt((this.isLocked) ? 1 : 0);
        dest.writeString(this.htmlPath);
        dest.writeInt(this.index);

        dest.writeInt((this.isExtra) ? 1 : 0);
        dest.writeInt((this.isBeta) ? 1 : 0);
        dest.writeInt((this.isPremium) ? 1 : 0);
        dest.writeInt((isInApp) ? 1 : 0);
    }

    public static final Creator<DemoData> CREATOR = new Creator<DemoData>() {
        @Override
        public DemoData createFromParcel(Parcel in) {
            return new DemoData(in);
        }

        @Override
        public DemoData[] newArray(int size) {
            return new DemoData[size];
        }
    };


    /**
     * Leaves every field at its default: empty strings, an empty filePaths, an iapData built from
     * empty strings, and a null section.
     */
    public DemoData() {
    }


}
