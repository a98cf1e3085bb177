/*
 * Remote contract for fetching every server type, or one by name.
 */
package com.ralnoro.drugdev.remote.server.type;

import com.ralnoro.ibiomatics.framework.remote.Remotable;

public interface TypeServer extends Remotable
{
	ServerType[] getServerTypes() throws Exception;

	ServerType getServerType(String arg0) throws Exception;
}
