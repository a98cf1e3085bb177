/*
 * Sets one property on a repository container. It puts the name and value into the result and then
 * delegates to SetContainerPropsCommand, which validates the property and writes the update.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;

import org.apache.log4j.Logger;

public class SetContainerPropertyCommand extends BasePropertyCommand {

	private static Logger log = BaseCommand.getLog();

	public SetContainerPropertyCommand(String sddContainerPath, String propertyName, String propertyValue) {
		super(sddContainerPath, propertyName, propertyValue);
	}

	public void execute(PropertiesResult result) {
		log.debug("Executing SetContainerPropertyCommand with path: " + objID + "  propertyName: " + propertyName + "  propertyValue: " + propertyValue);

		// Must happen before the delegate runs, because the delegate takes the properties to apply
		// from this result.
		result.setProperty(propertyName, propertyValue);

		SetContainerPropsCommand cmd = new SetContainerPropsCommand(objID);
		cmd.execute(result);
		// Runs after delegation, so it sees whatever return code the delegate left in the result.
		verifyReturnCode(result);
	}
}
