/*
 * Holds a minimum version number and a forced flag from JSON and travels inside the parcel of
 * VersionInfos; VersionInfos.isForce compares a caller's version against minVerNum.
 */
package com.mirovel.fscloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON keys "minVerNum" and "forced" are bound explicitly, so renaming the fields keeps
 * parsing intact.
 */
public class ParcelSingleData implements Parcelable {
    @SerializedName("minVerNum")
    private int minVerNum;
    @SerializedName("forced")
    private boolean forced;

    public int getMinVerNum() {
        return minVerNum;
    }

    public void setMinVerNum(int minVerNum) {
        this.minVerNum = minVerNum;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes forced as one byte, 1 or 0, after minVerNum; the constructor must read the int first
     * and then the byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.minVerNum);
        dest.writeByte(this.forced ? (byte) 1 : (byte) 0);
    }

    public ParcelSingleData() {
    }

    protected ParcelSingleData(Parcel in) {
        this.minVerNum = in.readInt();
        // Any nonzero byte reads as true, so only 0 gives false.
        this.forced = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ParcelSingleData> CREATOR = new Parcelable.Creator<ParcelSingleData>() {
        @Override
        public ParcelSingleData createFromParcel(Parcel source) {
            return new ParcelSingleData(source);
        }

        @Override
        public ParcelSingleData[] newArray(int size) {
            return new ParcelSingleData[size];
        }
    };
}
