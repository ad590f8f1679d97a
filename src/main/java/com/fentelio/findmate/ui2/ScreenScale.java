/*
 * Derives scale factors from a 1080-unit base width and the values of g_2.b.b() and g_2.b.c(), and
 * converts sizes with them. The static fields are computed at class load and again by update,
 * which also shifts screenCenterX by the screen's insets. The conversion methods read these shared
 * fields, so their results change after each update.
 */
package com.fentelio.findmate.ui2;

import com.badlogic.gdx.g_2;
import com.badlogic.gdx.math.f;
import com.badlogic.gdx.math.l;
import com.fentelio.findmate.screen.GameScreen;

public final class ScreenScale {
  private static float density = g_2.b.b();
  private static float dpi = g_2.b.c();
  /**
   * Static initializers run in declaration order, so density and dpi must stay above dpiScale;
   * otherwise both would still be 0 and dpiScale would be NaN.
   */
  private static float dpiScale = dpi / density;

  public static float baseWidth = 1080f;

  public static float scaledWidth = baseWidth * dpiScale;
  /**
   * Example: with density 2 and dpi 3, dpiScale is 1.5, scaledWidth 1620, unitScale 540 and
   * halfScaledWidth 810.
   */
  public static float unitScale = baseWidth / density;
  public static float halfBaseWidth = baseWidth / 2f;
  public static float halfScaledWidth = scaledWidth / 2f;
  public static float screenCenterX = scaledWidth / 2f;

  private static l scratch = new l();

  public final static class FontSize {
    public static final int SMALLEST = 1;
    public static final int SMALLER = 2;
    public static final int SMALL = 3;
    public static final int MEDIUM = 4;
    public static final int LARGE = 5;
    public static final int XLARGE = 6;

    private static final int[] sizeValues = {SMALLEST, SMALLER, SMALL, MEDIUM, LARGE, XLARGE};

    public static int[] allValues() {
      return sizeValues.clone();
    }

    protected FontSize() {}
  }

  public static void update (GameScreen mapScreen) {
    density = g_2.b.b();
    dpi = g_2.b.c();
    dpiScale = dpi / density;
    scaledWidth = baseWidth * dpiScale;
    unitScale = baseWidth / density;
    halfBaseWidth = baseWidth / 2;
    halfScaledWidth = scaledWidth / 2;

    int safeInset = mapScreen.getSafeInset();
    int bottomInset = mapScreen.getBottomInset();
    // Half the inset difference shifts the centre: halfScaledWidth 810 with safeInset 40 and
    // bottomInset 0 gives 830. The int subtraction happens before the float division.
    screenCenterX = halfScaledWidth + ((safeInset - bottomInset) / 2f);
  }

  public static float scale (float originalDimension) {
    return originalDimension * unitScale;
  }

  public static float minSize (float imageSize, float maxSizeInPixels) {
    return Math.min (imageSize, toScreenUnits (maxSizeInPixels));
  }

  public static float clampFontSize (float imageSize, int minSize, int maxSize) {
    // A level of 0 removes that bound, using 0 below and 1000000 above.
    float minFont = minSize == 0 ? 0 : fontSizeFor (imageSize, minSize);
    float maxFont = maxSize == 0 ? 1000000 : fontSizeFor (imageSize, maxSize);
    // imageSize is divided by unitScale and g_2.b.g() before it goes to f.a with the bounds, and
    // toScreenUnits multiplies both factors back onto the result.
    return toScreenUnits (f.a (imageSize / unitScale / g_2.b.g(), minFont, maxFont));
  }

  private static float fontSizeFor (float baseSize, int sizeLevel) {
    float fontScale;
    switch (sizeLevel) {
      case FontSize.SMALLEST: {
        fontScale = 5.2f;
        break;
      }
      case FontSize.SMALLER: {
        fontScale = 5.8f;
        break;
      }
      case FontSize.SMALL: {
        fontScale = 6.8f;
        break;
      }
      case FontSize.MEDIUM: {
        fontScale = 7.6f;
        break;
      }
      case FontSize.LARGE: {
        fontScale = 10f;
        break;
      }
      case FontSize.XLARGE: {
        fontScale = 12f;
        break;
      }
      default: {
        fontScale = 0f;
        break;
      }
    }
    // Example: baseSize 540 at LARGE gives 540 / 1080 * 10 = 5, and an unknown level gives 0.
    return (baseSize / baseWidth) * fontScale;
  }

  public static float toScreenUnits (float pixels) {
    return pixels * g_2.b.g() * unitScale;
  }

  /**
   * A length in inches (toScreenUnits takes inches).
   */
  public static float inches (float inches) {
    return toScreenUnits (inches);
  }

  public static float fontScale (float baseFont) {
    // Equals fontSizeFor at level SMALL.
    return (baseFont / baseWidth) * 6.8f;
  }
}
