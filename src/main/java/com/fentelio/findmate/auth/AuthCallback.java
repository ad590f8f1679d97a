/*
 * Outcome of a sign-in: authorization code, cancellation or error message.
 */
package com.fentelio.findmate.auth;

public interface AuthCallback {
  void onSuccess (String code);
  void onCancel();
  void onError (String errorMessage);
}
