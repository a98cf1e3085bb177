/*
 * Declares the remote user-administration operations: looking up and listing users, checking
 * existence, creating and updating accounts from a ServerUserBean, password handling and policy
 * queries. Every method except getServerVersion declares throws Exception.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerProperty;
import com.ralnoro.ibiomatics.framework.remote.Remotable;

import java.util.Date;
import java.util.List;

public interface UserServer extends Remotable {

	boolean canManageUsers() throws Exception;
	
	ServerUser get(String userId) throws Exception;
	
	List getAll() throws Exception;
	
	
		
	ServerUser update(final ServerUserBean user, final ServerProperty[] customProperties, final Date lastModifiedDate) throws Exception;
	
	boolean exists(final String userId) throws Exception;
	
	ServerUser create(final ServerUserBean user) throws Exception;
	
	Date getPasswordExpiration() throws Exception; 
	
	void changePassword(char[] oldPassword, char[] newPassword) throws Exception;

		List getUsersWithPolicy(final String policy) throws Exception;

	public String getServerVersion() ;
	
}
