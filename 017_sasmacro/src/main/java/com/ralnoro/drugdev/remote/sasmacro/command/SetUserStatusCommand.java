package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.UserBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;
import com.ralnoro.drugdev.remote.session.Session;

import org.apache.log4j.Logger;

/**
 * Command class for setting a user's status.
 */
public class SetUserStatusCommand extends BasePropertyCommand {

  private static Logger log = BaseCommand.getLog();
  private String statusReason = null;

  /**
  * Constructs a SetUserStatusCommand object.
  * @param userId the user id
  * @param statusValue the status value
  * @param statusReason the value for the reason for the status change
  */
  public SetUserStatusCommand(String userId, String statusValue, String statusReason) {
    super(userId, "status", statusValue);
    this.statusReason = statusReason;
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
    log.debug("Executing SetUserStatusCommand with path: " + objID + "  status: " + propertyValue +"  statusReason " + statusReason);

    try {
      if (!USER_STATUS_VALUES.contains(propertyValue)) {
        result.init(-12, "Invalid status passed. Valid value are: active, inactive, and retired");
        return;

      } else {

        UserBean bean = new UserBean(objID);

        if (propertyValue.equalsIgnoreCase(USER_STATUS_RETIRED)) {
          bean.retire(statusReason);

        } else if (propertyValue.equalsIgnoreCase(USER_STATUS_ACTIVE)) {
          bean.setActive(true, statusReason);

        } else if (propertyValue.equalsIgnoreCase(USER_STATUS_INACTIVE)) {
          bean.setActive(false, statusReason);

        }

        session.getServiceManager().getUserService().update(bean);
        
        result.init(0, "All good.");                
      }

    } catch (Exception e) {
      ExceptionHandler.handleException(e, result);
    }
  }

}
