package com.fentelio.findmate.ui.popup;

import com.badlogic.gdx.f.a.b.j;

/**
 * A label that displays a relative time string, e.g., "3 minutes ago".
 * <p>
 * This label uses {@link RelativeTimeText} to compute the relative time and manages
 * the text update as needed.
 * </p>
 */
public class RelativeTimeLabel extends j {
    /**
     * Helper object for computing and formatting the relative timestamp.
     */
    public RelativeTimeText relativeText;

    /**
     * Constructs a new RelativeTimeLabel with the given label style.
     *
     * @param style The label style to apply.
     */
    public RelativeTimeLabel(j.a style) {
        // Starts with no text; relativeText must be assigned before updateTimestamp is called.
        super(null, style);
    }

    /**
     * Updates the timestamp and refreshes the label's text.
     *
     * @param timestamp The new timestamp to use in time calculation.
     */
    public final void updateTimestamp(long timestamp) {
        this.relativeText.setTimestamp(timestamp, true);
        // The extra applyText pushes the text at once, where updateAt alone would only mark it
        // dirty.
        this.relativeText.applyText();
    }

}
