/*
 * Drives a photo viewer page. build() lazily creates the PhotoViewer and two hint tables: one
 * holds a count label, the other holds a submit button above a status label. Callers first pass
 * photos and a PhotoPickerListener through showPage. They then choose a mode through setMode or
 * showModeWithTable, which picks the hint table, fills its text, sets whether the page is
 * interactive, reports the page to the listener and shows a photo. Tapping the submit button moves
 * every selected Photo out of items and hands the selected photos to the listener before closing
 * the page.
 */
package com.fentelio.findmate.photoviewer;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.af;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.core.widget.ClickableCard;
import com.fentelio.findmate.photoloader.PhotoLoadTask;
import com.fentelio.findmate.core.ui.layout.AlignedLayerAlt;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.screen.GameScreen;

import java.util.Iterator;

public final class PhotoPicker {

    /**
     * Pairs a name with an image; being a non-static inner class, each Photo belongs to one
     * PhotoPicker instance.
     */
    public final class Photo {
        public com.badlogic.gdx.graphics.l image;
        public String name;

        /**
         * Read by the submit button handler, which moves every Photo with this flag set out of
         * items.
         */
        boolean selected;

        public Photo (String name, com.badlogic.gdx.graphics.l image) {
            this.name = name;
            this.image = image;
            // New photos start selected, so submitting without clearing any flag passes every
            // photo in items to the listener.
            this.selected = true;
        }
    }

    /**
     * Integer mode ids consumed by updateStatus: ids 1, 2, 5 and 6 all get the count-label
     * behaviour, and 3 and 4 get the status-label behaviour.
     */
    public static final class Mode {
        public static final int VIEW_PROFILE = 1;

        public static final int PICK_ONE = 2;

        public static final int PICK_MANY = 3;
        public static final int UPLOAD_PHOTO = 4;

        public static final int SEND_PHOTOS = 5;

        public static final int CONFIRM = 6;
    }

    private final GameScreen app;
    /**
     * Null until build() runs; hasPage relies on that null to report that there is no page.
     */
    PhotoViewer page;
    /**
     * Set by showPage; finish, showTable and the submit handler call it without a null check, so
     * showPage must run before them.
     */
    PhotoPickerListener listener;
    private int mode;
    private j countLabel;
    private j statusLabel;
    private final w countTable = new w();
    private final w statusTable = new w();

    /**
     * Scanned by the submit handler; selected photos are removed from this list when the button is
     * tapped, and unselected ones stay.
     */
    public final a_2<Photo> items = new a_2<>();

    /**
     * Photo loads started for the viewer; closing the viewer cancels them.
     */
    public static final class Entry {
        public PhotoLoadTask loader;
    }

    public final a_2<Entry> entries = new a_2<>(Entry.class);

    public PhotoPicker(GameScreen app) {
        this.app = app;
    }

    private boolean built = false;
    private void build() {
        // The guard makes build idempotent, so showPage and setMode can both call it while the
        // widgets are created only once.
        if (built) return;
        built = true;

        page = new PhotoViewer(app, this);
        countTable.U = true;
        countTable.F.i(30f);
        com.badlogic.gdx.f.a.c.j submittedDrawable = app.assets.builder.imageFactory
                .createRoundedDrawable(30, b.f.c().b(1f, 1f, 1f, 0.6f));
        countLabel = app.assets.builder.newLabelWithStyle(AvatarSize.LARGE,
                b.c, 1, submittedDrawable);
        countLabel.e(1);
        countTable.e(countLabel).k().h().l(100f);

        statusTable.U = true;
        statusTable.F.i(30f);

        // One integer size sizes the submit button in statusTable and, halved, the rounded
        // background and the center sprite stacked behind its tick icon.
        final int size = (int) ScreenScale.minSize(220f, ScreenScale.fontScale(220f));
        l bgRectangle = app.assets.builder.labelFactory
                .createDrawable(size / 2,
                        b.f.c().b(1f, 1f, 1f, 0.6f));
        AlignedLayerAlt centerLayer = new AlignedLayerAlt(app.assets.builder.labelFactory
                .createSprite(size / 2,
                        b.n.c().b(1f, 1f, 1f, 0.6f)), 20f, 20f, 20f, 20f);

        b textButtonColor = new b(1f, 1f, 1f, 0.7f);
        final AlignedLayerAlt uploadLayer = new AlignedLayerAlt(
                app.assets.createImageActor("icons/tick-icon", textButtonColor), 60f, 60f, 60f, 60f);

        final ClickableCard.Config config = new ClickableCard.Config();
        config.checkable = false;
        config.centered = true;
        // Layers stack in this order: background, the center sprite with a 20 inset, then the tick
        // icon with a 60 inset.
        config.background = new StackGroup(
                bgRectangle, centerLayer, uploadLayer);
        ClickableCard button = new ClickableCard(config);

        button.a(new ButtonListener(app, Screens.PHOTO_PICKER_SUBMIT) {
            @Override
            public void a(f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);

                PhotoPicker photos = PhotoPicker.this;
                // Go through all photos to see how many selected
                int length = 0;
                for (int i = 0; i < photos.items.b; i ++) {
                    if (photos.items.a(i).selected) {
                        length ++;
                    }
                }

                // Create array of selected images, and delete them from the list
                Photo[] theSelected = new Photo[length];
                int which = 0;
                // Removing through the iterator lets photos leave items during the scan; for A
                // (selected), B (not), C (selected), theSelected becomes [A, C] and items keeps
                // only B.
                Iterator<Photo> iterator = photos.items.iterator();
                while (iterator.hasNext()) {
                    Photo item = iterator.next();
                    if (item.selected) {
                        theSelected[which] = item;
                        which ++;
                        iterator.remove();
                    }
                }
                // The listener hears nothing when no photo was selected, but the page is closed
                // either way.
                if (theSelected.length > 0) {
                    photos.listener.onPhotosSelected(theSelected);
                }
                page.close(true);
            }
        });


        com.badlogic.gdx.f.a.c.j statusDrawable = app.assets.builder.imageFactory
                .createRoundedDrawable(30, b.f.c().b(1f, 1f, 1f, 0.6f));
        statusLabel = app.assets.builder.newTextLabelWithStyle("", AvatarSize.LARGE,
                b.c, 1, statusDrawable);
        statusLabel.e(1);
        // The button row is added first and the status label second, so the text sits in the row
        // below the button.
        statusTable.e(button)
                .k()
                .h()
                .a((float) size)
                .l(0f)
                .a(2)
                .o();
        statusTable.e(statusLabel).a(2);
    }

    /**
     * Sets the listener that setMode and showModeWithTable notify, so it must be called before
     * them; ui is stored as the page's useSourceBounds flag.
     */
    public void showPage(PhotoPickerListener listener, a_2<h> photos, boolean ui) {
        build();
        this.listener = listener;
        page.setPhotos(photos);
        page.useSourceBounds = ui;
    }

    /**
     * Builds if needed, applies the mode's hint table and text, then reports the page to the
     * listener and shows the first photo.
     */
    public void setMode(int mode, String data) {
        build();
        this.mode = mode;
        updateStatus(mode, data);
        finish();
    }

    /**
     * Unlike setMode it skips build(), so page and the labels must already exist from an earlier
     * showPage or setMode call; it shows the given actor instead of photo 0.
     */
    public void showModeWithTable(h table, int mode, String data) {
        this.mode = mode;
        updateStatus(mode, data);
        showTable(table);
    }

    /**
     * One builder is shared by every status string instead of allocating a new one per call.
     */
    private final af textBuilder = new af();
    /**
     * Modes 1, 2, 5 and 6 put data in the count label and leave the page interactive. Modes 3 and
     * 4 build a sentence from the number of photo views, show it in the status label and make the
     * page non-interactive. An unknown mode matches no case and leaves the hint table, text and
     * interactivity unchanged.
     */
    private void updateStatus(int mode, String data) {
        switch (mode) {
            case Mode.VIEW_PROFILE:
            case Mode.PICK_ONE:
                page.hintTable = countTable;
                countLabel.a(data);
                page.interactive = true;
                break;
            case Mode.CONFIRM:
                page.hintTable = countTable;
                countLabel.a(data);
                page.interactive = true;
                break;
            case Mode.SEND_PHOTOS:
                page.hintTable = countTable;
                countLabel.a(data);
                page.interactive = true;
                break;
            case Mode.PICK_MANY:
                page.hintTable = statusTable;
                textBuilder.a(0);
                textBuilder.a("Upload ")
                        .b(page.photoViews.b)
                        .a(" new profile picture");
                // Plural suffix: with 1 view the text reads "Upload 1 new profile picture", and
                // with 3 views it reads "Upload 3 new profile pictures".
                if (page.photoViews.b != 1) {
                    textBuilder.a("s");
                }
                statusLabel.a(textBuilder.toString());
                page.interactive = false;
                break;
            case Mode.UPLOAD_PHOTO:
                page.hintTable = statusTable;
                textBuilder.a(0);
                textBuilder.a("Send ")
                        .b(page.photoViews.b)
                        .a(" photo");
                if (page.photoViews.b != 1) {
                    textBuilder.a("s");
                }
                // data is appended as given, so 2 views with data X gives "Send 2 photos to X".
                textBuilder.a(" to ")
                        .a(data);
                statusLabel.a(textBuilder.toString());
                page.interactive = false;
                break;
        }
    }

    private void finish() {
        listener.onPageOpened(page);
        page.showPhotoAt(0);
    }

    private void showTable(h data) {
        listener.onPageOpened(page);
        page.showPhotoActor(data);
    }

    /**
     * Returns true only when a page exists and is showing, after closing it. Unlike the submit
     * button, it does not itself move selected photos or call onPhotosSelected.
     */
    public boolean submit() {
        if (hasPage()) {
            page.close(true);
            return true;
        }
        return false;
    }

    private boolean hasPage() {
        if (page == null) { return false; }
        return page.isShowing;
    }
}
