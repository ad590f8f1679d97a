/*
 * Activity with no behaviour beyond the platform's default creation.
 */
package com.fentelio.findmate;

import android.app.Activity;
import android.os.Bundle;

public class StubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
