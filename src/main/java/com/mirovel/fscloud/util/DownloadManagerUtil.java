/*
 * Wraps the system DownloadManager. The download methods queue a request and return either its id
 * or a code that getErrorStr turns into a message. checkStatus later reports the outcome for an id
 * through IStatusCallBack. A receiver registered by the caller hears ACTION_DOWNLOAD_COMPLETE.
 * checkStatus relies on the manager kept in a static weak reference by the last download call, so
 * it does nothing until download has run and that manager is still reachable. Every overload ends
 * in the eight-argument download, with isOpen defaulting to false and type to 0.
 */
package com.mirovel.fscloud.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.base.WeakParamObj;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadManagerUtil {
    private Context mContext;
    /**
     * This is set only by download and read by checkStatus. Because it is a weak reference, it can
     * be cleared at any time, and then checkStatus returns without a callback.
     */
    private static WeakReference<DownloadManager> dmWeak;

    private DownloadManagerUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 注册下载的广播
     *
     * @param context
     * @param receiver
     */
    public static void registerDownloadReceiver(Context context, BroadcastReceiver receiver) {

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver gets the completion broadcast for downloads in general, and the caller is
        // responsible for unregistering it with the same context.
        context.registerReceiver(receiver, intentFilter);

    }

    public static void checkStatus(long taskId, IStatusCallBack callBack) {
        DownloadManager dm = WeakParamObj.getWeakObj(dmWeak);
        if (dm == null) {
            return;
        }

        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(taskId);
        Cursor cursor = dm.query(query);

        // An unknown id gives an empty cursor, so no callback fires and the cursor is still closed
        // below.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            String mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            Log.i("ssss", "checkStatus: status=" + Integer.toBinaryString(status) + "  type=" + mediaType + "\n  cursor=" + cursor);
            // Paused, pending and running states report nothing; the caller has to check again
            // later to get an outcome.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    if (callBack != null) {
                        callBack.onDownloadSuc(taskId, mediaType);
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    if (callBack != null) {
                        callBack.onDownloadFail(taskId, mediaType);
                    }
                    break;
            }

        }
        cursor.close();

    }

    public static long download(Context c, String url, String title, String desc, String saveFilePath, boolean isApk) {
        return download(c, url, title, desc, saveFilePath, isApk, false, 0);
    }

    public static long download(Context c, String url, String title, String desc, String saveFilePath, boolean isApk, boolean isOpen) {
        return download(c, url, title, desc, saveFilePath, isApk, isOpen, 0);
    }

    /**
     * @param c
     * @param url
     * @param title
     * @param desc
     * @param saveFilePath
     * @param isApk
     * @param type 大于0时附带token请求头
     * @return
     */
    public static long download(Context c, String url, String title, String desc, String saveFilePath, boolean isApk, int type) {
        return download(c, url, title, desc, saveFilePath, isApk, false, type);
    }

    public static long download(Context c, String url, String title, String desc, String saveFilePath, boolean isApk, boolean isOpen, int type) {

        DownloadManager downloadManager = (DownloadManager) c.getSystemService(
                Context.DOWNLOAD_SERVICE);


        // This reads the enabled state of the system downloads provider package. Each of its three
        // disabled states returns 0, and default or enabled states go on to queue the request.
        int state = c.getPackageManager().getApplicationEnabledSetting(
                "com.android.providers.downloads");

        // 系统下载组件被禁用
        switch (state) {
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:

                return 0;
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED:

                return 0;
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:

                return 0;
        }
        dmWeak = new WeakReference<>(downloadManager);
        DownloadManager.Request down = null;

        if (isApk && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // android 7.0之后
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // 创建下载请求
        try {
            // The Request constructor rejects URLs that are not http or https, and that failure is
            // returned as -1.
            down = new DownloadManager.Request(Uri.parse(url));

            if (type > 0) {
                // The header value comes from UserManager at the moment of queuing, so it reflects
                // the token held at that time.
                down.addRequestHeader("Authorization-token", UserManager.getInstance().getTokenTemp());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        down.setTitle(title);
        down.setDescription(desc);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            down.setRequiresDeviceIdle(false);
            down.setRequiresCharging(false);
        }
        // 如果是安卓安装包，设置保存类型
        if (isApk) {
            down.setMimeType("application/vnd.android.package-archive");
        }

        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);// 下载中及完成后显示通知

        down.setDestinationUri(Uri.fromFile(new File(saveFilePath)));
        down.allowScanningByMediaScanner();
        // The system download list opens before the request is queued, so the new entry may not
        // show until that screen refreshes.
        if (isOpen) {
            Intent intent = new Intent(
                    DownloadManager.ACTION_VIEW_DOWNLOADS);
            c.startActivity(intent);
        }
        long id = 0;

        try {
            id = downloadManager.enqueue(down);
        } catch (Exception e) {
            // An enqueue failure returns -2, which getErrorStr reports as a failed download.
            e.printStackTrace();
            id = -2;
        }


        return id;
    }

    /**
     * 清理当前的下载任务，如果使用这个需要记录下taskId
     */
    public void clearCurrentTask(long downLoadId) {
        // DownloadManager.remove cancels the download and deletes any file it has written. An
        // IllegalArgumentException from the call is printed and ignored.
        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            dm.remove(downLoadId);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * {@link #download}使用id==0代表下载被禁用，id==-1代表下载链接错误，id==-2代表下载失败，否则返回正常的id
     *
     * @param taskId
     * @return
     */
    public static String getErrorStr(long taskId) {
        // Only the three codes used by download map to messages; any real task id gives null.
        if (taskId == 0) {
            return "系统下载被禁用，无法下载";
        } else if (taskId == -1) {
            return "下载链接错误";
        } else if (taskId == -2) {
            return "下载失败";
        }
        return null;
    }

    public interface IStatusCallBack {
        void onDownloadSuc(long taskId, String mediaType);

        void onDownloadFail(long taskId, String mediaType);
    }


}
