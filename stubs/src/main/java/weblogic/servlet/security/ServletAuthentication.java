/*
 * Stand-in for WebLogic's weblogic.servlet.security.ServletAuthentication and for the
 * container's part in it: authenticate() checks the credentials against the repository
 * server stand-in and logs the user in for the HTTP session; mapped as a filter in
 * web.xml, it shows that user to the session's later requests as request.getRemoteUser().
 */
package weblogic.servlet.security;

import com.ralnoro.ibiomatics.p21.server.security.Authenticate;

import java.io.IOException;
import java.security.Principal;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServletAuthentication implements Filter {

	private static Log log = LogFactory.getLog(ServletAuthentication.class.getName());

	private static final String USER_KEY = "weblogic.servlet.security.user";

	/** Returns 0 when the credentials are accepted and the session is logged in, 1 otherwise. */
	public static int authenticate(CallbackHandler handler, HttpServletRequest req) {
		NameCallback name = new NameCallback("username");
		PasswordCallback password = new PasswordCallback("password", false);
		try {
			handler.handle(new Callback[] { name, password });
			Authenticate.authenticate(name.getName(), password.getPassword());
		} catch (Exception e) {
			log.debug("Login refused", e);
			return 1;
		}
		req.getSession(true).setAttribute(USER_KEY, name.getName());
		return 0;
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpSession ses = req instanceof HttpServletRequest ? ((HttpServletRequest) req).getSession(false) : null;
		final String user = ses == null ? null : (String) ses.getAttribute(USER_KEY);
		if (user != null) {
			req = new HttpServletRequestWrapper((HttpServletRequest) req) {
				public String getRemoteUser() {
					return user;
				}
				public Principal getUserPrincipal() {
					return new Principal() {
						public String getName() {
							return user;
						}
					};
				}
			};
		}
		chain.doFilter(req, res);
	}

	public void init(FilterConfig filterConfig) {
	}

	public void destroy() {
	}
}
