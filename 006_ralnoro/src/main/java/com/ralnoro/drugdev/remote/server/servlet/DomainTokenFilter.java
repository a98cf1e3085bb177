/*
 * Makes a domain token available to code that runs during each HTTP request: the token is put into
 * DomainTokenHolder before the filter chain and cleared afterwards, together with
 * ObjectModelAuthenticationService.currentUser. The token is built once per HTTP session for the
 * container's remote user and cached as a session attribute. Requests without a session or without
 * a logged-in user get null.
 */
package com.ralnoro.drugdev.remote.server.servlet;

import com.ralnoro.ibiomatics.ofs.core.context.Domain;
import com.ralnoro.ibiomatics.ofs.core.context.DomainManager;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.SessionManager;
import com.ralnoro.ibiomatics.ofs.core.context.SessionToken;
import com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelAuthenticationService;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationEntry;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationService;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationToken;

import java.io.IOException;
import java.util.LinkedHashMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DomainTokenFilter implements Filter {

	private static Log log = LogFactory.getLog(DomainTokenFilter.class.getName());
	private static final String DOMAIN_TOKEN_KEY = "com.ralnoro.drugdev.remote.server.DomainToken";

	// ------------------------------------------------------------------------
	// Implement Filter Methods
	// ------------------------------------------------------------------------

	public void destroy() {

	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {

		if (req instanceof HttpServletRequest) {
			DomainTokenHolder.setDomainToken(getDomainToken((HttpServletRequest) req));
		}

		try {
			chain.doFilter(req, res);
		} finally {
			// This runs even when the chain throws, so values set for this request are reset
			// before doFilter returns.
			DomainTokenHolder.clearDomainToken();
			ObjectModelAuthenticationService.currentUser.set(null);
		}
	}

	public void init(FilterConfig filterConfig) {

	}

	// ------------------------------------------------------------------------
	// Others
	// ------------------------------------------------------------------------

	private static DomainToken getDomainToken(HttpServletRequest req) {

		HttpSession ses = req.getSession(false);
		if (ses == null) {
			return null;
		}

		DomainToken ret = (DomainToken) ses.getAttribute(DOMAIN_TOKEN_KEY);
		if (null != ret) {
			// DT is already in session; just return it
			return ret;
		}

		// no DT found in session. User *must* be logged in to continue
		String username = req.getRemoteUser();
		if (null == username) {
			return null;
		}

		// currentUser is set only when a new token is built here; a cached token leaves it unset.
		ObjectModelAuthenticationService.currentUser.set(username);

		String remoteProp = System.getProperty(DomainTokenHolder.REMOTE_DOMAIN_FLAG);
		// Only "true", in any letter case, selects the remote domain; a missing or other value
		// selects the local one.
		boolean useRemoteDomain = null == remoteProp ? false : Boolean.valueOf(remoteProp).booleanValue();
		String domainName = useRemoteDomain ? DomainTokenHolder.REMOTE_DOMAIN_NAME : DomainTokenHolder.LOCAL_DOMAIN_NAME;
		SessionToken sessionToken = SessionManager.createSession(username);
		DomainManager domainManager = DomainManager.getInstance();
		Domain domain = domainManager.getDomain(sessionToken, domainName);
		AuthenticationService as = domain.getAuthenticationService();
		// build auth token
		LinkedHashMap authInfo = as.getAuthenticationInfo();
		AuthenticationToken authToken = null;
		// The authentication info map must hold a "userid" entry, and its value becomes the remote
		// user name before the token is built.
		AuthenticationEntry entry = (AuthenticationEntry)authInfo.get("userid");
		entry.setValue(username);
		authToken = new AuthenticationToken(authInfo);
		try {
			ret = domain.access(sessionToken, authToken);
			// Caching makes this lookup happen once per session. On failure nothing is stored, so
			// the next request tries again.
			ses.setAttribute(DOMAIN_TOKEN_KEY, ret);
		} catch (Exception e) {
			log.error("Accessing SDD", e);
			// The failure is rethrown unchecked with only the original message, so the request
			// fails rather than continuing without a token.
			throw new RuntimeException("Accessing SDD - " + e.getMessage());
		}
		
		return ret;
	}
}
