/*
 * Item data for a home list, exposing its image resource and title through IHomeItemData and
 * carrying action and item URLs, a mode, a method name and a list of Shop. It can be passed in a
 * Parcel; the three index temps and the two flags stay in memory only and come back at their
 * defaults on the receiving side.
 */
package com.mirovel.fscloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirovel.fscloud.adapter.inf.IHomeItemData;

import java.util.ArrayList;
import java.util.List;

public class HomeItemBean implements Parcelable, IHomeItemData {
    private int imgRes;
    private String title;
    private String rightName;
    private String actionUrl;
    private String itemUrl;
    private String secondUrl;
    private int mode;
    private String method;
    private List<Shop> datas;
    /**
     * Scratch positions left at -1 until a caller sets them; none is written to the parcel.
     */
    private int indexTemp = -1;
    private int groupIndexTemp = -1;
    private int otherIndexTemp = -1;
    private boolean isUnCome;

    public HomeItemBean() {
    }

    /**
     * Minimal item with only an image and a title; every other field keeps its default.
     */
    public HomeItemBean(int imgRes, String title) {
        this.imgRes = imgRes;
        this.title = title;
    }

    @Override
    public int getImgRes() {
        return imgRes;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightName() {
        return rightName;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<Shop> getDatas() {
        return datas;
    }

    public void setDatas(List<Shop> datas) {
        this.datas = datas;
    }


    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getIndexTemp() {
        return indexTemp;
    }

    public void setIndexTemp(int indexTemp) {
        this.indexTemp = indexTemp;
    }

    public int getGroupIndexTemp() {
        return groupIndexTemp;
    }

    public void setGroupIndexTemp(int groupIndexTemp) {
        this.groupIndexTemp = groupIndexTemp;
    }

    public int getOtherIndexTemp() {
        return otherIndexTemp;
    }

    public void setOtherIndexTemp(int otherIndexTemp) {
        this.otherIndexTemp = otherIndexTemp;
    }

    public boolean isUnCome() {
        return isUnCome;
    }

    public void setUnCome(boolean unCome) {
        isUnCome = unCome;
    }

    public String getSecondUrl() {
        return secondUrl;
    }

    public void setSecondUrl(String secondUrl) {
        this.secondUrl = secondUrl;
    }

    /**
     * Picks between the two URLs: true returns secondUrl, false returns itemUrl.
     */
    public String getUrlInMutil(boolean should2) {
        return should2 ? secondUrl : itemUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private boolean shouldCheckPartyList;
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.imgRes);
        dest.writeInt(this.mode);
        dest.writeString(this.title);
        dest.writeString(this.rightName);
        dest.writeString(this.actionUrl);
        dest.writeString(this.itemUrl);
        dest.writeString(this.secondUrl);
        dest.writeString(this.method);
        // writeList writes each element through Parcel's generic value writer, so Shop must be a
        // type it supports.
        dest.writeList(this.datas);
    }

    protected HomeItemBean(Parcel in) {
        this.imgRes = in.readInt();
        this.mode = in.readInt();
        this.title = in.readString();
        this.rightName = in.readString();
        this.actionUrl = in.readString();
        this.itemUrl = in.readString();
        this.secondUrl = in.readString();
        this.method = in.readString();
        // A fresh list is created before reading, so datas is never null after unparceling.
        this.datas = new ArrayList<Shop>();
        // Shop's class loader lets the parcel locate the element class while reading.
        in.readList(this.datas, Shop.class.getClassLoader());
    }

    /**
     * Platform entry point for rebuilding beans from a parcel.
     */
    public static final Parcelable.Creator<HomeItemBean> CREATOR = new Parcelable.Creator<HomeItemBean>() {
        @Override
        public HomeItemBean createFromParcel(Parcel source) {
            return new HomeItemBean(source);
        }

        @Override
        public HomeItemBean[] newArray(int size) {
            return new HomeItemBean[size];
        }
    };

    /**
     * Debug text covering a subset of fields; secondUrl, the other two index temps and the flags
     * are left out, and datas prints through each Shop's toString.
     */
    public String toAllString() {
        return "HomeItemBean{" +
                "imgRes=" + imgRes +
                ", title='" + title + '\'' +
                ", rightName='" + rightName + '\'' +
                ", actionUrl='" + actionUrl + '\'' +
                ", itemUrl='" + itemUrl + '\'' +
                ", mode=" + mode +
                ", method='" + method + '\'' +
                ", datas=" + datas +
                ", indexTemp=" + indexTemp +
                '}';
    }

}
