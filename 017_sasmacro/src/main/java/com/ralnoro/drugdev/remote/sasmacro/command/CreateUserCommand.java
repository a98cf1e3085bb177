/*
 * Creates a user account from an id, password, names and email. execute checks the session, fills
 * a UserBean and submits it to the session's user service, reporting 0 on success or passing the
 * exception to ExceptionHandler.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.UserBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.Session;

import org.apache.log4j.Logger;

public class CreateUserCommand extends BaseCommand {
	private static Logger log = BaseCommand.getLog();
	private String userId;
	private String password;
	private String firstName;
	private String lastName;
	private String email;

	public CreateUserCommand(String userId, String pass, String fName,
			String lName, String email) {
		this.userId = userId;
		this.password = pass;
		this.firstName = fName;
		this.lastName = lName;
		this.email = email;
	}

	public void execute(DefaultResult result) {
		// make sure we have a valid session
		if (!SessionHolder.checkSession(result)) {
			return;
		}

		Session session = SessionHolder.getSession();
		// Only userId and firstName are logged; the password, last name and email stay out of the
		// debug line.
		log.debug("executing CreateUserCommand with: userId=" + userId
				+ " and firstName=" + firstName);

		try {

			UserBean user = new UserBean(userId);
			// A null password throws NullPointerException here, which the catch block reports
			// through ExceptionHandler.
			user.setPassword(password.toCharArray());
			user.setFirstName(firstName);
			user.setLastName(lastName);
			user.setEmailAddress(email);

			session.getServiceManager().getUserService().create(user);

			result.init(0, "All good.");

		} catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
	}

}
