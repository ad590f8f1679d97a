/*
 * Reports the device brand, model and OS release from Build, plus a fixed platform name, through
 * the DeviceInfo interface.
 */
package com.fentelio.findmate;

import android.os.Build;

import com.fentelio.findmate.platform.interfaces.DeviceInfo;

final class DeviceInfoProvider implements DeviceInfo {
	@Override
	public final String getBrand() {
		return Build.BRAND;
	}
	@Override
	public final String getModel() {
		return Build.MODEL;
	}
	@Override
	public final String getVersion() {
		return Build.VERSION.RELEASE;
	}
	@Override
	public final String getPlatform() {
		return "Android";
	}
}
