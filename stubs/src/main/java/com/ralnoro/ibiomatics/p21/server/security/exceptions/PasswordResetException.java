/*
 * Stand-in for the repository server's security realm (p21.server.security.exceptions):
 * login refused because the password has expired or must be reset.
 */
package com.ralnoro.ibiomatics.p21.server.security.exceptions;

import javax.security.auth.login.LoginException;

public class PasswordResetException extends LoginException {

	public PasswordResetException(String message) {
		super(message);
	}
}
