/*
 * Declares readiness, loading and empty checks, two UserProfile getters, two LoadTask getters and
 * a refresh call.
 */
package com.fentelio.findmate.photo.viewer;

import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.photoloader.LoadTask;

public interface ProfileControls {
	boolean isReady();

	boolean isLoading();

	boolean isEmpty();

	UserProfile getTitleLabel();

	UserProfile getSubtitleLabel();

	LoadTask getLeftAction();

	LoadTask getRightAction();

	void refresh();
}
