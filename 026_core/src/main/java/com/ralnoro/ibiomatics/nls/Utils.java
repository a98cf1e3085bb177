package com.ralnoro.ibiomatics.nls;

import java.util.ResourceBundle;

/**
 * Strings shared by all applications (button labels and the like), read from
 * the bundle com/ralnoro/ibiomatics/nls/Common.properties.
 */
public class Utils {

	public static String getCommonStringResource(String key) {
		return ResourceBundle.getBundle("com.ralnoro.ibiomatics.nls.Common").getString(key);
	}

	private Utils() {
	}
}
