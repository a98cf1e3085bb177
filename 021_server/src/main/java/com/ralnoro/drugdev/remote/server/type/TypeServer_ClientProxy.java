/*
 * Client-side stub for TypeServer: each method packs a numeric method index plus its arguments
 * into a Serializable array, sends it through the inherited invoke, and casts the reply to the
 * declared type. The indexes 0 to 3 must match the switch in TypeServer_ServerProxy. init has to
 * run before any call; it sets up the base proxy and then either creates the server side or
 * registers this proxy.
 */
package com.ralnoro.drugdev.remote.server.type;

import com.ralnoro.ibiomatics.framework.client.remote.ClientProxy;
import com.ralnoro.ibiomatics.framework.client.remote.RemoteProxyTable;
import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;
import com.ralnoro.ibiomatics.framework.remote.Token;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeServer_ClientProxy 
	extends ClientProxy 
	implements TypeServer
{
	private static Log logger = LogFactory.getLog(TypeServer_ClientProxy.class.getName());

	public TypeServer_ClientProxy() throws Exception {
	}

	public void init(Token token, ServletApplicationHelper servletApplicationHelper, LinkedHashMap args)
		throws Exception 
	{
		super.init(token, servletApplicationHelper);
		// With no token, a new TypeServer_ServerProxy is created by class name with the given
		// args; with a token, this proxy is registered in the shared RemoteProxyTable instead.
		if (null == token) {
			create("com.ralnoro.drugdev.remote.server.type.TypeServer_ServerProxy", args);
		} else {
			RemoteProxyTable.getRemoteProxyTable().register(this);
		}
	}

	public ServerType getServerType(String typeName) throws Exception 
	{
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  com.ralnoro.drugdev.remote.server.type.ServerType getServerType(java.lang.String arg0) throws Exception");
		}
		// Index 0 selects getServerType on the server side, which reads typeName from position 1.
		Serializable[] objs = { new Integer(0), typeName };
		return (ServerType) invoke(objs, "com.ralnoro.drugdev.remote.server.type.TypeServer::getServerType");
	}

	public ServerType[] getServerTypes() throws Exception 
	{
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  com.ralnoro.drugdev.remote.server.type.ServerType[] getServerTypes() throws Exception");
		}
		Serializable[] objs = { new Integer(1) };
		return (ServerType[]) invoke(objs, "com.ralnoro.drugdev.remote.server.type.TypeServer::getServerTypes");
	}

	public String getRemotedInterface() throws Exception
	{
		if (logger.isTraceEnabled())
		{
			logger.trace("Calling:  java.lang.String getRemotedInterface() throws Exception");
		}
		Serializable[] objs = { new Integer(2) };
		
		return (String )invoke(objs, "com.ralnoro.drugdev.remote.server.type.TypeServer::getRemotedInterface");
	}

	// getServerVersion = 3
	public java.lang.String getServerVersion()
	{
if (logger.isTraceEnabled()) logger.trace("Calling:  java.lang.String getServerVersion()");
		Serializable objs[] = { new Integer(3) };
		try {
		return (java.lang.String)invoke(objs, "com.ralnoro.drugdev.remote.server.type.TypeServer::getServerVersion");
		} catch (Exception e) {
			// Wrapped because this method declares no checked exceptions.
			throw new RuntimeException(e);
		}
	}
}
