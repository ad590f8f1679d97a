/*
 * Keeps reusable card buttons for the onboarding screen. a() builds a blue, medium, isolated
 * TextButton whose a_ override passes the card to owner.cardPool.a once a_ is called with a null
 * parent. a(Object) then puts that card through a fixed series of calls before handing it to the
 * superclass, so a reused card begins in the same state as a new one.
 */
package com.fentelio.findmate.onboarding;

import com.badlogic.gdx.f.a.l;
import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.button.TextButton;

final class CardPool extends w{
    private final OnboardingScreen owner;
    CardPool(final OnboardingScreen owner){
        this.owner=owner;
    }
            
    /**
     * Every object that arrives here is cast to TextButton, so only cards built by a() below
     * should be passed in. The resets run before super.a so the card is already in its reset state
     * when it is stored.
     */
    @Override
    public void a(final Object card){
        ((TextButton)card).f();
        ((TextButton)card).H_();
        ((TextButton)card).q.L=1;
        ((TextButton)card).e_3=l.a;
        ((TextButton)card).c(false);
        ((TextButton)card).f(1.0f);
        super.a((TextButton)card);
    }
    
    @Override
    protected Object a(){
        final TextButton newCard=new TextButton("x",
                owner.app.styles.skin.getPanelActor(
                ButtonStyleFactory.Tone.BLUE, Size.MEDIUM, ButtonStyleFactory.Placement.ISOLATED)){
            @Override
            protected void a_(final com.badlogic.gdx.f.a.e parent) {
                super.a_(parent);
                // RETURN THE CARD TO THE POOL ONCE IT IS REMOVED FROM THE STAGE
                if(parent==null) owner.cardPool.a(this);
            }
        };
        newCard.u=true;

        return(newCard);
    }
}
