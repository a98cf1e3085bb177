/*
 * Handles the login error page by passing GET and POST straight to HttpServlet's default handlers,
 * which reply with an error status.
 */
package com.ralnoro.drugdev.remote.server.servlet;

import com.ralnoro.drugdev.remote.server.CommonConstants;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoginErrorServlet extends HttpServlet {
    /**
     * Uses the same version-derived serial number as the authentication servlet.
     */
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
    private static Log log = LogFactory.getLog(LoginErrorServlet.class.getName());

    /**
     * The inherited handler sends a method-not-supported error for HTTP/1.1 requests.
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException,
            IOException {
        super.doGet(req, res);
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        super.doPost(req, res);
    }
}
