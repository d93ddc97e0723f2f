/*
 * Holds one FAQ entry, its question title and the file name of its HTML answer, and can be written
 * to and rebuilt from a Parcel.
 */
package com.norritec.faq;

import android.os.Parcel;
import android.os.Parcelable;

public class FaqData implements Parcelable {

    String title;
    String htmlFile;

    public FaqData(String title, String htmlFile) {
        this.title = title;
        this.htmlFile = htmlFile;
    }

    public FaqData(Parcel in) // un-parcelling constructor
    {
        // Reads the fields in the order writeToParcel writes them; changing one order without the
        // other swaps the title and file name.
        title = in.readString();
        htmlFile = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(htmlFile);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild FaqData objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<FaqData> CREATOR = new Parcelable.Creator() {
        public FaqData createFromParcel(Parcel in) {
            return new FaqData(in);
        }

        public FaqData[] newArray(int size) {
            return new FaqData[size];
        }
    };
}
