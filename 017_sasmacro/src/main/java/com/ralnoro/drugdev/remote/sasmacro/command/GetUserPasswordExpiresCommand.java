/*
 * Reads the current user's password expiration date from the session's user service and returns it
 * in a PropertyResult under the name "password-date" with code 0; failures go to ExceptionHandler.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertyResult;
import com.ralnoro.drugdev.remote.sasmacro.util.MacroUtil;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.Date;

/**
 * GetUserPasswordExpiresCommand
 * This MacroCommand is responsible for returning the date of password expiration
 * 
 */
public class GetUserPasswordExpiresCommand extends BaseCommand {

	public void execute( PropertyResult result ) {
		
	    if(!SessionHolder.checkSession(result)) {return;}
		Session session = SessionHolder.getSession();
		
		try {
		    Date pwExpires = session.getServiceManager().getUserService().getPasswordExpirationDate();
		    // MacroUtil.getGMTDateFromLocalDate converts the local date to GMT before it is stored
		    // in the result.
		    result.init( 0, "All good.", "password-date", MacroUtil.getGMTDateFromLocalDate(pwExpires) );
	    } catch(Exception e) {
	        ExceptionHandler.handleException(e, result);
	    }
	}
}
