/*
 * Drives the authentication servlet with plain form posts and checks its text answers. The cookie
 * array links the posts into one session. One test logs in as the configured administrator, checks
 * validity, sets and reads a timeout, then invalidates the session. The other test expects a
 * different answer when the password is wrong.
 */
package com.ralnoro.drugdev.remote.server.servlet;

import static org.junit.Assert.assertEquals;

import com.ralnoro.drugdev.remote.server.WebApp;

import java.util.Properties;

import org.junit.Test;

public class AuthenticationServletTest {

	/**
	 * Form field whose value selects the servlet operation for each post.
	 */
	private static final String OPCODE = "com.ralnoro.drugdev.remote.OpCode";

	@Test
	public void loginThenTheSessionAnswers() throws Exception {
		Properties settings = WebApp.settings();
		// Empty at first, so the login post opens a new session and post stores its cookie for
		// every later post.
		String[] cookie = new String[1];
		assertEquals("7", WebApp.post("/AuthenticationServlet", new String[] { OPCODE, "login",
				"username", settings.getProperty("admin.userid"), "password", settings.getProperty("admin.password") }, cookie));
		assertEquals("true", WebApp.post("/AuthenticationServlet", new String[] { OPCODE, "isValid" }, cookie));
		// The setTimeout answer is not checked; the getTimeout post that follows confirms the
		// value.
		WebApp.post("/AuthenticationServlet", new String[] { OPCODE, "setTimeout", "timeout", "600" }, cookie);
		assertEquals("600", WebApp.post("/AuthenticationServlet", new String[] { OPCODE, "getTimeout" }, cookie));
		WebApp.post("/AuthenticationServlet", new String[] { OPCODE, "invalidate" }, cookie);
		assertEquals("false", WebApp.post("/AuthenticationServlet", new String[] { OPCODE, "isValid" }, cookie));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String[] cookie = new String[1];
		assertEquals("1", WebApp.post("/AuthenticationServlet", new String[] { OPCODE, "login",
				"username", WebApp.settings().getProperty("admin.userid"), "password", "wrong" }, cookie));
	}
}
