/*
 * Holds account settings that Gson reads and that stay Serializable. The JSON keys "Appkey" and
 * "im" fill appkey and imId; "Appkey" is capitalised, so a lowercase key would not match.
 * imTeantId has no annotation, so its field name is the key.
 */
package com.mirovel.fscloud.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TencentIM implements Serializable {
    private static final long serialVersionUID = -7362554601287306602L;
    @SerializedName("Appkey")
    private String appkey;
    @SerializedName("im")
    private String imId;
    private String imTeantId;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getImTeantId() {
        return imTeantId;
    }

    public void setImTeantId(String imTeantId) {
        this.imTeantId = imTeantId;
    }
}
