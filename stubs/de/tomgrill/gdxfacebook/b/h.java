// Stand-in for gdx-facebook's GDXFacebookConfig (obfuscated as de.tomgrill.gdxfacebook.b.h; Facebook sign-in, not rebuilt): the settings it is installed with.
package de.tomgrill.gdxfacebook.b;

public class h {
	/** The session preferences file (a), the Facebook app id (b) and the Graph API version (c). */
	public String a, b, c;
}
