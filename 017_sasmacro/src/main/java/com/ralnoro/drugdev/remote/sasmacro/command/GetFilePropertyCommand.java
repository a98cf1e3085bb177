package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertyResult;

import org.apache.log4j.Logger;

/**
 * GetFilePropertyCommand.
 * This command returns a single property for a file in the repository. 
 *
 */
public class GetFilePropertyCommand extends BasePropertyCommand {

	private static Logger log = getLog();

	/**
     * @param sddPath - path to the file
     * @param propertyName - name of the property to return
	 */
	public GetFilePropertyCommand(String sddPath, String propertyName) {
		super(sddPath);
        this.propertyName = propertyName;
	}

	/**
	 * executes the get file property command
	 */
	public void execute(PropertyResult result) {
		if(!SessionHolder.checkSession(result)) {return;}
		log.debug("executing GetFilePropertyCommand with: path="+objID+" propertyName="+propertyName);
        //get the properties from the session and add property to a new returning result object
		try {
			PropertiesResult newResult = new PropertiesResult(objID);
			GetFilePropsCommand getProps = new GetFilePropsCommand(objID);
			getProps.execute(newResult);
			getValueFromList(newResult);			
			result.init(newResult.getReturnCode(), newResult.getReturnMessage(), propertyName, propertyValue);
		} catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
	}
}
