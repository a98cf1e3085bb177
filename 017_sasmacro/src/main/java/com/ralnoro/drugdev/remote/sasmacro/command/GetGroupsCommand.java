/*
 * Fetches every group from the group service of the current session and returns them in a
 * GetGroupsResult with code 0; any exception is passed to ExceptionHandler with the same result.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.GetGroupsResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * GetGroupsCommand
 * This MacroCommand is responsible for retrieving a list of
 * all groups.
 * 
 */
public class GetGroupsCommand extends BaseCommand {

	private static Logger log = getLog();
	
	public void execute(GetGroupsResult listResult) {
		log.debug("Executing GetGroupsCommand");
		// Without a usable session, execute stops before any remote call and writes nothing
		// further to the result here.
		if(!SessionHolder.checkSession(listResult)) {return;}
		Session session = SessionHolder.getSession();
		
		try {
			//Get Remote Groups
			List remoteGroups = session.getServiceManager().getGroupService().getAll();
			//return list
			listResult.init(0,"All good.",remoteGroups);
		} catch (Exception e) {
			ExceptionHandler.handleException(e, listResult);
		}
	}
}
