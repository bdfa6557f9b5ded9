/*
 * Carries the latest content, creation time, count and type for one notice category. Gson fills
 * it, and it is passed on either by Java serialization or as a Parcelable.
 */
package com.mirovel.fscloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoticeMsg implements Serializable,Parcelable {
    /**
     * Keeps serialized NoticeMsg objects readable across compatible field changes; changing it
     * breaks previously serialized data.
     */
    private static final long serialVersionUID = -8760674344576517389L;
    /**
     * Gson fills this field from either "content" or "context", so two response shapes share one
     * field; serializing writes "content".
     */
    @SerializedName(value = "content",alternate = "context")
    private String lastContent;
    private long createTime;
    /**
     * Works the same way: "total" and "unReadNum" both land here, and serializing writes "total".
     */
    @SerializedName(value = "total",alternate = "unReadNum")
    private int total;
    private int type;

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes lastContent, createTime, total and type in that order, and the Parcel constructor
     * reads them in the same order; createTime must stay paired with writeLong and readLong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lastContent);
        dest.writeLong(this.createTime);
        dest.writeInt(this.total);
        dest.writeInt(this.type);
    }

    public NoticeMsg() {
    }

    protected NoticeMsg(Parcel in) {
        this.lastContent = in.readString();
        this.createTime = in.readLong();
        this.total = in.readInt();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<NoticeMsg> CREATOR = new Parcelable.Creator<NoticeMsg>() {
        @Override
        public NoticeMsg createFromParcel(Parcel source) {
            return new NoticeMsg(source);
        }

        @Override
        public NoticeMsg[] newArray(int size) {
            return new NoticeMsg[size];
        }
    };
}
