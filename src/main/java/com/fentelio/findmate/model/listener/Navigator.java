/*
 * Takes a URL handler and an enabled flag with a page count, and shows, hides or jumps to a page.
 */
package com.fentelio.findmate.model.listener;

public interface Navigator{
	void setHandler(UrlHandler handler);
	void setState(boolean enabled, int maxPage);
	void show();
	void hide();
	void showPage(int page);
}
