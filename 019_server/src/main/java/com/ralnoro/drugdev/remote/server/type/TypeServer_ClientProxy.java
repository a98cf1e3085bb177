/*
 * Forwards each TypeServer call as a Serializable array of an Integer method index (0
 * getServerType, 1 getServerTypes, 2 getRemotedInterface) plus the arguments, then casts invoke's
 * result to the declared type. init must run first: a null token creates the named server proxy
 * from args, and any other token registers this instance in the remote proxy table.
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

/**
 * Client-side proxy that forwards TypeServer calls to the server proxy,
 * identifying each method by its index.
 */
public class TypeServer_ClientProxy extends ClientProxy implements TypeServer {
	/**
	 * Caches this proxy's Class for the logger name, so the reflective lookup happens only while
	 * the field is null.
	 */
	static Class class$com$sas$drugdev$remote$server$type$TypeServer_ClientProxy;
	private static Log logger = LogFactory.getLog(((class$com$sas$drugdev$remote$server$type$TypeServer_ClientProxy == null) ? (class$com$sas$drugdev$remote$server$type$TypeServer_ClientProxy = classForName("com.ralnoro.drugdev.remote.server.type.TypeServer_ClientProxy")) : class$com$sas$drugdev$remote$server$type$TypeServer_ClientProxy).getName());

	public TypeServer_ClientProxy() throws Exception {
	}

	/**
	 * Creates the server proxy when no token is given, otherwise registers
	 * this proxy with the remote proxy table.
	 */
	public void init(Token token, ServletApplicationHelper helper, LinkedHashMap args) throws Exception{
		// The base class receives the token and helper before the proxy is created or registered.
		super.init(token, helper);
		if (null == token) {
			create("com.ralnoro.drugdev.remote.server.type.TypeServer_ServerProxy", args);
		} else {
			RemoteProxyTable.getRemoteProxyTable().register(this);
		}
	}

	public ServerType getServerType(String arg0) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  com.ralnoro.drugdev.remote.server.type.ServerType getServerType(java.lang.String arg0) throws Exception");
		}
		// Index 0 with the type name as the single argument; the index has to stay paired with
		// getServerType.
		Serializable[] objs = new Serializable[] {
			new Integer(0),
			(String)arg0
		};
		return (com.ralnoro.drugdev.remote.server.type.ServerType)invoke(objs);
	}

	public ServerType[] getServerTypes() throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  com.ralnoro.drugdev.remote.server.type.ServerType[] getServerTypes() throws Exception");
		}
		// Index 1 carries no arguments, and a null reply is returned as a null array.
		Serializable[] objs = new Serializable[] {
			new Integer(1)
		};
		return (com.ralnoro.drugdev.remote.server.type.ServerType[])invoke(objs);
	}

	public String getRemotedInterface() throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  java.lang.String getRemotedInterface() throws Exception");
		}
		Serializable[] objs = new Serializable[] {
			new Integer(2)
		};
		return (java.lang.String)invoke(objs);
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError so the static logger initialiser can
	 * call it without declaring checked exceptions.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
