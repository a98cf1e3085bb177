package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.repository.ServerNode;
import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.server.repository.ServerProperty;
import com.ralnoro.ibiomatics.framework.remote.Remotable;

/**
 * <p>
 * Interface for the sas server. This server provides access to the basic functionality of the SAS Server not otherwise made available elsewhere.
 * </p>
 * 
 * @see com.ralnoro.drugdev.remote.server.repository.ServerNode
 * @see com.ralnoro.drugdev.remote.server.repository.ServerProperty
 * @see com.ralnoro.drugdev.remote.server.repository.ServerNodeBean
 * @see com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter
 */
public interface SASServer extends Remotable
{
	/**
	 * Publish the SAS process file side-by-side with the SAS program file
	 * 
	 * @param nodeBean the node directory to publish to
	 * @param parameters the parameters of the process
	 * @param properties the properties of the process
	 * @param processFileName the name of the process file in the domain
	 * @return ServerNode the node of the new process file
	 * @throws Exception
	 */
	public ServerNode publishProcess(ServerNodeBean nodeBean, ServerProcessParameter[] parameters, ServerProperty[] properties, String processFileName) throws Exception;

	/**
	 * Get the SAS SDD process file parameters and return them so they can be
	 * modified and written out later with the SAS process file
	 * 
	 * @param nodeBean the process file
	 * @return ServerProcessParameter[] the parameters from the document
	 * @throws Exception
	 */
	public ServerProcessParameter[] getProcessParameters(ServerNodeBean nodeBean) throws Exception;
	
}
