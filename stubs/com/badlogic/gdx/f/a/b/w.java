// Stand-in for libGDX Table (obfuscated name b.w): rows of cells (f) laid out by TableLayout; F cell defaults, K align, N background.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.a_2;

/**
 * Adds cells in rows and lays them out with TableLayout, with padding taken from the background
 * where it is not set.
 */
public class w extends ac {
	/** Debug: a none, b all, c table, d cell, e actor */
	public enum a {
		a, b, c, d, e
	}

	public final f F = new f();
	public int K = 1;
	public com.badlogic.gdx.f.a.c.g N;
	private final a_2<f> cells = new a_2<>(true, 8, f.class);
	private f rowDefaults;
	private float padTop = Float.NaN, padLeft = Float.NaN, padBottom = Float.NaN, padRight = Float.NaN;
	private final TableLayout layout = new TableLayout();

	public w() {
		F.v = 1;
		F.D = this;
		// libGDX tables take touches only through their children
		e_3 = com.badlogic.gdx.f.a.l.c;
	}

	/** add: a new cell for the actor, after the last one or at the start of a new row */
	public f e(b_2 actor) {
		f cell = new f();
		cell.D = this;
		if (cells.b > 0) {
			f last = cells.b();
			if (!last.E) {
				cell.F = last.F + (last.v == null ? 1 : last.v);
				cell.G = last.G;
			} else {
				cell.F = 0;
				cell.G = last.G + 1;
			}
		}
		cell.a((k) F);
		// Unlike libGDX, which merges the column's defaults before the row defaults, this stub has
		// no column defaults.
		cell.b(rowDefaults);
		cells.a(cell);
		if (actor != null) cell.a(actor);
		B_();
		return cell;
	}

	/** add(): a new empty cell (the subscription screen's avatar cells) */
	public f E() {
		return e(null);
	}

	/** row: ends the current row and returns the defaults of the next one; H() does the same without them */
	public f row() {
		H();
		rowDefaults = new f();
		rowDefaults.D = this;
		return rowDefaults;
	}

	public void H() {
		if (cells.b > 0) cells.b().E = true;
		rowDefaults = null;
		B_();
	}

	/** top */
	public w J() {
		K = (K | 2) & ~4;
		B_();
		return this;
	}

	/** pad (all), padTop, padBottom */
	public w i(float pad) {
		padTop = padLeft = padBottom = padRight = pad;
		B_();
		return this;
	}

	public w j(float pad) {
		padTop = pad;
		B_();
		return this;
	}

	public w k(float pad) {
		padBottom = pad;
		B_();
		return this;
	}

	/** setBackground */
	public void b(com.badlogic.gdx.f.a.c.g background) {
		N = background;
		B_();
	}

	/** debug */
	public void e_(a debug) {
		b(debug != a.a);
	}

	private float pad(float pad, int side) {
		if (!Float.isNaN(pad)) return pad;
		if (N == null) return 0;
		return side == 0 ? N.c() : side == 1 ? N.a() : side == 2 ? N.d() : N.b();
	}

	private void compute() {
		layout.compute(cells, pad(padTop, 0), pad(padLeft, 1), pad(padBottom, 2), pad(padRight, 3));
	}

	@Override
	public float j_() {
		compute();
		return N == null ? layout.prefWidth : Math.max(layout.prefWidth, N.e());
	}

	@Override
	public float k_() {
		compute();
		return N == null ? layout.prefHeight : Math.max(layout.prefHeight, N.f());
	}

	@Override
	public float A() {
		compute();
		return N == null ? layout.minWidth : Math.max(layout.minWidth, N.e());
	}

	@Override
	public void z() {
		compute();
		layout.layout(cells, j_2, k_2, pad(padTop, 0), pad(padLeft, 1), pad(padBottom, 2), pad(padRight, 3), K, false);
	}

	/** removeActor also empties the actor's cell */
	@Override
	public boolean a(b_2 actor, boolean unfocus) {
		if (!super.a(actor, unfocus)) return false;
		for (int i = 0; i < cells.b; i++) if (cells.a(i).y == actor) cells.a(i).y = null;
		return true;
	}

	/** clearChildren also removes the cells */
	@Override
	public void u() {
		cells.d();
		rowDefaults = null;
		super.u();
	}
}
