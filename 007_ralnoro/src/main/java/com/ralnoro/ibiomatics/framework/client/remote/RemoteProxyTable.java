package com.ralnoro.ibiomatics.framework.client.remote;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * RemoteProxyTable provides centralized access to ClientProxy following in context of the server objects
 * ClientProxy contains
 * @see  ClientProxy
 */
public class RemoteProxyTable {

	private static RemoteProxyTable table = null;

	private static Log log = LogFactory.getLog(RemoteProxyTable.class.getName());

	private Map objs; // name to remote object
	private ReferenceQueue reapQueue;

    private RemoteProxyTable() {
		objs = new HashMap(); // name to remote object
		reapQueue = new ReferenceQueue();
		log.debug("Constructing RemoteProxyTable");
	}

	 /** Return the table of proxies (side effect, constructs if it does not exist)
	  * @return entire table
	  */
	 public static RemoteProxyTable getRemoteProxyTable() {
         if (null == table) {
			table = new RemoteProxyTable();
		}
		return table;
	}



	/** Registers a proxy with the table; currently does nothing.
	  * @param proxy proxy to register
	  */
	public void register(ClientProxy proxy) {

	}
}
