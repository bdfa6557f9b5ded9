/*
 * Sets up the app's process-wide services once, in onCreate, in a fixed order: network helper
 * context, screen density, crash reporting, device id, the debug/release flag, the chat client,
 * push registration with its notification style, screen height, and the X5 web core. The debug
 * flag is written to Constances.IS_TESTING before the push setup reads it. The device id and
 * screen height are cached in fields and read through the getters at the end.
 */
package com.mirovel.fscloud;

import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.mirovel.fscloud.app.Constances;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.util.DevicesIdUtil;
import com.mirovel.fscloud.util.ScreenDensityUtils;
import com.mirovel.fscloud.util.ScreenUtils;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Extends MultiDexApplication so classes in secondary dex files can be loaded once the process
 * starts.
 */
public class FscloudApplication extends MultiDexApplication {
    private int screenHeight;
    private String devicesId;

    @Override
    public void onCreate() {
        super.onCreate();
        // Gives the network singleton the application context, which lives as long as the process,
        // not a short-lived Activity context.
        NetUtils.getInstance().setContext(getApplicationContext());
        ScreenDensityUtils.setup(this);
        // 腾讯 Bugly 错误收集
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // 查看设备唯一id
        devicesId = DevicesIdUtil.getDeviceId(this);
        // 是否是 debug or release
        try {
            ApplicationInfo info = this.getApplicationInfo();
            // FLAG_DEBUGGABLE is set only in debuggable builds, so a nonzero AND marks a debug
            // build. IS_TESTING has to be set here, before JPushInterface.setDebugMode reads it
            // below.
            if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                //debug
                Constances.IS_TESTING = true;
            } else {
                //release
                Constances.IS_TESTING = false;
            }
        } catch (Exception e) {
            // If reading the flags fails, IS_TESTING keeps whatever value it already had.
            e.printStackTrace();
        }
        // 初始化 环信
        initEasemob();

        // 初始化极光推送
        JPushInterface.setDebugMode(Constances.IS_TESTING);
        JPushInterface.init(this);
        String registerId = JPushInterface.getRegistrationID(this);
        Log.e("Sic", registerId);
        // The registration id can be empty right after init. Only a non-empty id overwrites
        // REGISTER_ID, so an earlier value is kept.
        if (!TextUtils.isEmpty(registerId)) {
            Constances.REGISTER_ID = registerId;
        }
        // 定义通知栏样式
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.ic_launcher; // 设置通知栏 icon
        builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动、呼吸灯闪烁都要
        // Stores this style in the push SDK under builder id 3.
        JPushInterface.setPushNotificationBuilder(3, builder);

        Log.e("pppp", "onCreate: is push stoped " + JPushInterface.isPushStopped(this));

        // 获取设备的高度
        screenHeight = ScreenUtils.getScreenHeight(getApplicationContext());

        // 非 wifi 下也允许下载 x5内核
        QbSdk.setDownloadWithoutWifi(true);
        // x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean b) {
            }
        };
        // Starts X5 setup after setDownloadWithoutWifi has been set. The callback above does
        // nothing when the core or view finishes.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    private void initEasemob() {
        ChatClient.Options options = new ChatClient.Options();
        options.setTenantId("YOUR_TENANT_ID");

        options.setAppkey("YOUR_EASEMOB_APP_KEY");

        // If init returns false, the method returns early and UIProvider is never initialized.
        boolean isSuccess = ChatClient.getInstance().init(this, options);
        if (!isSuccess) {
            return;
        }
        UIProvider.getInstance().init(this);
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getDevicesId() {
        return devicesId;
    }
}
