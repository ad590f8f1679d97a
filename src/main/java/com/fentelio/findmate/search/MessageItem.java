/*
 * Pairs a public title string with an option's message code and text, which go up to
 * OptionSet.Option behind a fixed first argument.
 */
package com.fentelio.findmate.search;

import com.fentelio.findmate.model.OptionSet;

public final class MessageItem extends OptionSet.Option {
    public final String title;

    MessageItem(int message, String msg, String id) {
        super(1010232, message, msg);
        this.title = id;
    }
}
