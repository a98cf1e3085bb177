/*
 * Looks up one user by id through the session's user service and returns that user's property map
 * in the result with code 0. A missing session ends the call before any service call. A missing
 * user, or any exception from the service, is passed to the shared exception handler, which fills
 * in the result.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.InvalidUserException;
import com.ralnoro.drugdev.remote.admin.RemoteUser;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.Map;

import org.apache.log4j.Logger;

public class GetUserPropsCommand extends BasePropertyCommand {

	private static Logger log = BaseCommand.getLog();

	public GetUserPropsCommand(String userId) {
		super(userId);
	}

	public void execute(PropertiesResult result) {
		if (!SessionHolder.checkSession(result)) {
			return;
		}
		Session session = SessionHolder.getSession();
		log.debug("executing GetUserPropsCommand with: userId=" + objID);

		try {
			RemoteUser remoteUser = session.getServiceManager().getUserService().get(objID);
			// A null lookup becomes an InvalidUserException, so a missing user reaches the same
			// handler as a service failure.
			if (remoteUser == null) {
				throw new InvalidUserException("User does not exist: " + objID);
			}

			Map propMap = remoteUser.getProperties();

			result.init(0, "All good.", propMap);
		}
		catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}

	}
}
