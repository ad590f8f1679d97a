/*
 * Static tables built once when the class loads and never changed after that. Each sort item
 * carries an order number from 1 to 4, a label and a key.
 */
package com.fentelio.findmate.search;

/**
 * The option tables of the search filters: the sort orders offered in the "Sort By" menu, each
 * with the key sent as "sort", and the age labels of the age range slider (index 0 is 18, the last
 * one is the open top bracket).
 */
public final class SearchOptions {
    public static final MessageItem DEFAULT_SORT = new MessageItem(1, "Last Active", "lastActive");
    public static final MessageItem SECOND_SORT = new MessageItem(2, "Newest Members", "newest");
    public static final MessageItem THIRD_SORT = new MessageItem(3, "Nearest", "nearest");
    public static final MessageItem LAST_SORT = new MessageItem(4, "Youngest", "youngest");

    public static final String[] AGES = new String[48];

    static {
        // Fills indices 0 to 46 with "18" to "64" (index 46 gives 18 + 46 = 64). The last slot,
        // 47, is written after the loop as "65+", so changing the array length moves where the
        // open bracket starts.
        for (int i = 0; i < AGES.length - 1; i++) {
            AGES[i] = String.valueOf(18 + i);
        }
        AGES[AGES.length - 1] = "65+";
    }

    private SearchOptions() {
    }
}
