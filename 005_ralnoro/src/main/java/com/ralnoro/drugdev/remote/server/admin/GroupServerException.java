/*
 * Exception for group and user administration, with four codes numbered from 1. Its protected
 * constructors limit creation to this package and subclasses.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.drugdev.remote.server.ServerException;

/*******************************************************************************
 * Generic group server exception
 ******************************************************************************/
public class GroupServerException extends ServerException {

	/**
	 * The serial version comes from the server package's CommonConstants, as in
	 * RepositoryServerException.
	 */
	private static final long serialVersionUID = Long.parseLong(CommonConstants
			.getRAPIVersion());

	/**
	 * These values repeat codes of RepositoryServerException and AdminServerException, so a
	 * handler must check the exception class before it reads getExceptionCode().
	 */
	public static final int INSUFFICIENT_PRIVILEGES_EXCEPTION = 1;

	public static final int INVALID_GROUP_EXCEPTION = 2;

	public static final int INVALID_USER_EXCEPTION = 3;

	public static final int OBJECT_MODIFIED_EXCEPTION = 4;

	protected GroupServerException(int exceptionCode, String message,
			Throwable cause) {
		super(exceptionCode, message, cause);
	}

	protected GroupServerException(int exceptionCode, String message) {
		super(exceptionCode, message);
	}

	protected GroupServerException(int exceptionCode, Throwable cause) {
		super(exceptionCode, cause);
	}

	protected GroupServerException(int exceptionCode) {
		super(exceptionCode);
	}
}
