// Stand-in for gdx-facebook's SignInMode (obfuscated as de.tomgrill.gdxfacebook.b.q; Facebook sign-in, not rebuilt): a signs in for reading.
package de.tomgrill.gdxfacebook.b;

public enum q {
	a
}
