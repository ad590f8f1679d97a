/*
 * The default comes from SearchOptions.DEFAULT_SORT's title field, so it follows whatever that
 * item holds.
 */
package com.fentelio.findmate.search.sort;

import com.fentelio.findmate.search.SearchOptions;

/**
 * The "sort" key of a search that the user has not sorted.
 */
public final class SortOrder {
    public static final String DEFAULT = SearchOptions.DEFAULT_SORT.title;

    private SortOrder() {
    }
}
