/*
 * Builds a session by loading an implementation class by name, chosen by a system property, and
 * then connects it with the given URL and credentials before returning it.
 */
package com.ralnoro.drugdev.remote.session;

import com.ralnoro.drugdev.remote.RemoteException;

import java.net.URL;

public class SessionFactory {

	private static final String REMOTE_FLAG = "com.ralnoro.drugdev.remote.session";

	private static final String REMOTE_SESSION_CLASS = "com.ralnoro.drugdev.remote.client.SessionRemote";

	private static final String LOCAL_SESSION_CLASS = "com.ralnoro.drugdev.remote.client.SessionLocal";

	public static Session newSession(URL url, Credentials credentials)
			throws AuthenticationException, PasswordExpiredException,
			UserInactiveException, UserRetiredException, RemoteException,
			UnsupportedCredentialsException {
		Session ret;
		String remoteProp = System.getProperty(REMOTE_FLAG);
		// Remote is the default when the property is unset, and Boolean.valueOf reads anything but
		// "true" (case ignored) as false, so "yes" selects the local class.
		boolean isRemote = true;
		if (remoteProp != null) {
			isRemote = Boolean.valueOf(remoteProp).booleanValue();
		}
		String classname = isRemote ? REMOTE_SESSION_CLASS : LOCAL_SESSION_CLASS;
		// Any failure to load, instantiate or cast the class becomes an unchecked
		// RuntimeException, but the later cast to SessionAuthenticator lies outside this block.
		try {
			ret = (Session) Class.forName(classname).newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Exception creating session", e);
		}
		
		((SessionAuthenticator) ret).connect(url, credentials);
		return ret;
	}

}
