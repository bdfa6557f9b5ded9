/*
 * Serializable clock-in record holding one creation-time string, readable through a getter and
 * with no setter.
 */
package com.mirovel.fscloud.bean;

import java.io.Serializable;

/**
 * 打卡记录，createTime 为 yyyy-MM-dd
 */
public class DailySign implements Serializable {

    private static final long serialVersionUID = 1L;
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }
}
