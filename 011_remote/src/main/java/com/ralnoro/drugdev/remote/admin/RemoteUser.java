package com.ralnoro.drugdev.remote.admin;

import java.util.Date;

/**
 * Represents a user that resides on a remote server.  Local User 
 * objects are immutable and are not synchronized with remote 
 * User object.
 */
public interface RemoteUser extends User
{
    /**
     * Retrieves the last modification date of the user.
     */
    public Date getLastModifiedDate ();  
}
