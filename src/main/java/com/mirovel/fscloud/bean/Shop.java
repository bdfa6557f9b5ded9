/*
 * Serializable record of one shop's filing: identity, business type, principal, review and check
 * statuses with their display strings, risk and business status, location, credit code, photo and
 * stored region. Most fields have getters only. Just shopId, todayClockIn and inchPhoto have
 * setters, so screens can change only these on a loaded shop. Group-catering status can be read
 * two ways: the groupBanquet flag as received, or isGroupBanquetByType, which derives it from the
 * type id.
 */
package com.mirovel.fscloud.bean;

import java.io.Serializable;

/**
 * 门店/备案信息
 */
public class Shop implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final int STATUS_NORMAL = 1;
    /**
     * Business type id of group catering (团餐).
     */
    private static final int TYPE_GROUP_BANQUET = 2;

    private String shopId;
    private String shopName;
    private int type;//经营类型 id
    private String typeName;
    private String principalName;
    private String principalPhone;
    private int verifyStatus;//-1 草稿，0 驳回，1 通过，2 待审核，3 待终审
    /**
     * Display text that arrives with verifyStatus; nothing here keeps the two in step.
     */
    private String verifyStatusStr;
    private int checkStatus;
    /**
     * Display text that arrives with checkStatus, kept separately in the same way.
     */
    private String checkStatusStr;
    private int assessmentLevel;
    /**
     * The only status flag with a setter, so it can be flipped locally without reloading the shop.
     */
    private boolean todayClockIn;
    private String riskGrade;
    private String businessStatus;//zc 正常，zx 注销，ty 停业
    private String businessStatusValues;
    /**
     * Taken as received; it is independent of the type-based check below.
     */
    private boolean groupBanquet;
    private String tenantId;
    private String address;
    private String latitudeLongitude;
    private double latitude;
    private double longitude;
    private String socialCreditCode;
    private String inchPhoto;
    /**
     * Region stored as separate levels; its getSelectAddr chain stays null until parseInternal has
     * run on it.
     */
    private SplitArea splitArea;

    public Shop() {
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public String getPrincipalPhone() {
        return principalPhone;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public String getVerifyStatusStr() {
        return verifyStatusStr;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getCheckStatusStr() {
        return checkStatusStr;
    }

    public int getAssessmentLevel() {
        return assessmentLevel;
    }

    public boolean isTodayClockIn() {
        return todayClockIn;
    }

    /**
     * Changes only the local copy; nothing here sends it anywhere.
     */
    public void setTodayClockIn(boolean todayClockIn) {
        this.todayClockIn = todayClockIn;
    }

    public String getRiskGrade() {
        return riskGrade;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public String getBusinessStatusValues() {
        return businessStatusValues;
    }

    public boolean isGroupBanquet() {
        return groupBanquet;
    }

    /**
     * Depends on the type id alone, so it can disagree with groupBanquet: type 2 gives true even
     * when groupBanquet is false.
     */
    public boolean isGroupBanquetByType() {
        return type == TYPE_GROUP_BANQUET;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitudeLongitude() {
        return latitudeLongitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public String getInchPhoto() {
        return inchPhoto;
    }

    public void setInchPhoto(String inchPhoto) {
        // Replaces the photo string on this object only.
        this.inchPhoto = inchPhoto;
    }

    public SplitArea getSplitArea() {
        return splitArea;
    }
}
