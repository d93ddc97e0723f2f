package com.norritec.C8051.projects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Section heading with the list position of its first row. It is sent inside DemoData as a
 * Parcelable.
 */
public class SectionData implements Parcelable {
    public String title = "";
    public int firstPosition = 0;

    public SectionData(String title, int firstPosition) {
        this.title = title;
        this.firstPosition = firstPosition;
    }

    /**
     * Reads title and then firstPosition, the same order writeToParcel writes them.
     */
    public SectionData(Parcel in) {
        this.title = in.readString();
        this.firstPosition = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.firstPosition);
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
