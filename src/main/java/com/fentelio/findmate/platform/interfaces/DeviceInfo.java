/*
 * Four text getters that each platform implements to describe its device.
 */
package com.fentelio.findmate.platform.interfaces;

/**
 * Describes the device the app runs on.
 */
public interface DeviceInfo {
	String getBrand();

	String getModel();

	String getVersion();

	String getPlatform();
}
