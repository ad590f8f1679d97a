/*
 * Runs phone-number sign-in through AccountKitActivity. start stores the callback and launches the
 * activity with request code 99875. handleResult takes the activity-result arguments and turns the
 * returned AccountKitLoginResult into one of three Runnables. These are posted to the libGDX
 * thread, and each calls the stored callback.
 */
package com.fentelio.findmate.auth;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.ac;
import com.facebook.accountkit.ui.am;
import com.facebook.accountkit.ui.as;
import com.facebook.accountkit.ui.au;
import com.facebook.accountkit.ui.g;
import com.facebook.accountkit.ui.h;

public final class PhoneAuthLauncher implements AuthLauncher {
  /**
   * Read when a result Runnable runs, not when it is built, so the callback from the most recent
   * start receives the outcome.
   */
  AuthCallback callback = null;

  private final Activity activity;

  public PhoneAuthLauncher (Activity activity) {
    this.activity = activity;
    com.facebook.accountkit.b.d();
  }

  @Override
  public final void start (AuthCallback callback) {
    this.callback = callback;

    Intent intent = new Intent (activity, AccountKitActivity.class);
    com.facebook.accountkit.ui.a.a_2 configurationBuilder =
        new com.facebook.accountkit.ui.a.a_2 (ac.PHONE, AccountKitActivity.a.CODE);
    final String key = AccountKitActivity.m;

    // builder.a must end up as an au, because the configuration constructor below casts it. A null
    // becomes a new as built with m, an am gets m applied when m is not -1, and a g is wrapped in
    // an h with m.
    if (configurationBuilder.a == null) {
      configurationBuilder.a = new as (configurationBuilder.m);
    } else if (configurationBuilder.m != -1 && configurationBuilder.a instanceof am) {
      ((au) configurationBuilder.a).a (configurationBuilder.m);
    }
    if (configurationBuilder.a instanceof g) {
      configurationBuilder.a = new h ((g) configurationBuilder.a, configurationBuilder.m);
    }
    intent.putExtra (key,
        new com.facebook.accountkit.ui.a ((au) configurationBuilder.a, configurationBuilder.b,
            configurationBuilder.c, configurationBuilder.d, configurationBuilder.e,
            configurationBuilder.f, configurationBuilder.g, configurationBuilder.h,
            configurationBuilder.i, configurationBuilder.j, configurationBuilder.k,
            configurationBuilder.l, (byte) 0));
    // handleResult checks for 99875, so the two values must stay equal.
    activity.startActivityForResult (intent, 99875);
  }

  /**
   * Takes the sign-in activity's result (request code 99875) and hands it to the callback on the
   * libGDX thread; other request codes give false.
   */
  public final boolean handleResult (int requestCode, int resultCode, Intent data) {
    if (requestCode != 99875) {
      return false;
    }
    // A null intent is treated like a missing result, and both end as a cancel. An error outranks
    // success, so the authorization code is read only when there is neither a cancel nor an error.
    AccountKitLoginResult result = data == null ? null : data.getParcelableExtra (AccountKitLoginResult.RESULT_KEY);
    Runnable outcome;
    if (result == null || result.wasCancelled ()) {
      outcome = new CancelResult (this);
    } else if (result.getError () != null) {
      outcome = new ErrorResult (this, String.valueOf (result.getError ()));
    } else {
      outcome = new SuccessResult (this, result.getAuthorizationCode ());
    }
    // Posting makes the callback run on the libGDX render thread instead of inside the Android
    // activity callback.
    Gdx.app.postRunnable (outcome);
    return true;
  }

  /**
   * Each result Runnable keeps its launcher and calls the matching callback method from run.
   */
  static final class ErrorResult implements Runnable {
    final PhoneAuthLauncher launcher;
    final String message;

    public ErrorResult (PhoneAuthLauncher phoneAuthLauncher, String errorMessage) {
      launcher = phoneAuthLauncher;
      message = errorMessage;
    }

    @Override
    public final void run () {
      launcher.callback.onError (message);
    }
  }

  static final class CancelResult implements Runnable {
    final PhoneAuthLauncher launcher;

    public CancelResult (PhoneAuthLauncher phoneAuthLauncher) {
      launcher = phoneAuthLauncher;
    }

    @Override
    public final void run () {
      launcher.callback.onCancel();
    }
  }

  static final class SuccessResult implements Runnable {
    final PhoneAuthLauncher launcher;
    final String code;

    public SuccessResult (PhoneAuthLauncher phoneAuthLauncher, String authCode) {
      launcher = phoneAuthLauncher;
      code = authCode;
    }

    @Override
    public final void run () {
      launcher.callback.onSuccess (code);
    }
  }
}
