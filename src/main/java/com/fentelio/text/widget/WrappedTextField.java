/*
 * Extends TextField so its text is split into RunSpan records, one per entry of layout.a_4, each
 * tying a starting cursor index to an inclusive range of lineOffsets positions. updateScroll
 * rebuilds the spans when the text differs from the last text seen, sets currentRun from the
 * cursor and moves scrollIndex toward it; it rebuilds the per-run selection segments on every
 * call. Cursor lookup, caret drawing and selection drawing all convert between cursor indices and
 * lineOffsets positions with notifyCursor, notifySelection and toLocalIndex. They place rows
 * vertically from scrollIndex in steps of fontData.c. Touch handling sets currentRun from y before
 * the base class resolves x.
 */
package com.fentelio.text.widget;

import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.graphics.g2d.d.d_2;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.w;
import com.badlogic.gdx.utils.x;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.text.api.SelectionController;

public class WrappedTextField extends TextField {
    /**
     * Kept in the same order as layout.a_4, so index i in runs, layout.a_4 and lineSegments all
     * refer to one run; null until initialize creates it.
     */
    private a_2<RunSpan> runs;
    private final w<RunSpan> runPool = x.a(RunSpan.class);
    int runCount = -1;
    public boolean singleLine = false;
    int lastCaret = 0;
    /**
     * Index into runs of the row holding the caret, set from the cursor by updateSelection or from
     * a touch y by updateFromY.
     */
    int currentRun;
    /**
     * First run shown; every row is drawn (run - scrollIndex) × fontData.c below the top.
     */
    int scrollIndex;
    /**
     * Rows that fit, computed in p; 0 until p runs, which keeps drawSelection from drawing
     * anything.
     */
    private int visibleRuns;
    private int lastRunIndex = -1, pendingIndex = -1;
    /**
     * Starting prevRunTotal at -1 makes the first rebuild differ from any non-negative count, so
     * onRunsChanged and B_ run then.
     */
    private int prevRunTotal = -1, runTotal = 0;
    float touchOffset;
    /**
     * Setting this to null forces the next updateScroll to rebuild, because text.equals(null) is
     * false.
     */
    private String lastText2 = null;

    /**
     * Inner lists are emptied rather than replaced and the outer list only grows, so it can hold
     * more lists than there are runs.
     */
    private final a_2<a_2<float[]>> lineSegments = new a_2<>();

    /**
     * startGlyph is the cursor index matching startLine, and startLine..endLine is an inclusive
     * range of lineOffsets positions; notifySelection and toLocalIndex convert between the two by
     * the same fixed difference.
     */
    public static class RunSpan implements w.a {
        int startGlyph;
        int startLine;
        int endLine;

        @Override
        public final void a() {
            // intentionally empty
        }
    }
    /**
     * The casts of style in this class assume a Config; spacing is read by getPrefWidth, maxLines
     * by insertText (0 turns the limit off) and readOnly2 by updateScroll.
     */
    public static class Config extends Vector {
        public int spacing = 1;
        public int maxLines;
        public boolean readOnly2;
        public boolean wrap;

        public Config() {
        }

        public Config(TextField.Vector other) {
            super(other);
        }

        public Config(Config other) {
            super(other);
            this.spacing = other.spacing;
            this.maxLines = other.maxLines;
            this.readOnly2 = other.readOnly2;
            this.wrap = other.wrap;
        }
    }

    protected void onRunsChanged() {
        // Called when the number of runs changes; does nothing by default.
    }

    @Override
    public final float getTextY() {
        if (singleLine) return super.getTextY();

        // In multi-line mode, measures down from k_2 by one fontData.c, and also by icon.c() when
        // an icon is set.
        float y = k_2 - fontData.c;
        g icon = getIcon();
        return icon != null ? y - icon.c() : y;
    }

    @Override
    protected final float getTextTopY() {
        if (singleLine) return super.getTextTopY();

        // Subtracts (runs.b - 1) × fontData.c: with runs.b = 4 that is 3 × fontData.c, and with
        // runs.b of 0 or 1 nothing is subtracted.
        return i_3 + getTextY() - Math.max(0, runs.b - 1) * fontData.c;
    }

    /**
     * Moves the current run to the first run holding the cursor.
     */
    private void updateSelection() {
        currentRun = notifyCursor(cursorPosition, true);
    }

    /**
     * @param index Cursor index to look up.
     * @param enter {@code True} to return the first run holding the index, {@code false} for the last.
     * @return The run index holding the given cursor index,
     * or the last run if none holds it.
     */
    private int notifyCursor(int index, boolean enter) {
        // Also the fallback on a miss, so an index held by no run maps to the last run.
        int claimedRun = Math.max(0, runs.b - 1);

        for (int i = 0; i < runs.b; i++) {
            RunSpan run = runs.a(i);
            // start is the span's startGlyph and end is startGlyph + (endLine - startLine), both
            // as cursor indices.
            int start = notifySelection(run.startLine, i);
            int end = notifySelection(run.endLine, i);

            // Check if this is an soft line-break...
            if (start == end && layout.a_4.a(i).i) {
                // An empty run claims the index just after the break: startGlyph 10 with equal
                // line bounds gives the range 11..11.
                start++;
                end++;
            }

            // Both ends are inclusive, so two neighbouring runs can both hold the index where they
            // meet; enter chooses the first or the last.
            if (index >= start && index <= end) {
                if (enter) return i;
                else claimedRun = i;
            }
        }

        return claimedRun;
    }

    @Override
    protected final void initialize() {
        // runs is created before super.initialize so it is already set if that call reaches an
        // override here that reads it.
        runs = new a_2<>();

        super.initialize();
        needsIconUpdate = true;

        currentRun = 0;
        scrollIndex = 0;
        touchOffset = -1;
        visibleRuns = 0;
    }

    @Override
    protected final int cursorIndexAtX(final float x) {
        if (runs.b <= 0) return 0;

        // currentRun can be past the span list, for example when set before a rebuild; then the
        // last layout run's k + 1 is returned.
        if (currentRun >= runs.b) {
            final d_2 lastRun = layout.a_4.a(layout.a_4.b - 1);
            return lastRun.k + 1;
        }

        final RunSpan runInfo = runs.a(currentRun);
        final d_2 run = layout.a_4.a(currentRun);
        if (run.l.b == 0) return run.k + 1;

        float[] lineOffsets = this.lineOffsets.a;

        int line = runInfo.startLine;
        g icon = getIcon();
        // Removes the icon's x offset and clamps at 0, so a touch left of the text lands on the
        // run's first position.
        float offset = (icon != null ? x - icon.a() : x);
        offset = Math.max(0, offset);
        // Compensate for the parent run's offset...
        offset += lineOffsets[line] - getLineOffset(currentRun);
        if (offset < 0 && layout.b()) return run.k + 1;
        final int endLine = runInfo.endLine;
        while (line <= endLine && lineOffsets[line] <= offset) line++;

        if (line > endLine) {
            // Past the run's end: layout.b() selects run.j, otherwise run.k + 1.
            if (layout.b()) return run.j;
            else return run.k + 1;
        }
        // Example: startLine 5, entries 5..7 not past x and entry 8 past it, so line stops at 8,
        // steps back to 7, and the local index is 7 - 5 = 2.
        line--;
        int localIndex = Math.max(0, line);
        if (line < 0) localIndex = 0;
        else localIndex -= runInfo.startLine;
        localIndex = Math.max(0, localIndex);

        notifySelection(localIndex, currentRun);

        return layout.a(localIndex, currentRun);
    }

    @Override
    public final int cursorIndexAt(l xy) {
        // currentRun is set from y first because cursorIndexAtX works on currentRun.
        updateFromY(xy.e);

        return super.cursorIndexAt(xy);
    }

    private void updateFromY(float y) {
        touchOffset = -1;
        float height = this.k_2;

        // Leave out the icon's top height...
        g icon = getIcon();
        if (icon != null) {
            height -= icon.c();
        }
        // Rows count down from the top: height 100, fontData.c 20, y 55 and scrollIndex 2 give
        // floor(45 / 20) + 2 = 4.
        currentRun = (int) Math.floor((height - y) / fontData.c) + scrollIndex;
        // With no runs the min yields -1 and the max then gives 0.
        currentRun = Math.max(0, Math.min(currentRun, getRunCount() - 1));
    }

    private int notifySelection(int lineIndex, int currentRun) {
        // Example with startGlyph 10 and startLine 14: position 16 maps to cursor index 12.
        return runs.a(currentRun).startGlyph + (lineIndex - runs.a(currentRun).startLine);
    }

    private int toLocalIndex(int combinedIndex, int currentRun) {
        // The inverse of notifySelection; with the same run, cursor index 12 maps back to 14 + 2 =
        // 16.
        return runs.a(currentRun).startLine + (combinedIndex - runs.a(currentRun).startGlyph);
    }

    @Override
    public final float getPrefWidth() {
        // The wider of the text and the configured spacing in line heights, plus the icon.
        float width = Math.max((showingPlaceholder ? placeholderLayout : layout).d_3, ((Config) style).spacing * fontData.c);
        g icon = getIcon();
        // With an icon, icon.d() and icon.c() are added to the width, but the result is never
        // below icon.f().
        if (icon != null) width = Math.max(width + icon.d() + icon.c(), icon.f());

        return width;
    }

    public final int getRunCount() {
        // Returns runs.b and records it in runCount, which starts at -1 before the first call.
        int claimedRuns = 0 + runs.b;
        // Quick flag to check if the count changed.
        if (runCount != claimedRuns) {
            runCount = claimedRuns;
        }

        return claimedRuns;
    }

    @Override
    protected final void p() {
        // Forces the runs to be rebuilt on the next update...
        lastText2 = null;
        g icon = getIcon();
        float height = this.k_2
            - (icon == null ? 0.0f : icon.c() + icon.d());
        // Height is k_2 less icon.c() and icon.d(); the ceiling counts a partly visible row, so 70
        // over 20 gives 4.
        visibleRuns = (int) Math.ceil(height / fontData.c);
    }

    @Override
    protected final void updateScroll() {
        // text must be non-null, since equals is called on it directly.
        final boolean changed = !text.equals(lastText2);

        if (changed) {
            lastText2 = text;

            if (runs.b > 0) runPool.a(runs);
            runs.d();

            final a_2<d_2> glyphRuns = layout.a_4;

            // start and last walk a running position through lineOffsets; each run begins one
            // after the previous run's last, so the spans are contiguous.
            int start = -1;
            int last = -1;

            for (int i = 0; i < glyphRuns.b; i++) {
                d_2 run = glyphRuns.a(i);
                int j = run.j;
                int offset = run.k;
                start = last + 1;
                // A run covers k - j + 2 positions, inclusive: j 0 and k 4 give start 0 and last
                // 5, and the next run starts at 6.
                last = start + offset - j + 1;

                // A run that ends in a soft break ends one index earlier.
                if (run.i) last--;

                RunSpan spanInfo = runPool.b();
                spanInfo.startGlyph = j;
                spanInfo.startLine = start;
                spanInfo.endLine = last;

                runs.a(spanInfo);
            }

            this.runTotal = runs.b;
            if (prevRunTotal != runTotal) {
                onRunsChanged();
                B_();
                prevRunTotal = runTotal;
            }

            // currentRun must follow the new spans before the scroll step below reads it.
            updateSelection();

            if (!((Config) style).readOnly2) {
                if (currentRun != scrollIndex) {
                    int dif = -1;
                    if (currentRun >= scrollIndex) dif = 1;

                    // Steps scrollIndex one run at a time until currentRun lies within scrollIndex
                    // .. scrollIndex + max(1, visibleRuns) - 1. With scrollIndex 0, visibleRuns 3
                    // and currentRun 5 it stops at 3, and the max keeps the window at least one
                    // row wide so the loop ends.
                    while (scrollIndex > currentRun || scrollIndex + Math.max(1, visibleRuns) - 1 < currentRun) {
                        scrollIndex += dif;
                    }
                }
            } else scrollIndex = 0;
        }
        // Selection rectangles are rebuilt on every update.
        updateSelectionRects();
    }

    /**
     * Rebuilds the selection rectangles of each run.
     * <p>
     * Each rectangle is stored as start x, end x.
     * The index in {@code lineSegments} is the run number.
     */
    @Override
    protected final void updateSelectionRects() {
        final int minCaret = Math.min(cursorPosition, selectionStart);
        final int maxCaret = Math.max(cursorPosition, selectionStart);
        // Both selection ends are placed first: the lower end in the first run holding it, the
        // upper end in the last.
        computeSegmentBounds(true, minCaret, selectionStartPos);
        computeSegmentBounds(false, maxCaret, selectionEndPos);
        if (lineSegments == null) return;
        if (layout.a_4.b == 0) return;

        for (a_2<float[]> node : lineSegments)
            node.d();
        while (lineSegments.b < runs.b) {
            lineSegments.a(new a_2<>());
        }

        // An index held by two runs (a soft break) also highlights the rest of the earlier run.
        int firstRun, lastRun;
        // One pass per cursor index in [minCaret, maxCaret); each index with a valid layout.c
        // range adds one segment to its run.
        for (int i = minCaret; i < maxCaret; ) {
            firstRun = notifyCursor(i, false);
            lastRun = notifyCursor(i, true);
            // Here firstRun is the last run holding i and lastRun the first, so conditionA means
            // two adjacent runs share i.
            final boolean conditionA = firstRun == lastRun + 1;
            final d_2 run = layout.a_4.a(firstRun);
            // True when i + 1 is past run.k and still inside the selection.
            boolean notFullRun = i + 1 <= maxCaret && i + 1 > run.k;
            float[] offsets = new float[2];
            RunSpan runInfo = runs.a(firstRun);
            boolean empty_run;
            com.badlogic.gdx.graphics.g2d.d.a range = layout.c(i, firstRun);
            int newCaretIndex = range.a;
            int cLast = range.b;
            // A -1 at either end of the range skips this index.
            if (newCaretIndex != -1 && cLast != -1) {
                empty_run = newCaretIndex == 0 && cLast == 0;
                newCaretIndex = toLocalIndex(newCaretIndex, firstRun);
                cLast = toLocalIndex(cLast, firstRun);

                // Clamped into lineOffsets so the two reads below stay in bounds.
                newCaretIndex = com.badlogic.gdx.math.f.a(newCaretIndex, 0, lineOffsets.b - 1);
                cLast = com.badlogic.gdx.math.f.a(cLast, 0, lineOffsets.b - 1);

                offsets[0] = lineOffsets.a(newCaretIndex);
                offsets[1] = lineOffsets.a(cLast);
                lineSegments.a(firstRun).a(offsets);

                if (conditionA) {
                    // Moves to the earlier of the two sharing runs and forces its highlight to be
                    // extended.
                    firstRun--;
                    runInfo = runs.a(firstRun);
                    notFullRun = true;
                    empty_run = true;
                }

                if (notFullRun && empty_run) {
                    buildSegment(firstRun, runInfo);
                }
            }

            i++;
        }
    }

    /**
     * Stores the x and y position of the given selection end in {@code result}.
     */
    private void computeSegmentBounds(boolean enter, int caretIndex, float[] result) {
        int pos = notifyCursor(caretIndex, enter);
        g icon = getIcon();
        // Rows drop by (pos - scrollIndex) × fontData.c from the top, and Math.max(1, runs.b)
        // keeps one row when there are no runs.
        float lineY = getTextTopY() - i_3 + Math.max(1, runs.b) * fontData.c - ((pos - scrollIndex) * fontData.c);
        float lineX = icon == null ? 0.0f : icon.a();
        lineX += leftPadding;

        if (runs.b > 0) {
            final int line = runs.b > 0
                ? runs.a(pos).startLine
                : 0;
            float lineOffset = getLineOffset(pos);

            // x is the icon offset plus leftPadding plus the run's getLineOffset, plus the caret's
            // lineOffsets entry measured from the run's startLine entry.
            lineX = lineX - lineOffsets.a(line);
            lineX = lineX + lineOffset;
            // Capped at the last lineOffsets entry so the read stays in bounds.
            final int mark = Math.min(toLocalIndex(layout.b(caretIndex, pos), pos), lineOffsets.b - 1);
            lineX = lineX + lineOffsets.a(mark);
        }

        result[0] = lineX;
        result[1] = lineY;
    }

    private void buildSegment(int lineIndex, RunSpan runInfo) {
        float[] offsets = new float[2];
        // Extends the highlight over the rest of the run.
        if (layout.b()) {
            offsets[0] = lineOffsets.a(runInfo.startLine);
            offsets[1] = lineOffsets.a(runInfo.startLine) - getLineOffset(lineIndex);
        } else {
            offsets[0] = lineOffsets.a(runInfo.endLine);
            offsets[1] = j_2 + lineOffsets.a(runInfo.startLine);
            g icon = getIcon();
            if (icon != null) offsets[1] -= icon.b() + icon.a();
        }

        lineSegments.a(lineIndex).a(offsets);
    }

    @Override
    protected final void drawCursor(g cursor, com.badlogic.gdx.graphics.g2d.a batch, float x, float y) {
        // Without both checks caretX stays 0, and only getLineOffset places the caret.
        final boolean cursorInRange = cursorPosition < lineOffsets.b;
        final boolean runInRange = currentRun < runs.b;
        float caretX = 0;
        if (cursorInRange && runInRange) {
            RunSpan runData = runs.a(currentRun);
            int mark;
            final d_2 run = layout.a_4.a(currentRun);
            int newCaretIndex = toLocalIndex(layout.b(cursorPosition, currentRun), currentRun);
            int startLine = runData.startLine;

            if (lastCaret != cursorPosition) {
                lastCaret = cursorPosition;
            }
            mark = Math.min(lineOffsets.b - 1, newCaretIndex);
            // caretX is measured from the run's first position: entries 40 at startLine and 75 at
            // the caret give 35.
            caretX = lineOffsets.a(mark) - lineOffsets.a(startLine);
        }

        caretX = caretX + getLineOffset(currentRun);
        // Rows are placed the same way as in computeSegmentBounds; halving cursor.e() centres the
        // caret on caretX.
        float caretY = Math.max(1, runs.b) * fontData.c;
        cursor.a(batch,
            x + caretX - cursor.e() / 2f,
            y + caretY - ((currentRun - scrollIndex + 1) * fontData.c),
            cursor.e(),
            fontData.c);
    }

    @Override
    protected final void drawText(com.badlogic.gdx.graphics.g2d.a batch, com.badlogic.gdx.graphics.b tint, float x, float y) {
        textCache.a(tint);
        textCache.a(x, y);
        textCache.a(batch);
    }

    @Override
    protected final void drawSelection(g selection, com.badlogic.gdx.graphics.g2d.a batch, float x, float y) {
        // offsetY starts at the top of all runs and drops one fontData.c before each row, so the
        // scrollIndex row sits at (runs.b - 1) × fontData.c.
        float offsetY = (runs.b * fontData.c);
        for (int index = scrollIndex; index < runs.b && index < scrollIndex + visibleRuns; index++) {
            final a_2<float[]> rects = lineSegments.a(index);
            offsetY -= fontData.c;
            if (rects.b == 0) continue;

            final int startLine = runs.a(index).startLine;
            // Segments are stored in lineOffsets space, so they are shifted back by the run's
            // startLine entry and then by getLineOffset.
            float tX = x - lineOffsets.a(startLine);
            final float tY = y + (offsetY);
            tX = tX + getLineOffset(index);
            for (float[] rect : rects) {
                selection.a(batch,
                    tX + rect[0],
                    tY,
                    rect[1] - rect[0],
                    fontData.c);
            }
        }
    }

    @Override
    protected ButtonListener createTouchListener() {
        return new DragHandler();
    }

    @Override
    public final void setSelection(int selectionStart, int selectionEnd) {
        super.setSelection(selectionStart, selectionEnd);
        updateSelection();
    }

    @Override
    public final void insertText(String insertion, int at, int temp) {
        super.insertText(insertion, at, temp);
        if (((Config) style).maxLines != 0) {
            // Rebuilds the spans at once so runs.b reflects the insertion.
            updateScroll();

            int runs = this.runs.b;
            // More than maxLines + 1 runs: the insertion, with its character at index at - 1
            // removed, goes to textFieldListener.typeText at position at - 1.
            if (runs > ((Config) style).maxLines + 1) {
                StringBuilder builder = new StringBuilder(insertion);
                builder.deleteCharAt(at - 1);
                if (textFieldListener != null) textFieldListener.typeText(builder.toString(), at - 1);
            }
        }
    }

    /**
     * @return The vertical offset of the line holding the current run.
     */
    public final float getScrollOffset() {
        float offsetY = -fontData.b / 2f;

        // Half of fontData.b plus one fontData.c per row from scrollIndex through currentRun:
        // fontData.b 10, fontData.c 20, currentRun 3 and scrollIndex 1 give 5 + 60 = 65.
        return -(offsetY - ((currentRun - scrollIndex + 1) * fontData.c));
    }

    public class DragHandler extends InputHandler {
        public DragHandler() {
            super();
        }

        @Override
        protected final void placeCursor(float x, float y, boolean movedCursor) {
            // Sets currentRun from y before the base class places the cursor from x.
            updateFromY(y);

            super.placeCursor(x, y, movedCursor);
        }
    }

    public WrappedTextField(String prefix, Vector style, boolean multiline, SelectionController state) {
        super(prefix, style, multiline, state);
    }
}
