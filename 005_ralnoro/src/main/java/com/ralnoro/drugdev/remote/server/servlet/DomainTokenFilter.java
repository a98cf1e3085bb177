/*
 * For each HTTP request, this filter finds a domain token for the session's remote user and puts
 * it on the current thread through DomainTokenHolder. It clears both that token and the
 * current-user value once the chain returns. The token is built only once per session. On the
 * first request with a remote user, the filter creates a session token, picks the remote or local
 * domain from a system property, fills in the "userid" authentication entry and accesses the
 * domain. Later requests read the token cached in the session.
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


  public void destroy() {
  }

  public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
          throws IOException, ServletException {

    if (req instanceof HttpServletRequest) {
      // The token may be null when there is no session or no remote user; code later in the chain
      // on this thread reads it from the holder.
      DomainTokenHolder.setDomainToken(getDomainToken((HttpServletRequest) req));
    }

    try {
      chain.doFilter(req, res);
    } finally {
      // This runs even when the chain throws, so neither the token nor the user name set in
      // getDomainToken stays on the thread after the request.
      DomainTokenHolder.clearDomainToken();
      ObjectModelAuthenticationService.currentUser.set(null);
    }
  }

  /**
   * Returns the domain token stored in the session, or builds one through the SessionManager and
   * domain access for the remote user.
   * 
   * @param req
   *          The HttpServletRequest
   * @return The DomainToken, or null if there is no session or remote user
   */
  private static DomainToken getDomainToken(HttpServletRequest req) {
    // getSession(false) does not create a session, and without one there is nowhere to cache a
    // token.
    HttpSession ses = req.getSession(false);
    if (ses == null) {
      return null;
    }

    DomainToken ret = (DomainToken) ses.getAttribute(DOMAIN_TOKEN_KEY);

    if (null != ret) {
      return ret;
    }

    String username = req.getRemoteUser();
    if (null == username) {
      return null;
    }

    // set current user
    ObjectModelAuthenticationService.currentUser.set(username);

    String remoteProp = System.getProperty(DomainTokenHolder.REMOTE_DOMAIN_FLAG);
    // Only "true", in any case, selects the remote domain; "yes" or an absent property gives
    // SDD_LOCAL.
    boolean useRemoteDomain = remoteProp == null ? false : Boolean.valueOf(remoteProp);

    String domainName = useRemoteDomain ? DomainTokenHolder.REMOTE_DOMAIN_NAME
            : DomainTokenHolder.LOCAL_DOMAIN_NAME;

    // Session token
    SessionToken sessionToken = SessionManager.createSession(username);

    DomainManager domainManager = DomainManager.getInstance();

    Domain domain = domainManager.getDomain(sessionToken, domainName);

    AuthenticationService as = domain.getAuthenticationService();
    LinkedHashMap authInfo = as.getAuthenticationInfo();
    AuthenticationToken authToken = null;

    // put the username into the authentication map
    AuthenticationEntry entry = (AuthenticationEntry) authInfo.get("userid");
    // Only the "userid" entry is changed; the other entries of the service's map keep the values
    // it returned.
    entry.setValue(username);
    authToken = new AuthenticationToken(authInfo);

    try {
      ret = domain.access(sessionToken, authToken);
    } catch (Exception e) {
      log.error("Accessing SDD", e);
      // The cause is passed on only as message text, and nothing is cached, so the next request
      // with this session tries again.
      throw new RuntimeException("Accessing SDD - " + e.getMessage());
    }

    // Caching the token lets later requests return at the attribute lookup above.
    ses.setAttribute(DOMAIN_TOKEN_KEY, ret);

    return ret;
  }

  public void init(FilterConfig filterConfig) {
  }
}
