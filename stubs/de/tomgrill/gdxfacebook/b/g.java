// Stand-in for gdx-facebook's GDXFacebookCallback (obfuscated as de.tomgrill.gdxfacebook.b.g; Facebook sign-in, not rebuilt): how a sign-in or Graph call answers.
package de.tomgrill.gdxfacebook.b;

public interface g {
	/** Success. */
	void a(p result);

	/** Facebook answered with an error. */
	void a(i error);

	/** The call failed. */
	void a(Throwable failure);

	/** The user cancelled. */
	void a();
}
