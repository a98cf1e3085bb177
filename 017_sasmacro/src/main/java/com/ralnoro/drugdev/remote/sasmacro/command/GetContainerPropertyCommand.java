package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertyResult;

import org.apache.log4j.Logger;

/**
 * Gets a property on a remote container.
 *
 *
 */
public class GetContainerPropertyCommand extends BasePropertyCommand {

	private static Logger log = BaseCommand.getLog();

	/**
	 * Constructor for GetContainerPropertyCommand
	 * @param sddPath SDD container path
	 * @param propertyName a property key whose value is requested
	 */
	public GetContainerPropertyCommand(String sddPath, String propertyName) {
		super(sddPath);
		this.propertyName = propertyName;
	}

	public void execute(PropertyResult result) {
		// make sure we have a valid session
		if (!SessionHolder.checkSession(result)) {
			return;
		}

		log.debug("executing GetContainerPropertyCommand with: path=" + objID +
				" propertyName=" + propertyName);

		try {
			// Get all container attributes as a PropertiesResult
			PropertiesResult propsResult = new PropertiesResult(objID);
			GetContainerPropsCommand cmd = new GetContainerPropsCommand(objID);
			cmd.execute(propsResult);

			// Get the value from the properties list
			getValueFromList(propsResult);
			result.init(propsResult.getReturnCode(),
					propsResult.getReturnMessage(),
					propertyName, propertyValue);
		} catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}

	}

}
