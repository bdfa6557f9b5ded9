/*
 * Serializable logged-in user with id, phone, avatar, default province id and a token kept in
 * tokenTemp. Only the avatar and the token can be set. getClassifiedPhone derives a masked phone
 * and caches it in classifiedPhone.
 */
package com.mirovel.fscloud.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 登录用户；tokenTemp 随对象一起保存
 */
public class UserBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String userId;
    private String phoneNum;
    private String portrait;//头像
    private String classifiedPhone;//分类展示使用
    private String defaultArea;//默认省份 id
    /**
     * Stored in the bean, so the token travels and persists with the user object.
     */
    private String tokenTemp;

    public String getUserId() {
        return userId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    /**
     * Same mask as Merchant.getClassifiedPhone: "13812345678" gives "138****5678".
     */
    public String getClassifiedPhone() {
        // A value already present, from the server or from an earlier call, is returned as it is.
        if (TextUtils.isEmpty(classifiedPhone)) {
            if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
                // Keeps the first 3 and last 4 characters and caches the result, so later calls
                // skip the masking.
                classifiedPhone = new StringBuilder(phoneNum.substring(0, 3)).append("****").append(phoneNum.substring(7)).toString();
            } else {
                // A phone that is not 11 characters long is returned unmasked and not cached, so
                // the check repeats on each call; a null phone gives null.
                return phoneNum;
            }
        }
        return classifiedPhone;
    }

    public String getDefaultArea() {
        return defaultArea;
    }

    public String getTokenTemp() {
        return tokenTemp;
    }

    public void setTokenTemp(String tokenTemp) {
        this.tokenTemp = tokenTemp;
    }
}
