/*
 * Serves a small authentication protocol over POST, where the parameter
 * com.ralnoro.drugdev.remote.OpCode picks one handler and each handler writes a plain-text reply
 * to the response writer. Login first checks credentials through the iBioMatics Authenticate API
 * and, only if that returns a non-null result, also logs the request in through the WebLogic
 * container. The other operations act on the existing HTTP session and never create one, so they
 * only have effect after a successful login has set one up.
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

public class AuthenticationServlet extends HttpServlet {
  /**
   * The version string must parse as a decimal long, or class initialisation fails with
   * NumberFormatException.
   */
  private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
  private static Log log = LogFactory.getLog(AuthenticationServlet.class.getName());

  @Override
  protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException,
          IOException {

    String opcode = req.getParameter("com.ralnoro.drugdev.remote.OpCode");
    // Constant-first equals handles a missing opcode; an unknown or absent opcode sends an empty
    // response body.
    if ("login".equals(opcode)) {
      login(req, res);
    } else if ("isValid".equals(opcode)) {
      isValid(req, res);
    } else if ("invalidate".equals(opcode)) {
      invalidate(req, res);
    } else if ("setTimeout".equals(opcode)) {
      setTimeout(req, res);
    } else if ("getTimeout".equals(opcode)) {
      getTimeout(req, res);
    }
  }

  protected void login(HttpServletRequest req, HttpServletResponse res) throws ServletException,
          IOException {
    String username = req.getParameter("username");
    String password = req.getParameter("password");

    Writer out = res.getWriter();
    boolean success = false;

    // Authenticate using the iBioMatics API
    try {
      // Any non-null result counts as success; each failure below maps to a numeric reply code
      // instead.
      success = Authenticate.authenticate(username, password.toCharArray()) != null;
    } catch (AuthenticationException ae) {
      out.write("1");
    } catch (AccountConsentException ace) {
      out.write("3");
    } catch (AccountDeactivatedException ade) {
      out.write("4");
    } catch (AccountRetiredException are) {
      out.write("5");
    } catch (PasswordResetException pe) {
      out.write("2");
    } catch (LoginException e) {
      log.error("Error authenticating", e);
      // Any other LoginException sends its raw message, so a client sees text that matches none of
      // the numeric codes.
      out.write(e.getMessage());
    }

    // If login succeeds, authenticate within our container
    if (success) {
      // A return of 0 means the container accepted the same credentials; "7" is the only success
      // reply, and a non-zero result writes a text message instead.
      if (ServletAuthentication.authenticate(new SimpleCallbackHandler(username, password),
              req) == 0) {
        success = true;
        out.write("7");
      } else {
        out.write("Authentication Failed");
      }
    }
  }

  protected void isValid(HttpServletRequest req, HttpServletResponse res) throws IOException {
    // Passing false asks only for an existing session, so this check never creates one; the reply
    // is "true" or "false".
    HttpSession ses = req.getSession(false);
    boolean valid = (ses != null);
    String ret = Boolean.toString(valid);
    res.getWriter().write(ret);
  }

  protected void invalidate(HttpServletRequest req, HttpServletResponse res) {
    HttpSession ses = req.getSession(false);
    if (ses != null) {
      log.debug("Invalidating session");
      ses.invalidate();
    }
  }

  protected void setTimeout(HttpServletRequest req, HttpServletResponse res) {
    HttpSession ses = req.getSession(false);
    if (ses != null) {
      String timeoutStr = req.getParameter("timeout");
      log.debug("Setting session timeout to: " + timeoutStr);
      if (timeoutStr != null) {
        // The value is in seconds; a non-numeric string throws NumberFormatException, and a
        // missing parameter leaves the timeout as it was.
        ses.setMaxInactiveInterval(Integer.valueOf(timeoutStr));
      }
    }
  }

  private void getTimeout(HttpServletRequest req, HttpServletResponse res) throws IOException {
    HttpSession ses = req.getSession(false);
    // Without a session nothing is written, so the client gets an empty body rather than a number.
    if (ses != null) {
      int timeout = ses.getMaxInactiveInterval();
      res.getWriter().write(Integer.toString(timeout));
    }
  }
}
