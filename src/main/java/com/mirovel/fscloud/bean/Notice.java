/*
 * Serializable message record with id, title, content, type and the raw ext string. The parsed
 * form of ext is attached afterwards through setExtObj, the only setter here. As an ILongTimeData
 * it exposes createTime as its long timestamp.
 */
package com.mirovel.fscloud.bean;

import com.mirovel.fscloud.util.ILongTimeData;

import java.io.Serializable;

/**
 * 消息；ext 为 JSON 字符串，解析后存于 extObj
 */
public class Notice implements Serializable, ILongTimeData {

    private static final long serialVersionUID = 1L;
    private long noticeId;
    private String noticeTitle;
    private String noticeContent;
    private int type;
    private String ext;
    private long createTime;
    /**
     * Stays null until a caller parses ext and stores the result here; the bean does no parsing
     * itself.
     */
    private Ext extObj;

    public Notice() {
    }

    public long getNoticeId() {
        return noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public int getType() {
        return type;
    }

    public String getExt() {
        return ext;
    }

    public Ext getExtObj() {
        return extObj;
    }

    public void setExtObj(Ext extObj) {
        this.extObj = extObj;
    }

    @Override
    public long getLongTime() {
        // createTime has no getter of its own, so this is the only way it is read.
        return createTime;
    }
}
