/*
 * Gates ConsultActivity.location() behind the fine and coarse location permissions.
 * locationWithPermissionCheck runs it at once when both are held, and otherwise goes to the
 * activity's rationale hook or the system prompt. onRequestPermissionsResult finishes the flow
 * when the activity forwards the system's answer, matched by REQUEST_LOCATION.
 */
package com.mirovel.fscloud.ui.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ConsultActivityPermissionsDispatcher {
  private static final int REQUEST_LOCATION = 2;

  private static final String[] PERMISSION_LOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private ConsultActivityPermissionsDispatcher() {
  }

  static void locationWithPermissionCheck(@NonNull ConsultActivity target) {
    // Both permissions must already be granted to skip the prompt.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
      target.location();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
        target.locationRation(new ConsultActivityLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull ConsultActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_LOCATION:
        // verifyPermissions needs every result granted, and an empty result array counts as not
        // granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.location();
        } else {
          // If no rationale would be shown after a denial, it is treated as never-ask-again;
          // otherwise it is a plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
            target.locationNever();
          } else {
            target.locationDeni();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class ConsultActivityLocationPermissionRequest implements PermissionRequest {
    /**
     * Weak so a pending rationale request does not keep the activity alive; both methods do
     * nothing once it is gone.
     */
    private final WeakReference<ConsultActivity> weakTarget;

    private ConsultActivityLocationPermissionRequest(@NonNull ConsultActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      ConsultActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
    }

    @Override
    public void cancel() {
      ConsultActivity target = weakTarget.get();
      if (target == null) return;
      target.locationDeni();
    }
  }
}
