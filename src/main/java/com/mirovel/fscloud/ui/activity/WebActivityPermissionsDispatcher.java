/*
 * Routes three WebActivity actions (showing the sign dialog, taking an image, taking a photo)
 * through a runtime permission check. Each *WithPermissionCheck method runs the action at once
 * when the permissions are already held, hands a PermissionRequest to the activity's rationale
 * callback when the system says a rationale should be shown, or otherwise asks the system directly
 * under that action's request code. The activity must forward its permission results to
 * onRequestPermissionsResult, which uses the request code to pick the action or its denied
 * callbacks. The request objects hold the activity only weakly, so a pending rationale does not
 * keep it reachable through them.
 */
package com.mirovel.fscloud.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 帮助ui 动态申请权限的类
 */
final class WebActivityPermissionsDispatcher {
    /**
     * The sign dialog and the image pick need the same single permission but use distinct request
     * codes (4 and 5), so a result is routed back to the action that asked for it.
     */
    private static final String[] PERMISSION_SHOWSIGNDIALOG = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_SHOWSIGNDIALOG = 4;
    private static final String[] PERMISSION_TAKEIMG = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_TAKEIMG = 5;
    /**
     * The photo action asks for camera and storage together; verifyPermissions only passes when
     * every entry in the returned grant results is granted.
     */
    private static final String[] PERMISSION_TAKEPHOTO = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_TAKEPHOTO = 6;

    /**
     * Static entry points only; the class is never instantiated.
     */
    private WebActivityPermissionsDispatcher() {
    }

    static void showSignDialogWithPermissionCheck(WebActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSIGNDIALOG)) {
            target.showSignDialog();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSIGNDIALOG)) {
            // Shows the rationale first; the activity later calls proceed() to ask again or
            // cancel() to report a denial.
            target.signRationale(new WebActivityShowSignDialogPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWSIGNDIALOG, REQUEST_SHOWSIGNDIALOG);
        }
    }

    static void takeImgWithPermissionCheck(WebActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEIMG)) {
            target.takeImg();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEIMG)) {
            // The image pick reuses the sign rationale callback, so both actions share its
            // rationale UI.
            target.signRationale(new WebActivityTakeImgPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEIMG, REQUEST_TAKEIMG);
        }
    }

    static void takePhotoWithPermissionCheck(WebActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            target.takePhoto();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
            target.photoRation(new WebActivityTakePhotoPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    /**
     * Must be called from the activity's own permission result callback with the same request
     * code. Codes not listed here fall through to default and are ignored.
     */
    static void onRequestPermissionsResult(WebActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWSIGNDIALOG:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showSignDialog();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSIGNDIALOG)) {
                    target.signNever();
                } else {
                    target.signPermissionDenied();
                }
                break;
            case REQUEST_TAKEIMG:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takeImg();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEIMG)) {
                    target.signNever();
                } else {
                    target.signPermissionDenied();
                }
                break;
            case REQUEST_TAKEPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhoto();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
                    target.photoNever();
                } else {
                    target.photoDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Continues the sign dialog flow after its rationale: proceed re-issues the request under the
     * same code so the result comes back to the matching case, and cancel reports a plain denial.
     */
    private static final class WebActivityShowSignDialogPermissionRequest implements PermissionRequest {
        private final WeakReference<WebActivity> weakTarget;

        private WebActivityShowSignDialogPermissionRequest(WebActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            WebActivity target = weakTarget.get();
            // If the activity has already been collected, the callback is dropped.
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWSIGNDIALOG, REQUEST_SHOWSIGNDIALOG);
        }

        public void cancel() {
            WebActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.signPermissionDenied();
        }
    }

    /**
     * Same as the sign dialog request, but under the image pick's request code.
     */
    private static final class WebActivityTakeImgPermissionRequest implements PermissionRequest {
        private final WeakReference<WebActivity> weakTarget;

        private WebActivityTakeImgPermissionRequest(WebActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            WebActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEIMG, REQUEST_TAKEIMG);
        }

        public void cancel() {
            WebActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.signPermissionDenied();
        }
    }

    /**
     * Photo counterpart: proceed asks for both permissions, and cancel reports the denial through
     * photoDenied.
     */
    private static final class WebActivityTakePhotoPermissionRequest implements PermissionRequest {
        private final WeakReference<WebActivity> weakTarget;

        private WebActivityTakePhotoPermissionRequest(WebActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            WebActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }

        public void cancel() {
            WebActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.photoDenied();
        }
    }
}
