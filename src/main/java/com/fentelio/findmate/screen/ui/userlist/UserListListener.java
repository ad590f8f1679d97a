/*
 * Receives taps on UserList rows and each profile change key an element has processed.
 */
package com.fentelio.findmate.screen.ui.userlist;

import com.fentelio.findmate.model.UserProfile;

public interface UserListListener {
    void onProfileTapped(UserList.UserElement element, UserProfile profile);
    void onStateChanged(UserList.UserElement element, UserProfile profile, int change);
}
