/*
 * Holds app-wide constants. IS_TESTING and REGISTER_ID are not final and can be assigned at
 * runtime. The private constructor prevents instances.
 */
package com.mirovel.fscloud.app;

import java.io.File;

/**
 * 常量
 */
public class Constances {

    public static boolean IS_TESTING;
    public static final String APP_NAME = "FSCloud";

    public static final String LOCAL_MESSAGE_ARRIVE = "com.mirovel.fscloud.local.MESSAGE_ARRIVE";
    public static final String LOCAL_MESSAGE_CLICK = "com.mirovel.fscloud.local.MESSAGE_CLICK";

    public static final String PKG_ONLINE_EXAME = "com.foodsafetyapp";

    public static String REGISTER_ID;

    public static final String DEVICE_TYPE = "android";//设备类型

    public static final String USER_AGREEMENT_URL = "https://storage.example/registerInfo.pdf";

    /**
     * The app name followed by the platform separator, for example "FSCloud/" on Android.
     */
    public static final String BASE_DIR = Constances.APP_NAME + File.separator;
    /**
     * Read from the fscloud.baseUrl system property when that property is set, otherwise the
     * built-in default.
     */
    public static final String BASE_URL = System.getProperty("fscloud.baseUrl", "http://203.0.113.10:8080/web/");

    private Constances() {
    }
}
