/*
 * An image button sized from its config's background. The config is read only in the constructor,
 * so changing it later adds or removes no behaviour.
 */
package com.fentelio.findmate.core.widget;

/**
 * A button drawn by one drawable: the config's background, sized to its minimum size. A checkable
 * card flips checked on every tap; a centred one scales and rotates around its centre.
 */
public class ClickableCard extends com.badlogic.gdx.f.a.b.h {

    public static final class Config {
        public boolean checkable;
        public boolean centered;
        public com.badlogic.gdx.f.a.c.g background;
    }

    public final Config config;
    public boolean checked = false;

    public ClickableCard(Config config) {
        super(config.background);
        this.config = config;
        c(config.background.e(), config.background.f());
        if (config.centered) {
            f_(1);
        }
        // Only checkable cards get the listener that flips checked; on other cards checked stays
        // false.
        if (config.checkable) {
            a(new com.badlogic.gdx.f.a.c.d() {
                @Override
                public void b() {
                    checked = !checked;
                }
            });
        }
    }
}
