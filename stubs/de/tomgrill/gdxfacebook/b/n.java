// Stand-in for gdx-facebook's installer (obfuscated as de.tomgrill.gdxfacebook.b.n; Facebook sign-in, not rebuilt): gives the stand-in instance for the settings.
package de.tomgrill.gdxfacebook.b;

public class n {
	/** install. */
	public static d a(h config) {
		return new d(config);
	}
}
