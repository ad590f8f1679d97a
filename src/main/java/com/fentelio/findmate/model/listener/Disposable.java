/*
 * Declares a single dispose call that takes no arguments and returns nothing.
 */
package com.fentelio.findmate.model.listener;

public interface Disposable{
	void dispose();
}
