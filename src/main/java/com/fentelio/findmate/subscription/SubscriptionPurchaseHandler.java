/*
 * Passes purchase results and the membership server call through to the SubscriptionScreen held in
 * screen. When purchaseListener.a(i) receives a purchase, it copies two values into
 * purchaseIdentifier and orderId. On the render thread it then asks the screen to show its
 * processing view, handing it a runnable that posts both values to ApiEndpoint.membershipAdd with
 * this object as listener. The server's reply returns through the UploadListener methods: a
 * membershipAdd response switches to the success view, and timeouts, errors and status changes go
 * to showFailure.
 */
package com.fentelio.findmate.subscription;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.g;
import com.badlogic.gdx.pay.i;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.screen.GameScreen;

public final class SubscriptionPurchaseHandler implements UploadListener {

    public final GameScreen host;

    /**
     * Must be assigned before any purchase event or server reply arrives, because every callback
     * dereferences it without a null check.
     */
    public SubscriptionScreen screen;

    public SubscriptionPurchaseHandler(GameScreen host) {
        this.host = host;
    }

    public final g purchaseListener = new g() {

        @Override
        public final void a(final i purchase) {
            final String purchaseIdentifier = purchase.a;
            final String orderId = purchase.c;
            // Gdx.app.postRunnable hands the work to the libGDX render thread, so the screen's
            // widgets are not touched from the thread that delivered the purchase.
            Gdx.app.postRunnable(new Runnable() {

                @Override
                public final void run() {
                    screen.showProcessing(new Runnable() {

                        @Override
                        public final void run() {
                            JsonBuilderPool.JsonBuilder builder = JsonBuilderPool.getInstance().obtain();
                            builder.putString("purchaseIdentifier", purchaseIdentifier);
                            builder.putString("orderId", orderId);
                            host.profileLoader.send(
                                    ApiEndpoint.membershipAdd, builder, SubscriptionPurchaseHandler.this
                            );
                        }
                    });
                }

            });
        }

        @Override
        public final void a(Throwable error) {
            // The message is read here, outside the posted runnable, so only the string is carried
            // over to the render thread.
            final String message = error.getMessage();
            Gdx.app.postRunnable(new Runnable() {

                @Override
                public final void run() {
                    screen.showError(message);
                }

            });
        }

        @Override
        public final void a() {
            Gdx.app.postRunnable(new Runnable() {

                @Override
                public final void run() {
                    screen.showError("Subscription Cancelled");
                }

            });
        }

    };

    @Override
    public final void onResponse(ApiRequest request, n response) {
        if (response == null) response = new n("hi");
        switch (request.endpoint) {
            case ApiEndpoint.membershipAdd:
                // The success view is shown only while the screen is still marked shown.
                if (screen.shown) {
                    screen.isTransitioning();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only a value equal to ApiEndpoint.membershipAdd reaches showFailure; any other endpoint or
     * status is ignored.
     */
    private void dispatchResult(int priority, String message) {
        switch (priority) {
            case ApiEndpoint.membershipAdd:
                screen.showFailure(message);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTimeout(ApiRequest request, String message) {
        dispatchResult(request.endpoint, message);
    }

    @Override
    public final void onError(ApiRequest request, String message) {
        dispatchResult(request.endpoint, message);
    }

    @Override
    public final void onStatusChange(int status, String message) {
        dispatchResult(status, message);
    }

}
