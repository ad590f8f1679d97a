// Stand-in for the realtime client's outgoing message (obfuscated as com.b.a.a.d; realtime push service, not rebuilt): the text it carries.
package com.b.a.a;

public class d {
	private final String text;

	public d(String text) {
		this.text = text;
	}

	/** The text that the client sends. */
	public String a() {
		return text;
	}
}
