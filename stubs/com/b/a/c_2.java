// Stand-in for the realtime client (obfuscated as com.b.a.c_2; realtime push service, not rebuilt): it reaches the replacement API server's realtime feed by HTTP long-polling.
package com.b.a;

import com.b.a.a.e;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Subscribes to one private channel and hands each event that arrives on it to its listener: an
 * event whose JSON "type" starts with "client-" under that type, any other as "notify". The
 * service is the one at the API base-URL setting (system property findmate.api.base), whose
 * GET realtime/poll?channel=... answers the events waiting, one JSON text per line (a poll marked
 * first=1, the first after connecting, drops those from before it); a client event
 * is POSTed to realtime/send. Without the setting there is no service, and what it sends goes
 * nowhere. The listener hears a() once a poll got through and b() when one failed after that.
 */
public class c_2 {
	public static final String BASE_URL_PROPERTY = "findmate.api.base";

	private final e listener;
	private final String base;
	private String channel;
	private String auth;
	private volatile boolean running;
	private Thread poller;

	public c_2(e listener) {
		this.listener = listener;
		String property = System.getProperty(BASE_URL_PROPERTY);
		this.base = property == null || property.isEmpty() ? null : property.endsWith("/") ? property : property + "/";
	}

	/** Subscribes to the channel, authorized by the user's auth token. */
	public void a(String channel, String auth) {
		this.channel = channel;
		this.auth = auth;
	}

	/** Connects: polls the channel until b(). */
	public synchronized void a() {
		if (running || base == null || channel == null) {
			return;
		}
		running = true;
		poller = new Thread(this::poll, "realtime-client");
		poller.setDaemon(true);
		poller.start();
	}

	/** Disconnects. */
	public synchronized void b() {
		running = false;
		if (poller != null) {
			poller.interrupt();
			poller = null;
		}
	}

	/** Sends the text (a client event's JSON) on the connection; without one it is dropped. */
	public void a(String text) {
		if (base == null || auth == null) {
			return;
		}
		try {
			HttpURLConnection connection = open("realtime/send");
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(text.getBytes(StandardCharsets.UTF_8));
			}
			connection.getResponseCode();
			connection.disconnect();
		} catch (IOException e) {
			// not connected: the event is dropped
		}
	}

	private HttpURLConnection open(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		connection.setRequestProperty("Authorization", "Bearer " + auth);
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(30000);
		return connection;
	}

	private void poll() {
		boolean connected = false;
		while (running) {
			try {
				HttpURLConnection connection = open("realtime/poll?channel=" + URLEncoder.encode(channel, "UTF-8") + (connected ? "" : "&first=1"));
				int status = connection.getResponseCode();
				if (status != 200) {
					throw new IOException("realtime poll: HTTP " + status);
				}
				String text = read(connection.getInputStream());
				connection.disconnect();
				if (!running) {
					return;
				}
				if (!connected) {
					connected = true;
					listener.a();
				}
				for (String event : text.split("\n")) {
					if (!event.isEmpty()) {
						listener.a(eventName(event), event);
					}
				}
			} catch (IOException e) {
				if (connected) {
					connected = false;
					listener.b();
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException interrupted) {
					return;
				}
			}
		}
	}

	private static String eventName(String json) {
		int at = json.indexOf("\"type\":\"client-");
		if (at < 0) {
			return "notify";
		}
		int start = at + 8;
		return json.substring(start, json.indexOf('"', start));
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
