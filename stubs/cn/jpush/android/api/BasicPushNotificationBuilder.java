// Stand-in for the JPush SDK class cn.jpush.android.api.BasicPushNotificationBuilder (not served): the
// look of a push notification (icon, flags, defaults) that the app registers under a builder id.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    /** Icon of the notification in the status bar. */
    public int statusBarDrawable;
    /** android.app.Notification FLAG_* bits. */
    public int notificationFlags;
    /** android.app.Notification DEFAULT_* bits. */
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
