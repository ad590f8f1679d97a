/*
 * Stores the referrer extra of an install referrer broadcast in the AnalyticsStorage preferences
 * under the INSTALL_REFERRER key, and logs the referrer and the key to standard output.
 */
package com.fentelio.findmate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentelio.findmate.sync.prefs.local.stores.AnalyticsStorage;

public class InstallReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		System.out.println("InstallReferrerReceiver fired: " + referrer);
		// Mode 0 is MODE_PRIVATE. apply writes asynchronously, and if the extra is missing,
		// putting null removes the key.
		SharedPreferences sharedPreferences = context.getApplicationContext()
				.getSharedPreferences("AnalyticsStorage", 0);
		final String stringToSet = AnalyticsStorage.AnalyticsKey
				.INSTALL_REFERRER.toString();
		System.out.println("InstallReferrerReceiver: stringToSet: " + stringToSet);
		sharedPreferences.edit().putString(AnalyticsStorage.AnalyticsKey
				.INSTALL_REFERRER.toString(), referrer).apply();
	}
}
