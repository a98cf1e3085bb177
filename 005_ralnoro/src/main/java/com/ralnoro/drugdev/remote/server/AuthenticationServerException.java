package com.ralnoro.drugdev.remote.server;

/**
 * Exception that occurs during server authentication, with codes for the
 * possible causes of failure.
 */
public class AuthenticationServerException extends Exception {

	private static final long serialVersionUID = Long.parseLong(CommonConstants
			.getRAPIVersion());

	/* Username or password is invalid. */
	public static final String INVALID_USERNAME_PASSWORD_EXCEPTION = "1";

	/* Password has expired so user needs to change password. */
	public static final String PASSWORD_EXPIRED_EXCEPTION = "2";

	/* User has not consented. */
	public static final String CONSENT_EXCEPTION = "3";
	
	/* The users account is inactive. */
	public static final String ACCOUNT_INACTIVE_EXCEPTION = "4";
	
	/* The users account is retired. */
	public static final String ACCOUNT_RETIRED_EXCEPTION = "5";	

	/* An internal server error occurred. */
	public static final String INTERNAL_EXCEPTION = "6";

	/* Flag returned to indicate successful authentication. */
	public static final String SUCCESSFUL_AUTHENTICATION = "7";

	public AuthenticationServerException() {
		super();
	}

	public AuthenticationServerException(String message) {
		super(message);
	}

	public AuthenticationServerException(Throwable cause) {
		super(cause);
	}

	public AuthenticationServerException(String message, Throwable cause) {
		super(message, cause);
	}
}
