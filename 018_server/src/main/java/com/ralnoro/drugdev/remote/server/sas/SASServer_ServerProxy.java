/*
 * Server-side dispatcher for SASServer calls: invoke reads the method number in args[0] and
 * forwards the remaining elements, cast to the expected types, to the target set through
 * setTarget.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.server.repository.ServerProperty;
import com.ralnoro.ibiomatics.framework.remote.Remotable;
import com.ralnoro.ibiomatics.framework.server.remote.ServerProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * SASServer is an object that allows you to access SDD SAS Server features.
 *
 */
public class SASServer_ServerProxy
    extends ServerProxy
{
    private static Log logger = LogFactory.getLog(SASServer_ServerProxy.class.getName());

	/**
	 * This stays null until setTarget runs; a call to invoke before then throws
	 * NullPointerException, which the catch below turns into a returned value.
	 */
	private SASServer target = null;

	public Object invoke(Object[] args)
		throws Exception
	{
		int method = ((Integer) args[0]).intValue();

		Object ret = null;
		try
		{
			// A number outside 0 to 3 matches no case, so invoke returns null.
			switch (method)
			{
				case 0: 
				    ret = target.publishProcess((ServerNodeBean) args[1], (ServerProcessParameter[]) args[2], (ServerProperty[]) args[3], (String) args[4]); 
			        break;
				case 1: 
				    ret = (ServerProcessParameter[]) target.getProcessParameters((ServerNodeBean) args[1]); 
			        break;
				case 2: 
				    ret = target.getRemotedInterface(); 
			        break;
				case 3: {
				    ret = (java.lang.String)target.getServerVersion();
				    break;
				}

			}
		}
		catch (Exception e)
		{
			logger.error("in execute", e);
			ret = e;
		}

		return ret;
	}

	protected void setTarget(Remotable target)
	{
		this.target = (SASServer) target;
	}

	protected Remotable getTarget()
	{
		return target;
	}

	protected boolean useResourceSupervisor()
	{
		return false;
	}
}
