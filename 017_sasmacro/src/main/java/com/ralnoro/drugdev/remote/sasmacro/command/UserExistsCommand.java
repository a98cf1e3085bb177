package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.RemoteUser;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.Session;

/**
 * Command class to determine whether a user exists.
 */
public class UserExistsCommand extends BaseUserCommand {

  /**
  * Constructs a UserExistsCommand object.
  * @param userid the userid
  */
  public UserExistsCommand(String userid) {
    super(userid);
  }

  /**
  * Execute the command.
  * @param result the result
  */
  public void execute(DefaultResult result) {

    if (!SessionHolder.checkSession(result)) {
      return;
    }

    Session session = SessionHolder.getSession();
    try {

      RemoteUser remoteUser = session.getServiceManager().getUserService().get(getUserid());

      if (remoteUser == null) {
        result.init(-10, "User does not exist: ");

      } else {
        result.init(1, "User does exist.");
      }
    } catch (Exception e) {
      ExceptionHandler.handleException(e, result);
    }

  }

}
