/*
 * Client-side stub for the process server. Each interface method packs a method index and its
 * arguments into a Serializable array. It passes that array and a qualified method name to the
 * inherited invoke call, then casts the result to the declared return type. Indices 0 to 3 must
 * match the switch in ProcessServer_ServerProxy.invoke, which calls the matching target method.
 * init must run before any call; it either creates the remote server proxy or registers this
 * proxy.
 */
package com.ralnoro.drugdev.remote.server.process;

import com.ralnoro.drugdev.remote.server.repository.ServerNode;
import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.server.repository.ServerProperty;
import com.ralnoro.ibiomatics.framework.client.remote.ClientProxy;
import com.ralnoro.ibiomatics.framework.client.remote.RemoteProxyTable;
import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;
import com.ralnoro.ibiomatics.framework.remote.Token;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Client Proxy of a ProcessServer. 
 * 
 */
public class ProcessServer_ClientProxy
	extends ClientProxy
	implements ProcessServer {

	static private Log logger = LogFactory.getLog(ProcessServer_ClientProxy.class.getName());
	static Class cachedClass;

	public ProcessServer_ClientProxy() throws Exception {
		super();
	}
	
	/**
	 * Creates the server proxy when no token is given, otherwise registers this proxy.
	 *
	 */
	public void init(Token token, ServletApplicationHelper servletApplicationHelper, LinkedHashMap params) throws Exception {
		// With no token, a new server proxy is created by class name and receives params. With a
		// token, this proxy is registered in the shared RemoteProxyTable and params is ignored.
		super.init(token, servletApplicationHelper);
		if (null == token) {
			create("com.ralnoro.drugdev.remote.server.process.ProcessServer_ServerProxy", params);
		} else {
			RemoteProxyTable remproxtab = RemoteProxyTable.getRemoteProxyTable();			
			remproxtab.register(this);
		}
	}
	
	public List execute(ServerNodeBean arg0, String arg1) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  java.util.List execute(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, java.lang.String arg1) throws Exception");
		}

        // Index 0 selects target.execute in the server proxy's switch. Renumbering here without
        // changing that switch would call the wrong method.
        Serializable[] objs = new Serializable[] { new Integer(0), arg0, arg1 }; 

		return (List)invoke(objs, "com.ralnoro.drugdev.remote.server.process.ProcessServer::execute");
	}

	public ServerNode publish(ServerNodeBean arg0, ServerProcessParameter[] arg1, ServerProperty[] arg2, String arg3) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode publish(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, com.ralnoro.drugdev.remote.server.process.ServerProcessParameter[] arg1, com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg2, java.lang.String arg3) throws Exception");
		}

        // Index 1 selects publish. The array casts only restate the declared types, since every
        // Java array is Serializable.
        Serializable[] objs = new Serializable[] { new Integer(1), arg0, (ServerProcessParameter[])arg1, (ServerProperty[])arg2, arg3 }; 

		return(ServerNode)invoke(objs, "com.ralnoro.drugdev.remote.server.process.ProcessServer::publish");
	}

	public ServerProcess getProcess(ServerNodeBean arg0) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  com.ralnoro.drugdev.remote.server.process.ServerProcess getProcess(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
		}

        // Index 2 selects getProcess, so the result is cast to ServerProcess.
        Serializable[] objs = new Serializable[] { new Integer(2), arg0 }; 

		
		return (ServerProcess)invoke(objs, "com.ralnoro.drugdev.remote.server.process.ProcessServer::getProcess");
	}

	public String getRemotedInterface() throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  java.lang.String getRemotedInterface() throws Exception");
		}
        // Index 3 takes no arguments, so the array holds only the index.
        Serializable[] objs = new Serializable[] { new Integer(3) };

        
        return(String)invoke(objs, "com.ralnoro.drugdev.remote.server.process.ProcessServer::getRemotedInterface");
	}
    
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so callers need no
     * checked handling.
     */
    static Class loadClass(String className) {  
        try {  
            return Class.forName(className);  
        } catch(ClassNotFoundException e) {  
            throw new NoClassDefFoundError(e.getMessage());
        }  
	}
}
