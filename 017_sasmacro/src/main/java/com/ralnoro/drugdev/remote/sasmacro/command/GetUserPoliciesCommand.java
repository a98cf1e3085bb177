/*
 * Looks up one user by the id given to the constructor, using the session's user service, and
 * returns that user's policies in a ListResult with code 0. A missing user and any service failure
 * both end in ExceptionHandler.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.InvalidUserException;
import com.ralnoro.drugdev.remote.admin.RemoteUser;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.ListResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * GetUserPoliciesCommand.
 * This command returns all policies for the specified user id.
 * 
 * 
 */
public class GetUserPoliciesCommand extends BaseUserCommand {

	private static Logger log = getLog();

	/**
	 * @param userId - user id
	 */
	public GetUserPoliciesCommand( String userId ) {
		super(userId);
	}

	/**
	 * executes the command and returns a valid list of policies
	 */
	public void execute(ListResult result) {
		
	    if(!SessionHolder.checkSession(result)) {return;}
		Session session = SessionHolder.getSession();
		
		log.debug("executing GetUserPoliciesCommand with: userId=" + getUserid() );
		try {
            RemoteUser remoteUser = session.getServiceManager().getUserService().get(this.getUserid());
            // A null lookup becomes an InvalidUserException, which the catch below passes to
            // ExceptionHandler, so an unknown id is reported the same way as any other error.
            if( remoteUser == null ) {
                throw new InvalidUserException("User does not exist: "+this.getUserid());
            }
			List policies = remoteUser.getPolicies();
			result.init(0,"All good.", policies);
		} catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
	}
}
