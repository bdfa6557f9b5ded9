/*
 * Returns an id for the device: the system ANDROID_ID when it is non-empty, otherwise a random
 * UUID without its dashes (32 hex characters), made on the first such call and kept in private
 * preferences so that later calls return the same value.
 */
package com.mirovel.fscloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device id without READ_PHONE_STATE: ANDROID_ID, or else a random id kept in preferences.
 */
public class DevicesIdUtil {
    private static final String SP_NAME = "device_id";
    private static final String KEY_ID = "id";

    public static String getDeviceId(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) return id;
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        id = sp.getString(KEY_ID, null);
        // An empty stored value counts as missing and is replaced.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
