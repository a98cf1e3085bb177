package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.GroupBean;
import com.ralnoro.drugdev.remote.admin.RemoteGroup;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.ListResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * GetGroupMembersCommand.
 * This command returns all users that are members of the group passed in.
 * 
 * 
 */
public class GetGroupMembersCommand extends BaseCommand {

	private static Logger log = getLog();
	private String groupName = null;
	
	/**
	 * groupName = group name
	 */
	public GetGroupMembersCommand(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * executes the command and returns a list of all
	 * users that are members of the group
	 */
	public void execute(ListResult result) {
		log.debug("Executing GetGroupMembersCommand with groupName: " + groupName);
		if(!SessionHolder.checkSession(result)) {return;}
		Session session = SessionHolder.getSession();
		
		try {
			//load groupbean
			GroupBean groupBean = new GroupBean(groupName);
			//get group from server
			RemoteGroup remoteGroup = session.getServiceManager().getGroupService().get(groupBean);
			//get users
			List users = remoteGroup.getUsers();
			//return list
			result.init(0,"All good.",users);
		} catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
	}
}
