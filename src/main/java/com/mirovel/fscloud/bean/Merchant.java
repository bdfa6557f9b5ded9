/*
 * Holds a merchant user's profile as Gson reads it from JSON, with "id", "name" and
 * "businessShopInfos" bound to userId, userName and shops, and it travels between components
 * through Java serialization. Most members only get and set fields. getClassifiedPhone derives a
 * masked phone for display and caches it, and isCertificateSuc reduces realNameStatus to yes or
 * no. The three ID-card setters return the instance so calls can be chained.
 */
package com.mirovel.fscloud.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Merchant implements Serializable {
    /**
     * Keeps serialized Merchant objects readable while fields change compatibly; changing this
     * value makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -5426376899914766685L;
    @SerializedName("id")
    private String userId;
    private String phone;
    @SerializedName("name")
    private String userName;
    private int status;
    private int realNameStatus;//个人认证状态，1：实名认证通过
    private String trueName;
    @SerializedName("businessShopInfos")
    private List<Shop> shops;//授权的门店
    /**
     * Starts at -1, which is outside any list index, until a caller sets it; the field is not
     * transient, so it is kept when the object is serialized.
     */
    private int selectedShopIndexTemp = -1;
    private String portrait;//头像
    private String idcardImgURL;
    private String idcardBackImgURL;
    private String idcard;
    private String inchPhoto;//一寸照
    private String socialCreditCode;//社会信用代码
    private String classifiedPhone;//分类展示使用
    private Certification certification;

    public int getSelectedShopIndexTemp() {
        return selectedShopIndexTemp;
    }

    public void setSelectedShopIndexTemp(int selectedShopIndexTemp) {
        this.selectedShopIndexTemp = selectedShopIndexTemp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getIdcardImgURL() {
        return idcardImgURL;
    }

    public Merchant setIdcardImgURL(String idcardImgURL) {
        this.idcardImgURL = idcardImgURL;
        return this;
    }

    public String getIdcardBackImgURL() {
        return idcardBackImgURL;
    }

    public Merchant setIdcardBackImgURL(String idcardBackImgURL) {
        this.idcardBackImgURL = idcardBackImgURL;
        return this;
    }

    public String getIdcard() {
        return idcard;
    }

    public Merchant setIdcard(String idcard) {
        this.idcard = idcard;
        return this;
    }

    public String getInchPhoto() {
        return inchPhoto;
    }

    public void setInchPhoto(String inchPhoto) {
        this.inchPhoto = inchPhoto;
    }

    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public void setSocialCreditCode(String socialCreditCode) {
        this.socialCreditCode = socialCreditCode;
    }

    /**
     * When nothing is cached and the phone has exactly 11 characters, the result is its first
     * three characters, then "****", then its last four, and that result is cached: "13812345678"
     * gives "138****5678". Any other phone, including null, is returned raw and not cached.
     * setPhone does not refresh a cached value; setting it to null or empty makes the next call
     * derive it again.
     */
    public String getClassifiedPhone() {
        if (TextUtils.isEmpty(classifiedPhone)) {
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                classifiedPhone = new StringBuilder(phone.substring(0, 3)).append("****").append(phone.substring(7)).toString();
            } else {
                return phone;
            }
        }
        return classifiedPhone;
    }

    public void setClassifiedPhone(String classifiedPhone) {
        this.classifiedPhone = classifiedPhone;
    }

    /**
     * True only when realNameStatus is 1; the default 0, left when the JSON omits the field,
     * counts as not certified.
     */
    public boolean isCertificateSuc() {
        return realNameStatus == 1;
    }
}
