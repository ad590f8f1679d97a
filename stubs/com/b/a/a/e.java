// Stand-in for the realtime client's connection and event listener (obfuscated as com.b.a.a.e; realtime push service, not rebuilt): what the client tells the app.
package com.b.a.a;

public interface e {
	/** The connection is up. */
	void a();

	/** The connection is down. */
	void b();

	/** An event arrived: its name and its data (JSON text). */
	void a(String event, String data);
}
