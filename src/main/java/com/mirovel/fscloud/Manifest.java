/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.mirovel.fscloud;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.mirovel.fscloud.permission.JPUSH_MESSAGE";
    }
}
