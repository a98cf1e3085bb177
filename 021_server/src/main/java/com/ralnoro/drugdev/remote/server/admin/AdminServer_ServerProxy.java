/*
 * Forwards remote calls to an AdminServer target: invoke reads a method code from args[0], calls
 * the matching target method with the later arguments and returns its result, wrapping booleans as
 * Boolean. The target starts null and is set through setTarget. Exceptions are logged and returned
 * as the result instead of being thrown.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.ibiomatics.framework.remote.Remotable;
import com.ralnoro.ibiomatics.framework.server.remote.ServerProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AdminServer_ServerProxy extends ServerProxy
{
private static Log logger = LogFactory.getLog(AdminServer_ServerProxy.class.getName());

/**
 * Constructor.
 *
 */
public AdminServer_ServerProxy()
{
}

public java.lang.Object invoke(java.lang.Object[] args) throws Exception
{

    // args[0] must be an Integer; any code outside 0 to 8 matches no case, so null is returned.
    int method = ((Integer) args[0]).intValue();
    Object ret = null;
    try
    {
      switch (method)
      {
      case 0:
      ret = (java.lang.String[])target.getGroupNames();
      break;
      case 1:
      ret = (java.lang.String[])target.getUserIds();
      break;
      case 2:
      ret = new Boolean(target.userExists((java.lang.String)args[1])); 
      break;
      case 3:
      ret = new Boolean(target.groupExists((java.lang.String)args[1])); 
      break;
      case 4:
      ret = target.getPasswordExpiration();
      break;
      case 5:
      // changePassword returns nothing, so ret stays null.
      target.changePassword((char[])args[1] ,(char[])args[2]); 
      break;
      case 6:
      ret = target.getRemotedInterface();
      break;
      case 7: {
      ret = (java.lang.String)target.getServerVersion();
      break;
      }
      case 8: {
      ret = (java.lang.String)target.getSDDRAPIVersion();
      break;
      }
      } // End switch
    }
    catch(Exception e)
    {
    logger.error("in execute",e);
    // Callers must check whether the returned object is an Exception to detect failure.
    ret=e;
    }
    return ret;
}

protected void setTarget(Remotable tgt)
{
    target = (AdminServer) tgt;
}

protected Remotable getTarget()
{
    return target;
}

private AdminServer target = null;

protected boolean useResourceSupervisor()
{
    return false;
}

}  // End source file
