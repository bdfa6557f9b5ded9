/*
 * Static helpers for this app and for other installed apps. Two checks judge whether this app is
 * in the foreground, and each returns 0, 1 or 2. isBackground2 reads the first entries of the
 * running-task list and uses the private formatter only for logging. isBackground reads the
 * importance of the process named like this package. The launch helpers build an Intent from a
 * package name and add FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start it, and they
 * return without doing anything when the package name is empty.
 */
package com.mirovel.fscloud.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class AppUtil {


    /**
     * Returns 2 when the foreground task was started from SplashActivity, or when this app owns
     * the top activity of both the first and the second task. Returns 1 when it owns the first
     * task's top activity but not the second's, or when there is only one task. Returns 0 when
     * another package is on top or when any exception is thrown, for example when an empty list
     * makes get(0) fail.
     */
    public static int isBackground2(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // The list is capped at 20 entries and ordered most recent first, so index 0 is the
            // task the user currently sees.
            List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager
                    .getRunningTasks(20);
            // This check runs before the package comparison, so a task rooted at SplashActivity
            // counts as foreground even if another package's activity is on top of it.
            if ("com.mirovel.fscloud.ui.activity.SplashActivity".equals(
                    tasksInfo.get(0).baseActivity.getClassName())) {
                Log.d("aaaa-pppp", "isBackground---com.mirovel.fscloud正在运行 前台2");
                return 2;
            }
            if (tasksInfo.get(0).topActivity.getPackageName()
                    .equals(context.getPackageName())) {
                Log.d("aaaa-pppp",
                        "isBackground---com.mirovel.fscloud正在运行 前台1\n" + tasksInfo.get(0).topActivity);
                Log.d("aaaa-pppp",
                        "isBackground---com.mirovel.fscloud正在运行 前台1----------221\n" + tasksInfo.get(0).baseActivity);
                Log.d("aaaa-pppp",
                        "isBackground---com.mirovel.fscloud正在运行 前台1---11\n" + tasksInfo.get(0).topActivity.getClassName());
                if (tasksInfo.size() > 1) {
                    Log.d("aaaa-pppp", "isBackground---com.mirovel.fscloud正在运行 前台1-----\n" + getInforOtherStr(tasksInfo, 1));

                    ActivityManager.RunningTaskInfo second = tasksInfo.get(1);
                    if (context.getPackageName().equals(second.topActivity.getPackageName())) {
                        return 2;
                    }
                } else {
                    return 1;
                }
                return 1;
            } else {
                Log.d("aaaa-pppp", "isBackground---com.mirovel.fscloud未运行");
                return 0;
            }
        } catch (Exception e) {
            Log.d("aaaa-pppp", "isBackground---com.mirovel.fscloud未运行");
            return 0;
        }
    }

    /**
     * Every process is scanned and the last one whose name equals the package name decides the
     * result. VISIBLE or FOREGROUND importance gives 2, any other importance gives 1, and no
     * matching process leaves 0.
     */
    public static int isBackground(Context context) {
        String name = "empty";
        int isTop = 0;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            Log.d("aaaa-pppp", "isBackground: name=" + appProcess.processName
                    + "\n    importance=" + appProcess.importance);

            if (appProcess.processName.equals(context.getPackageName())) {
                name = appProcess.processName;
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        || appProcess.importance == ActivityManager
                        .RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isTop = 2;
                } else {
                    isTop = 1;
                }
            }
        }
        if (isTop < 2) {
            Log.d("aaaa-pppp", "后台:" + name);
        } else {
            Log.d("aaaa-pppp", "前台+" + name);
        }
        return isTop;
    }


    /**
     * Builds a log dump of at most the entries from start up to index 4. With 3 tasks and start 1,
     * end is 3 and entries 1 and 2 are dumped. With 20 tasks, end is 5 and entries 1 to 4 are
     * dumped.
     */
    private static String getInforOtherStr(List<ActivityManager.RunningTaskInfo> infos, int start) {
        StringBuilder sb = new StringBuilder();
        int end = (infos.size() - start < 5) ? infos.size() : 5;
        ActivityManager.RunningTaskInfo inf;

        for (int i = start; i < end; i++) {
            inf = infos.get(i);
            sb.append(i).append("------s------\n    ")
                    .append(inf.topActivity).append("\n    ")
                    .append(inf.baseActivity).append("\n")
                    .append("--------e------\n");

        }
        return sb.toString();
    }


    /**
     * 应用是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isApkInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Only the lookup's success matters. GET_UNINSTALLED_PACKAGES also matches packages
            // that were removed but kept their data, which still counts as installed here.
            pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转到应用市场
     *
     * @param context
     * @param mPackageName
     */
    public static void launchToAppDetail(Context context, String mPackageName, String MarketPackage) {
        try {
            if (TextUtils.isEmpty(mPackageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + mPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // When a store package is given, the Intent is restricted to that app. If that app is
            // absent, startActivity throws and the catch below swallows it.
            if (!TextUtils.isEmpty(MarketPackage)) {
                intent.setPackage(MarketPackage);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到考试包名
     *
     * @param context
     * @param mPackageName
     */
    public static void skipToExam(Context context, String mPackageName, String phoneNum, String openType) {
        if (TextUtils.isEmpty(mPackageName)) {
            return;
        }
        // This is null when the package is not installed or has no launcher entry, in which case
        // nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(mPackageName);
        if (null != intent) {
            // setFlags replaces any flags the launch Intent already carried, leaving only
            // NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only non-empty values are added, so the target sees a missing extra rather than an
            // empty string.
            if(!TextUtils.isEmpty(phoneNum)){
                intent.putExtra("phone",phoneNum);
            }
            if(!TextUtils.isEmpty(openType)){
                intent.putExtra("openType",openType);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 启动第三方应用，用于通过包名启动已安装应用
     *
     * @param context    上下文对象
     * @param mPackageName 应用包名
     */
    public static void startThirdApp(Context context, String mPackageName) {
        if (TextUtils.isEmpty(mPackageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(mPackageName);
        if (null != intent) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 启动第三方应用中的某个页面
     *
     * @param context        上下文对象
     * @param mPackageName     应用包名，为空时不跳转
     * @param mActivityClassName 应用中的Activity名，可以是完整路径
     */
    public static void startThirdAppActivity(Context context, String mPackageName, String mActivityClassName) {
        if (TextUtils.isEmpty(mPackageName) || TextUtils.isEmpty(mActivityClassName)) {
            return;
        }
        String mClass = mActivityClassName;
        // A short name gets the package as its prefix: package "com.a" with "ui.Main" becomes
        // "com.a.ui.Main", while "com.a.Main" stays as it is.
        if (!mActivityClassName.startsWith(mPackageName)) {
            mClass = mPackageName + "." + mActivityClassName;
        }
        Intent intent = new Intent();
        intent.setClassName(mPackageName, mClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
