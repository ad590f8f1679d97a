/*
 * Serves only as a namespace: the private constructor blocks instances, and SpriteState adds
 * nothing to StyledGroup.Style.
 */
package com.fentelio.findmate.common.graphics;

import com.fentelio.findmate.ui.widget.StyledGroup;

/**
 * Holds the sprite state of the shuffle cards, which is the style of a StyledGroup.
 */
public final class LocationTracker {

    public static class SpriteState extends StyledGroup.Style {
    }

    private LocationTracker() {
    }
}
