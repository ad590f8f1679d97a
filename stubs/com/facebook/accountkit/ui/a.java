// Stand-in for Account Kit's AccountKitConfiguration (obfuscated as com.facebook.accountkit.ui.a; phone sign-in, not rebuilt): how AccountKitActivity is to sign in, and its builder (a_2) whose fields PhoneAuthLauncher fills.
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class a implements Parcelable {
	/** The login type and response type; the stand-in screen has no other options. */
	final ac loginType;
	final AccountKitActivity.a responseType;

	/**
	 * ConfigurationBuilder: a the UI manager, b the login type, c the response type, d to l options
	 * that the stand-in screen does not use, m the theme id (-1 for none).
	 */
	public static class a_2 {
		public au a;
		public ac b;
		public AccountKitActivity.a c;
		public String d, e, f, g, h, i, j, k, l;
		public int m = -1;

		public a_2(ac loginType, AccountKitActivity.a responseType) {
			b = loginType;
			c = responseType;
		}
	}

	/**
	 * Only the login and response types are kept and parcelled; the UI manager, theme and other
	 * options are dropped, so AccountKitActivity never sees them, unlike Account Kit's
	 * configuration, which carries them to its screens.
	 */
	public a(au uiManager, ac loginType, AccountKitActivity.a responseType, String d, String e, String f, String g,
			String h, String i, String j, String k, String l, byte unused) {
		this.loginType = loginType;
		this.responseType = responseType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(loginType.name());
		out.writeString(responseType.name());
	}

	public static final Creator<a> CREATOR = new Creator<a>() {
		@Override
		public a createFromParcel(Parcel in) {
			return new a(null, ac.valueOf(in.readString()), AccountKitActivity.a.valueOf(in.readString()),
					null, null, null, null, null, null, null, null, null, (byte) 0);
		}

		@Override
		public a[] newArray(int size) {
			return new a[size];
		}
	};
}
