/*
 * A two-knob range slider whose values default to 18 through 65 in steps of 1. Touches go through
 * the listener added in the constructor. Touch-down claims one pointer and clears the active
 * thumb. The first updateThumbPosition call then picks whichever thumb lies closer, and later
 * moves and touch-up keep driving that thumb. Both thumbs override D to call updateLabels, which
 * reads thumb positions through getLowerIndex and getUpperIndex to pick texts from the labels
 * array. The selected flag blocks new touches and swaps in the disabled drawables.
 */
package com.fentelio.findmate.citysearch;

import com.badlogic.gdx.f.a.b.u;
import com.badlogic.gdx.f.a.b.v;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pools;
import com.fentelio.findmate.ui.widget.ThumbSlider;

/** A slider with a lower and an upper knob that selects a range of values. */
public final class AgeRangeSlider extends v {
	static public final class Style {

		/** The slider background. */
		public com.badlogic.gdx.f.a.c.g background;
		/** The slider background when disabled, or null to use {@link #background}. */
		public com.badlogic.gdx.f.a.c.g disabledBackground;
		/** Drawn between the two knobs. Optional. */
		public com.badlogic.gdx.f.a.c.g range;
		/** Drawn between the two knobs when disabled. Optional. */
		public com.badlogic.gdx.f.a.c.g disabledRange;

		/** If true, a label is created for each value. */
		public boolean showTicks;

		/** If true, labels should be rendered */
		public boolean showLabels;

		/**
		 * Passed to every min, max and tick label, and read only when showLabels or showTicks is
		 * set.
		 */
		public com.badlogic.gdx.f.a.b.j.a labelStyle;

		/**
		 * The width of its c drawable sets thumbWidth and the half-knob offsets used to place
		 * ticks, labels and the range. Its d, j and i drawables are chosen in updateThumbPosition
		 * when selected, when a pointer is active and when dragging.
		 */
		public u.a lowerKnobStyle;
		public u.a upperKnobStyle;

		/** If true, the knobs move up and down. */
		public boolean vertical;
	}

	private Style style;

	private final ThumbSlider lowerThumb;
	private final ThumbSlider upperThumb;

	private String[] labels;

	private u.a lowStyle;
	private u.a highStyle;

	/**
	 * The lower knob's c width minus 4. It is used as each thumb container's width and as the
	 * horizontal offset between the two thumbs' positions.
	 */
	private float thumbWidth;

	/**
	 * -1 means no touch is tracked, and only one pointer is served at a time.
	 */
	int activePointer = -1;
	private com.badlogic.gdx.math.e interpolation = com.badlogic.gdx.math.e.a;
	/**
	 * Set on the first updateThumbPosition after touch-down and kept for the rest of that touch,
	 * so a drag never switches thumbs.
	 */
	ThumbSlider activeThumb = null;
	boolean lowerActive = false;

	/**
	 * The defaults give (65 - 18) / 1 + 1 = 48 values, which matches the 48 tick labels built in
	 * the constructor. C indexes tickLabels by this count, so the count must not exceed 48.
	 */
	private float minValue = 18, maxValue = 65, step = 1;
	/**
	 * The smallest distance kept between the two thumbs' v values in horizontal mode. For example,
	 * with the upper v at 30, the lower thumb is clamped to at most 29.
	 */
	private float minGap = 1;
	boolean vertical = false;

	boolean dragging, selected;

	/**
	 * When both showLabels and showTicks are set, the tick group replaces this reference, although
	 * both groups were passed to c.
	 */
	private com.badlogic.gdx.f.a.e labelGroup;
	private com.badlogic.gdx.f.a.b.j minLabel;
	private com.badlogic.gdx.f.a.b.j maxLabel;
	private com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b.j> tickLabels;

	public AgeRangeSlider (Style style, String[] labels) {

		this.style = style;
		this.labels = labels;

		lowStyle = style.lowerKnobStyle;
		highStyle = style.upperKnobStyle;
		vertical = style.vertical;

		thumbWidth = lowStyle.c.e() - 4;

		lowerThumb = new ThumbSlider(lowStyle) {
			@Override
			public final void D () {
				updateLabels();
			}
		};
		upperThumb = new ThumbSlider(highStyle) {
			@Override
			public final void D () {
				updateLabels();
			}
		};

		com.badlogic.gdx.f.a.b.g<ThumbSlider> t = new com.badlogic.gdx.f.a.b.g<ThumbSlider>(lowerThumb);
		t.D();
		t.o(thumbWidth);

		com.badlogic.gdx.f.a.b.g<ThumbSlider> t2 = new com.badlogic.gdx.f.a.b.g<ThumbSlider>(upperThumb);
		t2.D();
		t2.m(thumbWidth);

		c(t);
		c(t2);

		if (this.style.showLabels) {
			labelGroup = new com.badlogic.gdx.f.a.e();
			minLabel = new com.badlogic.gdx.f.a.b.j("18", this.style.labelStyle);
			maxLabel = new com.badlogic.gdx.f.a.b.j("18", this.style.labelStyle);
			labelGroup.c(minLabel);
			labelGroup.c(maxLabel);
			c(labelGroup);
		}
		if (this.style.showTicks) {
			labelGroup = new com.badlogic.gdx.f.a.e();
			labelGroup.e(240);

			// Labels run from 18 to 65, one per step of the default range, and C positions them in
			// this same order.
			float currentValue = 18;
			tickLabels = new com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.b.j>();
			for (int i = 0; i < 48; i++) {
				com.badlogic.gdx.f.a.b.j label = new com.badlogic.gdx.f.a.b.j(Integer.toString((int) currentValue), this.style.labelStyle);
				tickLabels.a(label);
				labelGroup.c(label);

				currentValue += 1;
			}
			c(labelGroup);

		}

		a(new com.badlogic.gdx.f.a.g() {

			@Override
			public boolean a (com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				// No new touch is accepted while selected, and a second pointer is ignored while
				// one is active.
				if (selected) return false;
				if (activePointer != -1) return false;
				activePointer = pointer;
				// Clearing the thumb makes the next updateThumbPosition choose the thumb nearest
				// the touch.
				activeThumb = null;
				updateThumbPosition(x, y);
				return true;
			}

			@Override
			public void b (com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				if (pointer != activePointer) return;
				activePointer = -1;
				// A change event is fired here only when the final position update returns false.
				// It uses a pooled event that is freed right after.
				if (!updateThumbPosition(x, y)) {
					com.badlogic.gdx.f.a.c.c.a changeEvent = Pools.obtain(com.badlogic.gdx.f.a.c.c.a.class);
					AgeRangeSlider.this.a(changeEvent);
					Pools.free(changeEvent);
				}
			}

			@Override
			public void a (com.badlogic.gdx.f.a.f event, float x, float y, int pointer) {
				updateThumbPosition(x, y);
			}

			@Override
			public void a (int pointer) {
				// Only pointer -1 toggles dragging, which selects the i knob drawable in
				// updateThumbPosition.
				if (pointer == -1) dragging = true;
			}

			@Override
			public void b (int pointer) {
				if (pointer == -1) dragging = false;
			}
		});
	}

	@Override
	public void C () {
		super.C();
		if (style.showLabels) {
			updateLabels();
		}
		if (style.showTicks) {

			com.badlogic.gdx.f.a.c.g bg = selected && style.disabledBackground != null ? style.disabledBackground : style.background;
			// Despite its name, this is the span between the first and last tick: j_2 (the width
			// used when drawing) minus both background insets and one knob width. For example, 300
			// - 10 - 10 - 40 = 240, which gives 240 / 47 ≈ 5.1 between ticks.
			float startX = j_2 - bg.a() - bg.b() - style.lowerKnobStyle.c.e();
			int count = (int)((maxValue - minValue) / step) + 1;
			float space = startX / (count - 1);
			float labelY = k_2;
			// The first tick sits half a knob in from the left inset.
			float currentX = bg.a() + style.lowerKnobStyle.c.e() * .5f;
			for (int i = 0; i < count; i++) {
				com.badlogic.gdx.f.a.b.j label = tickLabels.a(i);
				label.a(currentX, labelY, 2);
				currentX += space;
			}
		}
	}

	boolean updateThumbPosition (float x, float y) {
		u.a thumbStyle = lowStyle;
		// Always taken from the lower knob style, even when the upper thumb moves. The priority is
		// selected, then an active pointer, then dragging, with c as the fallback.
		com.badlogic.gdx.f.a.c.g knob = r() && thumbStyle.d != null ? thumbStyle.d
			: activePointer != -1 && thumbStyle.j != null ? thumbStyle.j : dragging && thumbStyle.i != null ? thumbStyle.i
				: thumbStyle.c;
		com.badlogic.gdx.f.a.c.g bg = selected && style.disabledBackground != null ? style.disabledBackground : style.background;

		float lowerX = lowerThumb.x();
		float upperX = upperThumb.x();

		// The t of the lower thumb and the u of the upper thumb are the range ends that the
		// interpolated fraction is mapped onto.
		float lowerOldValue = lowerThumb.t;
		float upperOldValue = upperThumb.u;

		float lowerthumbPos = lowerThumb.v;
		float upperthumbPos = upperThumb.v;

		float value;

		if (vertical) {
			float height = k_2 - bg.c() - bg.d();
			float knobHeight = knob == null ? 0 : knob.f();
			if (activeThumb == null) {
				float position = y - bg.d() - knobHeight * 0.5f;
				// Ties go to the lower thumb.
				lowerActive = Math.abs(lowerX - position) <= Math.abs(upperX - position);
	
				activeThumb = lowerActive ? lowerThumb : upperThumb;
			}

			// Vertical mode clamps the pixel position instead of the value. The upper thumb cannot
			// go below the lower thumb's x, and the lower thumb cannot go above the upper thumb's
			// x.
			float min = !lowerActive ? lowerX : 0;
			float max = !lowerActive ? height - knobHeight : upperX;
			float position = y - bg.d() - 0.5f * knobHeight;

			position = Math.min(max, Math.max(min, position));
			value = lowerOldValue + (upperOldValue - lowerOldValue) * interpolation.a(position / (height - knobHeight));
		} else {
			float width = j_2 - bg.a() - bg.b();
			float localWidth = width - thumbWidth;
			float knobWidth = knob == null ? 0 : knob.e();
			// Scales x from the full track width to the width left after one thumb, and is used
			// only for choosing the nearest thumb.
			float position = localWidth / width * x;
			if (activeThumb == null) {
				float lowerPos = position - bg.a() - knobWidth * 0.5f;
				// The touch is shifted left by thumbWidth before it is compared with the upper
				// thumb's x, and ties go to the lower thumb.
				float upperPos = lowerPos - thumbWidth;
	
				lowerActive = Math.abs(lowerX - lowerPos) <= Math.abs(upperX - upperPos);
	
				activeThumb = lowerActive ? lowerThumb : upperThumb;
			}

			// Horizontal mode clamps the value, keeping at least minGap between the thumbs' v
			// values.
			float min = lowerActive ? lowerOldValue : minGap + lowerthumbPos;
			float max = lowerActive ? upperthumbPos - minGap : upperOldValue;
			// Recomputed from the raw x, not from the scaled x used for picking the thumb.
			position = x - bg.a() - 0.5f * knobWidth;
			if (!lowerActive) {
				position = position - thumbWidth;
			}

			// For example, with t = 18, u = 65 and an interpolated fraction of 0.5, value is 18 +
			// 47 × 0.5 = 41.5 before clamping.
			value = lowerOldValue + (upperOldValue - lowerOldValue) * interpolation.a(position / (localWidth - knobWidth));
			value = Math.min(max, Math.max(min, value));
		}
		// The result of i both gates the label refresh and is returned to the touch-up handler,
		// which fires its own change event when the result is false.
		boolean returnValue = activeThumb.i(value);
		if (returnValue) updateLabels();
		return returnValue;
	}

	public void setLowerLabel (int r) {
		// Takes the first two characters of labels[r] as the number, so each label used here must
		// start with two digits. For example, "25-30" gives 25, and anything else throws from
		// substring or parseInt.
		lowerThumb.i(Integer.parseInt(labels[r].substring(0, 2)));
	}

	public void setUpperLabel (int r) {
		upperThumb.i(Integer.parseInt(labels[r].substring(0, 2)));
	}

	public int getLowerIndex () {
		float t = lowerThumb.v();
		// Scales the thumb's v() by the last label index and passes the result to f.g.
		// updateLabels indexes labels with the outcome, so it must fall within 0 to labels.length
		// - 1. For example, 10 labels and v() = 0.5 pass 4.5.
		return (com.badlogic.gdx.math.f.g((labels.length - 1) * t));
	}

	public int getUpperIndex () {
		float t = upperThumb.v();
		return (com.badlogic.gdx.math.f.g((labels.length - 1) * t));
	}

	private void updateLabels () {
		// minLabel and maxLabel exist only when showLabels is set; the
		// thumbs call this whenever their value changes.
		if (minLabel == null || maxLabel == null) return;
		minLabel.a(labels[getLowerIndex()]);
		minLabel.c(minLabel.j_(), minLabel.k_());
		maxLabel.a(labels[getUpperIndex()]);
		maxLabel.c(maxLabel.j_(), maxLabel.k_());

		// Each label is placed at its thumb's E() plus half a knob width, at half of k_2, with
		// alignment argument 1 where the ticks use 2.
		minLabel.a(lowerThumb.E() + lowStyle.c.e() * .5f, k_2 / 2, 1);
		maxLabel.a(upperThumb.E() + highStyle.c.e() * .5f, k_2 / 2, 1);
	}

	@Override
	public void a (com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		com.badlogic.gdx.f.a.c.g bg = selected && style.disabledBackground != null ? style.disabledBackground : style.background;
		// Despite the name, knob holds the range drawable that is stretched between the two
		// thumbs.
		com.badlogic.gdx.f.a.c.g knob = selected && style.disabledRange != null ? style.disabledRange : style.range;

		Color color = q;
		float x = h_3;
		float y = i_3;
		float width = j_2;
		float height = k_2;
		// The actor's color is applied with its alpha multiplied by parentAlpha.
		batch.a(color.I, color.J, color.K, color.L * parentAlpha);
		if (vertical) {
			// Vertical mode centres the background horizontally and draws no range.
			x += (width - bg.e()) * 0.5f;
			if (bg != null) bg.a(batch, x, y, bg.e(), height);
		} else {
			float bgY = y + (height - bg.f()) * 0.5f;
			if (bg != null) bg.a(batch, x, bgY, width, bg.f());
			// The range starts half a knob right of the lower thumb's x. Its width is the thumbs'
			// x distance plus one knob width.
			if (knob != null) knob.a(batch, x + (lowerThumb.x() + style.lowerKnobStyle.c.e() * .5f), y + (height - knob.f()) * 0.5f,
				upperThumb.x() - lowerThumb.x() + style.lowerKnobStyle.c.e(), knob.f());
		}

		// super.a runs after the track and range are drawn.
		super.a(batch, parentAlpha);
	}

	@Override
	public boolean r () {
		return selected;
	}

	@Override
	public void c (boolean selected) {
		this.selected = selected;
		lowerThumb.c(selected);
		upperThumb.c(selected);
	}

}
