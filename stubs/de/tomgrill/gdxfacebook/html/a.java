// Stand-in for gdx-facebook's HTML (WebGL) installer (obfuscated as de.tomgrill.gdxfacebook.html.a; Facebook sign-in, not rebuilt): gives the same stand-in instance.
package de.tomgrill.gdxfacebook.html;

import de.tomgrill.gdxfacebook.b.d;
import de.tomgrill.gdxfacebook.b.h;

public class a {
	public d a(h config) {
		return new d(config);
	}
}
