/*
 * Represents one row of a notice list: an int image resource, a name, a type, an unread count and
 * the latest NoticeMsg, and it crosses Android component boundaries as a Parcelable. writeToParcel
 * and the Parcel constructor handle the fields in one shared order, and the framework calls
 * CREATOR to rebuild instances. reset clears the message state but keeps the row's identity.
 */
package com.mirovel.fscloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeItem implements Parcelable {

    private int imgRes;
    private String noticeName;
    private NoticeMsg latestMsg;
    private int noticeType;
    private int unReadCount;


    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public NoticeMsg getLatestMsg() {
        return latestMsg;
    }

    public void setLatestMsg(NoticeMsg latestMsg) {
        this.latestMsg = latestMsg;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    /**
     * Keeps imgRes, noticeName and noticeType, so the item can stay in its list with no message
     * and no unread count.
     */
    public void reset() {
        this.unReadCount = 0;
        this.latestMsg = null;
    }

    /**
     * Does not override toString; latestMsg is printed with NoticeMsg's inherited Object.toString,
     * which gives a class name and hash rather than its content.
     */
    public String toAllString() {
        return "NoticeItem{" +
                "imgRes=" + imgRes +
                ", noticeName='" + noticeName + '\'' +
                ", latestMsg=" + latestMsg +
                ", noticeType=" + noticeType +
                ", unReadCount=" + unReadCount +
                '}';
    }

    /**
     * Standalone holder for a message's text, a date as text and a date as a long; NoticeItem's
     * own fields and parcel code do not use it.
     */
    public static class Msg {
        private String msgContent;
        private String msgDate;
        private long msgLDate;

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public String getMsgDate() {
            return msgDate;
        }

        public void setMsgDate(String msgDate) {
            this.msgDate = msgDate;
        }

        public long getMsgLDate() {
            return msgLDate;
        }

        public void setMsgLDate(long msgLDate) {
            this.msgLDate = msgLDate;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes unReadCount before noticeType, unlike the declaration order. The Parcel constructor
     * reads in exactly this order, so both must change together or the two ints swap silently.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.imgRes);
        dest.writeString(this.noticeName);
        dest.writeParcelable(this.latestMsg, flags);
        dest.writeInt(this.unReadCount);
        dest.writeInt(this.noticeType);
    }

    public NoticeItem() {
    }

    protected NoticeItem(Parcel in) {
        this.imgRes = in.readInt();
        this.noticeName = in.readString();
        // Passing NoticeMsg's class loader lets readParcelable find its CREATOR; a null latestMsg,
        // as after reset, reads back as null.
        this.latestMsg = in.readParcelable(NoticeMsg.class.getClassLoader());
        this.unReadCount = in.readInt();
        this.noticeType = in.readInt();
    }

    public static final Parcelable.Creator<NoticeItem> CREATOR = new Parcelable.Creator<NoticeItem>() {
        @Override
        public NoticeItem createFromParcel(Parcel source) {
            return new NoticeItem(source);
        }

        @Override
        public NoticeItem[] newArray(int size) {
            return new NoticeItem[size];
        }
    };
}
