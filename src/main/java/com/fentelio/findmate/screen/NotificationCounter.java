/*
 * Keeps per-type notification counts and the list of held notifications, and shows them on text
 * labels and on every registered TopBar. It listens to the message cache: login fetches the push
 * id, account changes add or remove an app notification, and a loaded profile runs four checks
 * that each add or remove app notifications keyed by negative ids. Additions and removals go to
 * both the in-memory list and the analytics store's metaDao, then update the bottom bar, one label
 * and the total badge. While the total is above zero, updateTask keeps tinting and animating the
 * active bar's icon.
 */
package com.fentelio.findmate.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.fentelio.findmate.model.Notification;
import com.fentelio.findmate.model.Notification.NotificationType;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.imageutil.TextLabels;
import com.fentelio.findmate.cache.store.ArgArrays;
import com.fentelio.findmate.cache.store.NotificationTable;
import com.fentelio.findmate.settings.model.UserAccountSettings.AccountKey;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.services.push.PushIdListener;

import java.util.Arrays;

public final class NotificationCounter implements ActionListener
{
	/*
	 * Count of pending notifications per notification type.
	 */
	private final int[] counts;

	/**
	 * All notifications currently held.
	 */
	public final Array<Notification> notifications;

	public final TextLabels totalLabel,
			messageLabel,
			viewLabel,
			interestLabel;

	private final TextLabels profileImageLabel;

	public GameScreen screen;

	public NotificationCounter(GameScreen screen)
	{
		// One slot per NotificationType, indexed by ordinal; the slots are summed for the total
		// badge.
		counts = new int[NotificationType.values().length];
		this.screen = screen;

		this.totalLabel = new TextLabels("0");
		this.messageLabel = new TextLabels("0");
		this.viewLabel = new TextLabels("0");
		this.interestLabel = new TextLabels("0");
		this.profileImageLabel = new TextLabels("0");

		this.notifications = new Array<>(Notification.class);
		// Registers this object for onAction callbacks from the message cache.
		screen.serviceLocator.messageCache.addListener(this);
	}

	/**
	 * Hands the device's push id to the server, so that pushes for the signed-in user reach this
	 * device.
	 */
	private final PushIdListener pushIdListener = new PushIdListener() {
		@Override
		public final void onIdAvailable(String id) {
			screen.profileLoader.request(ApiEndpoint.savePushUserId, id, null);
		}
	};

	@Override
	public final void onAction(int action)
	{
		switch (action) {
			case Action.LOGGED_IN:
				this.screen.notifications.fetchPushId(this.pushIdListener);
				break;
			case Action.ACCOUNT_PRIVATE:
				// -7 is the app notification for a private account; checkAccount uses the same id.
				this.addAppNotification(-7, System.currentTimeMillis());
				break;
			case Action.ACCOUNT_PUBLIC:
				this.removeNotification(-7, NotificationType.APP);
				break;
			case Action.PROFILE_LOADED:
				// Each check returns early unless the session is logged in, so on a logged-out
				// profile load nothing changes.
				this.checkAccount();
				this.checkInbox();
				this.checkProfileText();
				this.checkViews();
				break;
			case Action.IDLE:
				break;
			case Action.RESET:
				this.reset(true);
				break;
			default:
				break;
		}
	}

	final void checkAccount()
	{
		if (!this.screen.serviceLocator.preferences.session.userAccount.getBoolean(AccountKey.LOGGED_IN))
			return;

		// Check if account is private or not
		if (this.screen.serviceLocator.preferences.session.userAccount.getBoolean(AccountKey.ACCOUNT_PRIVATE)) {
			this.addAppNotification(-7, System.currentTimeMillis());
		} else {
			this.removeNotification(-7, NotificationType.APP);
		}
	}

	final void checkInbox()
	{
		if (!this.screen.serviceLocator.preferences.session.userAccount.getBoolean(AccountKey.LOGGED_IN))
			return;

		final int unreadCount = this.screen.serviceLocator.database.analyticsStore.recordDao.getUnreadCount();
		// With no unread records, the inbox notifications are left as they are, even stale ones.
		if (unreadCount == 0)
			return;

		final UserProfile profile = this.screen.serviceLocator.messageCache.ownProfile;
		if (profile == null)
			return;
		// The profile questions answered so far (HintMessages' texts for -2 and -3 ask for answers).
		final int seenCount = profile.interests.a;

		// For example, with unreadCount 5: seenCount 0 adds -2; seenCount 3 removes -2 and adds
		// -3; seenCount 5 removes both; seenCount 7 matches no branch and changes nothing.
		if (seenCount == 0) {
			this.addAppNotification(-2, System.currentTimeMillis());
		} else if (seenCount < unreadCount) {
			this.removeNotification(-2, NotificationType.APP);

			this.addAppNotification(-3, System.currentTimeMillis());
		} else if (seenCount == unreadCount) {
			this.removeNotification(-2, NotificationType.APP);
			this.removeNotification(-3, NotificationType.APP);
		}
	}

	final void checkProfileText()
	{
		if (!this.screen.serviceLocator.preferences.session.userAccount.getBoolean(AccountKey.LOGGED_IN))
			return;

		final UserProfile profile = this.screen.serviceLocator.messageCache.ownProfile;
		if (profile == null)
			return;

		// A null bio counts as length 0. Length 0 adds -5; length 12 removes -5 and adds -6;
		// length 30 or more removes both.
		final int religionSize = profile.bio == null ? 0 : profile.bio.length();
		if (religionSize == 0) {
			this.addAppNotification(-5, System.currentTimeMillis());
		} else if (religionSize < minBioLength) {
			this.removeNotification(-5, NotificationType.APP);

			this.addAppNotification(-6, System.currentTimeMillis());
		} else {
			this.removeNotification(-5, NotificationType.APP);
			this.removeNotification(-6, NotificationType.APP);
		}
	}

	final void checkViews()
	{
		if (!this.screen.serviceLocator.preferences.session.userAccount.getBoolean(AccountKey.LOGGED_IN))
			return;

		final UserProfile profile = this.screen.serviceLocator.messageCache.ownProfile;
		if (profile == null)
			return;

		// Adds -1 while photos.b is below 2, and removes it otherwise.
		if (profile.photos.b < 2) {
			this.addAppNotification(-1, System.currentTimeMillis());
		} else {
			this.removeNotification(-1, NotificationType.APP);
		}
	}

	private final static int minBioLength = 30;

	public final Notification addNotification(long entityId, NotificationType kind, UserProfile profile, long targetId, long updateTime, boolean read, int count)
	{
		return this.addNotification(entityId, kind, profile, targetId, updateTime, read, count, false);
	}

	public final Notification addNotification(long entityId, NotificationType kind, UserProfile profile, long updateTime, boolean read, int count)
	{
		return this.addNotification(entityId, kind, profile, 0L, updateTime, read, count, true);
	}

	private Notification addNotification(long entityId, NotificationType kind, UserProfile profile, long targetId, long updateTime, boolean read, int count, boolean counted)
	{
		// Try to find an existing notification of the same kind and id
		// to avoid storing duplicates

		Notification[] items = this.notifications.a;
		// A linear scan of the first notifications.b entries, so each add costs time in proportion
		// to the number of held notifications.
		for (int i = 0, size = this.notifications.b; i < size; i++) {
			final Notification it = items[i];

			// Notifications are unique by kind plus entityId; a repeat only refreshes the time and
			// keeps the original profile, read flag and count.
			if (it.kind == kind) {
				if (it.entityId == entityId) {
					it.time = updateTime;
					return it;
				}
			}
		}


		// Only a new notification is stored and may be counted; a repeat returns above without
		// touching counts.
		final Notification newNotification = new Notification(entityId, kind, profile, targetId, updateTime, read, count);
		this.notifications.add(newNotification);
		// Only the overload without a targetId increments the per-kind count; the targetId
		// overload passes counted as false.
		if (counted)
			this.counts[kind.ordinal()]++;
		return newNotification;
	}

	public final void refresh()
	{
		// Reloads every count from the store before the bottom bar redraws, so the bar reads fresh
		// totals.
		this.updateAllCounts();

		if (this.screen.bottomBar == null)
			return;

		this.screen.bottomBar.refresh();
	}


	public final void onNotificationAdded(Notification n)
	{
		if (this.screen.bottomBar == null)
			return;

		this.screen.bottomBar.updateItem(n);
	}

	public final void removeType(NotificationType kind)
	{
		// Removes all notifications of a certain type.

		final Notification[] items = this.notifications.a;
		// Walks backwards so removeIndex does not shift entries that are still to be checked.
		for (int i = this.notifications.b - 1; i >= 0; i--) {
			final Notification n = items[i];
			if (n.kind == kind) {
				if (this.screen.bottomBar != null)
					this.screen.bottomBar.removeItem(n.entityId, n.kind, true);
				this.notifications.removeIndex(i);
			}
		}

		final NotificationTable table = this.screen.serviceLocator.database.analyticsStore.metaDao;
		// The store is updated after the in-memory removal, and updateCount then reads the count
		// back from the store for this kind.
		table.database.executeStatement(table.markByTypeStatement, ArgArrays.argsOf2(Boolean.TRUE, kind));
		this.updateCount(kind);
	}

	private void addAppNotification(int entityId, long time)
	{
		final Notification[] items = this.notifications.a;
		// An app notification already held is skipped entirely: nothing is saved, shown, or
		// vibrated again.
		for (int i = this.notifications.b - 1; i >= 0; i--) {
			final Notification n = items[i];
			if (n.kind == NotificationType.APP && n.entityId == entityId)
				return;
		}

		final long id = entityId;
		// App notifications are stored as read, with count 1, and counted through the overload
		// without a targetId.
		final Notification n = this.addNotification(id, NotificationType.APP, null, time, true, 1);
		this.screen.serviceLocator.database.analyticsStore.metaDao.saveNotification(NotificationType.APP, id, 1, true, time);
		this.onNotificationAdded(n);
		this.updateLabel(NotificationType.APP);

		// A 30 ms vibration for each newly added app notification.
		Gdx.input.vibrate(30);
	}

	public final void addProfileImageNotification(long targetId, boolean rejected, long time)
	{
		NotificationType kind = rejected
				? NotificationType.PROFILE_IMAGE_REJECTED
				: NotificationType.PROFILE_IMAGE_APPROVED;
		// Runs even when the notification already exists, so the save, the bottom-bar update and
		// the vibration still happen for a repeat.
		Notification n = this.addNotification(targetId, kind, null, time, false, 2);
		this.screen.serviceLocator.database.analyticsStore.metaDao.saveNotification(kind, targetId, 2, false, time);
		this.onNotificationAdded(n);
		this.updateLabel(kind);

		Gdx.input.vibrate(30);
	}

	public final void removeNotification(long entityId, NotificationType kind)
	{
		int priorityDiff = 0;

		Notification[] items = this.notifications.a;
		boolean found = false;
		for (int i = this.notifications.b - 1; i >= 0; i--) {
			final Notification n = items[i];
			if (n.kind == kind)
				if (n.entityId == entityId) {

					// The count drops by the removed item's priority, and only when a match was
					// found. The store is still marked handled even without a match.
					priorityDiff = n.priority;
					found = true;
					if (this.screen.bottomBar != null)
						this.screen.bottomBar.removeItem(entityId, kind, false);
					this.notifications.removeIndex(i);
					break;
				}
		}

		this.screen.serviceLocator.database.analyticsStore.metaDao.markHandled(entityId, kind);

		if (found)
			this.counts[kind.ordinal()] -= priorityDiff;

		this.updateLabel(kind);
	}

	public final void reset(boolean everything)
	{
		// The store is cleared on every reset, and clear is passed that same everything value.
		this.screen.serviceLocator.database.analyticsStore.metaDao.markAllHandled(everything);

		// Counts are zeroed first, so the three labels that follow show 0; the image and app kinds
		// are then read back from the store.
		Arrays.fill(this.counts, 0);
		this.updateLabel(NotificationType.MESSAGE);
		this.updateLabel(NotificationType.INTEREST);
		this.updateLabel(NotificationType.VIEW);
		// These kinds reload their counts from the store.
		this.updateCount(NotificationType.PROFILE_IMAGE_REJECTED);
		this.updateCount(NotificationType.PROFILE_IMAGE_APPROVED);
		this.updateCount(NotificationType.APP);

		// bottomBar is dereferenced here without the null check that the other methods make.
		this.screen.bottomBar.dismiss(everything);

		// The list is cleared last, after the bottom bar has been dismissed.
		this.notifications.clear();
	}

	final void updateAllCounts()
	{
		NotificationType arr[] = NotificationType.values();
		for (NotificationType kind : arr) {
			this.updateCount(kind);
		}
	}

	public final void updateCount(NotificationType kind)
	{
		// MESSAGE comes from countUnread, every other kind from countUnhandledByType.
		if (kind == NotificationType.MESSAGE)
			this.counts[kind.ordinal()] = this.screen.serviceLocator.database.analyticsStore.metaDao.countUnread();
		else
			this.counts[kind.ordinal()] = this.screen.serviceLocator.database.analyticsStore.metaDao.countUnhandledByType(kind);
		this.updateLabel(kind);
	}

	public final void updateLabel(NotificationType kind)
	{
		final int count = this.counts[kind.ordinal()];
		switch (kind) {
			case VIEW:
				this.viewLabel.setText(formatCount(count));
				this.viewLabel.setAllVisible(count != 0);
				break;
			case INTEREST:
				this.interestLabel.setText(formatCount(count));
				this.interestLabel.setAllVisible(count != 0);
				break;
			case MESSAGE:
				// The message label shows recordDao's unread count, not counts[MESSAGE], so it can
				// differ from the message share of the total badge.
				final int finalCount = this.screen.serviceLocator.database.analyticsStore.recordDao.getUnreadCount();
				this.messageLabel.setText(formatCount(finalCount));
				this.messageLabel.setAllVisible(finalCount != 0);
				break;
			case PROFILE_IMAGE_APPROVED:
				// PROFILE_IMAGE_REJECTED has no case, so its count reaches only the total badge.
				// APP likewise changes no label of its own.
				this.profileImageLabel.setText(formatCount(count));
				this.profileImageLabel.setAllVisible(count != 0);
			case APP:
				// No action needed
				break;
		}
		this.updateBadge();
	}

	public final void updateBadge()
	{
		// The badge total is not capped the way formatCount caps the per-type labels.
		final int totalCount = this.totalCount();
		this.totalLabel.setText(Integer.toString(totalCount));
		this.totalLabel.setAllVisible(totalCount != 0);

		for (TopBar v : this.views) {
			// Reset the shake animation before it is scheduled again.
			v.notificationGroup.H_();
			v.notificationGroup.g(0.0f);
		}


		// At zero, every bar's icon goes back to Theme.borderGray; otherwise updateTask is passed
		// to ai.a.
		if (totalCount == 0) {
			if (this.updateTask.b())
				this.updateTask.a();
			for (TopBar v : this.views) {
				v.notificationIcon.a(Theme.borderGray);
			}
		} else {
			ai.a(this.updateTask);
		}
	}

	// Runs while notifications are pending: tints the current bar's icon, shakes it and repeats every 6 seconds.
	private final ah.a updateTask = new ah.a() {
		@Override
		public final void run()
		{
			// H_ is called on every registered bar, but only the active bar is tinted and
			// animated.
			for (TopBar v : views) {
				v.H_();
			}

			final TopBar bar = screen.navigator.activeStage;
			if (bar != null) {
				bar.notificationIcon.a(Theme.softRed);

				// A six-step sequence with values 5, -7.5, 10, -7.5, 5 and 0, lasting 0.5 s in
				// total.
				bar.notificationGroup.a(com.badlogic.gdx.f.a.a.a.a(
						com.badlogic.gdx.f.a.a.a.a(5.0f, 0.05f, com.badlogic.gdx.math.e.a),
						com.badlogic.gdx.f.a.a.a.a(-7.5f, 0.1f, com.badlogic.gdx.math.e.a),
						com.badlogic.gdx.f.a.a.a.a(10.0f, 0.1f, com.badlogic.gdx.math.e.a),
						com.badlogic.gdx.f.a.a.a.a(-7.5f, 0.1f, com.badlogic.gdx.math.e.a),
						com.badlogic.gdx.f.a.a.a.a(5.0f, 0.1f, com.badlogic.gdx.math.e.a),
						com.badlogic.gdx.f.a.a.a.a(0.0f, 0.05f, com.badlogic.gdx.math.e.a)));
			}

			ai.a(this, 6.0f);
		}
	};

	private int totalCount()
	{
		int total = 0;
		// Sums every type, including APP and the profile-image kinds.
		for (int c : this.counts) {
			total += c;
		}
		return total;
	}

	private static String formatCount(int count)
	{
		// For example, 99 gives "99" and 100 gives "99+".
		return (count > 99) ?
				"99+" :
				Integer.toString(count);
	}

	/**
	 * The bars whose notificationGroup and notificationIcon this class updates.
	 */
	public final Array<TopBar> views = new Array<>();
}
