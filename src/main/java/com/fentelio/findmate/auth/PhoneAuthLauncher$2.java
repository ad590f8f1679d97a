package com.fentelio.findmate.auth;

/**
 * Runs the cancel callback that is current when run() executes.
 */
public final class PhoneAuthLauncher$2 implements Runnable {
  final PhoneAuthLauncher launcher;

  public PhoneAuthLauncher$2 (PhoneAuthLauncher phoneAuthLauncher) {
    launcher = phoneAuthLauncher;
  }

  @Override
  public final void run () {
    launcher.callback.onCancel();
  }
}
