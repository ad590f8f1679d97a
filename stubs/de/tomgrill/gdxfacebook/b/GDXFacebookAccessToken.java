// Stand-in for gdx-facebook's GDXFacebookAccessToken (Facebook sign-in, not rebuilt): the token of a signed-in session.
package de.tomgrill.gdxfacebook.b;

public class GDXFacebookAccessToken {
	/** The token text. */
	public final String a;

	GDXFacebookAccessToken(String token) {
		a = token;
	}
}
