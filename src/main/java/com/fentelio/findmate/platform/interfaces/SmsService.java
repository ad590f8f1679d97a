/*
 * It exposes only unregister, which stops the listening.
 */
package com.fentelio.findmate.platform.interfaces;

/**
 * Listens for the verification SMS.
 */
public interface SmsService {
	void unregister();
}
