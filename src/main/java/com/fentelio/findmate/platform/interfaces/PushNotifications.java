/*
 * The platform's push operations: fetching the push id, setting and clearing the badge, removing
 * shown notifications, muting one category and holding back pushes from one conversation.
 */
package com.fentelio.findmate.platform.interfaces;

import com.fentelio.findmate.services.push.PushIdListener;

/**
 * The platform's push notifications: the push id, the badge and the notifications in the tray.
 */
public interface PushNotifications {
	/**
	 * The id comes back through the listener, not as a return value.
	 */
	void fetchPushId(PushIdListener listener);

	void setBadgeCount(int numBadges);

	void clearNotifications();

	void clearBadge();

	/**
	 * While enabled, pushes from the given conversation are not shown.
	 */
	void setNotificationState(boolean enabled, int badge);

	/**
	 * Cancels the message notifications still shown (New Messages turned off).
	 */
	void muteMessages();

	/**
	 * Cancels the interest notifications still shown (New Interests turned off).
	 */
	void muteInterests();
}
