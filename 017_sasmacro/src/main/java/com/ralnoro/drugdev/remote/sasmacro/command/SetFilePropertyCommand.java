/*
 * Sets one property on a repository file. It puts the name and value into the result and then
 * delegates to SetFilePropsCommand, which validates against the file's type and saves the change.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;

import org.apache.log4j.Logger;

public class SetFilePropertyCommand extends BasePropertyCommand {

	private static Logger log = BaseCommand.getLog();

	public SetFilePropertyCommand(String sddFilePath, String propertyName, String propertyValue) {
		super(sddFilePath, propertyName, propertyValue);
	}

	public void execute(PropertiesResult result) {
		log.debug("Executing SetFilePropertyCommand with path: " + objID + "  propertyName: " + propertyName + "  propertyValue: " + propertyValue);

		// The delegate reads its pending properties from the result, so this must run first.
		result.setProperty(propertyName, propertyValue);

		SetFilePropsCommand cmd = new SetFilePropsCommand(objID);
		cmd.execute(result);
		// Checks the return code the delegate left in the result.
		verifyReturnCode(result);
	}
}
