/*
 * Forwards each GroupServer call to a remote counterpart by packing an Integer operation index,
 * followed by the call's arguments, into a Serializable array and passing it to the inherited
 * invoke with a "GroupServer::method" label. The index in slot 0 is what GroupServer_ServerProxy
 * switches on, so indices 0 to 10 here must stay in step with its cases; changing one side alone
 * sends calls to the wrong method. init must run before any call. Each result comes back as an
 * Object and is cast to the method's declared return type.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.ibiomatics.framework.client.remote.ClientProxy;
import com.ralnoro.ibiomatics.framework.client.remote.RemoteProxyTable;
import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;
import com.ralnoro.ibiomatics.framework.remote.Token;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GroupServer_ClientProxy 
	extends ClientProxy 
	implements com.ralnoro.drugdev.remote.server.admin.GroupServer 
{
	// Variables
	/** 
	 * The logger.
	 */
	private static Log logger  = LogFactory.getLog( GroupServer_ClientProxy.class.getName( ) );

	/**
	 * Leaves all setup to init.
	 */
	public GroupServer_ClientProxy() throws Exception {
		// no op
	}

	/**
	 * Runs the inherited init first, then chooses by token: a null token makes it create a new
	 * server-side proxy from that proxy's class name and the given args, while a non-null token
	 * makes this proxy join the shared RemoteProxyTable.
	 */
	public void init(Token token, ServletApplicationHelper servletApplicationHelper, LinkedHashMap args) throws Exception {
		super.init(token, servletApplicationHelper);

		if (null == token) 
			create("com.ralnoro.drugdev.remote.server.admin.GroupServer_ServerProxy", args);
		else 
			RemoteProxyTable.getRemoteProxyTable().register(this);
	}
	
	public ServerGroup get(ServerGroupBean groupBean) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  com.ralnoro.drugdev.remote.server.admin.ServerGroup get(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0) throws Exception");
		}
	
		// The array is one slot longer than the argument count: slot 0 holds the dispatch index (0
		// for get, matching case 0 on the server side) and slot 1 holds the bean.
		Serializable[] objs = new Serializable[2];
		objs[0] = new Integer(0);
		objs[1] = groupBean;		
		return (ServerGroup)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.GroupServer::get");
	}

	public void delete(ServerGroupBean groupBean) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  void delete(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0) throws Exception");
		}
	
		Serializable[] objs = new Serializable[2];
		objs[0] = new Integer(1);
		objs[1] = groupBean;		
		// delete returns nothing, so the result of invoke is dropped.
		invoke(objs, "com.ralnoro.drugdev.remote.server.admin.GroupServer::delete");
	}

	public ServerGroup create(ServerGroupBean groupBean) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  com.ralnoro.drugdev.remote.server.admin.ServerGroup create(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0) throws Exception");
		}
	
		Serializable[] objs = new Serializable[2];
		objs[0] = new Integer(2);
		objs[1] = groupBean;		
		return (ServerGroup)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.GroupServer::create");
	}

	public boolean exists(ServerGroupBean groupBean) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  boolean exists(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0) throws Exception");
		}
	
		Serializable[] objs = new Serializable[2];
		objs[0] = new Integer(3);
		objs[1] = groupBean;		
		// The server side boxes the boolean into a Boolean, so the result is cast to Boolean and
		// unboxed here.
		return ((Boolean)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.GroupServer::exists")).booleanValue();
	}

	public ServerGroup update(ServerGroupBean groupBean) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  com.ralnoro.drugdev.remote.server.admin.ServerGroup update(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0) throws Exception");
		}
	
		Serializable[] objs = new Serializable[2];
		objs[0] = new Integer(4);
		objs[1] = groupBean;		
		return (ServerGroup)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.GroupServer::update");
	}

	public boolean canManage() throws Exception	{
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  boolean canManage() throws Exception");
		}
	
		// There are no arguments, so the array holds only the index 5.
		Serializable[] objs = new Serializable[1];
		objs[0] = new Integer(5);		
		return ((Boolean)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.GroupServer::canManage")).booleanValue();
	}

	public List getAll() throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  java.util.List getAll() throws Exception");
		}
	
		Serializable[] objs = new Serializable[1];
		objs[0] = new Integer(6);		
		// The raw List is passed back exactly as invoke returned it, with no check on its element
		// type.
		return (java.util.List)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.GroupServer::getAll");
	}
	
	public boolean isUserInGroup(ServerUserBean userBean, ServerGroupBean groupBean) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  boolean isUserInGroup(com.ralnoro.drugdev.remote.server.admin.ServerUserBean arg0, com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg1) throws Exception");
		}
	
		// The user goes in slot 1 and the group in slot 2, the order in which case 7 of the server
		// proxy casts them.
		Serializable[] objs = new Serializable[3];
		objs[0] = new Integer(7);
		objs[1] = userBean;		
		objs[2] = groupBean;
		return ((Boolean)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.GroupServer::isUserInGroup")).booleanValue();
	}

	public List getUserGroups(ServerUserBean userBean) throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  java.util.List getUserGroups(com.ralnoro.drugdev.remote.server.admin.ServerUserBean arg0) throws Exception");
		}
	
		Serializable[] objs = new Serializable[2];
		objs[0] = new Integer(8);
		objs[1] = userBean;		
		return (java.util.List)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.GroupServer::getUserGroups");
	}
	
	public String getRemotedInterface() throws Exception {
		if (logger.isTraceEnabled()) {
			logger.trace("Calling:  java.lang.String getRemotedInterface() throws Exception");
		}
	
		Serializable[] objs = new Serializable[1];
		objs[0] = new Integer(9);		
		// Index 9 matches case 9 of the server proxy, which returns the target's
		// getRemotedInterface result.
		return (java.lang.String)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.GroupServer::getRemotedInterface");
	}

	// getServerVersion = 10
	public java.lang.String getServerVersion()
	{
if (logger.isTraceEnabled()) logger.trace("Calling:  java.lang.String getServerVersion()");
		Serializable objs[] = { new Integer(10) };
		// This method declares no checked exception, so any failure from invoke is rethrown
		// wrapped in an unchecked RuntimeException.
		try {
		return (java.lang.String)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.GroupServer::getServerVersion");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
