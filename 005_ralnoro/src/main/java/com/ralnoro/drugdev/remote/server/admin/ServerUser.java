package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.drugdev.remote.server.ServerProperty;

import java.io.Serializable;
import java.util.Date;

/**
 *  ServerUser provides user information to the client.
 */
public class ServerUser implements Serializable
{

  private static final long serialVersionUID = java.lang.Long.parseLong(CommonConstants.getRAPIVersion());
  private String userId = null;
  private String firstName = null;
  private String lastName = null;
  private String email = null;
  private int status = 0;
  private String[] policies = null;
  private ServerProperty[] properties;
  private Date lastModifiedDate;
  private boolean passwordReset = false;
  private String authenticationProvider;
  private String providerUserId;
  
  public ServerUser(String userId, String firstName, String lastName, String email, int status, 
      Date lastModifiedDate, String[] policies, ServerProperty[] properties, 
      boolean passwordReset, String authenticationProvider, String providerUserId)
  {
    this.userId = userId;
    this.firstName = firstName;
    this.lastName = lastName;
    this.email = email;
    this.status = status;
    this.lastModifiedDate = lastModifiedDate;
    this.policies = policies;
    this.properties = properties;
    this.authenticationProvider = authenticationProvider;
    this.providerUserId = providerUserId;
    this.passwordReset = passwordReset;
  }
  
  /**
   * Gets the user's ID.
   * @return the user ID
   */
  public String getUserId() {
    return userId;
  }

  /**
   * Gets whether the user's password is flagged for reset.
   * @return true if the password is flagged for reset
   */
  public boolean getPasswordReset() {
    return passwordReset;
  }

  /**
   * Gets the user's first name.
   * @return the first name
   */
  public String getFirstName() {
    return firstName;
  }

  /**
   * Gets the user's last name.
   * @return the last name
   */
  public String getLastName() {
    return this.lastName;
  }

  /**
   * Gets the user's email.
   * @return the email
   */
  public String getEmail() {
    return this.email;
  }

  /**
   * Gets the user's status.
   * @return the status
   */
  public int getStatus() {
    return status;
  }

  /**
   * Gets the user's policies.
   * @return an array of policy strings.
   */
  public String[] getPolicies() {
    return policies;
  }

  /**
   * Gets the user's properties.
   * @return an array of ServerProperties.
   */
  public ServerProperty[] getProperties() {
    return this.properties;
  }

  /**
   * Gets the date the user was last modified.
   * @return the date the user last modified.
   */
  public Date getLastModifiedDate() {
    return lastModifiedDate;
  }

  /**
   * Gets the authentication provider for this user.
   * @return the authentication provider
   */
  public String getAuthenticationProvider()
  {
    return this.authenticationProvider;
  }
  
  /**
   * Gets the user's id as defined by the provider
   * @return the user's id for them
   */
  public String getAuthenticationProviderUserId()
  {
    return providerUserId;
  }

}
