/*
 * A checked exception with a message and an optional cause; its serialVersionUID is getRAPIVersion
 * parsed as a long.
 */
package com.ralnoro.ibiomatics.ofs.core.context;

import com.ralnoro.ibiomatics.ofs.core.CommonConstants;

public class ServiceException extends Exception {

	private static final long serialVersionUID = Long
			.parseLong(CommonConstants.getRAPIVersion());

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
