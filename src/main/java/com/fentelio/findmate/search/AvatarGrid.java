/*
 * Builds a 14 by 14 grid of silhouette icons whose fade value falls off with distance from the
 * grid centre, then keeps changing it by moving icon drawables from each row to the one before and
 * refilling the last row. The constructor only stores the host. build creates the four drawables
 * and the cells once, guarded by built, and on every call resets the fade and starts shuffleTask.
 * The cells array is filled by build and rewritten by shuffleTask, so build must run before the
 * first shuffle. hide clears the flag that build sets and passes the task to ai.b.
 */
package com.fentelio.findmate.search;

import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.screen.GameScreen;

/**
 * Fills up the screen with little people icons.
 */
final class AvatarGrid extends w {

    // Api
    private final GameScreen host;

    // Ui
    private final int gridSize = 14;
    /**
     * build fills this at [xIndex][yIndex]; shuffleTask never creates cells, it only swaps
     * drawables into these existing ones.
     */
    private com.badlogic.gdx.f.a.b.h[][] cells = new com.badlogic.gdx.f.a.b.h[gridSize][gridSize];
    private boolean built = false;
    private com.badlogic.gdx.f.a.c.g maleIcon;
    private com.badlogic.gdx.f.a.c.g femaleIcon;
    private com.badlogic.gdx.f.a.c.g maleHighlight;
    private com.badlogic.gdx.f.a.c.g femaleHighlight;

    // Tasks
    private final ah.a shuffleTask = new ah.a() {
        @Override
        public final void run() {
            // Shift each row of the icon grid into the previous one
            for (int yIndex = 1; yIndex < gridSize; yIndex++) {
                com.badlogic.gdx.f.a.b.h[] cells = AvatarGrid.this.cells[yIndex];
                com.badlogic.gdx.f.a.b.h[] previousCells = AvatarGrid.this.cells[yIndex - 1];
                for (int xIndex = 0; xIndex < gridSize; xIndex++) {
                    // Ascending order matters: the content at index yIndex is copied down before
                    // the next pass overwrites it, and in the last array the copy happens before
                    // the refill at the same xIndex.
                    previousCells[xIndex].a(cells[xIndex].t());

                    // Refill the last row with random icons
                    if (yIndex == gridSize - 1) {
                        boolean male = com.badlogic.gdx.math.f.b();
                        boolean female = com.badlogic.gdx.math.f.c();
                        com.badlogic.gdx.f.a.c.g sprite = maleIcon;

                        // Both flags true gives maleHighlight, only male keeps the default
                        // maleIcon through the empty branch, only female gives femaleHighlight,
                        // and neither gives femaleIcon; build uses the same mapping.
                        if (male && female) {
                            sprite = maleHighlight;
                        } else if (male) {
                        } else if (female) {
                            sprite = femaleHighlight;
                        } else {
                            sprite = femaleIcon;
                        }

                        cells[xIndex].a(sprite);
                    }
                }
            }

            // Each pass hands the task back to ai.a with 0.1f; build starts the cycle with ai.a
            // and hide passes it to ai.b.
            ai.a(AvatarGrid.this.shuffleTask, 0.1f);
        }
    };

    AvatarGrid(GameScreen host) {
        super();

        this.host = host;
        f_3 = false;
    }

    final void build() {
        if (!built) {
            built = true;
            // The grid is square; its side is the smaller of contentTextWidth and the scaled width
            // that is left after portraitWidth and four large text sizes.
            float maxWidth = Sizes.contentTextWidth.get();
            float maxScreenWidth =
                    ScreenScale.scaledWidth - Sizes.portraitWidth - 4f * Sizes.largeTextSize;
            float screenWidth = Math.min(maxWidth, maxScreenWidth);
            float fadeRadius = screenWidth / 2f;
            float pointRadius = screenWidth / (float) gridSize;
            c(screenWidth, screenWidth);
            u = false;
            F.m().i().b().f(Sizes.smallTextSize);

            maleIcon = host.assets
                    .createImageActor("icons/silhouette-male-filled", new com.badlogic.gdx.graphics.b(0.6784314f,
                            0.84705883f,
                            0.9019608f,
                            1f));
            femaleIcon = host.assets
                    .createImageActor("icons/silhouette-female-filled", new com.badlogic.gdx.graphics.b(0.9019608f,
                            0.9019608f,
                            0.98039216f,
                            1f));
            maleHighlight = host.assets
                    .createImageActor("icons/silhouette-male-filled", Theme.brightWhite);
            femaleHighlight = host.assets
                    .createImageActor("icons/silhouette-female-filled", Theme.brightWhite);

            // Procedurally generate grid icons and put them in a centered grid
            for (int yIndex = 0; yIndex < gridSize; yIndex++) {
                for (int xIndex = 0; xIndex < gridSize; xIndex++) {
                    float offsetY = Math.abs((yIndex + 0.5f) - gridSize / 2f);
                    float offsetX = Math.abs((xIndex + 0.5f) - gridSize / 2f);
                    float distanceY = offsetY * pointRadius;
                    float distanceX = offsetX * pointRadius;
                    // Example with screenWidth 280: pointRadius is 20 and fadeRadius is 140. A
                    // corner cell has offsets of 6.5, so distances of 130, and 1 - 33800/19600 is
                    // about -0.72 before the 0 and 1 bounds. A cell beside the centre has offsets
                    // of 0.5 and gets about 0.99.
                    float alpha =
                            com.badlogic.gdx.math.f.a(1f - (distanceY * distanceY + distanceX * distanceX)
                                    / (fadeRadius * fadeRadius), 0f, 1f);

                    boolean male = com.badlogic.gdx.math.f.b();
                    boolean female = com.badlogic.gdx.math.f.c();
                    com.badlogic.gdx.f.a.c.g sprite = maleIcon;

                    if (male && female) {
                        sprite = maleHighlight;
                    } else if (male) {
                    } else if (female) {
                        sprite = femaleHighlight;
                    } else {
                        sprite = femaleIcon;
                    }

                    com.badlogic.gdx.f.a.b.h icon = new com.badlogic.gdx.f.a.b.h(sprite);
                    icon.q.L = alpha;
                    cells[xIndex][yIndex] = icon;
                    e(icon);
                }

                H();
            }

            a(ScreenScale.halfBaseWidth,
                    (ScreenScale.scaledWidth - Sizes.portraitWidth) / 2f,
                    1);
        }

        // Fade in the grid
        f_3 = true;
        // This runs on every build call, including repeat calls after hide, so the fade restarts
        // from zero each time.
        q.L = 0f;
        a(com.badlogic.gdx.f.a.a.a.b(0.2f, com.badlogic.gdx.math.e.e));

        ai.a(shuffleTask);
    }

    final void hide() {
        f_3 = false;

        ai.b(shuffleTask);
    }
}
