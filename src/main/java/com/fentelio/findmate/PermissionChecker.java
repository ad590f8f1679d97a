package com.fentelio.findmate;

import android.content.pm.PackageManager;
import android.support.v4.app.a;

/**
 * Wraps the support library check against the launcher activity.
 */
public final class PermissionChecker {
  final AndroidLauncher launcher;

  PermissionChecker (AndroidLauncher launcher) {
    this.launcher = launcher;
  }

  /**
   * True only when the platform reports PERMISSION_GRANTED for this permission.
   */
  public final boolean isGranted (String permission) {
    return a.a (launcher, permission) == PackageManager.PERMISSION_GRANTED;
  }
}
