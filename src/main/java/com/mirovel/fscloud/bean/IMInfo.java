/*
 * Serializable holder for contact and shop fields, IM-related account strings and a nested imObj,
 * with getters and setters only. Java serialization writes imObj along with the rest, so its type
 * must be Serializable whenever the field is set, or serialization fails.
 */
package com.mirovel.fscloud.bean;

import java.io.Serializable;

public class IMInfo implements Serializable {

    /**
     * Fixed version id that keeps stored forms readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -1919960151572167720L;
    private String phone;
    private String shopId;
    private String shopName;

    private String tencentId;
    private String tencentName;
    private String tencentIM;
    private String tencentIp;

    /**
     * Nested object, null until setImObj is called.
     */
    private TencentIM imObj;


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTencentIM() {
        return tencentIM;
    }

    public void setTencentIM(String tencentIM) {
        this.tencentIM = tencentIM;
    }

    public String getTencentId() {
        return tencentId;
    }

    public void setTencentId(String tencentId) {
        this.tencentId = tencentId;
    }

    public String getTencentIp() {
        return tencentIp;
    }

    public void setTencentIp(String tencentIp) {
        this.tencentIp = tencentIp;
    }

    public String getTencentName() {
        return tencentName;
    }

    public void setTencentName(String tencentName) {
        this.tencentName = tencentName;
    }

    public TencentIM getImObj() {
        return imObj;
    }

    /**
     * Returns this so the call can be chained.
     */
    public IMInfo setImObj(TencentIM imObj) {
        this.imObj = imObj;
        return this;
    }
}
