/*
 * Server-side dispatcher for the process server. invoke reads the method index from the first
 * array element and calls the matching ProcessServer method on the target set through setTarget.
 * The remaining elements are cast to that method's parameter types. The indices mirror those
 * written by ProcessServer_ClientProxy.
 */
package com.ralnoro.drugdev.remote.server.process;

import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.server.repository.ServerProperty;
import com.ralnoro.ibiomatics.framework.remote.Remotable;
import com.ralnoro.ibiomatics.framework.server.remote.ServerProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Server Proxy of a ProcessServer. 
 * 
 */
public class ProcessServer_ServerProxy extends ServerProxy {

	static private Log logger = LogFactory.getLog(ProcessServer_ServerProxy.class.getName());
	static Class cachedClass;

	private ProcessServer target = null;
	/**
	 * Invokes the target method selected by the first argument.
	 *
	 */
	public Object invoke( Object[] objs) throws Exception	{
		// If the first element is not an Integer, a ClassCastException is thrown here, outside the
		// try, so it propagates instead of being returned.
		int method = ((Integer) objs[0]).intValue();

		Object ret = null;
		try	{
			// An index outside 0 to 3 matches no case, so the method returns null.
			switch(method){
				case 0:
					ret = target.execute( (ServerNodeBean)objs[1], (String) objs[2] );
					break;
				case 1:
					ret = target.publish( (ServerNodeBean)objs[1], (ServerProcessParameter[]) objs[2], (ServerProperty[]) objs[3], (String) objs[4] );
					break;					
				case 2:
					ret = target.getProcess( (ServerNodeBean)objs[1]);
					break;
				case 3:
					ret = target.getRemotedInterface();
					break;
			}
		} catch(Exception e){
			logger.error("in execute", e);
			ret = e;
		}
			
		return(ret);
	}


	protected void setTarget(Remotable tar){
		target = (ProcessServer)tar;
	}
	
	protected Remotable getTarget(){
		return target;
	}
	
	protected boolean useResourceSupervisor() {
		return false;
	}
	
	static Class loadClass(String className) {  
        try {  
            return Class.forName(className);  
        } catch(ClassNotFoundException e) {  
            throw new NoClassDefFoundError(e.getMessage());
        }  
	}
}
