package com.ralnoro.ibiomatics.framework.client.remote;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Singleton table for client proxies of the Remote Framework.
 */
public class RemoteProxyTable
{
	private static RemoteProxyTable table = null;

	private static Log log = LogFactory.getLog(RemoteProxyTable.class.getName());

	private Map objs;

	private ReferenceQueue reapQueue = null;

	/** 
	 * Implementation of Singleton
	 */
	private RemoteProxyTable()
	{
		objs =  new HashMap();
		reapQueue = new ReferenceQueue();
		log.debug("Constructing RemoteProxyTable");
	}

	/**
	 * @return the only instance of RemoteProxyTable
	 */
	public static RemoteProxyTable getRemoteProxyTable()
	{
		if ( null == table)
		table = new RemoteProxyTable();
		return table;
	}

	/**
	 * Registers a client proxy; currently does nothing.
	 */
	public void register( ClientProxy proxy)
	{
	}


}
