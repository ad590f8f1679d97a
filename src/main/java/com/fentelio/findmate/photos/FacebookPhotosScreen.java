/*
 * Fetches the user's photos when shown, lets the user pick some, and uploads the chosen ones with
 * a status row per photo. onShow starts the fetch and shows a spinner with status text;
 * onImagesLoaded stores the list and swaps in the photo list. The upload button copies the
 * selection, builds a JSON request of large-photo URLs, and after a staggered transition builds
 * the status rows and sends it with this screen as listener. Replies update rows by position,
 * while errors, status changes and timeouts mark every row failed. build must run before onShow,
 * since onShow and every runnable use the table and back button it sets.
 */
package com.fentelio.findmate.photos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonValue;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.ImageListListener;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.core.widget.nav.BackButton;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.UploadStatusPanel;
import com.fentelio.findmate.ui.list.ItemList;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.ui.base.BaseScreen;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;

import java.util.ArrayList;

/** Loads the user's Facebook photos. */
public final class FacebookPhotosScreen extends BaseScreen implements UploadListener, ImageListListener {
  private BackButton backButton;
  private Label.LabelStyle titleStyle;
  private Label.LabelStyle subtitleStyle;
  private Image titleLabel;
  private Label statusLabel;
  private ItemList photoList;
  /**
   * Taken from the current actor in build; each layout runnable below rebuilds this one table
   * rather than creating new containers.
   */
  private com.badlogic.gdx.f.a.b.w table;
  /**
   * Set in onShow and cleared by onImagesLoaded, any reply, or any failure; onAct reads it to
   * decide whether to keep requesting frames.
   */
  private boolean fetching = false;
  /**
   * Copy of the list's selection made when upload is tapped, so the rows built later stay in the
   * same order as the URLs sent.
   */
  private final IntArray selectedIndices = new IntArray();
  private int spacing = 10;
  private String statusText = "";
  /**
   * Runs at the end of the stagger transition started in onShow, and reads statusText, which
   * onShow sets before starting that transition.
   */
  private final Runnable showFetching = new Runnable() {
    @Override public void run () {
      statusLabel.a(statusText);
      table.g();
      table.K = Align.center;
      table.e(titleLabel).l(40f).o();
      table.e(statusLabel).b(ScreenScale.baseWidth * 0.7f).o();
      ActionUtils.disableTouch(table);
    }
  };
  /**
   * Reads the photos field, which onImagesLoaded assigns before starting the transition that runs
   * this, so it must not be started from anywhere else first.
   */
  private final Runnable showPhotos = new Runnable() {
    @Override public void run () {
      table.g();
      table.J();
      photoList.setItems(photos);
      table.e(photoList.getEffects()).j().b();
      table.B_();
      table.C();
      backButton.setAlpha(0f);
      ActionUtils.disableTouch(photoList.getEffects());
    }
  };
  private TextButton uploadButton;

  private final GameScreen app;

  public FacebookPhotosScreen (GameScreen app) {
    super(app, new CarouselOptions(), new TopBar.Config());
    menuOptions.title = "Facebook Profile Photos";
    options.mode = ViewMode.GALLERY;
    options.dotted = true;
    options.autoPlay = false;
    this.app = app;
  }

  @Override public void build () {
    super.build();
    backButton = super.getBackButton();
    table = (com.badlogic.gdx.f.a.b.w)super.getCurrentActor();

    table.i(spacing).K = Align.center;
    table.F.f(spacing);
    titleStyle = new Label.LabelStyle(app.assets.packer, Color.f);
    subtitleStyle = new Label.LabelStyle(app.assets.packer, Theme.skyBlue);
    titleLabel = app.cardsView.spinners.createSpinner(Theme.skyBlue, Size.MEDIUM);
    statusLabel = app.assets.builder.newLabel(AvatarSize.LARGE, subtitleStyle.b, Align.center);
    statusLabel.d(true);
    photoList = new ItemList(app, this);
    final TextButton.BubbleStyle buttonStyle = app.styles.skin.getPanelActor(ButtonStyleFactory.Tone.RED, Size.MEDIUM, ButtonStyleFactory.Placement.ISOLATED);
    uploadButton = new TextButton("Upload Selection", buttonStyle);
    uploadButton.a(ScreenScale.halfBaseWidth, 100f, Align.bottom);
    uploadButton.a(new com.badlogic.gdx.f.a.c.a() {
      @Override public void d (com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
        // Uploads the selected photos.
        selectedIndices.b = 0;
        selectedIndices.addAll(photoList.selection, 0, photoList.selection.b);
        // URLs follow selection order, and so does selectedIndices; for a selection of photos 4
        // then 1, the request lists photo 4's URL first, the first row shows photo 4, and reply
        // key "0" updates that row.
        ArrayList<String> largePhotos = new ArrayList<String>();
        for (int i = 0; i < photoList.selection.b; i++) {
          int index = photoList.selection.b(i);
          ImageInfo info = photoList.items.a(index);
          largePhotos.add(info.largeUrl);
        }
        // Initiate and start the upload.
        String[] urls = new String[largePhotos.size()];
        int index = 0;
        for (String url : largePhotos) {
          urls[index++] = url;
        }
        JsonBuilderPool.JsonBuilder json = JsonBuilderPool.getInstance().obtain();
        json.putStringArray("urls", urls);

        // The request goes out when the stagger transition ends and the upload rows that its reply
        // is written into are built.
        ActionUtils.staggerChildrenIn(table, new Runnable() {
          @Override public void run () {
            startUpload.run();
            app.profileLoader.send(ApiEndpoint.facebookPhoto, json, FacebookPhotosScreen.this);
          }});
      }});
    contentRoot.c(uploadButton);
  }

  /**
   * One handler per selected photo, in selection order; onResponse and cancelUploads work only
   * through this array, and startUpload refills it for each upload.
   */
  private final Array<UploadStatusPanel.UploadErrorHandler> uploadRows = new Array<UploadStatusPanel.UploadErrorHandler>();
  /**
   * Replaces the photo list with one row per selected photo: the photo, a status icon, and a
   * message that starts as the waiting text.
   */
  private final Runnable startUpload = new Runnable() {
    @Override public void run () {
      backButton.setAlpha(0f);
      table.g();
      table.J();
      uploadRows.d();
      for (int i = 0; i < selectedIndices.b; i++) {
        int index = selectedIndices.b(i);
        com.badlogic.gdx.f.a.b.h image = photoList.getCell(index);
        UploadStatusPanel panel = app.cardsView.uploadPanel;
        com.badlogic.gdx.f.a.b.w parent = table;
        // Row showing the photo, a status icon and a status message.
        Image cancel = new Image(panel.headerCell);
        Label message = panel.game.assets.builder.newTextLabel("Uploading, please wait.", AvatarSize.MEDIUM, Color.f);
        message.d(true);
        UploadStatusPanel.UploadErrorHandler errorHandler = panel.new UploadErrorHandler();
        errorHandler.retryButton = image;
        errorHandler.cancelButton = cancel;
        errorHandler.messageLabel = message;
        float aspect = image.k_2 / image.j_2;
        // Each row's photo is 40% of the base width, with its height that width times the ratio
        // above; with a base width of 1000 the photo is 400 wide.
        float width = ScreenScale.baseWidth * 0.4f;
        parent.e(image).a(width, width * aspect).b();
        parent.e(cancel).a(80f).i(20f);
        parent.e(message).j().b().o();
        uploadRows.a(errorHandler);
      }
      backButton.setAlpha(0f);
      Gdx.a.a(new Runnable() {
        @Override public void run () {
        }});
      ActionUtils.disableTouch(table);
    }};

  private Array<ImageInfo> photos = null;

  /**
   * Starts the fetch with this screen as image listener, then shows the fetching layout; the back
   * button is hidden until a later layout changes it.
   */
  @Override public void onShow () {
    super.onShow();
    backButton.setAlpha(0f);
    app.profileLoader.loader.fetchProfilePictures(this);
    fetching = true;
    statusText = "fetching your facebook photos...";
    table.g();
    ActionUtils.staggerChildrenIn(table, showFetching);
  }

  @Override public void startAutoScroll () {
    super.startAutoScroll();
    photoList.clear();
  }

  /**
   * The list is kept in the field so showPhotos can hand it to the item list once the transition
   * ends.
   */
  @Override public void onImagesLoaded (Array<ImageInfo> imageUrls) {
    fetching = false;
    photos = imageUrls;
    ActionUtils.staggerChildrenIn(table, showPhotos);
  }

  @Override public void onAct (float delta) {
    // Keep rendering while the photos are being fetched.
    if (fetching && !Gdx.b.i()) {
      Gdx.b.j();
    }
  }

  @Override public void onError (ApiRequest request, String errorMessage) {
    cancelUploads();
  }

  @Override public void onStatusChange (int status, String message) {
    cancelUploads();
  }

  @Override public void onTimeout (ApiRequest request, String message) {
    cancelUploads();
  }

  /**
   * Marks every row built by startUpload as failed; if no upload has started, the array holds no
   * rows and only the fetching flag is cleared.
   */
  private void cancelUploads () {
    fetching = false;
    for (UploadStatusPanel.UploadErrorHandler row : uploadRows) {
      row.showUploadError();
    }
  }

  /**
   * For photo uploads, entries are read under keys "0", "1" and so on until the first missing key,
   * and entry i updates the i-th row; a reply with keys "0" and "1" updates two rows.
   */
  @Override public void onResponse (ApiRequest request, com.badlogic.gdx.utils.n result) {
    fetching = false;
    switch (request.endpoint) {
      case ApiEndpoint.facebookPhoto: {
        for (int i = 0; result.b(String.valueOf(i)); i++) {
          JsonValue upload = result.a(String.valueOf(i));
          // A successful entry gets the footer icon and a fixed message, and a failed one gets the
          // body icon and the message the server sent.
          if (upload.f("success")) {
            UploadStatusPanel.UploadErrorHandler errorHandler = uploadRows.a(i);
            errorHandler.cancelButton.a(errorHandler.panel.footerCell);
            errorHandler.messageLabel.a("Uploaded and approved.");
          } else {
            String message = upload.c("message");
            UploadStatusPanel.UploadErrorHandler errorHandler = uploadRows.a(i);
            errorHandler.cancelButton.a(errorHandler.panel.bodyCell);
            errorHandler.messageLabel.a(message);
          }
        }
        break;
      }
      // A reply to the profile endpoint leaves this screen.
      case ApiEndpoint.myProfile: {
        app.navigator.goBack();
        break;
      }
      default:
        break;
    }
  }
}
