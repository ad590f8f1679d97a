/*
 * Connects the app to the com.onesignal classes. The constructor configures a builder carrying a
 * NotificationReceiver and passes it to ah.a. The PushService methods forward badge, clearing and
 * muting calls to static methods of OneSignalNotificationExtenderService. The additional data of
 * each received notification goes through NotificationParser.parseNotification. The result either
 * reaches GameScreen.setSessionState at once or, while the screen waits for login, is parked as
 * the screen's pending task.
 */
package com.fentelio.findmate;

import android.app.Application;

import com.onesignal.ah;
import com.onesignal.z;
import com.fentelio.findmate.services.push.PushIdListener;
import com.fentelio.findmate.services.push.PushService;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.GameScreen$1;
import com.fentelio.findmate.screen.ScreenState;
import com.fentelio.findmate.model.QueryBuilder;

import org.json.JSONObject;

/**
 * Bridge to push-notification frameworks
 */

final class PushBridge implements PushService {
  final AndroidLauncher launcher;

  PushBridge (AndroidLauncher launcher) {
    this.launcher = launcher;
    // Every field is set on the builder from ah.a(launcher) before the builder is passed to
    // ah.a(builder). The receiver goes in b, and ah.k.c goes in i.
    final ah.a builder = ah.a (launcher);
    builder.b = new NotificationReceiver (launcher.getApplication());
    int displayOption = ah.k.c;
    ah.c().h = false;
    builder.i = displayOption;
    builder.f = true;
    ah.a (builder);
  }

  /**
   * Only the id reaches the listener and the token is dropped. The call is wrapped in a Runnable
   * handed to com.badlogic.gdx.g_2.a.a rather than made inside the ah.g callback.
   */
  @Override public final void fetchPushId (final PushIdListener listener) {
    ah.a (new ah.g () {
      @Override
      public final void a (final String id, final String token) {
        com.badlogic.gdx.g_2.a.a (new Runnable() {
          @Override
          public final void run () {
            listener.onIdAvailable (id);
          }
        });
      }
    });
  }

  @Override
  public final void setBadgeCount (int numBadges) {
    OneSignalNotificationExtenderService.setBadgeCount (numBadges);
  }

  @Override
  public final void clearNotifications () {
    OneSignalNotificationExtenderService.clearNotifications();
  }

  @Override
  public final void clearBadge () {
    OneSignalNotificationExtenderService.clearBadge();
  }

  @Override
  public final void setNotificationState (boolean enabled, int badge) {
    OneSignalNotificationExtenderService.setNotificationState (enabled, badge);
  }

  @Override
  public final void muteMessages () {
    // Messages map to group B of the extender service, and muteInterests maps interests to group
    // A.
    OneSignalNotificationExtenderService.clearGroupB();
  }

  @Override
  public final void muteInterests () {
    OneSignalNotificationExtenderService.clearGroupA();
  }

  private final class NotificationReceiver implements ah.i {
    private final Application application;

    NotificationReceiver (Application app) {
      application = app;
    }

    @Override
    public final void a (z result) {
      QueryBuilder notification;
      {
        JSONObject jsonObject = null;
        // A null at any link of result.a.d.f leaves jsonObject null, which the parser treats as a
        // CUSTOM type.
        if (result.a != null
            && result.a.d != null
            && result.a.d.f != null) {
          jsonObject = result.a.d.f;
        }
        notification = NotificationParser.parseNotification (jsonObject);
      }
      int badge;
      {
      }
      // The payload fields are copied into a GameScreen$1 stored on mapPresenter.pendingTask, and
      // setSessionState is skipped for this notification.
      if (GameScreen.screenState == ScreenState.WAITING_LOGIN) {
        // Defer handling until the screen is ready
        GameScreen screen = launcher.mapPresenter;
        int type = notification.type;
        int userId = notification.userId;
        long imageId = notification.imageId;
        String thumb = notification.thumb;
        screen.pendingTask = new GameScreen$1 (screen, type, userId, imageId, thumb);
        return;
      }
      GameScreen.setSessionState (notification);
    }
  }
}
