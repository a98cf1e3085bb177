package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.ibiomatics.framework.client.remote.ClientProxy;
import com.ralnoro.ibiomatics.framework.client.remote.RemoteProxyTable;
import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;
import com.ralnoro.ibiomatics.framework.remote.Token;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings({"boxing", "all"})
public class AdminServer_ClientProxy extends ClientProxy implements AdminServer
{
private static Log logger = LogFactory.getLog(AdminServer_ClientProxy.class.getName());

/**
 * Constructor. Called by the client subsystem when it creates an instance
 * of this proxy.
 *
 */
public AdminServer_ClientProxy() throws Exception
{
}

/**
 * Initializes this proxy.  Called by the client subsystem after it
 * creates an instance of this proxy.
 *
 * @param token API authenticated token
 * @param helper an instance of ServletApplicationHelper
 * @param args LinkedHashMap of string argument mapped to class
 * @throws Exception an exception occurred during initialization
 *
 */
public void init(Token token, ServletApplicationHelper helper, LinkedHashMap args)
    throws Exception
{
    super.init(token,helper);
    if (null==token)
    {
        create("com.ralnoro.drugdev.remote.server.admin.AdminServer_ServerProxy", args);
    }
    else
    {
        RemoteProxyTable.getRemoteProxyTable().register(this);
    }
}

/**
 * Generates a String array of all the EMA group names
 * <p>
 * Note: the AdminService won't cache and compare groups from the previous call, so
 * this method will always return non-null results generated from EMA.
 *
 * @return String[] all group names
 */
public String[] getGroupNames() throws Exception
{
if (logger.isTraceEnabled())
{
    logger.trace("Calling:  java.lang.String[] getGroupNames() throws Exception");
}
 Serializable objs[] = new Serializable[1];
 Integer i = new Integer(0);
 objs[0] = i;
 return (java.lang.String[]) invoke(objs, "com.ralnoro.drugdev.remote.server.admin.AdminServer::getGroupNames");
}

/**
 * Generates a String array of all the EMA user ids
 * <p>
 * Note: the AdminService won't cache and compare userIds from the previous call, so
 * this method will always return non-null results generated from EMA.
 *
 * @return String[] all user ids
 */
public String[] getUserIds() throws Exception
{
if (logger.isTraceEnabled())
{
    logger.trace("Calling:  java.lang.String[] getUserIds() throws Exception");
}
 Serializable objs[] = new Serializable[1];
 Integer i = new Integer(1);
 objs[0] = i;
 return (java.lang.String[]) invoke(objs, "com.ralnoro.drugdev.remote.server.admin.AdminServer::getUserIds");
}

/**
 * Indicates whether or not the user with the specified user id already exists in
 * EMA or not.
 * <p>
 *
 * @param userId the id of the user.
 * @return boolean true if the userId already exists, false if not.
 */
public boolean userExists(String userId) throws Exception
{
if (logger.isTraceEnabled())
{
    logger.trace("Calling:  boolean userExists(java.lang.String arg0) throws Exception");
}
 Serializable objs[] = new Serializable[2];
 Integer i = new Integer(2);
 objs[0] = i;
 objs[1] = userId;
 return (Boolean) invoke(objs, "com.ralnoro.drugdev.remote.server.admin.AdminServer::userExists");
}

/**
 * Indicates whether or not the group with the specified group name already exists in
 * EMA or not.
 * <p>
 *
 * @param groupName the name of the group
 * @return boolean true if the groupName already exists, false if not.
 */
public boolean groupExists(String groupName) throws Exception
{
if (logger.isTraceEnabled())
{
    logger.trace("Calling:  boolean groupExists(java.lang.String arg0) throws Exception");
}
 Serializable objs[] = new Serializable[2];
 Integer i = new Integer(3);
 objs[0] = i;
 objs[1] = groupName;
 return (Boolean) invoke(objs, "com.ralnoro.drugdev.remote.server.admin.AdminServer::groupExists");
}

/**
 * Generates a date representing the current user's password expiration
 * <p>
 * If the current user's password never expires, this method will return null.
 *
 * @return Date the date when the user's password will expire.
 */
public Date getPasswordExpiration() throws Exception
{
if (logger.isTraceEnabled())
{
    logger.trace("Calling:  java.util.Date getPasswordExpiration() throws Exception");
}
 Serializable objs[] = new Serializable[1];
 Integer i = new Integer(4);
 objs[0] = i;
 return (Date) invoke(objs, "com.ralnoro.drugdev.remote.server.admin.AdminServer::getPasswordExpiration");
}

/**
 * Changes the current user's password
 * <p>
 * Changes the password set for the current user. If the
 * user has no current password, this method will always
 * throw an exception.
 * <p>
 *
 * @param oldPassword the old current user password
 * @param newPassword the new password for the current user
 */
public void changePassword(char[] oldPassword, char[] newPassword) throws Exception
{
if (logger.isTraceEnabled())
{
    logger.trace("Calling:  void changePassword(char[] arg0, char[] arg1) throws Exception");
}
 Serializable objs[] = new Serializable[3];
 Integer i = new Integer(5);
 objs[0] = i;
 objs[1] = (char[])oldPassword;
 objs[2] = (char[])newPassword;
 invoke(objs, "com.ralnoro.drugdev.remote.server.admin.AdminServer::changePassword");
}

public java.lang.String getRemotedInterface() throws Exception
{
if (logger.isTraceEnabled())
{
    logger.trace("Calling:  java.lang.String getRemotedInterface() throws Exception");
}
 Serializable objs[] = new Serializable[1];
 Integer i = new Integer(6);
 objs[0] = i;
 return (java.lang.String) invoke(objs, "com.ralnoro.drugdev.remote.server.admin.AdminServer::getRemotedInterface");
}

	// getServerVersion = 7
	public java.lang.String getServerVersion()
	{
if (logger.isTraceEnabled()) logger.trace("Calling:  java.lang.String getServerVersion()");
		Serializable objs[] = { new Integer(7) };
		try {
		return (java.lang.String)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.AdminServer::getServerVersion");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// getSDDRAPIVersion = 8
	public java.lang.String getSDDRAPIVersion()
	{
if (logger.isTraceEnabled()) logger.trace("Calling:  java.lang.String getSDDRAPIVersion()");
		Serializable objs[] = { new Integer(8) };
		try {
		return (java.lang.String)invoke(objs, "com.ralnoro.drugdev.remote.server.admin.AdminServer::getSDDRAPIVersion");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}  // End class
// End Source File
