/*
 * A checked exception carrying only a message; serialVersionUID is getRAPIVersion parsed as a
 * long.
 */
package com.ralnoro.ibiomatics.ofs.core.security;

import com.ralnoro.ibiomatics.ofs.core.CommonConstants;

public class AuthenticationException extends Exception {

	private static final long serialVersionUID = Long
			.parseLong(CommonConstants.getRAPIVersion());

	public AuthenticationException(String message) {
		super(message);
	}

}
