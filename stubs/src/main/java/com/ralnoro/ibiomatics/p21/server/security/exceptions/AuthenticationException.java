/*
 * Stand-in for the repository server's security realm (p21.server.security.exceptions):
 * login refused because the user id or the password is wrong.
 */
package com.ralnoro.ibiomatics.p21.server.security.exceptions;

import javax.security.auth.login.LoginException;

public class AuthenticationException extends LoginException {

	public AuthenticationException(String message) {
		super(message);
	}
}
