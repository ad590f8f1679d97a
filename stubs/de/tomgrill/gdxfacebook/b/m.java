// Stand-in for gdx-facebook's JsonResult (obfuscated as de.tomgrill.gdxfacebook.b.m; Facebook sign-in, not rebuilt): a Graph answer.
package de.tomgrill.gdxfacebook.b;

import com.badlogic.gdx.utils.JsonValue;

public class m extends p {
	private final JsonValue json;

	m(JsonValue json) {
		this.json = json;
	}

	/** The answer's JSON. */
	public JsonValue a() {
		return json;
	}
}
