/*
 * Holds a bar's buttons and the colours their backgrounds blend between.
 */
package com.fentelio.findmate.photo.viewer;

import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.ui.style.Theme;

/**
 * Buttons along the profile card; ProfileTabs blends their backgrounds from startColor to endColor
 * as the tabs are pulled open.
 */
final class ButtonBar {
	/**
	 * Static, so one scratch colour is shared by every bar.
	 */
	static final com.badlogic.gdx.graphics.b tmpColor = new com.badlogic.gdx.graphics.b();
	/**
	 * These are the Theme objects themselves, not copies.
	 */
	static final com.badlogic.gdx.graphics.b startColor = Theme.translucentBlack;
	static final com.badlogic.gdx.graphics.b endColor = Theme.skyBlue;

	final a_2<BarButton> buttons = new a_2<>(BarButton.class);
}
