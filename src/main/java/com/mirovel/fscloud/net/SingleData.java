/*
 * Serializable one-value result with getters only for str and suc, plus a toString that prints
 * both for logging.
 */
package com.mirovel.fscloud.net;

import java.io.Serializable;

/**
 * 单值结果：str 为字符串结果，suc 为布尔结果
 */
public class SingleData<T> implements Serializable {

    private static final long serialVersionUID = 1L;
    private String str;
    private boolean suc;

    public String getStr() {
        return str;
    }

    public boolean isSuc() {
        return suc;
    }

    @Override
    public String toString() {
        return "SingleData{str='" + str + "', suc=" + suc + "}";
    }
}
