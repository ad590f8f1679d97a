package com.fentelio.findmate.services.push;

import com.fentelio.findmate.platform.interfaces.PushNotifications;

/**
 * The push notifications as the Android side implements them.
 */
public interface PushService extends PushNotifications {
}
