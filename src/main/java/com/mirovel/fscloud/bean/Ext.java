/*
 * Plain Serializable holder of rsn, noticeTypeDetails, noticeTypeCode and url, with getters and
 * setters and no other logic.
 */
package com.mirovel.fscloud.bean;

import java.io.Serializable;

public class Ext implements Serializable {

    /**
     * Fixed version id, so Java serialization keeps accepting stored instances while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 7200223501221752831L;

    private String rsn;
    private String noticeTypeDetails;
    private int noticeTypeCode;
    private String url;

    public String getRsn() {
        return rsn;
    }

    public void setRsn(String rsn) {
        this.rsn = rsn;
    }

    public String getNoticeTypeDetails() {
        return noticeTypeDetails;
    }

    public void setNoticeTypeDetails(String noticeTypeDetails) {
        this.noticeTypeDetails = noticeTypeDetails;
    }

    public int getNoticeTypeCode() {
        return noticeTypeCode;
    }

    public void setNoticeTypeCode(int noticeTypeCode) {
        this.noticeTypeCode = noticeTypeCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
