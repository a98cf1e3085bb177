package com.ralnoro.drugdev.remote.sasmacro;

import com.ralnoro.drugdev.remote.admin.RemoteUser;
import com.ralnoro.drugdev.remote.sasmacro.command.BasePropertyCommand;
import com.ralnoro.drugdev.remote.sasmacro.util.MacroUtil;

import java.util.Date;
import java.util.Map;

/**
 * This class acts as a wrapper for RemoteUser for consumption by
 * the SDD Macros.  Its main purpose is to provide date-related
 * people properties in a consistent and uniform way.
 */
public class SddMacroRemoteUser {

    private String userid;
    private String firstname;
    private String middlename;
    private String lastname;
    private String emailAddress;
    private String status;
    private String createdString;
    private Date lastModifiedDate;
    private String lastModifiedString;
    private Map properties;

    /**
     * Constructor.
     *
     * @param remoteUser A RemoteUser from which to extract metadata for SDD Macros.
     */
    public SddMacroRemoteUser(RemoteUser remoteUser){
        userid = remoteUser.getUserId();
        properties = remoteUser.getProperties();
        firstname = remoteUser.getFirstName();
        middlename = getPropertyValue("middlename");
        lastname = remoteUser.getLastName();
        lastModifiedDate = remoteUser.getLastModifiedDate();
        emailAddress = remoteUser.getEmailAddress();
        lastModifiedString = MacroUtil.getGMTDateFromLocalDate(lastModifiedDate);
        createdString = getPropertyValue("created");

        if (remoteUser.isRetired()) {
            status = BasePropertyCommand.USER_STATUS_RETIRED;
        }else if (remoteUser.isActive()) {
            status = BasePropertyCommand.USER_STATUS_ACTIVE;
        } else {
            status = BasePropertyCommand.USER_STATUS_INACTIVE;
        }
    }

    /**
     * Gets this user's ID string.
     *
     * @return ID for this user as a String.
     */
    public String getUserId() {
        return this.userid;
    }

    /**
     * Gets the Map of properties for this user.
     *
     * @return A Map of properties describing this user.
     */
    public Map getProperties() {
        return properties;
    }

    /**
     * Gets this user's first name.
     *
     * @return A String containing this user's first name.
     */
    public String getFirstName() {
        return firstname;
    }

    /**
     * Gets this user's middle name.
     *
     * @return A String containing this user's middle name.
     */
    public String getMiddleName() {
        return middlename;
    }

    /**
     * Gets this user's last name.
     *
     * @return A String containing this user's last name.
     */
    public String getLastName() {
        return lastname;
    }

    /**
     * Gets the e-mail address for this user.
     *
     * @return The e-mail address for this user.
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Gets the user's status.
     *
     * @return The user's status -- either ACTIVE, INACTIVE, or RETIRED.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Gets the creation date for this user.
     *
     * @return The creation date for this user.
     */
    public String getCreatedString() {
        return createdString;
    }

    /**
     * Gets the last modified date for this user.
     *
     * @return The last modified date for this user.
     */
    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Gets the last modified date for this user.
     *
     * @return The last modified date for this user.
     */
    public String getLastModifiedString() {
        return lastModifiedString;
    }

    /**
     * Returns the value stored at the given property name key.
     * @param propname The name of the property to retrieve the value for.
     * @return The value as a String.
     */
    public String getPropertyValue(String propname) {
        return (String)properties.get(propname);
    }
}
