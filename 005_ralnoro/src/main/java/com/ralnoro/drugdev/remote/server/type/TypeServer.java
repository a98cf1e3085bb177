package com.ralnoro.drugdev.remote.server.type;

import com.ralnoro.ibiomatics.framework.remote.Remotable;

/**
 * Provides access to types via RMI.
 */
public interface TypeServer extends Remotable {
	/**
	 * Gets all of the types.
	 * @return All of the server types in the system.
	 */
    public ServerType[] getServerTypes() throws Exception;
    
   	/**
   	 * Gets the type specified by the name.  If the type does not exist, null will be returned.
   	 * @param name The name of the type to get.
   	 * @return The type or null if the type does not exist.
   	 */
    public ServerType getServerType(String name) throws Exception;

  	/**
   	 * Gets the version on the RAPI.
   	 * @return The version on the RAPI.
   	 */
    public String getServerVersion();
}
