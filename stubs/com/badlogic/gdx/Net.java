// Stand-in for libGDX Net under its real name, with its request, response and listener types.
package com.badlogic.gdx;

import com.badlogic.gdx.net.HttpStatus;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public interface Net extends n {
	class HttpRequest {
		/** method, url, headers, timeout (ms), content, content stream, follow redirects */
		public String a, b;
		public final Map<String, String> c = new HashMap<>();
		public int d;
		public String e;
		public InputStream f;
		public boolean g = true;

		public HttpRequest(String method) {
			a = method;
		}

		public void setMethod(String method) {
			a = method;
		}

		public void reset() {
			a = null;
			b = null;
			c.clear();
			d = 0;
			e = null;
			f = null;
			g = true;
		}
	}

	interface HttpResponse {
		String getResultAsString();

		InputStream getResultAsStream();

		HttpStatus getStatus();

		String getHeader(String name);

		default String b() {
			return getResultAsString();
		}
	}

	interface HttpResponseListener {
		void handleHttpResponse(HttpResponse response);

		void failed(Throwable t);

		void cancelled();
	}
}
