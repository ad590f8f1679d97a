/*
 * Intercepts incoming OneSignal notifications and drops those not meant for the logged-in user or
 * turned off in the notification settings. It displays the rest itself and records each shown one,
 * with its parsed QueryBuilder, in a static map. The static clear methods later cancel recorded
 * notifications by type and group. The static suppress flag and badge count, set from elsewhere in
 * the app, control how later notifications are filtered and numbered.
 */
package com.fentelio.findmate;

import android.content.SharedPreferences;
import android.support.v4.app.aa;

import com.badlogic.gdx.utils.l;
import com.onesignal.NotificationExtenderService;
import com.onesignal.ab;
import com.onesignal.ah;
import com.onesignal.o;
import com.onesignal.q;
import com.onesignal.y;
import com.fentelio.findmate.model.QueryBuilder;
import com.fentelio.findmate.sync.prefs.local.stores.PrivateAccountSettings;
import com.fentelio.findmate.settings.model.NotificationSettings;
import com.fentelio.findmate.settings.model.UserAccountSettings;

import java.util.Iterator;

import org.json.JSONObject;

public class OneSignalNotificationExtenderService extends NotificationExtenderService {
    /**
     * Holds entries for notifications this service displayed, each with its parsed query; the
     * clear methods read and empty it under the class lock.
     */
    private static final l<QueryBuilder> pendingNotifications = new l<>();
    /**
     * When set, interest confirmations whose groupId equals suppressGroupId are dropped.
     */
    private static boolean suppressEnabled;
    private static int suppressGroupId;

    static void setSuppress(boolean enabled, int groupId) {
        suppressEnabled = enabled;
        suppressGroupId = groupId;
    }

    private final NotificationExtenderService.a extenderInfo = new NotificationExtenderService.a();


    @Override
    protected final boolean a(ab receivedResult) {
        final SharedPreferences userSettings = getApplicationContext().getSharedPreferences("UserAccountSettings", 0);
        final SharedPreferences privateUserSettings = getApplicationContext().getSharedPreferences("PrivateUserAccountSettings", 0);
        final SharedPreferences notificationSettings = getApplicationContext().getSharedPreferences("NotificationSettings", 0);
        JSONObject jsonObject = receivedResult.c.f; //get the jsonObject directly from the received result

        int type = NotificationParser.typeFromName(NotificationParser.getString(jsonObject, "type"));
        // A value of -1 marks a notification with no target user. A targeted notification is
        // dropped unless the user is logged in and the stored id matches; for example, toUserId 42
        // with stored id 7 is dropped.
        long toUserId = NotificationParser.getLong(jsonObject, "toUserId", -1L);
        boolean accountLoggedIn = userSettings.getBoolean(UserAccountSettings.AccountKey.LOGGED_IN.toString(), false);
        int userId = privateUserSettings.getInt(PrivateAccountSettings.AccountIntKey.USER_ID.toString(), 0);
        if(toUserId != -1 && !accountLoggedIn) {
            return true;
        }
        if(toUserId != -1 && toUserId != userId) {
            return true;
        }
        QueryBuilder query = NotificationParser.parseNotification(jsonObject);
        // Interest confirmations follow the INTERESTS setting and the suppression group, and
        // messages follow the MESSAGES setting. Both settings default to on when never set, and
        // other types pass without a check.
        switch(type) {
            case QueryBuilder.Type.INTEREST_REQUEST_CONFIRMED:
                boolean receiveNotifications = notificationSettings.getBoolean(NotificationSettings.NotificationKey.INTERESTS.toString(), true);
                if(!receiveNotifications) {
                    return true;
                }
                if(OneSignalNotificationExtenderService.suppressEnabled && query.groupId == OneSignalNotificationExtenderService.suppressGroupId) {
                    return true;
                }
                break;
            case QueryBuilder.Type.MESSAGES_MESSAGE:
                receiveNotifications = notificationSettings.getBoolean(NotificationSettings.NotificationKey.MESSAGES.toString(), true);
                if(!receiveNotifications) {
                    return true;
                }
        }
        if(query != null) {
            // The builder hook sets each displayed notification's number to the badgeCount current
            // at display time.
            this.extenderInfo.a = new aa.f() {
                @Override
                public final aa.d a(aa.d builder) {
                    builder.setNumber(badgeCount);
                    builder.a();
                    return builder;
                }
            };
            NotificationExtenderService.a ext = this.extenderInfo;
            y osn = null;
            if(this.i == null && ext != null) {
                NotificationExtenderService.a ext2 = this.j;
                if(ext2 != null && ext2.b != null) {
                    ext.b = ext2.b;
                }

                this.i = new y();
                q ext1 = super.d();
                ext1.l = ext;
                this.i.a = o.a(ext1);
                osn = this.i;
            }
            pendingNotifications.a(osn.a, query);
            return true;
        }
        // Reached only when the payload parses to no query.
        return false;
    }

    /**
     * Cancels every displayed message notification.
     */
    static void clearGroupB() {
        clearMatching(QueryBuilder.Type.MESSAGES_MESSAGE, 0);
    }

    /**
     * Cancels every displayed interest confirmation.
     */
    static void clearGroupA() {
        clearMatching(QueryBuilder.Type.INTEREST_REQUEST_CONFIRMED, 0);
    }

    /**
     * Cancels the interest confirmations of one group; id 0 cancels all of them, the same as
     * clearGroupA.
     */
    static void clearGroup(int id) {
        clearMatching(QueryBuilder.Type.INTEREST_REQUEST_CONFIRMED, id);
    }

    /**
     * Entries of another type are skipped. For messages every entry of the type matches. For
     * interest requests, id 0 clears all of them and any other id clears only that group.
     */
    private static synchronized void clearMatching(int groupQueryType, int id) { //cancel stored notifications of the given type; id 0 matches all of them
        // Matching entries are cancelled and removed through the iterator while it walks the map.
        Iterator<l.b<QueryBuilder>> iterator = pendingNotifications.iterator();
        while(iterator.hasNext()) {
            l.b<QueryBuilder> entry = iterator.next();
            QueryBuilder query = entry.b;
            if(groupQueryType != query.type) {
                continue;
            }
            boolean all = id == 0;
            boolean matches = (groupQueryType == QueryBuilder.Type.INTEREST_REQUEST_CONFIRMED && id == query.groupId) || groupQueryType == QueryBuilder.Type.MESSAGES_MESSAGE;
            if(all || matches) {
                ah.a(entry.a);
                iterator.remove();
            }
        }
    }

    /**
     * The number each notification shown from now on carries (Notification.number), which the
     * launcher shows as the app's badge.
     */
    private static int badgeCount;

    /**
     * Affects only notifications shown after the call; those already displayed keep their number.
     */
    static void setBadgeCount(int count) {
        badgeCount = count;
    }

    static void clearBadge() {
        badgeCount = 0;
    }

    /**
     * Cancels every notification still shown from this service, of any type.
     */
    static synchronized void clearNotifications() {
        for (l.b<QueryBuilder> entry : pendingNotifications) {
            ah.a(entry.a);
        }
        // Empties the map after cancelling, so later clears find no stale entries.
        pendingNotifications.a();
    }

    /**
     * While enabled, the given group's notifications are not shown (see setSuppress).
     */
    static void setNotificationState(boolean enabled, int groupId) {
        // Passing false turns suppression off again whatever the group id.
        setSuppress(enabled, groupId);
    }
}
