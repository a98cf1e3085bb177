/*
 * Updates a user's properties from a PropertiesResult through the session's user service. execute
 * checks the session and validates the properties. It stops with code 2 when neither editable nor
 * required properties are present. Otherwise it fills a UserBean with the editable properties and
 * with each recognized, non-empty required property, then sends one update. The status is written
 * back into the result, and exceptions go to ExceptionHandler.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.UserBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Command class for setting user properties.
 */
public class SetUserPropsCommand extends BasePropertyCommand {

  private static Logger log = BaseCommand.getLog();

  /**
  * Constructs a SetUserPropsCommand object.
  * @param userId the userId
  */
  public SetUserPropsCommand(String userId) {
    super(userId);
  }

  /**
  * Execute the command.
  * @param result the result
  */
  public void execute(PropertiesResult result) {

    if (!SessionHolder.checkSession(result)) {
      return;
    }

    Session session = SessionHolder.getSession();
    log.debug("executing SetUserPropsCommand with: userId=" + objID);

    // verify that the properties are acceptable
    result.validateProperties();

    // These flags are read after validateProperties, so they reflect what validation left in the
    // result.
    boolean hasRequiredProps = result.hasUserRequiredProperties();
    boolean hasEditableProps = result.hasEditableProperties();

    // If there are no valid properties to update -- error
    if (!hasEditableProps && !hasRequiredProps) {
      result.init(2, "There were no valid properties to update.");
      return;
    }

    try {

      // Setup the user bean with the fields that need updating
      UserBean bean = new UserBean(objID);

      if (hasEditableProps) {
        bean.setProperties(result.getEditableProperties());
      }

      if (hasRequiredProps) {
        // The loop walks USER_REQUIRED_PROPERTIES rather than the map's keys, so keys outside that
        // collection are ignored.
        Hashtable reqProps = new Hashtable(result.getUserRequiredProperties());
        Iterator iter = USER_REQUIRED_PROPERTIES.iterator();
        while (iter.hasNext()) {
          String prop = (String)iter.next();
          if (reqProps.containsKey(prop)) {
            // propertyValue is not declared in this class, so it is shared command state and keeps
            // the last value read after execute ends.
            propertyValue = (String)reqProps.get(prop);
            // A null or empty value leaves the matching bean field unset. If every required value
            // is blank and there are no editable properties, the update below still runs with
            // nothing set.
            if (propertyValue != null && !propertyValue.equals("")) {
              if (prop.equals("email")) {
                bean.setEmailAddress(propertyValue);
              } else if (prop.equals("firstname")) {
                bean.setFirstName(propertyValue);
              } else if (prop.equals("lastname")) {
                bean.setLastName(propertyValue);
              } else if (prop.equals("password-reset")) {
                // Boolean(String) yields true only for "true" in any case, so "yes" or "1" sets
                // false.
                bean.setPasswordReset(new Boolean(propertyValue));
              }
            }
          }
        }
      }

      session.getServiceManager().getUserService().update(bean);

      result.init(0, "All good.");

    } catch (Exception e) {
      ExceptionHandler.handleException(e, result);
    }

  }

}
