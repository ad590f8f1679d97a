package com.fentelio.findmate.core.widget;

import com.badlogic.gdx.f.a.c.g;
import com.fentelio.findmate.ui.base.BaseButton;

/**
 * A button drawn as one drawable (its Config.background), e.g. the photo picker's submit disc.
 */
public class ClickableCard extends BaseButton {
    public static class Config {
        /** A tap toggles the checked state. */
        public boolean checkable;
        /** Sized to the drawable, so a cell centres it instead of stretching it. */
        public boolean centered;
        public g background;
    }

    private final Config config;

    public ClickableCard(Config config) {
        super(styleOf(config));
        this.config = config;
        a(new com.badlogic.gdx.f.a.c.d() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                super.b(event, x, y, pointer, button);
                if (ClickableCard.this.config.checkable && ClickableCard.this.a(x, y, true) != null) {
                    V = !V;
                }
            }
        });
        if (config.centered && config.background != null) {
            c(config.background.e(), config.background.f());
        }
    }

    private static Style styleOf(Config config) {
        Style style = new Style();
        style.up = config.background;
        return style;
    }

    @Override
    public float j_() {
        return config != null && config.centered && config.background != null ? config.background.e() : super.j_();
    }

    @Override
    public float k_() {
        return config != null && config.centered && config.background != null ? config.background.f() : super.k_();
    }
}
