/*
 * Client-side stub for SASServer that sends each call to the server side. Each interface method
 * packs its call into a Serializable array whose first slot is an Integer method number, followed
 * by the arguments in order. It hands that array to the inherited invoke together with a method
 * name string, then casts the reply to the return type. The numbers 0 to 3 must match the switch
 * in SASServer_ServerProxy.invoke, which dispatches on args[0]. init must run before any call,
 * since it either creates the server-side proxy or registers this one.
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
 * SASServer is an object that allows you to access SDD SAS Server features.
 *
 */
// extends ClientProxy to allow you to access SDD SAS Server features.
public class SASServer_ClientProxy
	extends ClientProxy
    implements SASServer
{
    private static Log logger = LogFactory.getLog(SASServer_ClientProxy.class.getName());

	public SASServer_ClientProxy() throws Exception {
	}
	/**
	 * Initialize the class.
	 */
	public void init(Token token, ServletApplicationHelper helper, LinkedHashMap params)
		throws Exception
	{
		super.init(token, helper);
		// Without a token, this asks the base class to create the server-side proxy named here,
		// passing params; with a token, it registers this stub in the shared RemoteProxyTable
		// instead.
		if (null == token)
			create("com.ralnoro.drugdev.remote.server.sas.SASServer_ServerProxy", params);
		else
			RemoteProxyTable.getRemoteProxyTable().register(this);
	}

	public ServerNode publishProcess (
		ServerNodeBean arg0, 
		ServerProcessParameter[] arg1, 
		ServerProperty[] arg2, 
		String arg3
    ) throws Exception {
    	if (logger.isTraceEnabled())
    	    logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode publishProcess(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter[] arg1, com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg2, java.lang.String arg3) throws Exception");
    	// The array has five slots: method number 0, then the four arguments in parameter order,
    	// matching the casts of args[1] to args[4] in the server proxy.
    	Serializable[] objs = new Serializable[5];
    	objs[0] = new Integer(0);
    			objs[1] = arg0;
    			objs[2] = (ServerProcessParameter[]) arg1;
    			objs[3] = (ServerProperty[]) arg2;
    			objs[4] = arg3;
    		
    	ServerNode ret = (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.sas.SASServer::publishProcess");
    	return ret;
    
} 
public ServerProcessParameter[] getProcessParameters (
		ServerNodeBean arg0
    ) throws Exception {
    	if (logger.isTraceEnabled())
    	    logger.trace("Calling:  com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter[] getProcessParameters(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
    	Serializable[] objs = new Serializable[2];
    	// Method number 1 selects getProcessParameters in the server proxy switch.
    	objs[0] = new Integer(1);
    			objs[1] = arg0;
    		
    	ServerProcessParameter[] ret = (ServerProcessParameter[]) invoke(objs, "com.ralnoro.drugdev.remote.server.sas.SASServer::getProcessParameters");
    	return ret;
    
} 
public String  getRemotedInterface() throws Exception {
    	if (logger.isTraceEnabled())
    	    logger.trace("Calling:  java.lang.String getRemotedInterface() throws Exception");
    	Serializable[] objs = new Serializable[1];
    	// Method number 2 takes no arguments, so the array holds only the selector.
    	objs[0] = new Integer(2);
    	String ret = (String) invoke(objs, "com.ralnoro.drugdev.remote.server.sas.SASServer::getRemotedInterface");
    	return ret;
    
}

	// getServerVersion = 3
	public java.lang.String getServerVersion()
	{
if (logger.isTraceEnabled()) logger.trace("Calling:  java.lang.String getServerVersion()");
		Serializable objs[] = { new Integer(3) };
		// getServerVersion declares no checked exceptions, so any failure from invoke is rethrown
		// wrapped in a RuntimeException.
		try {
		return (java.lang.String)invoke(objs, "com.ralnoro.drugdev.remote.server.sas.SASServer::getServerVersion");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
