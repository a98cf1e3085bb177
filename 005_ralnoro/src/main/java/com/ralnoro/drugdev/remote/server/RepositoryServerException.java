/*
 * Defines the exception that repository operations on the server throw. It carries one of the
 * integer codes below on top of the code field it inherits from ServerException. Each constructor
 * passes its arguments straight to the matching ServerException constructor.
 */
package com.ralnoro.drugdev.remote.server;

/*******************************************************************************
 * Generic repository server exception
 ******************************************************************************/
public class RepositoryServerException extends ServerException {

	/**
	 * The serial version is the remote API version string parsed as a long, so that string must be
	 * numeric or class initialization fails with NumberFormatException.
	 */
	private static final long serialVersionUID = Long.parseLong(CommonConstants
			.getRAPIVersion());

	/**
	 * These codes are plain ints that reuse values from other ServerException subclasses, for
	 * example GroupServerException's 1 to 4. A code therefore only means something together with
	 * the exception's class. INTERNAL_EXCEPTION (-1) is inherited.
	 */
	public static final int INVALID_NODE_EXCEPTION = 1;

	public static final int INVALID_TYPE_EXCEPTION = 2;

	public static final int ILLEGAL_STATE_EXCEPTION = 3;

	public static final int PERMISSIONS_EXCEPTION = 4;

	public static final int INVALID_BEAN_EXCEPTION = 6;

	public static final int RECURSIVE_PERMISSIONS_EXCEPTION = 7;

	public static final int VALIDATION_EXCEPTION = 8;

	public static final int AUTHENTICATION_EXCEPTION = 9;

	public static final int ILLEGAL_ARGUMENT_EXCEPTION = 10;

	public static final int CONTAINMENT_EXCEPTION = 11;

	public static final int NODE_MODIFIED_EXCEPTION = 12;

	public RepositoryServerException(int exceptionCode, String message,
			Throwable cause) {
		super(exceptionCode, message, cause);
	}

	public RepositoryServerException(int exceptionCode, String message) {
		super(exceptionCode, message);
	}

	public RepositoryServerException(int exceptionCode, Throwable cause) {
		super(exceptionCode, cause);
	}

	public RepositoryServerException(int exceptionCode) {
		super(exceptionCode);
	}
}
