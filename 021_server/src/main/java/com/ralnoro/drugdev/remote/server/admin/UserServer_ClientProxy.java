/*
 * Client side of the remote UserServer: every method logs a trace line when enabled, packs a
 * method index plus its arguments into a Serializable array, and passes it to the inherited invoke
 * along with a method name string. The server proxy switches on that same index, so the numbers 0
 * to 10 here must match its cases exactly. init must run before any call; it either creates the
 * server-side counterpart or registers this proxy, depending on whether a token is present.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerProperty;
import com.ralnoro.ibiomatics.framework.client.remote.ClientProxy;
import com.ralnoro.ibiomatics.framework.client.remote.RemoteProxyTable;
import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;
import com.ralnoro.ibiomatics.framework.remote.Token;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserServer_ClientProxy extends ClientProxy implements UserServer {

  // Logger for this proxy
  private static Log logger =
      LogFactory.getLog(UserServer_ClientProxy.class.getName());

  /**
   * No-argument constructor leaves all setup to init.
   */
  public UserServer_ClientProxy() throws Exception {
    // Default constructor for Bean
  }

  /**
   * The base init runs first with the token and helper; then, with no token, the map is passed to
   * create together with the server proxy class name, and with a token this object is added to the
   * shared RemoteProxyTable instead.
   */
  public void init(Token token, ServletApplicationHelper helper, LinkedHashMap map) throws Exception {
    super.init(token, helper);
    if (null == token) {
      create("com.ralnoro.drugdev.remote.server.admin.UserServer_ServerProxy", map);
    } else {
      RemoteProxyTable.getRemoteProxyTable().register(this);
    }
  }

  public ServerUser get(String id) throws Exception {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.admin.ServerUser get(java.lang.String arg0) throws Exception");
    }
    // Index 0 selects the get case on the server; the id follows as the single argument.
    Serializable[] objs = new Serializable[] {new Integer(0), id};
    return (ServerUser)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.UserServer::get");
  }

  public ServerUser create(ServerUserBean bean) throws Exception {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.admin.ServerUser create(com.ralnoro.drugdev.remote.server.admin.ServerUserBean arg0) throws Exception");
    }
    Serializable[] objs = new Serializable[] {new Integer(1), bean};
    return (ServerUser)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.UserServer::create");
  }

  public boolean exists(String userId) throws Exception {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  boolean exists(java.lang.String arg0) throws Exception");
    }
    Serializable[] objs = new Serializable[] {new Integer(2), userId};
    // The server returns a Boolean object which is unwrapped here; a result of any other type
    // would fail the cast.
    return ((Boolean)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.UserServer::exists")).booleanValue();
  }

  public ServerUser update(ServerUserBean bean, ServerProperty[] properties, Date lastModified)
      throws Exception {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  com.ralnoro.drugdev.remote.server.admin.ServerUser update(com.ralnoro.drugdev.remote.server.admin.ServerUserBean arg0, com.ralnoro.drugdev.remote.server.ServerProperty[] arg1, java.util.Date arg2) throws Exception");
    }
    // Arguments keep the declared order bean, properties, lastModified, because the server reads
    // them as params[1] to params[3].
    Serializable[] objs = new Serializable[] {new Integer(3), bean, (ServerProperty[])properties, lastModified};
    return (ServerUser)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.UserServer::update");
  }

  public boolean canManageUsers() throws Exception {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  boolean canManageUsers() throws Exception");
    }
    Serializable[] objs = new Serializable[] {new Integer(4)};
    return ((Boolean)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.UserServer::canManageUsers")).booleanValue();
  }

  public List getAll() throws Exception {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  java.util.List getAll() throws Exception");
    }
    Serializable[] objs = new Serializable[] {new Integer(5)};
    // The returned list is cast only to List; its element type is not checked here.
    return (java.util.List)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.UserServer::getAll");
  }

  public Date getPasswordExpiration() throws Exception {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  java.util.Date getPasswordExpiration() throws Exception");
    }
    Serializable[] objs = new Serializable[] {new Integer(6)};
    return (java.util.Date)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.UserServer::getPasswordExpiration");
  }

  public void changePassword(char[] oldPassword, char[] newPassword) throws Exception {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  void changePassword(char[] arg0, char[] arg1) throws Exception");
    }
    // Both password arrays are placed in the request as they are; nothing is returned, so the
    // invoke result is ignored.
    Serializable[] objs = new Serializable[] {new Integer(7), (char[])oldPassword, (char[])newPassword};
    invoke(objs, "com.ralnoro.drugdev.remote.server.admin.UserServer::changePassword");
  }

  public List getUsersWithPolicy(String policyName) throws Exception {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  java.util.List getUsersWithPolicy(java.lang.String arg0) throws Exception");
    }
    Serializable[] objs = new Serializable[] {new Integer(8),policyName};
    return (java.util.List)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.UserServer::getUsersWithPolicy");
  }

  /**
   * Not declared in UserServer itself; index 9 maps to the server's getRemotedInterface case.
   */
  public String getRemotedInterface() throws Exception {
    if (logger.isTraceEnabled()) {
      logger.trace("Calling:  java.lang.String getRemotedInterface() throws Exception");
    }
    Serializable[] objs = new Serializable[] {new Integer(9)};
    return (java.lang.String)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.UserServer::getRemotedInterface");
  }

	// getServerVersion = 10
	public java.lang.String getServerVersion()
	{
if (logger.isTraceEnabled()) logger.trace("Calling:  java.lang.String getServerVersion()");
		Serializable objs[] = { new Integer(10) };
		// This method declares no checked exceptions, so any failure from invoke is rethrown
		// wrapped in a RuntimeException.
		try {
		return (java.lang.String)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.UserServer::getServerVersion");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
