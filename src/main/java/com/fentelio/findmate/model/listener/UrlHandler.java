/*
 * Takes one URL string; what is done with it is left to implementers.
 */
package com.fentelio.findmate.model.listener;

public interface UrlHandler{
	void handle(String url);
}
