/*
 * An immutable value whose four fields are set once by the constructor and never validated. type
 * is meant to hold one of the Type codes, which are plain int constants in a class that cannot be
 * instantiated.
 */
package com.fentelio.findmate.common.launch;

/**
 * What the app was opened for (a tapped push), read by ScreenManager.initialize to choose the first
 * screen.
 */
public final class LaunchRequest {
	/**
	 * One of the Type codes; stored as given.
	 */
	public final int type;
	/** The user the screen opens, as MessageScreen.showUser and PhotoScreen.loadProfile take it. */
	public final int position;
	/** The key that goes with it: the push's thumbnail. */
	public final String userId;
	/** The image or time stamp that goes with it. */
	public final long sessionId;

	public LaunchRequest(int type, int position, String userId, long sessionId) {
		this.type = type;
		this.position = position;
		this.userId = userId;
		this.sessionId = sessionId;
	}

	public static final class Type {
		public static final int CHAT = 1;
		public static final int USER = 2;
		public static final int USER_PROFILE = 3;
		public static final int PHOTOS = 4;
		public static final int PHOTO_UPLOADS = 5;
		public static final int SEARCH = 6;

		private Type() {
		}
	}
}
