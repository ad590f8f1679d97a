/*
 * ChatMessage that also carries the ImageInfo of an attached image.
 */
package com.fentelio.findmate.model;

public class MessageBase extends ChatMessage {

    public ImageInfo image;

    public MessageBase() {
    }
}
