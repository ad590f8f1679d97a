/*
 * When run, asks its MessageList to hide the stored row's time banner. hideTimeBanner returns at
 * once if that row shows no banner.
 */
package com.fentelio.findmate.chat.bubble;

final class HideBannerRunnable implements Runnable {
    final MessageList list;
    final MessageRow row;

    HideBannerRunnable(MessageList messageList, MessageRow view) {
        list = messageList;
        row = view;
    }

    @Override
    public final void run() {
        list.hideTimeBanner(row);
    }
}
