/*
 * Shows a charge level as a gauge built from a nine-patch outline scaled to 0.6, a pole image and
 * a tinted charge bar whose height follows the level. setLevel stores the level and resizes at
 * once. levelAnimation replays a rise from zero to that stored level. The overridden p() resizes
 * again from the stored level each time it runs.
 */
package com.fentelio.findmate.citysearch;

import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.a.s;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;

public final class BatteryIcon extends e {

    public static final Color translucentWhite = Color.c.c().b(1f, 1f, 1f, 0.4f);
    public static final Color fillColor = Color.z;
    public static final Color emptyColor = Color.n;

    private final GameScreen app;
    private final j outline;
    private final j fill;
    private final h chargeOverlay;
    private final h pole;
    private final h chargeBar;
    private final Color tint = BatteryIcon.fillColor.c();

    private float level = 0;

    public BatteryIcon(GameScreen app) {
        this.app=app;
        NinePatchFactory textures = this.app.assets.builder.imageFactory;
        outline = new j(textures.createNinePatch("battery-np", 13, 13, 27, 13));
        com.badlogic.gdx.graphics.g2d.e patch = outline.g;
        // Each patch measurement is scaled to 0.6, and the k, l_2, m and n fields are scaled only
        // when they are not -1, so that marker value is kept.
        patch.b_3 *= 0.6f;
        patch.c *= 0.6f;
        patch.f *= 0.6f;
        patch.g *= 0.6f;
        patch.d *= 0.6f;
        patch.e *= 0.6f;
        if (patch.k != -1.0f) {
            patch.k *= 0.6f;
        }
        if (patch.l_2 != -1.0f) {
            patch.l_2 *= 0.6f;
        }
        if (patch.m != -1.0f) {
            patch.m *= 0.6f;
        }
        if (patch.n != -1.0f) {
            patch.n *= 0.6f;
        }

        fill = this.app.assets.builder.progressFactory.createEmptyDrawable(BatteryIcon.translucentWhite);
        pole = this.app.assets.builder.buttonFactory.createImage(Color.c.c().b(1f, 1f, 1f, 0.6f));

        chargeOverlay = new h(this.outline);
        chargeOverlay.E = true;
        chargeBar = new h(this.fill);
        chargeBar.a(tint);

        this.u = false;
        c(pole);
        c(chargeBar);
        c(chargeOverlay);
    }

    public final void setLevel(float level) {
        this.level = level;
        updateLevel(level);
    }

    /**
     * Heights lose 12 plus 4.2 (0.6 times 7) from the icon's k_2, and widths lose 8.4. With k_2 at
     * 100 the pole is 83.8 high, level 0.5 gives a charge bar of 41.9, and level 0 still gives 6,
     * the floor set by Math.max.
     */
    private void updateLevel(float level) {
        float iconWidth = j_2;
        float iconHeight = k_2 - 12.0f - 0.6f*7.0f;

        float contentWidth = iconWidth - 3.5f*2.4f;
        float contentHeight = Math.max(6.0f, (iconHeight) * level);

        pole.c(contentWidth, iconHeight);
        pole.a(0.6f*7.0f, 0.6f*7.0f);

        chargeBar.c(contentWidth, contentHeight);
        chargeBar.a(0.6f*7.0f, 0.6f*7.0f);
        tint.a(BatteryIcon.fillColor).a(BatteryIcon.emptyColor, level);
        chargeBar.a(tint);
    }

    final s levelAnimation = new s() {
        @Override
        protected final void b(float completion) {
            // Only the displayed size moves with completion, so the stored level stays the target
            // for later calls.
            updateLevel(MathUtils.b(0.0f, BatteryIcon.this.level, completion));
        }
    };

    @Override
    protected final void p() {
        super.p();
        updateLevel(level);
    }
}
