package com.fentelio.findmate.platform.interfaces;

import com.fentelio.findmate.services.push.PushIdListener;

/**
 * The platform's push notifications: the push id, the badge and the notifications in the tray.
 */
public interface PushNotifications {
	void fetchPushId(PushIdListener listener);

	void setBadgeCount(int numBadges);

	void clearNotifications();

	void clearBadge();

	/**
	 * While enabled, pushes from the given conversation are not shown.
	 */
	void setNotificationState(boolean enabled, int badge);
}
