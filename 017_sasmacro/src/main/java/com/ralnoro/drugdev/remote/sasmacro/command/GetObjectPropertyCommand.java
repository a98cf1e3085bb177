package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * GetObjectPropertyCommand.
 * This command returns the value for the passed in property of a given object
 * 
 * 
 */
public class GetObjectPropertyCommand extends BasePropertyCommand {

	private static Logger log = getLog();

	/**
	 * objId - this is the id of the object (folder/file/container/group/etc)
	 * propertyName - this is the property whos value you want to get
	 */
	public GetObjectPropertyCommand(String objId, String propertyName) {
		// The value starts empty and is only replaced when the property is found.
		super(objId, propertyName, "");
	}

	/**
	 * executes the command and returns the value for the passed in property name
	 */
	public void execute(PropertiesResult result) {
	    log.debug("Executing GetObjectPropertyCommand with path: "+objID+"  propertyName: "+propertyName+"  propertyValue: "+propertyValue);
	    try {
	    	Hashtable hash = new Hashtable<String, String>(getPropertiesOnRemoteObj(result.getType(),objID));
	    	
			// Codes: 0 when found, -7 when the property is absent, -8 when there are no properties
			// or anything throws.
			if (hash.isEmpty()){
				result.init(-8, "An error was encountered." );
			} else {
				if (hash.containsKey(propertyName))
				{
					propertyValue = (String) hash.get(propertyName);
					result.init(0, "All good." );
				}
				else
				{
					result.init(-7, "Property value not found." );
				}				
			}
			// Runs for both found and missing properties, so a missing one is reported with an
			// empty value.
			result.setProperty(propertyName, propertyValue);
	    } catch (Exception e) {
			e.printStackTrace();
			result.init(-8, "An error was encountered." );
		}
	}
}
