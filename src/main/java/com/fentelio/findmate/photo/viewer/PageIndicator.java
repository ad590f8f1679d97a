/*
 * Draws a row of page dots and shifts it so the selected page sits at half of j_2. rebuild takes
 * the dots from pool, sets each one up, spaces them one spacing apart and then calls moveTo
 * without animation. moveTo either sets each dot at once or gives it 0.3-second actions. When
 * animating, focusMarker and dotMarker, which share the track drawable, follow the dot that was
 * big before and the newly selected one. clearItems hands the old dots to pool before each
 * rebuild.
 */
package com.fentelio.findmate.photo.viewer;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.core.ui.layout.AlignedLayerAlt;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.imageutil.LayoutMath;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.ImageFactory;

public final class PageIndicator extends e {

    /**
     * Both sizes are cut to int, and smallSize is taken from the already truncated bigSize; for
     * example, bigSize 50 gives smallSize 40.
     */
    static final int
            bigSize = (int) (Sizes.avatarHeightSmall * .7f),
            smallSize = (int) (bigSize * .8f);

    /**
     * Gap between dot positions; with bigSize 50 it is 60.0.
     */
    static final float spacing = bigSize * 1.2f;

    final private a_2<h> items = new a_2<>(h.class);
    final private g background, track;
    final private h
            focusMarker,
            dotMarker;

    /**
     * Every dot uses background, a tinted style padded by half of bigSize. Both markers are built
     * on the same track layer, whose two sizes are each 6 less than smallSize.
     */
    PageIndicator(GameScreen game) {
        background = ImageFactory.createTintedImage(
                game.assets.builder.labelFactory.newStyle().setUniformPadding(bigSize / 2).setFillTransparent(4),
                com.badlogic.gdx.graphics.b.c);
        track = new AlignedLayerAlt(game.assets.builder.labelFactory.createDrawable(smallSize, com.badlogic.gdx.graphics.b.c),
                smallSize - 6, smallSize - 6);
        focusMarker = new h(track);
        dotMarker = new h(track);
        c(ProfileScreen.leftPad, bigSize);
    }

    final private w<h> pool = new w<h>() {
        @Override
        protected final h a() {
            return new h();
        }
    };

    /**
     * Dots are first laid out rightward from half of j_2, one spacing apart. The moveTo call then
     * shifts them so that selectedPage ends up at that point.
     */
    final void rebuild(final int itemsCount, final int selectedPage) {
        clearItems();

        float x = j_2 / 2f;
        for (int i = 0; i < itemsCount; i++) {
            // Every property below is set again on each dot, because the dot comes from pool
            // rather than from a constructor here.
            final h item = pool.b();
            item.a(com.badlogic.gdx.graphics.b.c);
            item.f_3 = true;
            item.a(background);
            item.c(smallSize, smallSize);
            item.a(x, k_2, 2);
            c(item);
            items.a(item);
            x += spacing;
        }

        moveTo(selectedPage, false);
    }

    /**
     * Folds x around half of j_2 by taking its distance from 0 on the left half or from j_2 on the
     * right half. That value goes to LayoutMath.normalize with j_2/4 and 0. With j_2 200, both x
     * 40 and x 160 give normalize(40, 50, 0), so dots mirrored about the middle get the same
     * value.
     */
    final private float easedOffset(float x) {
        return LayoutMath.normalize(x > j_2 / 2f ? j_2 - x : x, j_2 / 4f, 0f);
    }

    final void moveTo(final int page, boolean anim) {
        // The start is chosen so the dot at index page lands on half of j_2; with spacing 60 and
        // page 2, dot 0 starts 120 to the left of it.
        float x = j_2 / 2f - page * spacing;
        if (!anim) {
            focusMarker.l_();
        }
        h[] pageDots = items.a;
        final int n = items.b;

        if (anim) {
            for (int i = 0; i < n; i++) {
                h item = pageDots[i];
                final boolean first = i == page;
                // Read before this dot's new actions are queued, so it still reflects the size
                // left by the previous call.
                final boolean big = item.k_2 == bigSize;
                final float size = first ? bigSize : smallSize;
                final float offset = easedOffset(x);

                item.H_();
                item.a(com.badlogic.gdx.f.a.a.a.b(
                        ActionUtils.alignedMoveTo(size, size, 2, 0.3f, com.badlogic.gdx.math.e.e),
                        com.badlogic.gdx.f.a.a.a.a(x, k_2, 2, 0.3f, com.badlogic.gdx.math.e.e),
                        com.badlogic.gdx.f.a.a.a.b(offset, .3f, com.badlogic.gdx.math.e.e)));

                // focusMarker restarts over the formerly big dot at h_3, i_3, at bigSize and with
                // q.L 1, and then moves with that dot to its new x.
                if (big) {
                    focusMarker.H_();
                    c(focusMarker);
                    focusMarker.q.L = 1;
                    focusMarker.c(bigSize, bigSize);
                    focusMarker.a(item.h_3, item.i_3);

                    focusMarker.a(com.badlogic.gdx.f.a.a.a.b(
                            ActionUtils.alignedMoveTo(size, size, 2, 0.3f, com.badlogic.gdx.math.e.e),
                            com.badlogic.gdx.f.a.a.a.a(x, k_2, 2, 0.3f, com.badlogic.gdx.math.e.e),
                            com.badlogic.gdx.f.a.a.a.a(0.3f, com.badlogic.gdx.math.e.e)));
                }

                // dotMarker starts at smallSize with q.L 0 over the newly selected dot and grows
                // to bigSize along with it.
                if (first) {
                    dotMarker.H_();
                    c(dotMarker);
                    dotMarker.q.L = 0f;
                    dotMarker.c(smallSize, smallSize);
                    dotMarker.a(item.h_3, item.i_3);

                    dotMarker.a(com.badlogic.gdx.f.a.a.a.b(
                            ActionUtils.alignedMoveTo(size, size, 2, 0.3f, com.badlogic.gdx.math.e.e),
                            com.badlogic.gdx.f.a.a.a.a(x, k_2, 2, 0.3f, com.badlogic.gdx.math.e.e),
                            com.badlogic.gdx.f.a.a.a.b(.3f, com.badlogic.gdx.math.e.e)));
                }
                x += spacing;
            }
        } else {
            // Immediate path: size, position and q.L are set directly, and dotMarker is placed
            // exactly on the selected dot.
            for (int i = 0; i < n; i++) {
                h item = pageDots[i];
                final float size = i == page ? bigSize : smallSize;
                item.q.L = easedOffset(x);
                item.c(size, size);
                item.a(x, k_2, 2);

                if (i == page) {
                    c(dotMarker);
                    dotMarker.c(size, size);
                    dotMarker.a(x, k_2, 2);
                }

                x += spacing;
            }
        }
    }

    /**
     * rebuild calls this first, so each rebuild starts only after the old dots have gone to pool
     * and items has been emptied.
     */
    final void clearItems() {
        g();
        pool.a(items);
        items.d();
    }
}
