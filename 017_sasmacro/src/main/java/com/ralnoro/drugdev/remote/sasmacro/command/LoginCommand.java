/*
 * Opens a server session from a URL and a username and password, then stores it in SessionHolder,
 * where the other commands look for it. It also records the version from CommonConstants, which
 * getVersion reports only after a successful execute. Errors go to the exception handler, or to
 * the log if they are not Exceptions.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.session.SessionFactory;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;

import java.net.URL;

import org.apache.log4j.LogManager;

public class LoginCommand extends BaseCommand {

	private String username = null;
	private String password = null;
	private String url = null;
	/**
	 * Stays null until a login succeeds.
	 */
	private String version = null;

	public String getVersion() {
		return version;
	}

	public LoginCommand(String serverURL, String user, String pass) {
		url = serverURL;
		username = user;
		password = pass;
	}

	public void execute(DefaultResult result) {
		// log here is the inherited field, not a local static one. If it was never set up, the
		// default log4j configuration is used and a warning is written.
		if (log == null) {
			log = LogManager.getLogger(BaseCommand.class.getName());
			log.warn("You have not called setupLogger(logFile, logLevel) to configure the logging.  Using default logger (log4j.properties), if available.");
		}

		log.debug("Attempting to log in user: " + username);
		try {
			// A malformed URL throws MalformedURLException and a null password throws
			// NullPointerException. Both are caught below and reach the handler, and no session is
			// stored.
			Session session = SessionFactory.newSession(new URL(url), new UsernamePasswordCredentials(username, password.toCharArray()));
			SessionHolder.setSession(session);
			version = CommonConstants.getVersion();
			result.init(0, "All good.");
		}
		catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
		catch (Throwable t) {
			t.printStackTrace();
			log.error("throwable in LoginCommand.execute()", t);
		}
	}
}
