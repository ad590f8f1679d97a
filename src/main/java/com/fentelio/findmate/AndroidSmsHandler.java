/*
 * Receives incoming SMS broadcasts and looks for the app's verification message. SmsListener turns
 * each PDU into a message and passes its body to parseText. For a matching text, parseText strips
 * the fixed prefix and then unregisters the listener through the activity.
 */
package com.fentelio.findmate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.fentelio.findmate.platform.interfaces.SmsService;

final class AndroidSmsHandler implements SmsService {
	private SmsListener smsListener;
	private AndroidLauncher activity;
	public class SmsListener extends BroadcastReceiver {
		AndroidSmsHandler handler;
		@Override
		public void onReceive(Context context, Intent intent) {
			final Bundle data = intent.getExtras();
			if(data != null) {
				// One broadcast can carry several PDUs, and each is decoded and checked
				// separately.
				final Object[] PDUs = (Object[]) data.get("pdus");
				for(int i = 0; i < PDUs.length; i++) {
					final SmsMessage sms = SmsMessage.createFromPdu((byte[])PDUs[i]);
					String messageText = sms.getMessageBody();
					handler.parseText(messageText);
				}
			}
		}
	}
	private void parseText(String text) {
		if(text.contains("Your Findmate verification code is ")) {
			final String startOfText = "Your Findmate verification code is ";
			text = text.replace(startOfText, "");
			unregister();
		}
	}
	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
	 * swallowed so the call can safely repeat.
	 */
	public final void unregister() {
		try {
			activity.unregisterReceiver(smsListener);
		} catch(IllegalArgumentException iae) {
			// receiver was not registered
		}

	}
}
