/*
 * A mutable record reused from row to row. clear() returns every field to false, 0 and 0, so the
 * next comparison starts from no group.
 */
package com.fentelio.findmate.ui.screens;

/**
 * Where a chat row stands for its time label: whose message it is (owner: the own side) and the
 * wording of its relative time (period). Consecutive rows with the same owner and period share one
 * label, shown under the last of them; size is the length of that wording, 0 while it has none.
 */
public final class RowGrouping {
    public boolean owner;
    public long period;
    public int size;

    public void clear() {
        owner = false;
        period = 0;
        size = 0;
    }
}
