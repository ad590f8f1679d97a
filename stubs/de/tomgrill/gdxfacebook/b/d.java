// Stand-in for gdx-facebook's GDXFacebook (obfuscated as de.tomgrill.gdxfacebook.b.d; Facebook sign-in, not rebuilt): signs in at once as the device's stand-in Facebook user, whose numeric id is made at the first sign-in and kept in the session preferences file, with the access token "fb:" + that id; a Graph request answers what the session file holds for its node (key "graph <node>", e.g. the user's albums and photos), else an empty "data" list, as for an account that shares nothing.
package de.tomgrill.gdxfacebook.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;

import java.util.Random;

public class d {
	private final h config;

	public d(h config) {
		this.config = config;
	}

	/** The session, kept in the preferences file that the settings name, in the libGDX activity's context. */
	private SharedPreferences session() {
		return ((Context) Gdx.app).getSharedPreferences(config.a, Context.MODE_PRIVATE);
	}

	/** The signed-in session's access token; null when signed out. */
	public GDXFacebookAccessToken a() {
		String token = session().getString("token", null);
		return token == null ? null : new GDXFacebookAccessToken(token);
	}

	/** isSignedIn. */
	public boolean b() {
		return session().contains("token");
	}

	/** signIn: there is no one to ask, so it succeeds at once. */
	public void a(q mode, Array<String> permissions, g callback) {
		SharedPreferences session = session();
		long id = session.getLong("id", 0);
		if (id == 0) {
			id = 100000000L + new Random().nextInt(900000000);
		}
		session.edit().putLong("id", id).putString("token", "fb:" + id).apply();
		callback.a(new p());
	}

	/** graph. */
	public void a(j request, g callback) {
		// The request's parameters go nowhere; the stored answer comes back whole, with none of
		// the field selection or paging that the Graph API would apply.
		callback.a(new m(new JsonReader().parse(session().getString("graph " + request.node, "{\"data\":[]}"))));
	}

	/** signOut: the user's id stays, so signing in again is the same user. */
	public void a(boolean keepSessionData) {
		session().edit().remove("token").apply();
	}
}
