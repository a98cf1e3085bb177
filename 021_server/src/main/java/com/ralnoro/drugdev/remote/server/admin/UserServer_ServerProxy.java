/*
 * Server side of the remote UserServer: invoke reads the method index from params[0], casts the
 * remaining entries to the argument types and calls the matching method on the target set through
 * setTarget. Results are returned as objects, with booleans wrapped in Boolean.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerProperty;
import com.ralnoro.ibiomatics.framework.remote.Remotable;
import com.ralnoro.ibiomatics.framework.server.remote.ServerProxy;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserServer_ServerProxy extends ServerProxy {

  // Logger for this proxy
  private static Log logger =
      LogFactory.getLog(UserServer_ServerProxy.class.getName());

  private UserServer target = null;

  public UserServer_ServerProxy() {
  }

  public Object invoke(Object[] params) throws Exception {
    int m = ((Integer)params[0]).intValue();
    Object ret = null;

    try {
      // An index outside 0 to 10 matches no case and yields null.
      switch (m) {
      case 0:
        ret = target.get((String)params[1]);
        break;
      case 1:
        ret = target.create((ServerUserBean)params[1]);
        break;
      case 2:
        ret = new Boolean(target.exists((String)params[1]));
        break;
      case 3:
        ret = target.update((ServerUserBean)params[1], (ServerProperty[])params[2], (Date)params[3]);
        break;
      case 4:
        ret = new Boolean(target.canManageUsers());
        break;
      case 5:
        ret = target.getAll();
        break;
      case 6:
        ret = target.getPasswordExpiration();
        break;
      case 7:
        // changePassword returns nothing, so ret stays null.
        target.changePassword((char[])params[1], (char[])params[2]);
        break;
      case 8:
        ret = target.getUsersWithPolicy((String)params[1]);
        break;
      case 9:
        ret = target.getRemotedInterface();
        break;
      case 10: {
        ret = (java.lang.String)target.getServerVersion();
        break;
      }
      } 
    } 
    catch (Exception e) {
      // Exceptions are logged and returned as the result value instead of being thrown.
      logger.error("in execute", e);
      ret = e;
    }

    return ret;
  }

  protected void setTarget(Remotable ref) {
    // The cast fails with ClassCastException if the object does not implement UserServer.
    target = (UserServer)ref;
  }

  protected Remotable getTarget() {
    return target;
  }

  protected boolean useResourceSupervisor() {
    return false;
  }

}
