/*
 * Bundles five strings that describe one notification so it can pass between Android components as
 * a Parcelable, and toString prints every field.
 */
package com.mirovel.fscloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Notifies implements Parcelable {
    private String rsn;
    private String url;
    private String noticeTypeCode;
    private String noticeTypeDetails;
    private String msg;

    public String getRsn() {
        return rsn;
    }

    public void setRsn(String rsn) {
        this.rsn = rsn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNoticeTypeCode() {
        return noticeTypeCode;
    }

    public void setNoticeTypeCode(String noticeTypeCode) {
        this.noticeTypeCode = noticeTypeCode;
    }

    public String getNoticeTypeDetails() {
        return noticeTypeDetails;
    }

    public void setNoticeTypeDetails(String noticeTypeDetails) {
        this.noticeTypeDetails = noticeTypeDetails;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes; a null field prints as 'null', the same as the text
        // "null".
        return "Notifies{" +
                "rsn='" + rsn + '\'' +
                ", url='" + url + '\'' +
                ", noticeTypeCode='" + noticeTypeCode + '\'' +
                ", noticeTypeDetails='" + noticeTypeDetails + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five strings in declaration order. Because all five are strings, reordering only
     * this side or only the constructor would not fail; it would silently put values into the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rsn);
        dest.writeString(this.url);
        dest.writeString(this.noticeTypeCode);
        dest.writeString(this.noticeTypeDetails);
        dest.writeString(this.msg);
    }

    public Notifies() {
    }

    /**
     * Must read in the same order writeToParcel writes; a null field is written and read back as
     * null.
     */
    protected Notifies(Parcel in) {
        this.rsn = in.readString();
        this.url = in.readString();
        this.noticeTypeCode = in.readString();
        this.noticeTypeDetails = in.readString();
        this.msg = in.readString();
    }

    /**
     * The framework uses this to rebuild instances and arrays from a Parcel, which requires it to
     * be public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Notifies> CREATOR = new Parcelable.Creator<Notifies>() {
        @Override
        public Notifies createFromParcel(Parcel source) {
            return new Notifies(source);
        }

        @Override
        public Notifies[] newArray(int size) {
            return new Notifies[size];
        }
    };
}
