/*
 * Stand-in for the repository server's security realm (p21.server.security.exceptions):
 * login refused because the account is inactive.
 */
package com.ralnoro.ibiomatics.p21.server.security.exceptions;

import javax.security.auth.login.LoginException;

public class AccountDeactivatedException extends LoginException {

	public AccountDeactivatedException(String message) {
		super(message);
	}
}
