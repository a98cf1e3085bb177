/*
 * Creates a user group with a description through the session's group service, setting result code
 * 0 on success and routing any exception to ExceptionHandler.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.GroupBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.Session;

import org.apache.log4j.Logger;

public class CreateGroupCommand extends BaseCommand {
	private static Logger log = BaseCommand.getLog();
	private String groupName;
	private String description;

	public CreateGroupCommand(String groupName, String description) {
		this.groupName = groupName;
		this.description = description;
	}

	public void execute(DefaultResult result) {
		// make sure we have a valid session
		if (!SessionHolder.checkSession(result)) {
			return;
		}

		Session session = SessionHolder.getSession();
		log.debug("executing CreateGroupCommand with: groupName=" + groupName
				+ " and description=" + description);

		try {
			// The bean is built inside the try, so an exception from GroupBean or setDescription
			// is reported through the result as well, not just failures of create.
			GroupBean group = new GroupBean(groupName);
			group.setDescription(description);

			session.getServiceManager().getGroupService().create(group);

			result.init(0, "All good.");

		} catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
	}

}
