/*
 * Stand-in for the repository server's authentication service (ofs.core.sdd), loaded by
 * DomainManager for the domains SDD_LOCAL and SDD_REMOTE: authenticates against the users
 * of the stand-in's user manager. With a password it checks it (Authenticate); without one
 * the user must be the one the web container has already logged in on this thread
 * (currentUser, set by DomainTokenFilter).
 */
package com.ralnoro.ibiomatics.ofs.core.sdd;

import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceBase;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationEntry;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationException;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationService;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationToken;
import com.ralnoro.ibiomatics.ofs.core.security.impl.PrincipalImpl;
import com.ralnoro.ibiomatics.p21.server.security.Authenticate;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import org.jdom.Document;

public class ObjectModelAuthenticationService extends ServiceBase implements AuthenticationService {

	private static final String USERID = "userid";
	private static final String PASSWORD = "password";

	/** The user id the web container has logged in for the request on this thread. */
	public static ThreadLocal currentUser = new ThreadLocal();

	public Subject authenticate(AuthenticationToken at) throws AuthenticationException {
		String userid = null;
		String password = null;
		if (at != null) {
			Map info = at.getAuthenticationInfo();
			userid = (String) ((AuthenticationEntry) info.get(USERID)).getValue();
			password = (String) ((AuthenticationEntry) info.get(PASSWORD)).getValue();
		}
		if (userid == null) {
			userid = (String) currentUser.get();
		}
		if (password != null) {
			try {
				Authenticate.authenticate(userid, password.toCharArray());
			} catch (LoginException e) {
				throw new AuthenticationException(e.getMessage());
			}
		} else if (userid == null || !userid.equals(currentUser.get())) {
			throw new AuthenticationException("User " + userid + " has not logged in");
		}
		Subject subject = new Subject();
		subject.getPrincipals().add(new PrincipalImpl(userid));
		return subject;
	}

	/** The entries a login gives: userid and password. */
	public LinkedHashMap getAuthenticationInfo() {
		LinkedHashMap ret = new LinkedHashMap(2);
		ret.put(USERID, new AuthenticationEntry(USERID, "User name:", "T,30", null));
		ret.put(PASSWORD, new AuthenticationEntry(PASSWORD, "Password:", "P,30", null));
		return ret;
	}

	/** The e-mail address of the token's user, or null if none is set. */
	public String getEmailAddress(DomainToken token) throws Exception {
		String email = new UserManagerWrapper(token).findByUsername(token.getPrincipal().getName()).getRootElement().getChildText("email");
		return email.length() > 0 ? email : null;
	}

	public List loadUserBatch(DomainToken token, Document availableUsers) throws Exception {
		throw new UnsupportedOperationException("Loading users in a batch is not supported by the stand-in");
	}

	public List loadGroupBatch(DomainToken token, Document availableGroups) throws Exception {
		throw new UnsupportedOperationException("Loading groups in a batch is not supported by the stand-in");
	}

	public boolean userExists(DomainToken token, String user) throws Exception {
		return new UserManagerWrapper(token).userExists(user);
	}
}
