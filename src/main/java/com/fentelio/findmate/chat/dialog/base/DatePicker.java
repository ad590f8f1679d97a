/*
 * Builds a three-box date-of-birth picker on top of ChoiceWidget lists, keeping the chosen values
 * in date plus three selected flags. The constructor precomputes the year pages, by decade, from
 * the current year and the age range, along with the month and day captions. Each list's
 * onSelected writes back into date and its flag. setDate and clear set list positions and captions
 * through choose without going through onSelected, so they update date and the flags themselves.
 * Highlights are set from outside, cleared by a tap or resetHighlights, and drawn by Box on its
 * next a(delta) call.
 */
package com.fentelio.findmate.chat.dialog.base;

import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.f;
import com.fentelio.findmate.citysearch.ChoiceWidget;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.model.SimpleDate;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.base.PageCarousel;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;

import java.util.Calendar;

/**
 * A date of birth as three boxes, year, month and day; a tap on a box opens a list of its values
 * over the given screen. A box that the form finds unset is highlighted until it is tapped.
 */
public class DatePicker extends w {
    /** The youngest and oldest ages offered. */
    private static final int MIN_AGE = 18, MAX_AGE = 99;

    /** One box of the picker; highlighted boxes are drawn red. */
    public static final class Box extends TextButton {
        /**
         * Compared in a(delta) with shownHighlighted, so setStyle runs once per change rather than
         * on every call.
         */
        public boolean highlighted = false;
        private boolean shownHighlighted = false;
        private final GameScreen game;

        Box(GameScreen game, String caption) {
            super(caption, game.styles.skin.getPanelActor(ButtonStyleFactory.Tone.DARK, Size.MEDIUM, ButtonStyleFactory.Placement.ISOLATED));
            this.game = game;
        }

        @Override
        public void a(float delta) {
            super.a(delta);
            if (highlighted != shownHighlighted) {
                shownHighlighted = highlighted;
                setStyle(game.styles.skin.getPanelActor(highlighted ? ButtonStyleFactory.Tone.RED : ButtonStyleFactory.Tone.DARK,
                        Size.MEDIUM, ButtonStyleFactory.Placement.ISOLATED));
            }
        }
    }

    public final SimpleDate date = new SimpleDate();
    public boolean yearSelected = false, monthSelected = false, daySelected = false;
    public final Box yearBox, monthBox, dayBox;
    private final ChoiceWidget yearList, monthList, dayList;
    /** The years of each decade page, newest decade first. */
    private final String[][] years;

    public DatePicker(GameScreen game, final PageCarousel navigator, float width) {
        // The range runs from MIN_AGE years before the current year down to MAX_AGE years before
        // it, 82 years in all.
        int newest = Calendar.getInstance().get(Calendar.YEAR) - MIN_AGE;
        int oldest = newest - (MAX_AGE - MIN_AGE);
        // Integer division counts the decades touched: with newest 206 and oldest 125, decades =
        // 20 - 12 + 1 = 9, from the 200s page down to the 120s page.
        int decades = newest / 10 - oldest / 10 + 1;
        years = new String[decades][];
        String[] decadeLabels = new String[decades];
        for (int page = 0; page < decades; page++) {
            int decade = (newest / 10 - page) * 10;
            // The end pages are clamped to the range: in that example page 0 holds 200 to 206 and
            // the last page 125 to 129.
            int first = Math.max(decade, oldest), last = Math.min(decade + 9, newest);
            years[page] = new String[last - first + 1];
            for (int year = first; year <= last; year++) {
                years[page][year - first] = String.valueOf(year);
            }
            decadeLabels[page] = decade + "s";
        }
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            String name = SimpleDate.Month.of(i + 1).name();
            // The first letter of the enum name is kept and the rest lower-cased for the caption.
            months[i] = name.charAt(0) + name.substring(1).toLowerCase();
        }
        String[] days = new String[31];
        for (int i = 0; i < 31; i++) {
            days[i] = String.valueOf(i + 1);
        }

        yearBox = new Box(game, "Year");
        monthBox = new Box(game, "Month");
        dayBox = new Box(game, "Day");
        yearList = new ChoiceWidget(yearBox, "Year Of Birth", "Year", game, Screens.EDIT_BASICS) {
            @Override
            protected void onSelected(boolean hasSelected) {
                yearSelected = hasSelected;
                // selectedPage and selectedItem index into years, so the year is parsed back from
                // its caption.
                date.year = hasSelected ? Integer.parseInt(years[selectedPage][selectedItem]) : 0;
            }
        };
        // Decade labels and year pages share indexes, so page i of years belongs to
        // decadeLabels[i].
        yearList.items = decadeLabels;
        yearList.pages = years;
        monthList = new ChoiceWidget(monthBox, "Month Of Birth", "Month", game, Screens.EDIT_BASICS) {
            @Override
            protected void onSelected(boolean hasSelected) {
                monthSelected = hasSelected;
                // selectedItem is 0-based while Month.of takes 1 to 12.
                date.month = hasSelected ? SimpleDate.Month.of(selectedItem + 1) : SimpleDate.Month.NONE;
            }
        };
        monthList.pages = new String[][] {months};
        dayList = new ChoiceWidget(dayBox, "Day Of Birth", "Day", game, Screens.EDIT_BASICS) {
            @Override
            protected void onSelected(boolean hasSelected) {
                daySelected = hasSelected;
                // Same 0-based to 1-based shift for the day.
                date.day = hasSelected ? selectedItem + 1 : 0;
            }
        };
        dayList.pages = new String[][] {days};

        float gap = 20f;
        // Three boxes with two gaps of 20: width 320 gives (320 - 40) / 3, about 93.3 each.
        float boxWidth = (width - gap * 2) / 3;
        Box[] boxes = {yearBox, monthBox, dayBox};
        final ChoiceWidget[] lists = {yearList, monthList, dayList};
        for (int i = 0; i < 3; i++) {
            final Box box = boxes[i];
            final ChoiceWidget list = lists[i];
            list.autoSelect = true;
            box.a(new ButtonListener(game, Screens.TAP_ACTION_ID) {
                @Override
                public void a(f event, float x, float y, int count, int button) {
                    super.a(event, x, y, count, button);
                    // Tapping clears the box's highlight before its list opens over navigator.
                    box.highlighted = false;
                    list.show(navigator);
                }
            });
            e(box).b(boxWidth).k(i == 0 ? 0f : gap);
        }
        // clear() comes last because it needs the three lists and boxes built; it leaves the
        // placeholder captions and no selection.
        c(width, k_());
        clear();
    }

    public final void resetHighlights() {
        yearBox.highlighted = false;
        monthBox.highlighted = false;
        dayBox.highlighted = false;
    }

    /**
     * Shows the date; a zero year or day, or a missing month, leaves that box unset.
     */
    public final void setDate(SimpleDate value) {
        // Starts from a cleared state so that any part value leaves unset stays unset.
        clear();
        if (value.year != 0) {
            // Searched by caption, so a year outside the offered range matches nothing and leaves
            // the year unset.
            for (int page = 0; page < years.length; page++) {
                for (int item = 0; item < years[page].length; item++) {
                    if (years[page][item].equals(String.valueOf(value.year))) {
                        choose(yearList, yearBox, page, item, years[page][item]);
                        date.year = value.year;
                        yearSelected = true;
                    }
                }
            }
        }
        if (value.month != null && value.month != SimpleDate.Month.NONE) {
            // The item index is ordinal() - 1, so this relies on NONE coming first in Month,
            // followed by the months in order, matching Month.of(selectedItem + 1) above.
            choose(monthList, monthBox, 0, value.month.ordinal() - 1, monthList.pages[0][value.month.ordinal() - 1]);
            date.month = value.month;
            monthSelected = true;
        }
        // A day outside 1 to 31 leaves the day unset; the day is not compared with the month.
        if (value.day >= 1 && value.day <= 31) {
            choose(dayList, dayBox, 0, value.day - 1, String.valueOf(value.day));
            date.day = value.day;
            daySelected = true;
        }
    }

    /**
     * Assigns the list's position fields directly, so no onSelected call follows.
     */
    private static void choose(ChoiceWidget list, Box box, int page, int item, String caption) {
        list.selectedPage = page;
        list.selectedItem = item;
        box.setText(caption);
    }

    public final void clear() {
        date.set(0, SimpleDate.Month.NONE, 0);
        yearSelected = monthSelected = daySelected = false;
        // Item -1 together with the placeholder caption stands for an empty box here.
        choose(yearList, yearBox, 0, -1, "Year");
        choose(monthList, monthBox, 0, -1, "Month");
        choose(dayList, dayBox, 0, -1, "Day");
    }
}
