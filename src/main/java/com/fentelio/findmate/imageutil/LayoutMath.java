/*
 * Small geometry helpers for sizing and scaling actors. actorSize writes into one shared
 * two-element array and returns it, so each call overwrites the previous result and callers must
 * copy values they want to keep.
 */
package com.fentelio.findmate.imageutil;

import com.badlogic.gdx.f.a.b.ac;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.photoloader.PhotoLoadTask;
import com.fentelio.findmate.imageclip.StatefulCardActor;

public final class LayoutMath {
   private static final float[] scratch = new float[2];

   public static float normalize(float val, float min, float max) {
      return com.badlogic.gdx.math.f.a(inverseLerp(val, min, max), 0.0F, 1.0F);
   }

   public static float[] actorSize(com.badlogic.gdx.f.a.b.h actor) {
      float w;
      float h;
      // A photo card reports its photo's own size when both dimensions are nonzero, before the
      // actor's layout is consulted.
      if (actor instanceof StatefulCardActor) {
         StatefulCardActor card = (StatefulCardActor)actor;
         LoadTask loadTask = card.getLoadTask();
         if (loadTask instanceof PhotoLoadTask) {
            PhotoLoadTask task = (PhotoLoadTask)loadTask;
            w = task.photo.width;
            h = task.photo.height;
            if (w != 0.0F && h != 0.0F) {
               scratch[0] = w;
               scratch[1] = h;
               return scratch;
            }
         }
      }

      w = actor.u();
      h = actor.v();
      if (w != 0.0F && h != 0.0F) {
         scratch[0] = w;
         scratch[1] = h;
      } else {
         // lay out the outermost group that still needs it, then measure again
         ac parent = null;
         if (actor.b_3 != null && actor.b_3 instanceof ac) {
            for(parent = (ac)actor.b_3; parent.K_() && parent.b_3 instanceof ac; parent = (ac)parent.b_3) {
            }
         }

         if (parent != null) {
            parent.C();
         }

         scratch[0] = actor.u();
         scratch[1] = actor.v();
         // Falls back to j_2 and k_2 only when both readings are zero; a single zero is returned
         // as measured.
         if (scratch[0] == 0.0F && scratch[1] == 0.0F) {
            scratch[0] = actor.j_2;
            scratch[1] = actor.k_2;
         }
      }

      return scratch;
   }

   public static int wrapIndex(int length, int raw) {
      // Java's remainder keeps the dividend's sign: length 5 with raw 7 gives 3, raw -7 gives -1,
      // and length 0 throws ArithmeticException.
      return raw % length + 1;
   }

   public static float fitScale(float srcW, float srcH, float size, boolean cover) {
      float sh = size / srcH;
      float sw = size / srcW;
      // A 200 by 100 source with size 50 gives 0.25 either way; a 20 by 10 source gives 2.5 with
      // cover and 1 without, so without cover the scale never exceeds 1.
      if (!cover) {
         sh = Math.min(1.0F, sh);
         sw = Math.min(1.0F, sw);
      }

      return Math.min(sw, sh);
   }

   public static float inverseLerp(float x, float a, float b) {
      // Gives 1 when x equals a and 0 when x equals b; x 2, a 0, b 10 gives 0.8.
      return (x - b) / (a - b);
   }
}
