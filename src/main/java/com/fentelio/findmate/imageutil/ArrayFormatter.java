/*
 * Turns a libGDX Array of UserProfile or ChatEntry objects into a bracketed, comma-separated list
 * of user ids. Every call clears and refills one static StringBuilder, then copies it out with
 * toString. The class of element 0 alone picks the cast and the id field. Null input, a max of -1
 * or any other element type returns "[]".
 */
package com.fentelio.findmate.imageutil;

import com.badlogic.gdx.utils.Array;
import com.fentelio.findmate.model.ChatEntry;
import com.fentelio.findmate.model.UserProfile;

/**
 * @brief An array formatter that heavily reuses a shared string buffer
 * {@code formatArray} is currently implemented for UserProfile and ChatEntry
 */
public final class ArrayFormatter {

    private static final StringBuilder buffer = new StringBuilder();

    public static <T> String formatArray(Array<T> arr) {
        if (arr == null)
            return "[]";

        // max is arr.b minus one, so an arr.b of 0 gives -1 and the empty result below.
        final int max = arr.b - 1;
        if (max == -1)
            return "[]";

        buffer.setLength(0);

        buffer.append('[');
        final T peek = arr.get(0);
        if (peek instanceof UserProfile) {
            final UserProfile[] t = (UserProfile[]) arr.a;
            // The loop has no bound and ends at the return when i equals max, so ", " goes only
            // between ids; ids 4 and 7 give "[4, 7]".
            for (int i = 0; ; i++) {
                buffer.append(t[i].id);
                if (i == max)
                    return buffer.append(']').toString();
                buffer.append(", ");
            }
        }

        if (peek instanceof ChatEntry) {
            final ChatEntry[] t = (ChatEntry[]) arr.a;
            for (int i = 0; ; i++) {
                buffer.append(t[i].user.id);
                if (i == max)
                    return buffer.append(']').toString();
                buffer.append(", ");
            }
        }

        return "[]";
    }
}
