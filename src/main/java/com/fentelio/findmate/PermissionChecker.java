package com.fentelio.findmate;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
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

  /**
   * Asks for those of the permissions that are not granted yet; the answer comes back through
   * checkResults.
   */
  public final void launchRequiredPermissions (String[] permissions) {
    java.util.ArrayList<String> missing = new java.util.ArrayList<> ();
    for (String permission : permissions) {
      if (!isGranted (permission)) {
        missing.add (permission);
      }
    }
    if (!missing.isEmpty ()) {
      ActivityCompat.requestPermissions (launcher, missing.toArray (new String[0]), 20);
    }
  }

  /**
   * Once the storage permission that a photo pick asked for (22 gallery, 21 camera) is granted,
   * the pick goes on.
   */
  public final void checkResults (int requestCode, String[] permissions, int[] grantResults) {
    // An empty result means the request was cancelled.
    if (grantResults.length == 0) {
      return;
    }
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return;
      }
    }
    if (requestCode == 22) {
      launcher.imagePicker.launchGallery ();
    } else if (requestCode == 21) {
      launcher.imagePicker.launchCamera ();
    }
  }
}
