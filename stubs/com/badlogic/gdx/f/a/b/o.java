// Stand-in for the app's table on a layered group (obfuscated name b.o): rows C, implicit end of row D, cells E (k), cell defaults F, column defaults G, row defaults H.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.utils.a_2;

/**
 * Collects cells in rows and lays them out with TableLayout, using one pad on every side plus an
 * extra top pad, with centre or top alignment.
 */
public class o extends com.badlogic.gdx.f.a.i {
	public int C;
	public boolean D;
	public final a_2<k> E = new a_2<>(true, 8, k.class);
	public final k F = new k();
	public final a_2<k> G = new a_2<>(true, 2, k.class);
	public k H;
	private int align = 1;
	private float padTop, pad;
	private final TableLayout layout = new TableLayout();

	public o(int layers) {
		super(layers);
		F.v = 1;
		F.D = this;
	}

	/** obtainCell: a new empty cell of this table */
	public k C() {
		k cell = new k();
		cell.D = this;
		return cell;
	}

	/** row */
	public void H() {
		if (E.b > 0) {
			if (!D) {
				E.b().E = true;
				C++;
			}
			B_();
		}
		D = false;
		H = null;
	}

	/** top */
	public o I() {
		align = (align | 2) & ~4;
		B_();
		return this;
	}

	/** padTop, pad (all) */
	public o i(float padTop) {
		this.padTop = padTop;
		B_();
		return this;
	}

	public o j(float pad) {
		this.pad = pad;
		B_();
		return this;
	}

	/** clear: children, cells, actions and listeners */
	@Override
	public void g() {
		super.g();
		E.d();
		C = 0;
		D = false;
		H = null;
	}

	@Override
	public float j_() {
		layout.compute(E, pad + padTop, pad, pad, pad);
		return layout.prefWidth;
	}

	@Override
	public float k_() {
		layout.compute(E, pad + padTop, pad, pad, pad);
		return layout.prefHeight;
	}

	@Override
	public void z() {
		layout.compute(E, pad + padTop, pad, pad, pad);
		layout.layout(E, j_2, k_2, pad + padTop, pad, pad, pad, align, false);
	}
}
