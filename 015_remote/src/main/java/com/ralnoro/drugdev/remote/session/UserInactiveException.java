/*
 * Checked exception declared by SessionFactory.newSession, holding an optional message and cause.
 */
package com.ralnoro.drugdev.remote.session;

import com.ralnoro.drugdev.remote.CommonConstants;

public class UserInactiveException extends Exception {

	/**
	 * Derived from the version string, which must parse as a long for the class to initialize.
	 */
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

	
	public UserInactiveException() {
		super();
	}


	public UserInactiveException(String message) {
		super(message);
	}


	public UserInactiveException(Throwable cause) {
		super(cause);
	}


	public UserInactiveException(String message, Throwable cause) {
		super(message, cause);
	}

}
