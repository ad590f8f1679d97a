/*
 * A Runnable that, when run, asks the screen's membership service to show membership;
 * MessageScreen attaches it to the label of its membership notice.
 */
package com.fentelio.findmate.ui.message;

final class MembershipAction implements Runnable {
    final MessageScreen screen;

    MembershipAction(MessageScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.game3.serviceLocator.membershipService.showMembership();
    }
}
