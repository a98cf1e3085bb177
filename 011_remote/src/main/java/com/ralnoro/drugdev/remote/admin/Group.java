package com.ralnoro.drugdev.remote.admin;

import java.util.List;

/**
 * Represents a group of users.
 */
public interface Group
{
    /**
     * Retrieves the name of the group.
     */
    public String getName ();
    
    /**
     * Retrieves a description of the group.
     */
    public String getDescription ();
    
    /**
     * Retrieves the list of users belonging to the group.
     */
    public List getUsers ();
    
}
