// Stand-in for gdx-facebook's GDXFacebookError (obfuscated as de.tomgrill.gdxfacebook.b.i; Facebook sign-in, not rebuilt): an error that Facebook answered.
package de.tomgrill.gdxfacebook.b;

public class i {
	/** The error text. */
	public String a;
}
