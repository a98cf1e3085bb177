package com.ralnoro.drugdev.remote.server.process;

import com.ralnoro.drugdev.remote.server.repository.ServerNode;
import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.server.repository.ServerProperty;
import com.ralnoro.ibiomatics.framework.remote.Remotable;

import java.util.List;

/**
 * The interface of a ProcessServer.
 *
 */
public interface ProcessServer extends Remotable {

	/**
	 * Publishes the declared process and parameters as an executable asset.
	 * 
	 * @param processFolder The resource of the folder to publish to.
	 * @param parameters Declared parameters of the process.
	 * @param properties Any hidden properties needed for the process.
	 * @param name The name of the asset to be published.
	 * @return The entity of the published asset.
	 * @throws Exception Any exception.
	 */
	public ServerNode publish(ServerNodeBean processFolder, ServerProcessParameter[] parameters, ServerProperty[] properties, String name) throws Exception;
	
	/**
	 * Reads and returns the ServerProcess associated with the ServerNode.
	 *
	 * @param resource The ServerNode to get the ServerProcess.
	 * @return the ServerProcess.
	 * @throws Exception Any exception.
	 */
	public ServerProcess getProcess(ServerNodeBean resource) throws Exception;
	
	/**
	 * Executes the server node.
	 * 
	 * @param resource The resource representing the process
	 * @param arguments The arguments to be used with the process.
	 * @return A <code>List</code> with the results of the execution.
	 * @throws Exception Any exception.
	 */
	public List execute(ServerNodeBean resource, String arguments) throws Exception;
}
