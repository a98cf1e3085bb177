/*
 * Declares the connect step that SessionFactory calls on each new session with the target URL and
 * credentials.
 */
package com.ralnoro.drugdev.remote.session;

import com.ralnoro.drugdev.remote.RemoteException;

import java.net.URL;

public interface SessionAuthenticator {

	public void connect(URL url, Credentials credentials)
			throws AuthenticationException, PasswordExpiredException,
			UserInactiveException, UserRetiredException, RemoteException,
			UnsupportedCredentialsException;
	
	
}
