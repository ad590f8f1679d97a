// Stand-in for the realtime client (obfuscated as com.b.a.c_2; realtime push service, not rebuilt): sends text on its connection. It has no server to talk to yet, so what it sends goes nowhere.
package com.b.a;

public class c_2 {
	/** Sends the text; with no connection it is dropped. */
	public void a(String text) {
	}
}
