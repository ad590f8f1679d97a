package com.fentelio.findmate.citysearch;

import com.badlogic.gdx.f.a.b_2;

public interface CityListView
{
    void refresh();

    /** Returns the interactive items in this list. */
    com.badlogic.gdx.utils.a_2<b_2> getItems();

    /**
     * Used by CityListPanel to pass the call on to its inner list.
     */
    void clearSelection();

    /**
     * In CityListPanel this returns the inner list's keyboard focus.
     */
    boolean hasFocus();
    boolean containsPoint(float localX, float localY);

}
