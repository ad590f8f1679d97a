/*
 * Shows a splash screen, starts AndroidLauncher right away and stays until the launcher broadcasts
 * finishSplashAction once its app is initialized. The receiver registered in onCreate handles that
 * broadcast, and finish unregisters it.
 */
package com.fentelio.findmate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
	private BroadcastReceiver finishReceiver = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final boolean portraitOnlyQualifier = getResources().getBoolean(R.bool.portrait_only);
		finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(action != null && action.equals("finishSplashAction")) {
					finish();
					System.out.println("finish from broadcast receiver");
				}
			}
		};
		registerReceiver(finishReceiver, new IntentFilter("finishSplashAction"));
		Intent launcherIntent = new Intent(this, AndroidLauncher.class);
		startActivity(launcherIntent);
	}

	@Override
	public void finish() {
		// The null check lets finish run even when onCreate has not registered the receiver.
		if(finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
		System.out.println("finish called");
		super.finish();
	}
}
