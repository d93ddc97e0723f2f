/*
 * Parcelable holder for one in-app purchase item (its sku, display label, detail text, owned flag
 * and payload) so it can travel in Intents and Bundles. writeToParcel and the Parcel constructor
 * must write and read the five fields in exactly the same order.
 */
package com.norritec.C8051_tutoriallite;

import android.os.Parcel;
import android.os.Parcelable;

public class IAPData implements Parcelable
{
    public String sku;
    public String label;
    public String detail;
    public boolean owned;
    public String payload;

    public IAPData(String sku, String label, String detail, boolean owned)
    {
        this.sku = sku;
        this.label = label;
        this.detail = detail;
        this.owned = owned;
        // Payload starts as an empty string rather than null and changes only through the public
        // field.
        this.payload = "";
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(sku);
        parcel.writeString(label);
        parcel.writeString(detail);
        // Owned travels as an int, 1 or 0, and on reading any value other than 1 becomes false.
        parcel.writeInt(owned ? 1 : 0);
        parcel.writeString(payload);
    }

    public IAPData(Parcel in)
    {
        sku = in.readString();
        label = in.readString();
        detail = in.readString();
        owned = in.readInt() == 1 ? true : false;
        payload = in.readString();
    }

    static public final Parcelable.Creator<IAPData> CREATOR =
            new Parcelable.Creator<IAPData>()
            {
                public IAPData createFromParcel(Parcel in)
                {
                    return new IAPData(in);
                }

                public IAPData[] newArray(int size)
                {
                    return new IAPData[size];
                }
            };

}
