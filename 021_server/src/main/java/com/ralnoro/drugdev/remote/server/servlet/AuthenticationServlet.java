/*
 * Handles client login and session upkeep over HTTP POST, choosing an action from the opcode
 * request parameter and replying in plain text. Login first requires the client's version string
 * to equal the server's. It then checks credentials with Authenticate.authenticate and, only if
 * that returns a result, logs the request in through WebLogic's ServletAuthentication. The other
 * actions read, end or adjust the current session and never create one, because each calls
 * getSession(false).
 */
package com.ralnoro.drugdev.remote.server.servlet;

import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.ibiomatics.p21.server.security.Authenticate;
import com.ralnoro.ibiomatics.p21.server.security.exceptions.AccountConsentException;
import com.ralnoro.ibiomatics.p21.server.security.exceptions.AccountDeactivatedException;
import com.ralnoro.ibiomatics.p21.server.security.exceptions.AccountRetiredException;
import com.ralnoro.ibiomatics.p21.server.security.exceptions.AuthenticationException;
import com.ralnoro.ibiomatics.p21.server.security.exceptions.PasswordResetException;

import java.io.IOException;
import java.io.Writer;

import javax.security.auth.login.LoginException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.security.SimpleCallbackHandler;
import weblogic.servlet.security.ServletAuthentication;

/**
 * Servlet implementation for authenticating to the server and maintaining the
 * session while needed.
 * 
 * The credentials are first checked via Authenticate.authenticate() and, if that
 * succeeds, the request is authenticated via ServletAuthentication.authenticate().
 */

public class AuthenticationServlet extends HttpServlet {

	private static Log log = LogFactory.getLog(AuthenticationServlet.class.getName());
	
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		
		String opcode = req.getParameter("com.ralnoro.drugdev.remote.OpCode");
		
		// A missing or unknown opcode matches no branch and leaves the response body empty.
		if ("login".equals(opcode))
			login(req, res);
		else if ("isValid".equals(opcode))
			isValid(req, res);
		else if ("invalidate".equals(opcode))
			invalidate(req, res);
		else if ("setTimeout".equals(opcode))
			setTimeout(req, res);
		else if ("getTimeout".equals(opcode))
			getTimeout(req, res);
	}
	
	protected void login(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

		String username = req.getParameter("username");
		String password = req.getParameter("password");
		String clientVersion = req.getParameter("version");				
		String serverVersion = CommonConstants.getVersion();
		
		Writer out = res.getWriter();
		boolean success = false;
		// Versions must match exactly as strings; a missing version parameter is null and falls
		// through to the mismatch message.
		if ( clientVersion != null && clientVersion.equals(serverVersion)) {
			
			try {
				success = Authenticate.authenticate(username, password.toCharArray()) != null;
			} catch (AuthenticationException ae) {
				// Failures are reported as single-digit codes: 1 bad credentials, 2 password
				// reset, 3 consent, 4 deactivated, 5 retired; 7 marks success further down.
				out.write("1");		// unauthorized
			} catch (AccountConsentException ace) {
				out.write("3");		// consent required
			} catch (AccountDeactivatedException ade) {
 				out.write("4");		// deactivated
			} catch (AccountRetiredException are) {
				out.write("5");		// retired
			} catch (PasswordResetException pe) {
				out.write("2");		// password reset required
			} catch (LoginException e) {
				log.error("Error authenticating", e);
				// Any other login failure sends its message text instead of a code, so a reply
				// that is not one of the codes is free text.
				out.write(e.getMessage());
			}

		} else {
			out.write("Client/server version mismatch: client = " + clientVersion + " server = " + serverVersion);
		}
		

		if(success){
			// Reuses the same credentials so the container also records the request as
			// authenticated; this runs only after the credential check has succeeded.
			int authResult = ServletAuthentication.authenticate(new SimpleCallbackHandler(username, password), req);
			
			// 0 means the request was authenticated
			if (authResult == 0) {
				success = true;
				out.write("7");	// success
			} else {
				out.write("Authentication Failed");
			}			
		}
	}
	
	protected void isValid(HttpServletRequest req, HttpServletResponse res) throws IOException {
        HttpSession ses = req.getSession(false);
        // Writes "true" or "false" depending on whether a session already exists.
        String ret = Boolean.toString(ses != null);
        res.getWriter().write(ret);
	}

	protected void invalidate(HttpServletRequest req, HttpServletResponse res) {
		HttpSession ses = req.getSession(false);
		if ( ses != null ) {
			log.debug("Invalidating session");
			ses.invalidate();
		}
	}
	
	protected void setTimeout(HttpServletRequest req, HttpServletResponse res) {
		HttpSession ses = req.getSession(false);

		if ( ses != null ) {
			// The value is in seconds, per the servlet API, so "1800" gives thirty minutes; a
			// non-numeric value makes Integer.valueOf throw NumberFormatException.
			String timeoutStr = req.getParameter("timeout");
			log.debug("Setting session timeout to: " + timeoutStr);
	
			if ( timeoutStr != null ) {
				ses.setMaxInactiveInterval( Integer.valueOf( timeoutStr ) );
			}
		}
	}

	private void getTimeout(HttpServletRequest req, HttpServletResponse res) throws IOException {
		HttpSession ses = req.getSession(false);

		// With no session nothing is written, so the reply is empty rather than a number.
		if ( ses != null ) {
			int timeout = ses.getMaxInactiveInterval();
			res.getWriter().write( Integer.toString( timeout ));
		}
	}
}
