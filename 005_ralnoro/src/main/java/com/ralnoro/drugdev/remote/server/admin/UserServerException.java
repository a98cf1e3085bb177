/*
 * Defines numeric error codes for user-administration failures and passes a code, with an optional
 * message or cause, up to ServerException.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.drugdev.remote.server.ServerException;

public class UserServerException extends ServerException {
	
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());;

	/**
	 * The codes run from 1 to 8 with no gaps or repeats. Each constructor takes one of them as
	 * exceptionNumber.
	 */
	public static final int INSUFFICIENT_PRIVILEGES_EXCEPTION			= 1;

	public static final int NO_CONSENT_EXCEPTION						= 2;

	public static final int INVALID_USERID_EXCEPTION						= 3;

	public static final int INVALID_PASSWORD_EXCEPTION					= 4;

	public static final int INVALID_EMAIL_EXCEPTION						= 5;
	
	public static final int USER_MODIFIED_EXCEPTION						= 6;
	
	public static final int INVALID_USER_EXCEPTION					= 7;
	
	public static final int INVALID_AUTHPROVIDER_EXCEPTION		= 8;

	/**
	 * All four constructors are protected, so only subclasses and classes in this package can
	 * create the exception. Each passes its arguments unchanged to the matching ServerException
	 * constructor.
	 */
	protected UserServerException(int exceptionNumber, String message, Throwable cause) {
		super(exceptionNumber, message, cause);		
	}

	protected UserServerException(int exceptionNumber, String message) {
		super(exceptionNumber, message);
	}

	protected UserServerException(int exceptionNumber, Throwable cause) {
		super(exceptionNumber, cause);
	}

	protected UserServerException(int exceptionNumber) {
		super(exceptionNumber);
	}
}
