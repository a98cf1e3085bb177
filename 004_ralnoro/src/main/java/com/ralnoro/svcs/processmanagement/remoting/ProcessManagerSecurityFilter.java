/*
 * Admits or rejects each HTTP request by its container-authenticated remote user. init reads the
 * allowed and denied user sets from the "processManagementService" bean in the Spring web context,
 * so it must run before doFilter, which checks every request against those sets. Rejected requests
 * get a plain-text message and never reach the rest of the chain.
 */
package com.ralnoro.svcs.processmanagement.remoting;

import com.ralnoro.svcs.processmanagement.client.ProcessManagementServer;

import java.io.IOException;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ProcessManagerSecurityFilter implements Filter{

	private Set allowedUsers;
	private Set deniedUsers;

	public void init(FilterConfig filterConfig) throws ServletException {
		WebApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(filterConfig.getServletContext());
		ProcessManagementServer procManServer = (ProcessManagementServer) ctx.getBean("processManagementService");
		allowedUsers = procManServer.getProcessUsersAllowed();
		deniedUsers = procManServer.getProcessUsersDenied();
	}

	public void destroy()
	{ }

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

		HttpServletRequest httpRequest = (HttpServletRequest) request;
		String user = httpRequest.getRemoteUser();
		// An unauthenticated request is checked under an empty name, so it passes only through an
		// empty entry in the allowed set or "_ALL_".
		if (user == null) {
			user = "";
		}
		if (userCanRunApp(user)) {
			chain.doFilter(request, response);
		} else {
			// The chain is not called here, so the request stops; this code sets no error status.
			response.getWriter().println("User '" + user + "' is not authorized to run this application.");
		}
	}

	// Denied users are always rejected; "_ALL_" in the allowed set admits everyone else.
	private boolean userCanRunApp(String userid) {
		boolean ret = false;

		// Denial is tested first, so a user listed in both sets, such as "bob", is rejected.
		if (deniedUsers.contains(userid)){
			ret = false;
		} else if (allowedUsers.contains(userid)){
			ret = true;
		} else if (allowedUsers.contains("_ALL_")){
			ret = true;
		} else {
			ret = false;
		}

		return ret;
	}
}
