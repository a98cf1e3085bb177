/*
 * Server-side dispatcher for TypeServer calls: invoke reads the method index from args[0], calls
 * the matching method on the target set through setTarget, and returns its result.
 */
package com.ralnoro.drugdev.remote.server.type;

import com.ralnoro.ibiomatics.framework.remote.Remotable;
import com.ralnoro.ibiomatics.framework.server.remote.ServerProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeServer_ServerProxy 
	extends ServerProxy 
{
   private static Log logger = LogFactory.getLog(TypeServer_ServerProxy.class.getName());
   private TypeServer target = null;

   public Object invoke(Object[] args) throws Exception {
      // A non-Integer args[0] fails here, outside the try, so that error is thrown rather than
      // returned.
      final int method = ((Integer) args[0]).intValue(); 
      Object ret = null;
            
      try {
         switch (method) {
            case 0:
               ret = target.getServerType((String) args[1]);
               break;
            case 1:
               ret = (ServerType[]) target.getServerTypes();
               break;
            case 2:
				ret = target.getRemotedInterface();
               break;
            case 3: {
				ret = (java.lang.String)target.getServerVersion();
				break;
            }
			// An unknown index returns null.
			default:
				break;
         }
      }
      catch (Exception e) {
         logger.error("in execute", e);
         // The exception is returned as the result instead of thrown, after being logged.
         ret = e;
      }
		
      return ret;
   }

   protected void setTarget(Remotable obj) {
      this.target = (TypeServer) obj;
   }

   protected Remotable getTarget() {
      return target;
   }

   protected boolean useResourceSupervisor() {
      return false;
   }
}
