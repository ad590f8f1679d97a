/*
 * Lets the owner of CardPagers supply a slot's cards and capacity itself, and learn which pager is
 * selected (null after refresh).
 */
package com.fentelio.findmate.carousel;

import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.model.UserProfile;

public interface PagerCallback {
    boolean hasSlot(int slotId);
    
    void fillCards(int slotId, a_2<UserProfile> items);
    
    int slotCapacity(int slotId);
    
    void onSelected(CardPager validSource);
}
