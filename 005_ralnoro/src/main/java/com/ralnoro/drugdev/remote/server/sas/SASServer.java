/*
 * Remote contract for publishing a SAS process under a parent folder node with its parameters,
 * properties and SAS text, for reading a process's parameters back, and for reporting the server
 * version.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.repository.ServerNode;
import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.server.repository.ServerProperty;
import com.ralnoro.ibiomatics.framework.remote.Remotable;

public interface SASServer extends Remotable 
{
	ServerNode publishProcess(ServerNodeBean parentFolder, ServerProcessParameter[] parameters, ServerProperty[] properties, String sas)
			throws Exception;

	ServerProcessParameter[] getProcessParameters(ServerNodeBean process) throws Exception;
	
	String getServerVersion();
}
