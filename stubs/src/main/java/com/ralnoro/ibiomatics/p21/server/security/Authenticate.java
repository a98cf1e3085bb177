/*
 * Stand-in for the repository server's login check (p21.server.security): checks a user id
 * and password against the users the stand-in's user manager keeps.
 */
package com.ralnoro.ibiomatics.p21.server.security;

import com.ralnoro.ibiomatics.ofs.core.sdd.BeanManager;
import com.ralnoro.ibiomatics.p21.server.security.dao.entity.Account;
import com.ralnoro.ibiomatics.p21.server.security.exceptions.AccountDeactivatedException;
import com.ralnoro.ibiomatics.p21.server.security.exceptions.AccountRetiredException;
import com.ralnoro.ibiomatics.p21.server.security.exceptions.AuthenticationException;
import com.ralnoro.ibiomatics.p21.server.security.exceptions.PasswordResetException;

import javax.security.auth.login.LoginException;

public class Authenticate {

	/**
	 * Returns the account of the user if the password is right and the user may log in.
	 *
	 * @throws AuthenticationException unknown user or wrong password
	 * @throws AccountRetiredException the user is retired
	 * @throws AccountDeactivatedException the user is inactive
	 * @throws PasswordResetException the password has expired or must be reset
	 */
	public static Account authenticate(String username, char[] password) throws LoginException {
		Account account;
		try {
			account = BeanManager.getUserManagerBean(null).findAccountByUsername(username);
		} catch (SecurityRealmException e) {
			throw new AuthenticationException("Unknown user: " + username);
		}
		if (account.getPassword() == null || !account.getPassword().equals(new String(password))) {
			throw new AuthenticationException("Wrong password for user: " + username);
		}
		if (account.isRetired()) {
			throw new AccountRetiredException("User " + username + " is retired");
		}
		if ("inactive".equals(account.getStatus())) {
			throw new AccountDeactivatedException("User " + username + " is inactive");
		}
		long expires = account.getPasswordDate().getTime() + SecurityProperties.getPasswordExpiration().longValue();
		if (account.isPasswordReset() || expires < System.currentTimeMillis()) {
			throw new PasswordResetException("The password of user " + username + " must be reset");
		}
		return account;
	}
}
