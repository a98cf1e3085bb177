package com.ralnoro.drugdev.remote.admin;

/**
 * Represents a group of users that reside on a remote server.  Local Group objects are immutable
 * and are not synchronized with remote Group object.
 */
public interface RemoteGroup extends Group
{
}
