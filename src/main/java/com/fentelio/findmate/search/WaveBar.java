/*
 * Precomputes sizes for a row of bars across the screen width. It derives a base size, gap and
 * corner radius from ScreenScale, counts how many bars fit, and gives each bar a height. All of
 * this happens in the constructor, which reads font metrics from the GameScreen's atlas packer and
 * ends by building a label style and wrapping it.
 */
package com.fentelio.findmate.search;

import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.imageutil.LayoutMath;
import com.fentelio.findmate.screen.GameScreen;

final class WaveBar {
    final AvatarSize size;
    final com.badlogic.gdx.graphics.b topColor;
    final com.badlogic.gdx.graphics.b bottomColor;
    final float totalWidth;
    final float gap;
    final float radius;
    final float baseSize;
    final float padding;
    float cornerOffset;
    final int waveCount;
    final float[] waveHeights;
    final com.badlogic.gdx.f.a.b.j.a bar;
    final com.badlogic.gdx.f.a.b.j.a barWrapper;
    private final GameScreen game;

    WaveBar(GameScreen game3) {
        this.topColor = com.badlogic.gdx.graphics.b.e;
        this.bottomColor = com.badlogic.gdx.graphics.b.c;
        this.baseSize = ScreenScale.clampFontSize(300.0F, 0, ScreenScale.FontSize.SMALL);
        this.padding = Sizes.smallTextSize;
        this.size = AvatarSize.SMALL;
        this.gap = this.baseSize * 0.2F;
        this.radius = this.baseSize * 0.3F / 2.0F;
        this.cornerOffset = this.radius * 0.707F;
        this.game = game3;
        this.totalWidth = this.baseSize + this.padding + game3.atlasPacker.getMetrics(this.size, false).height * 2.0F;
        // Count how many bars fit while each leftover gap stays at least the target width
        int maxBars = 1;
        final float targetWaveWidth = Sizes.largeTextSize;
        // With baseWidth 1000, baseSize 100 and a target of 50, the test holds for 1 to 6 bars
        // (900 / 1 down to 400 / 6 ≈ 66.7) and fails at 7 (300 / 7 ≈ 42.9), so waveCount becomes
        // 6; if it fails on the first test, waveCount is 0 and the array is empty.
        while ((ScreenScale.baseWidth - baseSize * maxBars) / maxBars >= targetWaveWidth) {
            maxBars++;
        }
        // maxBars stops one past the last count that passed, hence the minus one.
        this.waveCount = maxBars - 1;
        this.waveHeights = new float[this.waveCount];
        final float waveSpacing = ScreenScale.baseWidth / this.waveCount;
        // The peak height grows with the bar count: totalWidth 200 and 6 bars give 200 × 6 × 0.07
        // = 84.
        final float maxWaveHeight = totalWidth * this.waveCount * 0.07F;
        for(int i = 0; i < this.waveCount; i++) {
            // Each bar's centre (i × spacing + spacing / 2) goes to LayoutMath.inverseLerp with
            // the last bar's centre and halfBaseWidth; one minus the absolute result is shaped by
            // com.badlogic.gdx.math.e.x and scaled to the peak height.
            float v = 1.0F - Math.abs(LayoutMath.inverseLerp(i * waveSpacing + waveSpacing / 2.0F, ScreenScale.baseWidth - waveSpacing / 2.0F, ScreenScale.halfBaseWidth));
            waveHeights[i] = com.badlogic.gdx.math.e.x.a(v) * maxWaveHeight;
        }


        this.bar = game.assets.builder.newLabelStyle(size, topColor, null);
        this.barWrapper = new com.badlogic.gdx.f.a.b.j.a(bar);
        bar.i = true;
    }
}
