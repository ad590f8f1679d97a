/*
 * Wraps the gdxfacebook library: the constructor builds an h config and creates the library
 * instance, using the html factory under WebGL and n.a elsewhere. fetchProfilePictures stores the
 * listener, then either runs fetchAlbums at once or first logs in with a fixed permission list and
 * runs it afterwards. A login result is posted to the render thread as onLoginSuccess, which sends
 * the access token to ApiEndpoint.facebookLogin and then runs the stored callback. fetchAlbums
 * queries me/albums, then the photos of the album named Profile Pictures, stores them in photos
 * and posts notifyPhotosLoaded to hand them to photosListener.
 */
package com.fentelio.findmate.api;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.fentelio.findmate.core.api.listener.ImageListListener;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.imageutil.SharedInstance;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.screen.GameScreen;

import de.tomgrill.gdxfacebook.b.g;
import de.tomgrill.gdxfacebook.b.h;
import de.tomgrill.gdxfacebook.b.i;
import de.tomgrill.gdxfacebook.b.j;
import de.tomgrill.gdxfacebook.b.l;
import de.tomgrill.gdxfacebook.b.m;
import de.tomgrill.gdxfacebook.b.n;
import de.tomgrill.gdxfacebook.b.p;
import de.tomgrill.gdxfacebook.b.q;

public final class FacebookManager
{
  private final String   appId           = "YOUR_FACEBOOK_APP_ID";
  private final String   apiVersion      = "v2.5";
  private GameScreen     game;
  public de.tomgrill.gdxfacebook.b.d facebook;
  ApiClient              app;
  private SharedInstance preferences;

  /**
   * Set by loginWithPermissions and read by onLoginSuccess; each login call replaces the previous
   * pair, so only the latest caller's callback and listener run.
   */
  Runnable loginCallback      = null;
  UploadListener loginListener       = null;
  JsonBuilderPool        graphRequests     = JsonBuilderPool.getInstance();
  /**
   * Runs through postRunnable once the login result arrives; it sends the token request first and
   * only then runs loginCallback, which for fetchProfilePictures starts the album fetch.
   */
  final Runnable         onLoginSuccess    = new Runnable() {
                                             public final void run()
                                             {
                                               JsonBuilderPool.JsonBuilder callArgs = graphRequests.obtain();
                                               callArgs.putString("accessToken", facebook.a().a);
                                               app.send(ApiEndpoint.facebookLogin, callArgs, loginListener);
                                               if (loginCallback != null) { loginCallback.run(); }
                                             }
                                           };
  /**
   * Two chained queries: the album list comes first, and only its result supplies the album id
   * that the photo query needs.
   */
  private final Runnable fetchAlbums       = new Runnable() {
                                             public final void run() {
                                               FacebookManager thiz = FacebookManager.this;
                                               j query = new j();
                                               query.c("me/albums").i();
                                               facebook.a(query, new g() {
                                                 @Override public final void a(Throwable err) { }
                                                 @Override public final void a()                     { }
                                                 @Override public final void a(i err)        { }
                                                 @Override public final void a(p res)                  {
                                                   JsonValue list = ((m)res).a().get("data");
                                                   for (int i = 0, len = list.g; i < len; i++) {
                                                     JsonValue dir = list.get(i);
                                                     // Matches the album name exactly; if no album
                                                     // matches, no photo query is made and photosListener
                                                     // is never called.
                                                     if (dir.getString("name").equals("Profile Pictures")) {
                                                       long dirId = dir.getLong("id");
                                                       j query2 = new j();
                                                       // Builds a path such as 123/photos from the numeric
                                                       // album id and asks only for source, width and
                                                       // height.
                                                       query2.c(dirId+ "/photos")
                                                             .b("fields", "source, width, height").i();
                                                       facebook.a(query2, new g() {
                                                         @Override public final void a(Throwable e) { }
                                                         @Override public final void a()                     { }
                                                         @Override public final void a(i err)        { }
                                                         @Override public final void a(p res)
                                                         {
                                                           JsonValue photos = ((m)res).a().get("data");
                                                           // Sized to the photo count up front; an empty data
                                                           // array yields an empty list that is still
                                                           // delivered.
                                                           final Array<ImageInfo> photoUrls = new Array<ImageInfo>(photos.g);
                                                           for (int j = 0, len2 = photos.g; j < len2; j++) {
                                                             JsonValue jphoto = photos.get(j);
                                                             ImageInfo add = new ImageInfo();
                                                             // Orientation, variant and source are the same fixed
                                                             // values for every photo; only size, id and the
                                                             // source URL come from the response.
                                                             add.orientation    = 1;
                                                             add.width          = jphoto.getInt("width");
                                                             add.height         = jphoto.getInt("height");
                                                             add.fileId         = jphoto.getLong("id");
                                                             add.largeUrl     = jphoto.getString("source");
                                                             add.variant        = ImageInfo.ImageKind.FOURTH;
                                                             add.source         = ImageInfo.ImageSource.FACEBOOK_PICTURE;
                                                             photoUrls.add(add);
                                                           }
                                                           // Kept in a field rather than passed along, so
                                                           // notifyPhotosLoaded can read it when it runs on the
                                                           // render thread.
                                                           thiz.photos = photoUrls;
                                                           Gdx.app.postRunnable(notifyPhotosLoaded);
                                                         }});
                                                       // Stops at the first album named Profile Pictures,
                                                       // so later entries in the list are not examined.
                                                       return;
                           } } }});
                                             }
                                           };
  /**
   * Set by fetchProfilePictures and read by notifyPhotosLoaded; a newer fetch replaces the
   * listener, so results from an older fetch go to the newest listener.
   */
  ImageListListener       photosListener = null;
  Array<ImageInfo>     photos         = null;
  final Runnable         notifyPhotosLoaded = new Runnable() { public final void run()
                                              { if (photos == null) { return; }
                                                photosListener.onImagesLoaded(photos); } };

  public FacebookManager(GameScreen game, ApiClient app)
  {
    this.game = game;
    this.app = app;
    this.preferences = SharedInstance.getInstance();

    h config = new h();
    config.b = appId;
    config.a = ".facebookSessionData";
    config.c = apiVersion;

    // Under WebGL the html module's factory builds the instance; every other application type uses
    // n.a with the same config.
    if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
      l.a = new de.tomgrill.gdxfacebook.html.a().a(config);
    } else {
      l.a = n.a(config);
    }
    // The static l.a and this field hold the same instance; constructing another manager replaces
    // l.a.
    this.facebook = l.a;
  }

  /**
   * Asks for six fixed permissions; only an a(p) result continues, by posting onLoginSuccess to
   * run on the render thread.
   */
  final void loginWithPermissions(Runnable onLogInSuccessCallback, UploadListener onLogInSuccessRequest)
  {
    Array<String> permissions = new Array<String>();
    permissions.add("email");
    permissions.add("public_profile");
    permissions.add("user_location");
    permissions.add("user_birthday");
    permissions.add("user_friends");
    permissions.add("user_photos");
    loginCallback = onLogInSuccessCallback;
    loginListener = onLogInSuccessRequest;
    facebook.a(q.a, permissions, new g() {
      @Override public final void a(Throwable e) { }
      @Override public final void a()                     { }
      @Override public final void a(i err)        {
        // login errors are not handled
        if (err.a.equals("CONNECTION_FAILURE")) { return; }
      }
      @Override public final void a(p res)
      {
        Gdx.app.postRunnable(onLoginSuccess);
      }});
  }

  public final void fetchProfilePictures(ImageListListener callback)
  {
    this.photosListener = callback;
    // When facebook.b() returns true the albums are fetched at once; otherwise fetchAlbums becomes
    // the login callback with no login listener, so it runs after onLoginSuccess sends the token.
    if (facebook.b()) {
      fetchAlbums.run();
    } else {
      loginWithPermissions(fetchAlbums, null);
    }
  }

  final void logout()
  {
    facebook.a(false);
  }

}
