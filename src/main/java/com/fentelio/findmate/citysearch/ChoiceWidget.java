/*
 * A popup for choosing one text entry from a set of pages. Each page's entries are shown as
 * buttons. A chooser row above the close button switches pages: in ITEMS mode it has one button
 * per entry of items, and in PAGED mode it has prev/next arrows around a label. Choosing an entry
 * writes its text, shortened to maxChars if needed, into the caption button passed to the
 * constructor, then calls onSelected and may close the popup. items and pages must be set before
 * onInit runs, because onInit reads items once to decide whether the chooser row exists.
 * pageIndex, selectedPage and selectedItem are shared by every rebuild and selection path.
 */
package com.fentelio.findmate.citysearch;

import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.b.x;
import com.badlogic.gdx.f.a.c.c;
import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.f.a.c.m;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.g2d.k;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.PopupScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.skin.ButtonSkin;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.core.widget.layout.LayoutTable;
import com.fentelio.findmate.core.ui.layout.AlignedLayerAlt;
import com.fentelio.findmate.core.ui.layout.StackGroup;

public class ChoiceWidget extends PopupScreen {
    private w rootTable;
    private f propList;
    private j pageLabel;
    private j secondLabel;
    private j thirdLabel;
    /**
     * Labels for the page chooser, one per page; PAGED mode shows items[pageIndex], so it needs at
     * least as many entries as pages.
     */
    public String[] items;
    /**
     * pages[p][i] is the text of entry i on page p; loadPage stops reading a page at its first
     * null.
     */
    public String[][] pages;
    /**
     * Holds the ITEMS-mode page buttons in the order of items, so showPage can mark the button at
     * pageIndex.
     */
    private e<x> checkGroup = new e<>();
    /**
     * Holds the entry buttons of the page currently built; loadPage empties and refills it each
     * time.
     */
    private final e<x> itemGroup = new e<>();
    private int pageIndex;
    /**
     * When false, an entry click sets itemGroup.c to 1 and returns early unless the clicked item's
     * x_6 is true.
     */
    private boolean allowEmpty = true;
    private boolean hasItems = false;
    public int selectedPage = 0;
    private int defaultItem = 0;
    /**
     * -1 means nothing is chosen; otherwise it is the entry position within selectedPage.
     */
    public int selectedItem = -1;
    public boolean autoSelect = false;
    private ChoiceWidget owner = null;
    /**
     * 0 turns truncation off; with maxChars 10 a 19-character entry becomes its first 7 characters
     * plus "...", and values 1 or 2 would give substring a negative end index.
     */
    public int maxChars = 0;
    private Mode mode = Mode.ITEMS;
    private g<TextButton> prevArrow;
    private g<TextButton> nextArrow;
    private TextButton prevButton;
    private TextButton nextButton;
    private final float spacingX = 20;
    private final float spacingY = 30;
    /**
     * Only bit 1 is read, in loadPage, to pick between two ways of positioning rootTable.
     */
    public int layoutFlags = 1;
    private j headingLabel;
    /**
     * True while loadPage or clearSelection run, so an applySelection triggered during them
     * updates the caption but never auto-closes.
     */
    private boolean updating = false;
    private final TextButton captionLabel;
    private final String defaultCaption;
    private String title;
    private LayoutTable contentTable;
    private LayoutTable itemTable;

    public enum Mode {
        PAGED, ITEMS
    }

    /**
     * Sets the caption now, because captionLabel lives outside the popup and must show
     * defaultCaption before the popup is ever opened; content width is baseWidth minus two
     * mediumTextSize margins.
     */
    public ChoiceWidget(TextButton captionLabel, String title, String caption, GameScreen gameScreen, int parentScreen) {
        super(gameScreen, parentScreen);
        this.captionLabel = captionLabel;
        captionLabel.setText(caption);
        this.defaultCaption = caption;
        this.title = title;
        contentTable = new LayoutTable();
        contentTable.setPrefWidth(ScreenScale.baseWidth - Sizes.mediumTextSize * 2);
        itemTable = new LayoutTable();
        itemTable.spaceX = ButtonSkin.padding;
        // The settings below go on the LayoutTable returned by wrap(true), not on itemTable
        // itself.
        LayoutTable itemLayout = itemTable.wrap(true);
        itemLayout.rowFill = 1.0F;
        itemLayout.align = 8;
        itemLayout.spaceY = ButtonSkin.padding;
        itemLayout.fill = true;
        itemLayout.reverse = false;
    }

    @Override
    protected final void onInit() {
        super.onInit();
        rootTable = new w();
        rootTable.e_3 = com.badlogic.gdx.f.a.l.a;
        rootTable.b(game.assets.builder.imageFactory.createRoundedDrawable(Sizes.sectionHeight, b.c));

        float pad = Sizes.mediumTextSize;
        rootTable.N.a(pad);
        rootTable.N.b(pad);
        rootTable.F.j().b();

        headingLabel = game.assets.builder.newAlignedTextLabel(title, AvatarSize.LARGE, Theme.skyBlue, 1);
        pageLabel = game.assets.builder.newAlignedTextLabel("", AvatarSize.MEDIUM, b.f, 1);
        secondLabel = game.assets.builder.newAlignedTextLabel("", AvatarSize.MEDIUM, b.f, 1);
        thirdLabel = game.assets.builder.newAlignedTextLabel("", AvatarSize.MEDIUM, b.f, 1);
        // Each arrow button gets its own copies of the style's up and down drawables; the two
        // arrows use the first two padding values swapped (20,30 versus 30,20), so their paddings
        // mirror each other.
        TextButton.BubbleStyle tallButtonStyle = game.styles.skin.getPanelActor(ButtonStyleFactory.Tone.BLUE, Size.SMALL,
                ButtonStyleFactory.Placement.ISOLATED);
        com.badlogic.gdx.f.a.c.j tallPrevIcon = new com.badlogic.gdx.f.a.c.j((com.badlogic.gdx.f.a.c.j) tallButtonStyle.up);
        NinePatchFactory.setPadding(tallPrevIcon, 20, 30, 25, 25);
        com.badlogic.gdx.f.a.c.j tallNextIcon = new com.badlogic.gdx.f.a.c.j((com.badlogic.gdx.f.a.c.j) tallButtonStyle.down);
        NinePatchFactory.setPadding(tallNextIcon, 20, 30, 25, 25);
        com.badlogic.gdx.f.a.c.j tallPrevIcon2 = new com.badlogic.gdx.f.a.c.j((com.badlogic.gdx.f.a.c.j) tallButtonStyle.up);
        NinePatchFactory.setPadding(tallPrevIcon2, 30, 20, 25, 25);
        com.badlogic.gdx.f.a.c.j tallNextIcon2 = new com.badlogic.gdx.f.a.c.j((com.badlogic.gdx.f.a.c.j) tallButtonStyle.down);
        NinePatchFactory.setPadding(tallNextIcon2, 30, 20, 25, 25);
        m prevIcon = game.assets.createImage("icons/arrow-left-icon-white-128");
        m nextIcon = game.assets.createImage("icons/arrow-left-icon-white-128");
        // the right arrow is the left one mirrored
        nextIcon.g.a(true, false);
        TextButton.BubbleStyle prevArrowStyle = new TextButton.BubbleStyle(tallButtonStyle);
        prevArrowStyle.up = tallPrevIcon;
        prevArrowStyle.down = tallNextIcon;
        prevArrowStyle.imageUp = prevIcon;
        TextButton.BubbleStyle nextArrowStyle = new TextButton.BubbleStyle(prevArrowStyle);
        nextArrowStyle.up = tallPrevIcon2;
        nextArrowStyle.down = tallNextIcon2;
        nextArrowStyle.imageUp = nextIcon;
        prevButton = new TextButton("", prevArrowStyle);
        nextButton = new TextButton("", nextArrowStyle);
        prevArrow = new g<>(prevButton);
        prevArrow.i(Sizes.buttonHeight);
        nextArrow = new g<>(nextButton);
        nextArrow.i(Sizes.buttonHeight);

        // Goes back one page by calling showPage with pageIndex - 1, which rebuilds the entries
        // and updates the arrows and label; it returns early when prevButton.r() is true.
        prevButton.a(new com.badlogic.gdx.f.a.c.a() {
            @Override
            public final void d(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                if (prevButton.r()) {
                    return;
                }
                showPage(pageIndex - 1);
            }
        });

        // Same as the previous arrow but with pageIndex + 1; showPage disables nextButton on the
        // last page.
        nextButton.a(new com.badlogic.gdx.f.a.c.a() {
            @Override
            public final void d(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                if (nextButton.r()) {
                    return;
                }
                showPage(pageIndex + 1);
            }
        });

        // The close button is a square twice tallIconSize wide; for example, tallButtonHeight 80
        // gives tallIconSize 40, an 80x80 button and a cross offset by 20,20.
        int tallButtonIconPadding = Sizes.iconPadding;
        int tallIconSize = Sizes.tallButtonHeight / 2;
        k tallBg = game.assets.builder.labelFactory.newStyle().setUniformPadding(tallIconSize - tallButtonIconPadding).buildRegion();
        k tallCircle = game.assets.builder.labelFactory.newStyle().setUniformPadding(tallIconSize).setFillTransparent(tallButtonIconPadding).buildRegion();
        l tallBgImg = new l(new com.badlogic.gdx.graphics.g2d.g(tallBg));
        l tallCircleImg = new l(new com.badlogic.gdx.graphics.g2d.g(tallCircle));
        tallCircleImg.g.a(Theme.skyBlue);
        l tallIconFg = game.assets.createImageActor("icons/cross-icon", Theme.skyBlue);

        StackGroup stackGroup = new StackGroup(
                tallBgImg,
                tallCircleImg,
                new AlignedLayerAlt(tallIconFg, tallIconSize / 2, tallIconSize / 2));
        final h closeButton = new h(stackGroup);
        closeButton.c(tallIconSize * 2, tallIconSize * 2);
        closeButton.a(new Runnable() {
            @Override
            public final void run() {
                close(true);
            }
        }, true, 0);

        // Rows from top to bottom: heading, the entry table, the page chooser, then the close
        // button. The chooser's cell is kept in propList so its height can be set below.
        rootTable.e(headingLabel).l(40).b(ScreenScale.baseWidth - pad * 2).j().c().o();
        rootTable.e(itemTable).o();
        propList = rootTable.e(contentTable);
        rootTable.H();
        rootTable.e(closeButton).i(30).a((float) tallIconSize * 2).f().o();
        c(rootTable);

        // checkGroup gets c = 1 and itemGroup gets c = 0; loadPage and clearSelection reset
        // itemGroup.c to 0 again.
        checkGroup.c = 1;

        checkGroup.d = 1;
        itemGroup.c = 0;
        itemGroup.d = 1;
        // Checked only here, so assigning items after onInit has no effect on the chooser row.
        hasItems = items != null;
        selectedItem = -1;
        selectedPage = 0;

        // Clearing contentTable and checkGroup first keeps a repeated onInit from adding a second
        // set of page buttons.
        contentTable.clearItems();
        checkGroup.a();
        if(hasItems) {
            switch(mode) {
                case ITEMS:
                    {
                        LayoutTable cell = contentTable.wrap(true);
                        cell.spaceX = ButtonSkin.padding;
                        cell.rowFill = 1.0F;
                        cell.align = 16;
                        cell.spaceY = ButtonSkin.padding;
                        cell.align = 1;

                        for (int i = 0; i < items.length; i++) {
                            final int index = i;
                            String str = items[i];
                            // shared style for the page buttons, built on first use
                            ButtonSkin textButtons = game.styles.skin.frameTemplates;
                            x.a SS;
                            // The style is created once and stored on frameTemplates.skin, so
                            // every page button, here and in later popups, reuses the same
                            // instance.
                            if (textButtons.skin != null) {
                                SS = textButtons.skin;
                            } else {
                                int radius = (int) (ButtonSkin.cellSize / 2.0F);
                                textButtons.skin = new x.a();
                                textButtons.skin.a = textButtons.app.assets.createWhiteImage(b.a);
                                textButtons.skin.d = textButtons.app.assets.builder.labelFactory.createDrawable(radius, Theme.skyBlue);
                                textButtons.skin.m = textButtons.app.assets.builder.newLabelStyle(AvatarSize.LARGE, Theme.nearBlack, null);
                                textButtons.skin.q = Theme.nearBlack;
                                textButtons.skin.a.e(ButtonSkin.cellSize);
                                textButtons.skin.d.e(ButtonSkin.cellSize);
                                NinePatchFactory.setPadding(textButtons.skin.a, 0, 0, 0, 0);
                                NinePatchFactory.setPadding(textButtons.skin.d, 0, 0, 0, 0);
                                SS = textButtons.skin;
                            }
                            // One button per items entry, all added to checkGroup in order, so
                            // index i in the group matches page i.
                            final x button = new x(str, SS);

                            button.T.e(1);
                            contentTable.addItem(button);
                            button.c(new c() {
                                @Override
                                public final void a() {
                                    // Ignores changes while the popup is not shown or when
                                    // button.x_6 is false; otherwise it switches to the clicked
                                    // page.
                                    if (!shown) return;
                                    if (!button.x_6) return;
                                    showPage(index);
                                }
                            });
                            checkGroup.a(button);
                        }
                    }
                    break;
                case PAGED:
                    {
                        // A single non-wrapping row: previous arrow, page label, next arrow, 100
                        // units apart.
                        LayoutTable cell = contentTable.wrap(false);
                        cell.spaceX = 100.0F;
                        cell.rowFill = 1.0F;
                        cell.align = 1;
                        contentTable.addItem(prevArrow);
                        contentTable.addItem(pageLabel);
                        contentTable.addItem(nextArrow);
                    }
                    break;
            }
            // Without items, the chooser cell's height is set to 0 so the row takes no space; with
            // items it gets 70.
            contentTable.active = true;
            propList.j(70.0F);
        } else {
            contentTable.active = false;
            propList.j(0.0F);
        }
    }

    @Override
    protected final void onOpen() {
        if(selectedItem == -1) {
            showPage(defaultItem);
        }
        else {
            showPage(selectedPage);
        }
    }

    /**
     * Rebuilds the entries first, because loadPage is what sets pageIndex, which the chooser
     * updates below read.
     */
    private void showPage(int index) {
        loadPage(index);

        if(hasItems) {
            switch(mode) {
                case ITEMS:
                    // Needs checkGroup to hold at least pageIndex + 1 buttons, so items must be at
                    // least as long as pages.
                    checkGroup.a.a(pageIndex).e(true);
                    break;
                case PAGED:
                    // arrows
                    if(pageIndex == 0) {
                        prevButton.c(true);
                    }
                    else {
                        prevButton.c(false);
                    }
                    if(pageIndex == pages.length - 1) {
                        nextButton.c(true);
                    }
                    else {
                        nextButton.c(false);
                    }

                    pageLabel.a(items[pageIndex]);
                    break;
            }
        }
    }

    /**
     * Replaces the entry buttons with those of the given page and lays out the popup again; the
     * given index must be valid in pages.
     */
    private void loadPage(int pageIndex) {
        updating = true;

        this.itemTable.clearItems();

        this.itemGroup.a();
        this.pageIndex = pageIndex;
        this.itemGroup.c = 0;
        this.itemGroup.d = 1;

        // a page ends at its first null entry
        String[] pageItems = this.pages[pageIndex];
        int pageSize = pageItems.length;
        for (int i = 0; i < pageSize; ++i) {
            if (pageItems[i] == null) {
                pageSize = i;
                break;
            }
        }

        // The style is shared, so this padding change affects every button using it; a page of 33
        // or more entries uses 15 instead of 30 for the last two padding values.
        x.a SS = game.styles.skin.frameTemplates.getStyle();
        if(pageSize > 32) {
            NinePatchFactory.setPadding(SS.a, 20, 20, 15, 15);
            NinePatchFactory.setPadding(SS.d, 20, 20, 15, 15);
        }
        else {
            NinePatchFactory.setPadding(SS.a, 20, 20, 30, 30);
            NinePatchFactory.setPadding(SS.d, 20, 20, 30, 30);
        }

        for(int i = 0; i < pageSize; ++i) {
            final String str = pageItems[i];

            final x item = new x(str, SS);

            // When the page holding the current choice is rebuilt, its entry is marked again.
            if(selectedPage == pageIndex && selectedItem == i) {
                item.e(true);
            }

            // Runs applySelection for every change unless allowEmpty is false and item.x_6 is
            // false.
            item.c(new c() {
                @Override
                public final void a() {
                    if(!allowEmpty)
                        itemGroup.c = 1;
                    if (!item.x_6 && !allowEmpty) return;
                    applySelection();
                }
            });

            this.itemGroup.a(item);
            itemTable.addItem(item);
        }
        // Bit 1 of layoutFlags positions rootTable at halfScaledWidth with alignment 8; otherwise
        // it uses game.spacing().
        rootTable.M();
        if((layoutFlags & 1) != 0) {
            rootTable.a(0, ScreenScale.halfScaledWidth, 8);
        }
        else {
            rootTable.a(0, game.spacing());
        }
        updating = false;
    }

    /**
     * sel must be a valid page and item a valid position among that page's non-null entries;
     * loadPage marks the entry during its rebuild, and the entry is marked once more afterwards.
     */
    public final void select(int sel, int item) {
        this.selectedPage = sel;
        this.pageIndex = sel;
        this.selectedItem = item;

        loadPage(sel);

        this.itemGroup.a.a(this.selectedItem).e(true);
    }

    /**
     * Runs with updating set, so any applySelection triggered by b() on either group never
     * auto-closes the popup.
     */
    public final void clearSelection() {
        updating = true;

        this.itemGroup.c = 0;
        this.checkGroup.b();
        this.itemGroup.b();
        this.selectedPage = 0;
        this.pageIndex = 0;

        updating = false;
    }

    /**
     * selectedItem is the position in itemGroup.a of the first element of itemGroup.b, or -1 when
     * that list is empty.
     */
    public final void applySelection() {
        this.selectedItem = itemGroup.b.b > 0
                ? itemGroup.a.b(itemGroup.b.a(0), true)
                : -1;
        this.selectedPage = pageIndex;

        boolean hasSelected = true;

        if(this.selectedItem == -1) {
            this.captionLabel.setText(this.defaultCaption);
            hasSelected = false;
        }
        else {
            // Entries are read from pages[pageIndex], the same page loadPage last built, so the
            // position matches the buttons shown.
            String selected = this.pages[this.pageIndex][this.selectedItem];
            if(maxChars > 0 && selected.length() > maxChars) {
                selected = selected.substring(0, maxChars - 3) + "...";
            }
            this.captionLabel.setText(selected);
        }

        // Called on every selection change, including changes during rebuilds, before any
        // auto-close.
        onSelected(hasSelected);
        if(!updating) {
            if(hasSelected && this.autoSelect) {
                close(true);
            }
        }
    }

    /**
     * Hook for subclasses; it is told whether an entry is now chosen and does nothing here.
     */
    protected void onSelected(boolean hasSelected) {

    }

    @Override
    protected final void onHideComplete() {

    }

    @Override
    protected final void onCloseRequested() {

    }

    /**
     * Always returns false, so back is never blocked while this popup is open.
     */
    @Override
    protected final boolean isBackBlocked() {
        return false;
    }
}
