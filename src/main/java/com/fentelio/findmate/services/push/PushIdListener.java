/*
 * A callback with one method, which receives the id as a string.
 */
package com.fentelio.findmate.services.push;

/**
 * Receives the device's push id once the push service knows it.
 */
public interface PushIdListener {
	void onIdAvailable(String id);
}
