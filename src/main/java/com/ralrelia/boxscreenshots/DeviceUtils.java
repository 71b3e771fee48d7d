/*
 * Returns the device brand string that the platform's build information reports.
 */
package com.ralrelia.boxscreenshots;

import android.os.Build;

public class DeviceUtils {

	public static String getBrand() {
		return Build.BRAND;
	}
}
