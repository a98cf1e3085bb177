/*
 * Exception for admin-server operations, which adds one code to the inherited INTERNAL_EXCEPTION.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerException;
import com.ralnoro.ibiomatics.ofs.core.CommonConstants;

/*******************************************************************************
 * Generic admin server exception
 ******************************************************************************/
public class AdminServerException extends ServerException {

	/**
	 * This version string comes from the ofs core CommonConstants imported above, not from the
	 * server package's CommonConstants that the sibling exceptions use.
	 */
	private static final long serialVersionUID = Long.parseLong(CommonConstants
			.getRAPIVersion());

	public static final int INVALID_PASSWORD_EXCEPTION = 1;

	/**
	 * Every constructor is protected, so only this package and subclasses can create the
	 * exception.
	 */
	protected AdminServerException(int exceptionCode, String message,
			Throwable cause) {
		super(exceptionCode, message, cause);
	}

	protected AdminServerException(int exceptionCode, String message) {
		super(exceptionCode, message);
	}

	protected AdminServerException(int exceptionCode, Throwable cause) {
		super(exceptionCode, cause);
	}

	protected AdminServerException(int exceptionCode) {
		super(exceptionCode);
	}

}
