/*
 * Checked exception declared by SessionFactory.newSession; it carries only an optional message and
 * cause.
 */
package com.ralnoro.drugdev.remote.session;

import com.ralnoro.drugdev.remote.CommonConstants;

public class UnsupportedCredentialsException extends Exception {

	/**
	 * The version string from CommonConstants must parse as a long, or class initialization fails
	 * with NumberFormatException.
	 */
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());


	public UnsupportedCredentialsException() {
		super();
	}


	public UnsupportedCredentialsException(String message) {
		super(message);
	}


	public UnsupportedCredentialsException(Throwable cause) {
		super(cause);
	}


	public UnsupportedCredentialsException(String message, Throwable cause) {
		super(message, cause);
	}

}
