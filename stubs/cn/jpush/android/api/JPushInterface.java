// Stand-in for the JPush SDK class cn.jpush.android.api.JPushInterface (not served): a push service that
// is never reached. init gives the device a registration id (made once, kept in the app's preferences),
// and the push is running from init on. No push arrives, so a notification builder is taken and not used.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPushStandIn";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registration_id";
    private static boolean debug;
    private static boolean started;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        getRegistrationID(context);
        started = true;
        if (debug) {
            Log.d(TAG, "init: push service stand-in running");
        }
    }

    /** The device's registration id: made on first use and kept from then on. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
    }

    public static boolean isPushStopped(Context context) {
        return !started;
    }
}
