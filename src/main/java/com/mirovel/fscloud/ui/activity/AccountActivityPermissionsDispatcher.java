/*
 * Permission gate for AccountActivity's album and camera paths. Each ...WithPermissionCheck call
 * runs the target method at once when the permissions are already held, and otherwise asks the
 * system using its own request code. onRequestPermissionsResult maps that code back to the method,
 * or to a denial toast for the camera path. The camera path also has a rationale step, through a
 * PermissionRequest that holds the activity weakly.
 */
package com.mirovel.fscloud.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AccountActivityPermissionsDispatcher {
    private static final int REQUEST_TAKEIMG = 0;

    private static final int REQUEST_TAKEPHOTO = 1;

    /**
     * The album needs storage write only, while the camera path also needs CAMERA; both must be
     * granted for the camera branch to run.
     */
    private static final String[] PERMISSION_TAKEIMG = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_TAKEPHOTO = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private AccountActivityPermissionsDispatcher() {
    }

    static void takeImgWithPermissionCheck(AccountActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEIMG)) {
            target.takeImg();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEIMG, REQUEST_TAKEIMG);
        }
    }

    static void takePhotoWithPermissionCheck(AccountActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            target.takePhoto();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
            target.photoRation(new AccountActivityTakePhotoPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    static void onRequestPermissionsResult(AccountActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TAKEIMG:
                // A denied album request is dropped silently, with no toast.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takeImg();
                }
                break;
            case REQUEST_TAKEPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhoto();
                } else {
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again, so photoNever points to settings; otherwise photoDenied is shown.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
                        target.photoNever();
                    } else {
                        target.photoDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class AccountActivityTakePhotoPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending request does not keep a destroyed activity alive; proceed and
         * cancel return quietly if the activity is gone.
         */
        private final WeakReference<AccountActivity> weakTarget;

        private AccountActivityTakePhotoPermissionRequest(AccountActivity target) {
            this.weakTarget = new WeakReference<AccountActivity>(target);
        }

        @Override
        public void proceed() {
            AccountActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }

        @Override
        public void cancel() {
            AccountActivity target = weakTarget.get();
            if (target == null) return;
            target.photoDenied();
        }
    }
}
