/*
 * Declares one entry of an access list: a named user or group entry whose permissions can be
 * checked, added, removed or replaced, where adding or replacing may raise InvalidTypeException.
 */
package com.ralnoro.drugdev.remote.repository.security;

import com.ralnoro.drugdev.remote.repository.InvalidTypeException;

import java.util.Set;

public interface AccessControlEntry {

	public static final String USER_OWNER = "OWNER@PUBLIC";

	public static final String GROUP_ALL_USERS = "AUTHENTICATED@PUBLIC";

	public boolean hasPermission(Permission permission);

	public void addPermission(Permission permission) throws InvalidTypeException;

	public void removePermission(Permission permission);

	public void setPermissions(Set permissions) throws InvalidTypeException;

	public boolean isUserEntry();

	public boolean isGroupEntry();

	public String getName();
}
