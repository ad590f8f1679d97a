// Part of the libGDX Table stand-in: sizes the columns and rows of a table's cells (k) and places their actors.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.a_2;

final class TableLayout {
	float prefWidth, prefHeight, minWidth;
	private int columns, rows;
	private float[] colMin = new float[0], colPref = colMin, rowMin = colMin, rowPref = colMin, colWidth = colMin, rowHeight = colMin;
	private boolean[] colExpand = new boolean[0], rowExpand = colExpand;
	/** per cell: padding plus the spacing that applies, left, right, top, bottom */
	private float[] padL = colMin, padR = colMin, padT = colMin, padB = colMin;

	private static float pref(k cell, boolean width) {
		b_2 actor = cell.y;
		float pref = width ? k.get(cell.e, actor, actor == null ? 0 : ac.prefWidth(actor)) : k.get(cell.f, actor, actor == null ? 0 : ac.prefHeight(actor));
		float min = min(cell, width), max = width ? k.get(cell.g, actor, 0) : k.get(cell.h, actor, 0);
		if (pref < min) pref = min;
		if (max > 0 && pref > max) pref = max;
		return pref;
	}

	private static float min(k cell, boolean width) {
		b_2 actor = cell.y;
		// The minimum height is taken from the actor's preferred height, whereas a libGDX Cell
		// defaults to the actor's own minimum height.
		return width ? k.get(cell.c, actor, actor == null ? 0 : ac.minWidth(actor)) : k.get(cell.d, actor, actor == null ? 0 : ac.prefHeight(actor));
	}

	private static int colspan(k cell) {
		return cell.v == null ? 1 : cell.v;
	}

	/** Computes the column and row sizes and the table's preferred size, padding included. */
	void compute(a_2<? extends k> cells, float padTop, float padLeft, float padBottom, float padRight) {
		columns = rows = 0;
		for (int i = 0; i < cells.b; i++) {
			k cell = cells.a(i);
			columns = Math.max(columns, cell.F + colspan(cell));
			rows = Math.max(rows, cell.G + 1);
		}
		colMin = new float[columns];
		colPref = new float[columns];
		rowMin = new float[rows];
		rowPref = new float[rows];
		colExpand = new boolean[columns];
		rowExpand = new boolean[rows];
		float[] spaceBottom = new float[rows];
		padL = new float[cells.b];
		padR = new float[cells.b];
		padT = new float[cells.b];
		padB = new float[cells.b];
		float spaceRightLast = 0;
		for (int i = 0; i < cells.b; i++) {
			k cell = cells.a(i);
			b_2 actor = cell.y;
			if (cell.F == 0) spaceRightLast = 0;
			float spaceLeft = k.get(cell.j, actor, 0), spaceRight = k.get(cell.l, actor, 0);
			float spaceTop = k.get(cell.i, actor, 0);
			spaceBottom[cell.G] = Math.max(spaceBottom[cell.G], k.get(cell.k, actor, 0));
			padL[i] = k.get(cell.n, actor, 0) + (cell.F == 0 ? 0 : Math.max(0, spaceLeft - spaceRightLast));
			padR[i] = k.get(cell.p, actor, 0) + (cell.F + colspan(cell) >= columns ? 0 : spaceRight);
			padT[i] = k.get(cell.m, actor, 0) + (cell.G == 0 ? 0 : Math.max(0, spaceTop - spaceBottom[cell.G - 1]));
			spaceRightLast = spaceRight;
		}
		for (int i = 0; i < cells.b; i++) {
			k cell = cells.a(i);
			padB[i] = k.get(cell.o, cell.y, 0) + (cell.G == rows - 1 ? 0 : spaceBottom[cell.G]);
			float height = padT[i] + padB[i];
			rowMin[cell.G] = Math.max(rowMin[cell.G], min(cell, false) + height);
			rowPref[cell.G] = Math.max(rowPref[cell.G], pref(cell, false) + height);
			if (cell.u != null && cell.u != 0) rowExpand[cell.G] = true;
			if (colspan(cell) != 1) continue;
			float width = padL[i] + padR[i];
			colMin[cell.F] = Math.max(colMin[cell.F], min(cell, true) + width);
			colPref[cell.F] = Math.max(colPref[cell.F], pref(cell, true) + width);
			if (cell.t != null && cell.t != 0) colExpand[cell.F] = true;
		}
		for (int i = 0; i < cells.b; i++) {
			k cell = cells.a(i);
			int span = colspan(cell);
			if (span == 1) continue;
			float width = padL[i] + padR[i], spannedMin = 0, spannedPref = 0;
			boolean expands = false;
			for (int c = cell.F; c < cell.F + span; c++) {
				spannedMin += colMin[c];
				spannedPref += colPref[c];
				expands |= colExpand[c];
			}
			float extraMin = Math.max(0, min(cell, true) + width - spannedMin) / span;
			float extraPref = Math.max(0, pref(cell, true) + width - spannedPref) / span;
			for (int c = cell.F; c < cell.F + span; c++) {
				colMin[c] += extraMin;
				colPref[c] += extraPref;
				if (!expands && cell.t != null && cell.t != 0) colExpand[c] = true;
			}
		}
		prefWidth = padLeft + padRight + sum(colPref, 0, columns);
		prefHeight = padTop + padBottom + sum(rowPref, 0, rows);
		minWidth = padLeft + padRight + sum(colMin, 0, columns);
	}

	private static float sum(float[] values, int from, int to) {
		float total = 0;
		for (int i = from; i < to; i++) total += values[i];
		return total;
	}

	/** Fits the columns and rows into the size, gives what is left to the expanding ones, and places each cell's actor. */
	void layout(a_2<? extends k> cells, float width, float height, float padTop, float padLeft, float padBottom, float padRight, int align, boolean round) {
		colWidth = fit(colMin, colPref, colExpand, width - padLeft - padRight);
		rowHeight = fit(rowMin, rowPref, rowExpand, height - padTop - padBottom);
		float extraX = width - padLeft - padRight - sum(colWidth, 0, columns);
		float extraY = height - padTop - padBottom - sum(rowHeight, 0, rows);
		float x = padLeft, top = height - padTop;
		if ((align & 16) != 0) x += extraX;
		else if ((align & 8) == 0) x += extraX / 2;
		if ((align & 4) != 0) top -= extraY;
		else if ((align & 2) == 0) top -= extraY / 2;
		for (int i = 0; i < cells.b; i++) {
			k cell = cells.a(i);
			float cellX = x + sum(colWidth, 0, cell.F) + padL[i];
			float cellWidth = sum(colWidth, cell.F, Math.min(columns, cell.F + colspan(cell))) - padL[i] - padR[i];
			float cellTop = top - sum(rowHeight, 0, cell.G) - padT[i];
			float cellHeight = rowHeight[cell.G] - padT[i] - padB[i];
			float fillX = cell.q == null ? 0 : cell.q, fillY = cell.r == null ? 0 : cell.r;
			float actorWidth = fillX > 0 ? Math.max(cellWidth * fillX, min(cell, true)) : Math.min(pref(cell, true), cellWidth);
			float actorHeight = fillY > 0 ? Math.max(cellHeight * fillY, min(cell, false)) : Math.min(pref(cell, false), cellHeight);
			float maxWidth = k.get(cell.g, cell.y, 0), maxHeight = k.get(cell.h, cell.y, 0);
			if (maxWidth > 0) actorWidth = Math.min(actorWidth, maxWidth);
			if (maxHeight > 0) actorHeight = Math.min(actorHeight, maxHeight);
			Integer cellAlign = cell.alignment();
			int a = cellAlign == null ? 1 : cellAlign;
			float actorX = (a & 8) != 0 ? cellX : (a & 16) != 0 ? cellX + cellWidth - actorWidth : cellX + (cellWidth - actorWidth) / 2;
			float actorY = (a & 2) != 0 ? cellTop - actorHeight : (a & 4) != 0 ? cellTop - cellHeight : cellTop - cellHeight + (cellHeight - actorHeight) / 2;
			if (round) {
				actorX = Math.round(actorX);
				actorY = Math.round(actorY);
				actorWidth = Math.round(actorWidth);
				actorHeight = Math.round(actorHeight);
			}
			cell.z = actorX;
			cell.A = actorY;
			cell.B = actorWidth;
			cell.C = actorHeight;
			b_2 actor = cell.y;
			if (actor == null) continue;
			actor.a(actorX, actorY, actorWidth, actorHeight);
			ac.validate(actor);
		}
	}

	private static float[] fit(float[] min, float[] pref, boolean[] expand, float available) {
		int n = pref.length;
		float[] sizes = new float[n];
		float totalMin = sum(min, 0, n), totalPref = sum(pref, 0, n);
		for (int i = 0; i < n; i++) {
			if (totalPref <= available) sizes[i] = pref[i];
			else if (totalMin >= available) sizes[i] = min[i];
			else sizes[i] = min[i] + (pref[i] - min[i]) * (available - totalMin) / (totalPref - totalMin);
		}
		int expanding = 0;
		for (boolean e : expand) if (e) expanding++;
		float extra = available - sum(sizes, 0, n);
		// The leftover space is split equally among the expanding columns or rows, whereas libGDX
		// Table splits it by their expand weights.
		if (extra > 0 && expanding > 0)
			for (int i = 0; i < n; i++) if (expand[i]) sizes[i] += extra / expanding;
		return sizes;
	}
}
