/*
 * Deletes a user group by name through the session's group service after checking for a valid
 * session, reporting 0 on success or routing exceptions to ExceptionHandler.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.GroupBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.Session;

import org.apache.log4j.Logger;

public class DeleteGroupCommand extends BaseCommand {
	private static Logger log = BaseCommand.getLog();
	private String groupName;

	public DeleteGroupCommand(String groupName) {
		this.groupName = groupName;
	}

	public void execute(DefaultResult result) {
		// make sure we have a valid session
		if (!SessionHolder.checkSession(result)) {
			return;
		}

		Session session = SessionHolder.getSession();
		log.debug("executing DeleteGroupCommand with: groupName=" + groupName);

		try {
			// Only the name is set on the GroupBean passed to delete; no description or other
			// field is filled in.
			GroupBean group = new GroupBean(groupName);
			session.getServiceManager().getGroupService().delete(group);
			result.init(0, "All good.");

		} catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
	}

}
