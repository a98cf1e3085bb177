/*
 * Checked exception declared by SessionFactory.newSession, holding an optional message and cause.
 */
package com.ralnoro.drugdev.remote.session;

import com.ralnoro.drugdev.remote.CommonConstants;

public class UserRetiredException extends Exception {

	/**
	 * Parsed from the version string, which must be numeric for the class to initialize.
	 */
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());


	public UserRetiredException() {
		super();
	}


	public UserRetiredException(String message) {
		super(message);
	}


	public UserRetiredException(Throwable cause) {
		super(cause);
	}


	public UserRetiredException(String message, Throwable cause) {
		super(message, cause);
	}

}
