/*
 * Starts a sign-in and reports its outcome to the callback.
 */
package com.fentelio.findmate.auth;

public interface AuthLauncher {
  void start (AuthCallback callback);
}
