/*
 * Holds one q per non-DEFAULT ShaderStyle. The inner ShaderSwitcher maps a style to its field and
 * passes that field to its batch's a method, optionally pushing the previous style onto a history
 * deque. As an inner class, a ShaderSwitcher reads the fields of the CircleMaterials instance that
 * created it, so null reaches batch.a for any field not yet assigned.
 */
package com.fentelio.findmate.ui2;

import com.badlogic.gdx.graphics.glutils.q;

import java.util.ArrayDeque;

public final class CircleMaterials {
  public interface ShaderListener {}

  public enum ShaderStyle {
    DEFAULT,
    CIRCLED_IMAGE_COMPLEX_UNIFORM_RADII_NO_BORDER,
    CIRCLED_IMAGE_COMPLEX_RADII_NO_BORDER,
    CIRCLED_IMAGE_COMPLEX_RADII_WITH_BORDER,

    CIRCLED_IMAGE_UNIFORM_DARK_OUTLINE,
    CIRCLED_IMAGE_UNIFORM_NO_OUTLINE,
    CIRCLED_IMAGE_UNIFORM_FADED_OUT,

    BLUR_LABEL,
  }


  public final class ShaderSwitcher {
    public ShaderStyle style = ShaderStyle.DEFAULT;
    private final com.badlogic.gdx.graphics.g2d.a batch;
    private ShaderListener listener = null;
    public final ArrayDeque<ShaderStyle> history = new ArrayDeque<>();

    /**
     * The byte argument is ignored; this constructor is the public route to the private one.
     */
    public ShaderSwitcher (com.badlogic.gdx.graphics.g2d.a batch, byte unused) {
      this (batch);
    }

    private ShaderSwitcher (com.badlogic.gdx.graphics.g2d.a batch) {
      this.batch = batch;
    }

    /**
     * A null style counts as DEFAULT, which passes null to batch.a. With storeOldOnTop, the old
     * style is pushed to the head of history before it is replaced, so pop returns the latest one.
     * The method returns whatever batch.k() gives after the switch.
     */
    public final q setStyle (ShaderStyle newStyle, boolean storeOldOnTop) {
      if (newStyle == null) newStyle = ShaderStyle.DEFAULT;
      if (storeOldOnTop) {
        history.push (style);
      }
      style = newStyle;
      switch (newStyle) {
        default: break;

        case DEFAULT: {
          batch.a ((q) null);
          break;
        }
        case CIRCLED_IMAGE_UNIFORM_NO_OUTLINE: {
          batch.a (uniformShader);
          break;
        }
        case CIRCLED_IMAGE_UNIFORM_DARK_OUTLINE: {
          batch.a (darkOutlineShader);
          break;
        }
        case CIRCLED_IMAGE_UNIFORM_FADED_OUT: {
          batch.a (fadedShader);
          break;
        }
        case CIRCLED_IMAGE_COMPLEX_UNIFORM_RADII_NO_BORDER: {
          batch.a (complexUniformRadiiShader);
          break;
        }
        case CIRCLED_IMAGE_COMPLEX_RADII_NO_BORDER: {
          batch.a (complexRadiiShader);
          break;
        }
        case CIRCLED_IMAGE_COMPLEX_RADII_WITH_BORDER: {
          batch.a (complexRadiiBorderShader);
          break;
        }
        case BLUR_LABEL: {
          batch.a (blurShader);
          break;
        }
      }
      return batch.k();
    }
  }

  public q blurShader;
  public q complexRadiiShader;
  public q complexRadiiBorderShader;
  public q complexUniformRadiiShader;
  public q fadedShader;
  public q darkOutlineShader;
  public q uniformShader;
}
