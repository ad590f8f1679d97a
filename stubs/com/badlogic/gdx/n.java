// Stand-in for libGDX Net (obfuscated name); the app's own NetHandler does the work.
package com.badlogic.gdx;

public interface n {
	void sendHttpRequest(Net.HttpRequest request, Net.HttpResponseListener listener);

	void cancelHttpRequest(Net.HttpRequest request);

	boolean openURI(String uri);

	default boolean a(String uri) {
		return openURI(uri);
	}
}
