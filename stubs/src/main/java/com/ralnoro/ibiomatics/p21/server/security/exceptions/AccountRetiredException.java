/*
 * Stand-in for the repository server's security realm (p21.server.security.exceptions):
 * login refused because the account is retired.
 */
package com.ralnoro.ibiomatics.p21.server.security.exceptions;

import javax.security.auth.login.LoginException;

public class AccountRetiredException extends LoginException {

	public AccountRetiredException(String message) {
		super(message);
	}
}
