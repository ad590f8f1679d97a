// Stand-in for Account Kit's AccountKitLoginResult (phone sign-in, not rebuilt): what AccountKitActivity hands back, under RESULT_KEY in its result intent: the authorization code, or that the user cancelled.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitLoginResult implements Parcelable {
	public static final String RESULT_KEY = "account_kit_login_result";
	private final String authorizationCode;

	/** A result with the code; a null code is a cancelled sign-in. */
	public AccountKitLoginResult(String authorizationCode) {
		this.authorizationCode = authorizationCode;
	}

	public String getAuthorizationCode() {
		return authorizationCode;
	}

	public boolean wasCancelled() {
		return authorizationCode == null;
	}

	/** The error of a failed sign-in; the stand-in's sign-in does not fail, so there is none. */
	public String getError() {
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(authorizationCode);
	}

	public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
		@Override
		public AccountKitLoginResult createFromParcel(Parcel in) {
			return new AccountKitLoginResult(in.readString());
		}

		@Override
		public AccountKitLoginResult[] newArray(int size) {
			return new AccountKitLoginResult[size];
		}
	};
}
