package com.ralnoro.drugdev.remote.admin;

import java.util.List;
import java.util.Map;

/**
 * Represents a user.  If this is a credentials user, then the passowrd will
 * not be stored with this object.
 */
public interface User
{

    
    /**
     * Retrieves the User ID.
     */
    public String getUserId ();
    
    /**
     * Retrieves the First Name of the user.
     */
    public String getFirstName ();
    
    /**
     * Retrieves the last name of the user.
     */
    public String getLastName ();
    
    /**
     * Retrieves the email address.
     */
    public String getEmailAddress ();
    
    /**
     * Indicates whether or not a user is acitve.
     */
    public boolean isActive ();
    
    /**
     * Indicates whether or not a user is retired.
     */
    public boolean isRetired ();
    
    /**
     * Retrieves the list of Policies (as Strings) that belong to this user.
     */
    public List getPolicies ();

    /**
     * Retrieves the Authentication Provider.
     */
    public String getAuthenticationProvider ();
    
    /**
     * Retrieves the Authentication Provider User ID.
     */
    public String getAuthenticationProviderUserId ();
    
    /**
     * Retrieves the associated properties of a user as a Map. 
     * @return a map of String to String of all key-value pairs where the 
     * key is an arbitrary String defining the property.  Null if no 
     * properties are associated with the user
     */
    public Map getProperties ();
    
    /**
     * Should the User be prompted to reset their password at the next login.
     */
    public boolean getPasswordReset ();    
    
}
