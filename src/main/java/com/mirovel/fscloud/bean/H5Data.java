/*
 * Serializable holder for an H5 page's server address and encrypted payload, both strings exposed
 * only through getters.
 */
package com.mirovel.fscloud.bean;

import java.io.Serializable;

/**
 * H5 页面的服务地址与加密数据
 */
public class H5Data implements Serializable {

    private static final long serialVersionUID = 1L;
    private String serverIp;
    private String encryptData;

    public String getServerIp() {
        return serverIp;
    }

    public String getEncryptData() {
        return encryptData;
    }
}
