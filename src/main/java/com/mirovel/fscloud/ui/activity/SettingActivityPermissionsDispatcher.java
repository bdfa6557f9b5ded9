/*
 * Gates SettingActivity's cache actions on write-storage permission. With permission, a call runs
 * cacheActivon(mode) at once. Without it, the mode is parked in a static pending request and the
 * system prompt is shown, either directly or through cacheRation. The permission result then
 * either grants the pending request or calls cacheNever or cacheDea, and it clears the pending
 * slot in both cases.
 */
package com.mirovel.fscloud.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class SettingActivityPermissionsDispatcher {
  private static final int REQUEST_CACHEACTIVON = 3;

  private static final String[] PERMISSION_CACHEACTIVON = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Only one request is pending at a time. Each check made without permission replaces it, so the
   * latest mode wins.
   */
  private static GrantableRequest PENDING_CACHEACTIVON;

  private SettingActivityPermissionsDispatcher() {
  }

  static void cacheActivonWithPermissionCheck(SettingActivity target,int mode) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CACHEACTIVON)) {
      target.cacheActivon(mode);
    } else {
      PENDING_CACHEACTIVON = new SettingActivityCacheActivonPermissionRequest(target,mode);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CACHEACTIVON)) {
        target.cacheRation(PENDING_CACHEACTIVON);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CACHEACTIVON, REQUEST_CACHEACTIVON);
      }
    }
  }

  static void onRequestPermissionsResult(SettingActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CACHEACTIVON:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_CACHEACTIVON != null) {
          PENDING_CACHEACTIVON.grant();
        }
        } else  {
        // After a denial, a missing rationale means the user chose not to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CACHEACTIVON)) {
          target.cacheNever();
        } else {
          target.cacheDea();
        }
      }
        PENDING_CACHEACTIVON = null;
        break;
      default:
      break;
    }
  }

  private static final class SettingActivityCacheActivonPermissionRequest implements GrantableRequest {
    /**
     * The reference is weak, so a parked request does not keep a finished activity alive; each
     * callback does nothing once the activity is gone.
     */
    private final WeakReference<SettingActivity> weakTarget;

    private final int mode;

    private SettingActivityCacheActivonPermissionRequest(SettingActivity target,int mode) {
      this.weakTarget = new WeakReference<SettingActivity>(target);
      this.mode = mode;
    }

    @Override
    public void proceed() {
      SettingActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CACHEACTIVON, REQUEST_CACHEACTIVON);
    }

    @Override
    public void cancel() {
      SettingActivity target = weakTarget.get();
      if (target == null) return;
      target.cacheDea();
    }

    @Override
    public void grant() {
      SettingActivity target = weakTarget.get();
      if (target == null) return;
      // Replays the mode captured when permission was missing; for example, mode 1 from a resume
      // refreshes the size.
      target.cacheActivon(mode);
    }
  }
}
