/*
 * Checks and requests the camera permission for ScanActivity and routes the outcome to its
 * annotated methods. needsPermissionWithCheck calls needsPermission at once when the permission is
 * already held, or else requests it with code 0. For that code, the result calls needsPermission
 * on grant, showNeverAskAgain when denied and no rationale is offered, and showDenied otherwise.
 */
package com.QuareTo.integrate.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ScanActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDSPERMISSION = 0;

  private static final String[] PERMISSION_NEEDSPERMISSION = new String[]{"android.permission.CAMERA"};

  private ScanActivityPermissionsDispatcher() {
  }

  static void needsPermissionWithCheck(ScanActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
      target.needsPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
    }
  }

  /**
   * Handles the result from ActivityCompat.requestPermissions
   */
  static void onRequestPermissionsResult(ScanActivity target, int requestCode, int[]
      grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSPERMISSION:
        // Below target SDK 23 the grant array is not used; the permission actually held decides
        // whether to report a denial.
        if ((PermissionUtils.getTargetSdkVersion(target) < 23) && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
            target.showDenied();
            break;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needsPermission();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION)) {
          target.showNeverAskAgain();
        } else {
          target.showDenied();
        }
        break;
      default:
        break;
    }
  }
}
