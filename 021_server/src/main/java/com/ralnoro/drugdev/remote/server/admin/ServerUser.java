/*
 * Serializable snapshot of one user account returned by the user service: identity, name, email,
 * status, policies, properties, last-modified date, password-reset flag and external
 * authentication provider details. Values are set once in the constructor and only read afterwards
 * through getters.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerProperty;

import java.io.Serializable;
import java.util.Date;

public class ServerUser implements Serializable {

  private static final long serialVersionUID = 1L;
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

  /**
   * Stores each argument directly, including the arrays and the Date, so later changes made
   * through those references show up in this object.
   */
  public ServerUser(String userId, String firstName, String lastName, String email, int status, Date lastModifiedDate,
      String[] policies, ServerProperty[] properties, boolean passwordReset, String authenticationProvider,
      String providerUserId) {
    super();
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

  public String getUserId() {
    return userId;
  }

  public boolean getPasswordReset() {
    return passwordReset;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getEmail() {
    return email;
  }

  public int getStatus() {
    return status;
  }

  public String[] getPolicies() {
    return policies;
  }

  public ServerProperty[] getProperties() {
    return properties;
  }

  /**
   * Returns the stored Date itself, so a caller can alter it.
   */
  public Date getLastModifiedDate() {
    return lastModifiedDate;
  }

  public String getAuthenticationProvider() {
    return authenticationProvider;
  }

  /**
   * Returns the providerUserId field; the getter name differs from the field name.
   */
  public String getAuthenticationProviderUserId() {
    return providerUserId;
  }
}
