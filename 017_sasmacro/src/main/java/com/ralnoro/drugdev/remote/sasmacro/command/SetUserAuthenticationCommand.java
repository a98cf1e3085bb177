/*
 * Sets a user's authentication provider and the user id known to that provider. It does this with
 * one user-service update on a UserBean built from the user id. The provider is passed to the base
 * class as the value of the "authentication-provider" property, while the provider-side id is kept
 * in its own field.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.PropertyValidationException;
import com.ralnoro.drugdev.remote.admin.UserBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;
import com.ralnoro.drugdev.remote.session.Session;

import org.apache.log4j.Logger;

public class SetUserAuthenticationCommand extends BasePropertyCommand {

	private static Logger log = BaseCommand.getLog();
	private String authID = null;

	public SetUserAuthenticationCommand(String userId, String authProvider, String authID) {
		super(userId, "authentication-provider", authProvider);
		this.authID = authID;
	}

	/**
	 * Although this declares PropertyValidationException, every exception raised inside the try
	 * block goes to the handler instead.
	 */
	public void execute(PropertiesResult result) throws PropertyValidationException {
		if (!SessionHolder.checkSession(result)) {
			return;
		}
		Session session = SessionHolder.getSession();

		log.debug("Executing SetUserAuthenticationCommand with path: " + objID + "  provider: " + propertyValue + "  authID " + authID);

		try {
			// Built from the id alone, with no lookup. A user that does not exist is reported only
			// if the update call fails.
			UserBean bean = new UserBean(objID);

			bean.setAuthenticationProvider(propertyValue);
			bean.setAuthenticationProviderUserId(authID);
			session.getServiceManager().getUserService().update(bean);
			result.init(0, "All good.");
		}
		catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
	}
}
