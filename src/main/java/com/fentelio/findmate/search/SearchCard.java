/*
 * Shows one search result as a pooled card: a background and two labels are created and placed
 * once from the shared WaveBar sizes, while SearchScreen attaches the avatar and profile for each
 * result. When the pool takes a card back, reset detaches that avatar and profile and puts the
 * card back to its starting state so it can be reused.
 */
package com.fentelio.findmate.search;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.s;
import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.screen.GameScreen;

/**
 * Implements the pool's reset callback, so SearchScreen's card pool calls a() whenever a card is
 * returned.
 */
final class SearchCard extends com.badlogic.gdx.f.a.h implements w.a {


    // Components
    AvatarImage userCard;
    final h cardBackground = new h();
    final j nameLabel;
    final j detailLabel;
    final SearchScreen screen;
    final GameScreen context;
    final WaveBar layout;
    /**
     * Set by SearchScreen.onResponse. The avatar's click listener reads it at click time to open
     * the profile. It is null while the card sits in the pool.
     */
    UserProfile user;

    SearchCard(SearchScreen screen, WaveBar layout, GameScreen context) {
        super(2);
        this.screen = screen;
        this.context = context;
        this.layout = layout;
        // The card's footprint is fixed from WaveBar: baseSize across and totalWidth tall. This is
        // the same size SearchScreen gives the table cell.
        c(layout.baseSize, layout.totalWidth);
        u = false;

        nameLabel = new s(layout.bar);
        nameLabel.d(layout.baseSize);
        nameLabel.v();
        detailLabel = new s(layout.barWrapper);
        detailLabel.d(layout.baseSize);
        detailLabel.v();
        cardBackground.c(layout.gap, layout.gap);
        a(cardBackground, 1);

        a(nameLabel, 1);
        a(detailLabel, 1);

        cardBackground.a(0f, layout.totalWidth - layout.baseSize);
        nameLabel.a(layout.baseSize / 2f, layout.totalWidth - layout.baseSize, 2);
        detailLabel.a(layout.baseSize / 2f, 0f, 4);
    }

    // Pool reset: drops the avatar and restores the alpha of the card and its labels
    @Override
    public final void a() {
        // Removes the avatar added for the previous result, so a reused card never carries two
        // avatars.
        d(userCard);
        userCard = null;

        // startNewSearch animates these values before cards go back to the pool, so a reused card
        // would otherwise start from whatever value the animation left.
        q.L = 1.0f;
        nameLabel.q.L = 1.0f;
        detailLabel.q.L = 1.0f;
        user = null;
    }
}
