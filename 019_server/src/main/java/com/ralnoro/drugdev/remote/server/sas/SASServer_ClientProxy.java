/*
 * Forwards each SASServer call as a Serializable array whose first element is an Integer method
 * index (0 publishProcess, 1 getProcessParameters, 2 getRemotedInterface), followed by the call's
 * arguments in parameter order. The result of invoke is then cast to the declared return type.
 * init has to run before any call: with a null token it has the base class create the named server
 * proxy from args, otherwise it registers this instance in the shared remote proxy table. Each
 * call's signature is logged only when trace is enabled.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.repository.ServerNode;
import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.server.repository.ServerProperty;
import com.ralnoro.ibiomatics.framework.client.remote.ClientProxy;
import com.ralnoro.ibiomatics.framework.client.remote.RemoteProxyTable;
import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;
import com.ralnoro.ibiomatics.framework.remote.Token;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Client-side proxy that forwards SASServer calls to the server proxy,
 * identifying each method by its index.
 */
public class SASServer_ClientProxy extends ClientProxy implements SASServer {
	/**
	 * Caches this proxy's Class so the logger name is looked up by reflection only while the field
	 * is still null.
	 */
	static Class class$com$sas$drugdev$remote$server$sas$SASServer_ClientProxy;
	private static Log logger = LogFactory.getLog(((class$com$sas$drugdev$remote$server$sas$SASServer_ClientProxy == null) ? (class$com$sas$drugdev$remote$server$sas$SASServer_ClientProxy = classForName("com.ralnoro.drugdev.remote.server.sas.SASServer_ClientProxy")) : class$com$sas$drugdev$remote$server$sas$SASServer_ClientProxy).getName());

	public SASServer_ClientProxy() throws Exception {
	}

	/**
	 * Creates the server proxy when no token is given, otherwise registers
	 * this proxy with the remote proxy table.
	 */
	public void init(Token token, ServletApplicationHelper helper, LinkedHashMap args) throws Exception{
		// Base initialisation runs first, so create and register act on a proxy that already holds
		// the token and helper.
		super.init(token, helper);
		if (null == token) {
			create("com.ralnoro.drugdev.remote.server.sas.SASServer_ServerProxy", args);
		} else {
			RemoteProxyTable.getRemoteProxyTable().register(this);
		}
	}

	public ServerNode publishProcess(ServerNodeBean arg0, ServerProcessParameter[] arg1, ServerProperty[] arg2, String arg3) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode publishProcess(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter[] arg1, com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg2, java.lang.String arg3) throws Exception");
		}
		// Index 0 names publishProcess, so changing the number or the argument order breaks the
		// pairing of the index with this method.
		Serializable[] objs = new Serializable[] {
			new Integer(0),
			(ServerNodeBean)arg0,(ServerProcessParameter[])arg1,(ServerProperty[])arg2,(String)arg3
		};
		// A null reply passes the cast unchanged, and a reply of any other type fails here with
		// ClassCastException.
		return (com.ralnoro.drugdev.remote.server.repository.ServerNode)invoke(objs);
	}

	public ServerProcessParameter[] getProcessParameters(ServerNodeBean arg0) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter[] getProcessParameters(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
		}
		// Index 1 names getProcessParameters, with the node bean as its only argument.
		Serializable[] objs = new Serializable[] {
			new Integer(1),
			(ServerNodeBean)arg0
		};
		return (com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter[])invoke(objs);
	}

	public String getRemotedInterface() throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  java.lang.String getRemotedInterface() throws Exception");
		}
		// Index 2 names getRemotedInterface, which takes no arguments, so the array holds only the
		// index.
		Serializable[] objs = new Serializable[] {
			new Integer(2)
		};
		return (java.lang.String)invoke(objs);
	}

	/**
	 * Turns the checked ClassNotFoundException into an error, because the static logger
	 * initialiser that calls this cannot throw checked exceptions.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
