/*
 * Describes an available update, read from JSON with "title" and "verCode" bound to updateTitle
 * and verName, and passed between components as a Parcelable. getContentStr joins the
 * updateContent lines into one text and caches it in contentStr, and setUpdateContent drops that
 * cache when the lines change. isForce uses the nested ParcelSingleData to decide whether the
 * update must be forced.
 */
package com.mirovel.fscloud.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class VersionInfos implements Parcelable {
    private int verNum;
    private String downUrl;
    private String updateTime;
    private String[] updateContent;
    @SerializedName("title")
    private String updateTitle;
    @SerializedName("verCode")
    private String verName;

    /**
     * Cache for getContentStr; it is not written to the Parcel, so an unparceled copy rebuilds it
     * from updateContent on first use.
     */
    private String contentStr;

    private ParcelSingleData isforced;

    public int getVerNum() {
        return verNum;
    }

    public void setVerNum(int verNum) {
        this.verNum = verNum;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String[] getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String[] updateContent) {
        // Arrays.equals compares element by element and treats two nulls as equal, so setting an
        // equal copy keeps the cache while any real change clears it.
        boolean changed = !Arrays.equals(updateContent,this.updateContent);
        this.updateContent = updateContent;
        if (changed) {
            this.contentStr = null;
        }
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    /**
     * Recomputes only while the cache is null or empty. One line is used as is, and several are
     * joined with a newline: {"Fix A", "Fix B"} gives "Fix A", a newline, then "Fix B". With no
     * lines, the cache is returned unchanged and may be null.
     */
    public String getContentStr() {
        if (TextUtils.isEmpty(contentStr)) {
            if (updateContent != null && updateContent.length > 0) {
                if (updateContent.length == 1) {
                    contentStr = updateContent[0];
                } else {
                    StringBuilder contentSB = new StringBuilder(updateContent[0]);
                    for (int i = 1; i < updateContent.length; i++) {
                        contentSB.append("\n").append(updateContent[i]);
                    }
                    contentStr = contentSB.toString();
                }
            }
        }
        return contentStr;
    }

    /**
     * False when isforced is missing; otherwise true only for versions below minVerNum. With
     * minVerNum 20, lastVerNum 18 gives true and 20 gives false.
     */
    public boolean isForce(int lastVerNum) {
        return isforced != null && lastVerNum < isforced.getMinVerNum();
    }

    /**
     * Overrides the joined text. A later setUpdateContent with different lines discards it, and an
     * empty string falls back to joining.
     */
    public VersionInfos setContentStr(String str) {
        this.contentStr = str;
        return this;
    }

    public VersionInfos() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves contentStr out, and the Parcel constructor reads the other seven fields in this same
     * order; writeStringArray pairs with createStringArray, which restores a null array as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.verNum);
        dest.writeString(this.downUrl);
        dest.writeString(this.updateTime);
        dest.writeStringArray(this.updateContent);
        dest.writeString(this.updateTitle);
        dest.writeString(this.verName);
        dest.writeParcelable(this.isforced, flags);
    }

    protected VersionInfos(Parcel in) {
        this.verNum = in.readInt();
        this.downUrl = in.readString();
        this.updateTime = in.readString();
        this.updateContent = in.createStringArray();
        this.updateTitle = in.readString();
        this.verName = in.readString();
        this.isforced = in.readParcelable(ParcelSingleData.class.getClassLoader());
    }

    public static final Parcelable.Creator<VersionInfos> CREATOR = new Parcelable.Creator<VersionInfos>() {
        @Override
        public VersionInfos createFromParcel(Parcel source) {
            return new VersionInfos(source);
        }

        @Override
        public VersionInfos[] newArray(int size) {
            return new VersionInfos[size];
        }
    };
}
