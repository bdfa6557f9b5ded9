/*
 * Gates three WebActivity2 actions behind runtime permissions: showing the sign dialog and taking
 * an image need write-storage, while taking a photo needs camera and write-storage. Each check
 * runs its action at once if the permissions are held. Otherwise it either hands a request object
 * to the activity's rationale method or prompts the system directly, using a distinct request code
 * per action. The result handler maps the code back to its action; unlike the settings dispatcher,
 * it keeps no pending state, and a grant calls the action itself.
 */
package com.mirovel.fscloud.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WebActivity2PermissionsDispatcher {
  /**
   * Codes 7, 8 and 9 route results back to the right action, so they must stay distinct.
   */
  private static final int REQUEST_SHOWSIGNDIALOG = 7;

  private static final String[] PERMISSION_SHOWSIGNDIALOG = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  private WebActivity2PermissionsDispatcher() {
  }

  static void showSignDialogWithPermissionCheck(WebActivity2 target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSIGNDIALOG)) {
      target.showSignDialog();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSIGNDIALOG)) {
        target.signRationale(new WebActivity2ShowSignDialogPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWSIGNDIALOG, REQUEST_SHOWSIGNDIALOG);
      }
    }
  }

  private static final int REQUEST_TAKEIMG = 8;

  private static final String[] PERMISSION_TAKEIMG = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  static void takeImgWithPermissionCheck(WebActivity2 target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEIMG)) {
      target.takeImg();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEIMG)) {
        // Image taking reuses the sign rationale and the sign denial callbacks, so the activity
        // cannot tell the two actions apart there.
        target.signRationale(new WebActivity2TakeImgPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TAKEIMG, REQUEST_TAKEIMG);
      }
    }
  }

  private static final int REQUEST_TAKEPHOTO = 9;

  /**
   * Both permissions must be granted before takePhoto runs.
   */
  private static final String[] PERMISSION_TAKEPHOTO = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  static void takePhotoWithPermissionCheck(WebActivity2 target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
      target.takePhoto();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
        target.photoRation(new WebActivity2TakePhotoPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
      }
    }
  }

  /**
   * Called from the activity's permission-result callback; unknown codes are ignored.
   */
  static void onRequestPermissionsResult(WebActivity2 target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWSIGNDIALOG:
      // A grant means every requested permission was granted. A denial then splits into
      // never-ask-again, when there is no rationale, or a plain denial.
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
      // For the photo request, a refusal of either permission counts as a denial.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.takePhoto();
        }  else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
        target.photoNever();
      } else {
        target.photoDenied();
      }
        break;
      default:
        break;
    }
  }

  private static final class WebActivity2ShowSignDialogPermissionRequest implements PermissionRequest {
    /**
     * The weak reference keeps a pending rationale from holding the activity; proceed and cancel
     * do nothing once it is collected.
     */
    private final WeakReference<WebActivity2> weakTarget;

    private WebActivity2ShowSignDialogPermissionRequest(WebActivity2 target) {
      this.weakTarget = new WeakReference<WebActivity2>(target);
    }

    @Override
    public void proceed() {
      WebActivity2 target = weakTarget.get();
      if (target == null) return;
      // Proceed re-issues the same system prompt with the same code, so the result comes back
      // through onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWSIGNDIALOG, REQUEST_SHOWSIGNDIALOG);
    }

    @Override
    public void cancel() {
      WebActivity2 target = weakTarget.get();
      if (target == null) return;
      // Cancelling the rationale counts as a plain denial.
      target.signPermissionDenied();
    }
  }

  private static final class WebActivity2TakeImgPermissionRequest implements PermissionRequest {
    private final WeakReference<WebActivity2> weakTarget;

    private WebActivity2TakeImgPermissionRequest(WebActivity2 target) {
      this.weakTarget = new WeakReference<WebActivity2>(target);
    }

    @Override
    public void proceed() {
      WebActivity2 target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEIMG, REQUEST_TAKEIMG);
    }

    @Override
    public void cancel() {
      WebActivity2 target = weakTarget.get();
      if (target == null) return;
      target.signPermissionDenied();
    }
  }

  private static final class WebActivity2TakePhotoPermissionRequest implements PermissionRequest {
    private final WeakReference<WebActivity2> weakTarget;

    private WebActivity2TakePhotoPermissionRequest(WebActivity2 target) {
      this.weakTarget = new WeakReference<WebActivity2>(target);
    }

    @Override
    public void proceed() {
      WebActivity2 target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
    }

    @Override
    public void cancel() {
      WebActivity2 target = weakTarget.get();
      if (target == null) return;
      // A cancelled photo rationale is reported through photoDenied.
      target.photoDenied();
    }
  }
}
