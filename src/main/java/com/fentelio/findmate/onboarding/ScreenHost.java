/*
 * Callbacks a screen uses to drive its host: message and button bar, the date picker's navigator,
 * and loading state.
 */
package com.fentelio.findmate.onboarding;

import com.fentelio.findmate.ui.popup.OptionButton;
import com.fentelio.findmate.ui.base.PageCarousel;

public interface ScreenHost
{
	void showMessage(String message);
	void addButton(OptionButton button);
	void setButtons(OptionButton... buttons);
	PageCarousel getNavigator();
	void showLoading();
	void hideLoading();
}
