// Stand-in for gdx-facebook's GDXFacebookSystem (obfuscated as de.tomgrill.gdxfacebook.b.l; Facebook sign-in, not rebuilt): where the app keeps the installed instance.
package de.tomgrill.gdxfacebook.b;

public class l {
	public static d a;
}
