/*
 * Keeps one text value in step across a list of j labels: setText stores the text, pushes it into
 * every non-null label and then calls c with that label's j_() and k_(), and setAllVisible writes
 * f_3 on each. addLabel does not push the current text, so a newly added label keeps its own text
 * until the next setText.
 */
package com.fentelio.findmate.imageutil;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.a_2;

import java.util.Iterator;

public final class TextLabels {
   private CharSequence text;
   private a_2<j> labels;

   public TextLabels(CharSequence text) {
      this.text = text;
      this.labels = new a_2<>();
   }

   public final void setText(CharSequence text) {
      this.text = text;
      Iterator<j> iterator = this.labels.iterator();

      while(iterator.hasNext()) {
         j l = iterator.next();
         if (l != null) {
            l.a(this.text);
            l.c(l.j_(), l.k_());
         }
      }

   }

   public final void setAllVisible(boolean value) {
      Iterator<j> iterator = this.labels.iterator();

      while(iterator.hasNext()) {
         b_2 l = iterator.next();
         if (l != null) {
            l.f_3 = value;
         }
      }

   }

   public final void addLabel(j label) {
      this.labels.a(label);
   }

   public final void removeLabel(j label) {
      this.labels.c(label, true);
   }
}
