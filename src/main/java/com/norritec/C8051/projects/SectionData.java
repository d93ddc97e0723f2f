package com.norritec.C8051.projects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Section heading with a page count. It is sent inside DemoData as a Parcelable.
 */
public class SectionData implements Parcelable {
    public String title = "";
    public int pageCount = 0;

    public SectionData(String title, int pageCount) {
        this.title = title;
        this.pageCount = pageCount;
    }

    /**
     * Reads title and then pageCount, the same order writeToParcel writes them.
     */
    public SectionData(Parcel in) {
        this.title = in.readString();
        this.pageCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.pageCount);
    }

    public static final Creator<SectionData> CREATOR = new Creator<SectionData>() {
        @Override
        public SectionData createFromParcel(Parcel in) {
            return new SectionData(in);
        }

        @Override
        public SectionData[] newArray(int size) {
            return new SectionData[size];
        }
    };

}
