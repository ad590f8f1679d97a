// Stand-in for gdx-facebook's GDXFacebookGraphRequest (obfuscated as de.tomgrill.gdxfacebook.b.j; Facebook sign-in, not rebuilt): a Graph request as the app builds it. The stand-in's Graph answers do not depend on it.
package de.tomgrill.gdxfacebook.b;

public class j {
	/** The node asked for. */
	public j c(String node) {
		return this;
	}

	/** A request parameter. */
	public j b(String name, String value) {
		return this;
	}

	/** Sends the session's access token with the request. */
	public j i() {
		return this;
	}
}
