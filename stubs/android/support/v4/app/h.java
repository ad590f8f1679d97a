// Stand-in for the support library's Fragment (obfuscated as android.support.v4.app.h; Android support library, not rebuilt): the platform Fragment, whose startActivityForResult GalleryLauncher calls.
package android.support.v4.app;

public class h extends android.app.Fragment {
}
