// Stand-in for gdx-facebook's GDXFacebookGraphRequest (obfuscated as de.tomgrill.gdxfacebook.b.j; Facebook sign-in, not rebuilt): a Graph request as the app builds it; the stand-in answers it by its node.
package de.tomgrill.gdxfacebook.b;

public class j {
	String node;

	/** The node asked for. */
	public j c(String node) {
		this.node = node;
		return this;
	}

	/** A request parameter. */
	public j b(String name, String value) {
		// The parameter is dropped and never shapes the answer.
		return this;
	}

	/** Sends the session's access token with the request. */
	public j i() {
		return this;
	}
}
