package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.UserBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.ListResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * GetGroupsWithUserCommand.
 * This command returns all groups that a particular user is a member
 * of.
 * 
 * 
 */
public class GetGroupsWithUserCommand extends BaseCommand {

	private static Logger log = getLog();
	private String userId = null;
	
	/**
	 * @param userId - user id to get groups for
	 */
	public GetGroupsWithUserCommand(String userId) {
		this.userId = userId;
	}

	/**
	 * executes the command
	 */
	public void execute(ListResult result) {
		log.debug("Executing GetUserGroupsCommand with userId: " + userId);
		if(!SessionHolder.checkSession(result)) {return;}
		Session session = SessionHolder.getSession();
		
		try {
			//create user bean
			UserBean userBean = new UserBean(userId);
			//get groups
			List groups = session.getServiceManager().getGroupService().getUserGroups(userBean);
			//return list
			result.init(0,"All good.",groups);
		} catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
	}
}
