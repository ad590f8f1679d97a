// Stand-in for the support library's AppCompatActivity (Android support library, not rebuilt): a plain Activity, which is all SplashActivity uses.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
