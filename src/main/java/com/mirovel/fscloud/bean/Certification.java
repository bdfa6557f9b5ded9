/*
 * Real-name details read by Gson, with the JSON key realNameStatus mapped to realingStatus, and
 * passable as either Serializable or Parcelable. writeToParcel and the Parcel constructor must
 * keep the same order, one int then idcard, trueName and portrait, or fields load into the wrong
 * slots.
 */
package com.mirovel.fscloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Certification implements Serializable, Parcelable {
    /**
     * Fixed so serialized forms stay readable while the fields keep their types.
     */
    private static final long serialVersionUID = -4941418744522407508L;
    /**
     * realNameStatus
     * 1：实名认证
     */
    @SerializedName(value = "realNameStatus")
    private int realingStatus;
    private String idcard;//证件号码
    private String trueName;//真实姓名
    private String portrait;
    /**
     * Value of realingStatus that counts as success.
     */
    public static final int STATUS_SUC = 1;

    public int getRealingStatus() {
        return realingStatus;
    }

    public void setRealingStatus(int realingStatus) {
        this.realingStatus = realingStatus;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getPortrait() {
        return portrait;
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public Certification setPortrait(String portrait) {
        this.portrait = portrait;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.realingStatus);
        dest.writeString(this.idcard);
        dest.writeString(this.trueName);
        dest.writeString(this.portrait);
    }

    public Certification() {
    }

    protected Certification(Parcel in) {
        this.realingStatus = in.readInt();
        this.idcard = in.readString();
        this.trueName = in.readString();
        this.portrait = in.readString();
    }

    /**
     * Used by the platform to rebuild instances from a parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<Certification> CREATOR = new Parcelable.Creator<Certification>() {
        @Override
        public Certification createFromParcel(Parcel source) {
            return new Certification(source);
        }

        @Override
        public Certification[] newArray(int size) {
            return new Certification[size];
        }
    };
}
