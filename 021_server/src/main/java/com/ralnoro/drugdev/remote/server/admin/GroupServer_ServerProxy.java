/*
 * Receives the Object array built by GroupServer_ClientProxy, reads the Integer in slot 0 and
 * calls the matching GroupServer method on the target supplied through setTarget. The remaining
 * slots are cast to the bean types that method takes, and boolean results are boxed so every
 * result travels back as an Object.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.ibiomatics.framework.remote.Remotable;
import com.ralnoro.ibiomatics.framework.server.remote.ServerProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GroupServer_ServerProxy 
	extends ServerProxy
{
	// Variables
	/** 
	 * The logger.
	 */
	private static Log logger  = LogFactory.getLog( GroupServer_ServerProxy.class.getName( ) );
	private GroupServer target = null;

	public Object invoke(Object[] args) throws Exception	{
		// This cast sits outside the try, so a slot 0 that is not an Integer throws
		// ClassCastException out of invoke instead of being returned.
		int method = ((Integer)args[0]).intValue();
    	Object ret = null;

    	try	{
			switch (method) {
			case 0:
				ret = target.get((ServerGroupBean) args[1]);
				break;
				
			case 1:
				target.delete((ServerGroupBean) args[1]);
				break;
				
			case 2:
				ret = target.create((ServerGroupBean) args[1]);
				break;
				
			case 3:
				ret = new Boolean(target.exists((ServerGroupBean) args[1]));
				break;
				
			case 4:
				ret = target.update((ServerGroupBean) args[1]);
				break;
				
			case 5:
				ret = new Boolean(target.canManage());
				break;

			case 6:
				ret = target.getAll();
				break;

			case 7:
				ret = new Boolean(target.isUserInGroup((ServerUserBean) args[1], (ServerGroupBean) args[2]));
				break;

			case 8:
				ret = target.getUserGroups((ServerUserBean) args[1]);
				break;
				
			case 9:
				ret = target.getRemotedInterface();
				break;
			case 10: {
				ret = (java.lang.String)target.getServerVersion();
				break;
			}
				
			// An unknown index leaves ret null, the same value delete returns.
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("in execute", e);
			ret = e;
		}

		return ret;
	}
	
    protected void setTarget(Remotable obj) {
		// The registered object must implement GroupServer, or this cast fails with
		// ClassCastException.
		target = (GroupServer)obj;
	}

	protected Remotable getTarget() {
		return target;
	}
	
	protected boolean useResourceSupervisor() {
		return false;
	}

}
