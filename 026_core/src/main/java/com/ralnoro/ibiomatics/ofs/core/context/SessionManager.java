/*
 * Stateless factory for sessions. Each call wraps a principal, or a plain id turned into a
 * PrincipalImpl, in a SessionImpl that gets a fresh random GUID, and returns it inside a
 * SessionTokenImpl; the static helpers forward to the single instance.
 */
package com.ralnoro.ibiomatics.ofs.core.context;

import com.ralnoro.ibiomatics.ofs.core.context.impl.SessionImpl;
import com.ralnoro.ibiomatics.ofs.core.context.impl.SessionTokenImpl;
import com.ralnoro.ibiomatics.ofs.core.security.impl.PrincipalImpl;
import com.ralnoro.ibiomatics.ofs.core.util.RandomGUID;

import java.security.Principal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * create and return a session.
 * 
 * 
 */
public final class SessionManager {

	private static Log log = LogFactory.getLog(SessionManager.class.getName());

	private static SessionManager sessionManager = new SessionManager();

	private SessionManager() {
	}

	public SessionToken create(String id) {
		// A null id or principal returns null instead of throwing, so callers must check the token
		// they get back.
		if (id == null)
			return null;
		
		return create(new PrincipalImpl(id));
	}

	public SessionToken create(Principal principal) {
		if (principal == null)
			return null;
		
		// A new GUID is generated on every call, so the same id yields a distinct session each
		// time.
		String id = RandomGUID.generate();
		Session session = new SessionImpl(id, principal);
		log.debug("Created session: " + id + " for " + principal);
		return new SessionTokenImpl(session);
	}

	public static SessionManager getInstance() {
		return sessionManager;
	}

	public static SessionToken createSession(String id) {
		return SessionManager.getInstance().create(id);
	}

	public static SessionToken createSession(Principal principal) {
		return SessionManager.getInstance().create(principal);
	}

}
