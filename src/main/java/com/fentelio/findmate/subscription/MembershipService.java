/*
 * Holds one membership flag, fed either by update() from profile JSON or by setActive() directly.
 * Registered listeners receive MEMBERSHIP_CHANGED only when the flag actually changes. The
 * constructor creates the purchase handler, while the subscription screen is built later and
 * shared with that handler.
 */
package com.fentelio.findmate.subscription;

import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.screen.GameScreen;

/**
 * The own membership, as the server reports it in the own profile ("membership": {"active"}),
 * and the way to buy one: showMembership() opens the subscription screen, whose purchases reach
 * SubscriptionPurchaseHandler through the store. Listeners hear MEMBERSHIP_CHANGED when the state
 * flips.
 */
public final class MembershipService {

    public static final class Membership {
        public boolean active = false;
    }

    public final Membership membership = new Membership();
    public final SubscriptionPurchaseHandler purchaseHandler;
    private final GameScreen game;
    private final a_2<ActionListener> listeners = new a_2<>(ActionListener.class);
    private SubscriptionScreen screen = null;

    public MembershipService(GameScreen game) {
        this.game = game;
        this.purchaseHandler = new SubscriptionPurchaseHandler(game);
        // The purchase listener is installed as soon as the service exists. A purchase event can
        // therefore reach the handler while its screen is still null, since the screen is only set
        // by showMembership.
        com.badlogic.gdx.pay.h.install(purchaseHandler.purchaseListener);
    }

    /**
     * Built on first use; the purchase handler reports to the same screen.
     */
    public final void showMembership() {
        // Only the first call builds the screen and wires it into purchaseHandler. Later calls
        // reuse the same instance, so its state carries over between openings.
        if (screen == null) {
            screen = new SubscriptionScreen(game);
            purchaseHandler.screen = screen;
        }
        screen.showDefault();
    }

    /**
     * Reads the "membership" object of the own profile; a profile without one leaves the state
     * as it is.
     */
    public final void update(n membershipJson) {
        if (membershipJson == null) {
            return;
        }
        setActive(membershipJson.getBoolean("active"));
    }

    public final void setActive(boolean active) {
        // Setting the same value again returns early, so repeated profile updates send no
        // duplicate events.
        if (membership.active == active) {
            return;
        }
        membership.active = active;
        for (int i = listeners.b - 1; i >= 0; i--) {
            listeners.a(i).onAction(ActionListener.Action.MEMBERSHIP_CHANGED);
        }
    }

    public final void addListener(ActionListener listener) {
        if (!listeners.a(listener, true)) {
            listeners.a(listener);
        }
    }

    public final void removeListener(ActionListener listener) {
        listeners.c(listener, true);
    }
}
