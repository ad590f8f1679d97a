package com.fentelio.findmate.auth;

/**
 * Passes the authorisation code to the callback that is current when run() executes.
 */
public final class PhoneAuthLauncher$3 implements Runnable {
  final PhoneAuthLauncher launcher;
  final String code;

  public PhoneAuthLauncher$3 (PhoneAuthLauncher phoneAuthLauncher, String authCode) {
    launcher = phoneAuthLauncher;
    code = authCode;
  }

  @Override
  public final void run () {
    launcher.callback.onSuccess (code);
  }
}
