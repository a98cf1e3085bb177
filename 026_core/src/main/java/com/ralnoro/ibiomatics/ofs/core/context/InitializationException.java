/*
 * Unchecked exception for domain initialisation failures, with the usual constructors for a
 * message, a cause, or both.
 */
package com.ralnoro.ibiomatics.ofs.core.context;

import com.ralnoro.ibiomatics.ofs.core.CommonConstants;

public class InitializationException extends RuntimeException {

	/**
	 * Taken by parsing the version string as a long, so that string must be a plain decimal number
	 * or class initialisation fails with NumberFormatException.
	 */
	private static final long serialVersionUID = Long
			.parseLong(CommonConstants.getRAPIVersion());

	public InitializationException(String message) {
		super(message);
	}

	public InitializationException(Throwable throwable) {
		super(throwable);
	}

	public InitializationException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
