package com.fentelio.findmate.auth;

/**
 * Runs the error callback. launcher.callback is read when run() executes, so it reaches the most
 * recently registered callback.
 */
public final class PhoneAuthLauncher$1 implements Runnable {
  final PhoneAuthLauncher launcher;
  final String message;

  public PhoneAuthLauncher$1 (PhoneAuthLauncher phoneAuthLauncher, String errorMessage) {
    launcher = phoneAuthLauncher;
    message = errorMessage;
  }

  @Override
  public final void run () {
    launcher.callback.onError (message);
  }
}
