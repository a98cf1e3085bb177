/*
 * Invalidates the session held in SessionHolder, if there is one, and reports code 0 in either
 * case. Logging out without a session is therefore not an error.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.Session;

import org.apache.log4j.Logger;

public class LogoutCommand extends BaseCommand {

	private static Logger log = BaseCommand.getLog();

	public LogoutCommand() {
	}

	public void execute(DefaultResult result) {
		log.debug("Logging out.");
		Session session = SessionHolder.getSession();
		if (session != null) {
			session.invalidate();
		}
		result.init(0, "All good.");
	}
}
