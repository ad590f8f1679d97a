// Stand-in for OneSignal's OSNotificationPayload (push SDK 3.x, not rebuilt): a push's title, body and additional data, kept in intent extras "title", "body" and "data" (the additional data as JSON object text).
package com.onesignal;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationPayload {
	public String title, body;
	/** The additional data sent with the push; null when it has none. */
	public JSONObject f;

	static OSNotificationPayload from(Intent intent) {
		OSNotificationPayload payload = new OSNotificationPayload();
		payload.title = intent.getStringExtra("title");
		payload.body = intent.getStringExtra("body");
		String data = intent.getStringExtra("data");
		try {
			payload.f = data == null ? null : new JSONObject(data);
		} catch (JSONException e) {
			payload.f = null;
		}
		return payload;
	}

	Intent into(Intent intent) {
		return intent.putExtra("title", title).putExtra("body", body).putExtra("data", f == null ? null : f.toString());
	}
}
