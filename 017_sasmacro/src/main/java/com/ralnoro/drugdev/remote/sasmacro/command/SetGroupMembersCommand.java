/*
 * Adds and removes members of a named group in one group-service update, taking the user lists
 * from the ListResult. The result is code 0 after the update. When both lists are empty it is -23
 * and the service is not called.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.GroupBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.ListResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SetGroupMembersCommand extends BaseCommand {

	private static Logger log = BaseCommand.getLog();
	private String groupName;

	public SetGroupMembersCommand(String groupName) {
		this.groupName = groupName;
	}

	public void execute(ListResult result) {
		if (!SessionHolder.checkSession(result)) {
			return;
		}
		Session session = SessionHolder.getSession();

		log.debug("executing SetGroupMembersCommand with: groupName=" + this.groupName);

		try {
			GroupBean bean = new GroupBean(this.groupName);
			boolean haveMembersToUpdate = false;

			// A new list holding the result's add entries. A null list from the result throws here
			// and is caught by the handler.
			List addStringList = new ArrayList(result.getAddList());

			if (!addStringList.isEmpty()) {
				bean.addUsers(addStringList);
				haveMembersToUpdate = true;
			}

			// Same copy step for the names to remove. It runs even when the add list already set
			// the flag.
			List removeStringList = new ArrayList(result.getRemoveList());

			if (!removeStringList.isEmpty()) {
				bean.removeUsers(removeStringList);
				haveMembersToUpdate = true;
			}

			// For example, one name to add and none to remove gives a single update call and code
			// 0.
			if (haveMembersToUpdate) {
				session.getServiceManager().getGroupService().update(bean);
				result.init(0, "All good.");
			}
			else {
				result.init(-23, "There were no members to process.");
			}
		}
		catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
	}
}
