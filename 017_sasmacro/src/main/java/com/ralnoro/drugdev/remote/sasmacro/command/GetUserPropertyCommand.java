package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertyResult;

import org.apache.log4j.Logger;

/**
* GetUserPropertyCommand.
* This command returns one property for a user.
* 
* 
*/
public class GetUserPropertyCommand extends BasePropertyCommand {

	private static Logger log = getLog();

	/**
	 * @param userId - the (unique) user id
	 * @param propertyName - the name of the property value that you want returned
	 */
	public GetUserPropertyCommand( String userId, String propertyName ) {
		super(userId);
		this.propertyName = propertyName;
	}

	/**
	 * executes the command and returns the value of the property passed in
	 */
	public void execute(PropertyResult result) {

	    if(!SessionHolder.checkSession(result)) {return;}
		log.debug("executing GetUserPropertyCommand with: userId=" + this.objID+" propertyName="+propertyName  );
		//get property from GetUserPropsCommand
		try {
			PropertiesResult newResult = new PropertiesResult(this.objID);
			GetUserPropsCommand getProps = new GetUserPropsCommand(this.objID);
			getProps.execute(newResult);
			getValueFromList(newResult);
			result.init(newResult.getReturnCode(), newResult.getReturnMessage(), propertyName, propertyValue);
		} catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
	}
}
