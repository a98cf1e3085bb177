package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;

import org.apache.log4j.Logger;

/**
 * Command class for setting a user property.
 */
public class SetUserPropertyCommand extends BasePropertyCommand {

  private static Logger log = BaseCommand.getLog();

  /**
  * Constructs a SetUserPropertyCommand object.
  * @param userId the user id
  * @param propertyName the property name
  * @param propertyValue the property value
  */
  public SetUserPropertyCommand(String userId, String propertyName, String propertyValue) {
    super(userId, propertyName, propertyValue);
  }

  /**
  * Execute the command.
  * @param result the result
  */
  public void execute(PropertiesResult result) {
    log.debug("Executing SetUserPropertyCommand with path: " + objID + "  propertyName: " + propertyName + "  propertyValue: " + propertyValue);

    if (USER_REQUIRED_PROPERTIES.contains(propertyName)) {
      if (propertyValue == null || propertyValue.equals("")) {
        result.init(-20, "A value is required for this property.");
        return;
      } else if (propertyName.equalsIgnoreCase("password-reset")) {
        if (!propertyValue.equalsIgnoreCase("true") && !propertyValue.equalsIgnoreCase("false")) {
          result.init(-12, "Invalid password-reset passed. Valid value are: true and false");
          return;
        }
      }
    }

    result.setProperty(propertyName, propertyValue);
    SetUserPropsCommand cmd = new SetUserPropsCommand(objID);
    cmd.execute(result);

    verifyReturnCode(result);
  }

}
