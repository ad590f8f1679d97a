/*
 * Photo message that adds a caption and its ExpandedCardActor to MessageBase.
 */
package com.fentelio.findmate.model;

import com.fentelio.findmate.imageclip.ExpandedCardActor;

public final class ImageMessage extends MessageBase {
    public String caption;
    public ExpandedCardActor card;

    public ImageMessage() {
    }
}
