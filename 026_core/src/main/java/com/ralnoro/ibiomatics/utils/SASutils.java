package com.ralnoro.ibiomatics.utils;

import java.util.regex.Pattern;

/**
 * SAS language helpers.
 */
public class SASutils {

	/** A SAS name: up to 32 letters, digits or underscores, not starting with a digit. */
	private static final Pattern SAS_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]{0,31}");

	/**
	 * @return true if the name can name a SAS variable, macro variable or data set
	 */
	public static boolean isValidSASName(String name) {
		return SAS_NAME.matcher(name).matches();
	}

	private SASutils() {
	}
}
