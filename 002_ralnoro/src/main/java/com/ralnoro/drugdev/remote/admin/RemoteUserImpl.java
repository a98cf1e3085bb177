/*
 * Builds a snapshot of a user from a ServerUser. The constructor copies the scalar fields once,
 * wraps each policy name in a Policy object and collects the server properties into a Properties
 * map. The getters then return these stored values, and the numeric status code is read only
 * through isActive and isRetired.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.server.ServerProperty;
import com.ralnoro.drugdev.remote.server.admin.ServerUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Implementation of the RemoteUser interface
 * 
 * 
 */
public class RemoteUserImpl implements RemoteUser {
    
  private String userId = null;
  private String firstName = null;
  private String lastName = null;
  private String emailAddress = null;
  private int status = 0;
  private List policies = null;
  private Properties properties;
  private Date lastModifiedDate;
  private boolean passwordReset = false;
  private String authenticationProvider;
  private String providerUserId;

  
  

  public RemoteUserImpl(ServerUser serverUser) {
	  
	this.userId = serverUser.getUserId();
	this.firstName = serverUser.getFirstName();
	this.lastName = serverUser.getLastName();
	this.emailAddress = serverUser.getEmail();
	this.status = serverUser.getStatus();
	this.authenticationProvider = serverUser.getAuthenticationProvider();
	this.providerUserId = serverUser.getAuthenticationProviderUserId();
	this.passwordReset = serverUser.getPasswordReset();
	this.lastModifiedDate = serverUser.getLastModifiedDate();
	
    // When the server reports no policy names, policies stays null, so getPolicies returns null
    // rather than an empty list.
    String [] policyNames = serverUser.getPolicies();
	if ( policyNames != null ) {
	  policies = new ArrayList(policyNames.length);
	  for (int i = 0; i < policyNames.length; i++ ) {
        policies.add(new Policy(policyNames[i]));
      }
    }
	
    // Properties is always created, so getProperties never wraps null; when serverProps is null
    // the loop bound becomes 0 and no pass runs.
    properties = new Properties();
    ServerProperty [] serverProps = serverUser.getProperties();
    for (int i = 0; i < (serverProps != null ? serverProps.length : 0); i++) {
      ServerProperty serverProp = serverProps[i];
      // Properties is a Hashtable, so a null name or value would throw NullPointerException; if a
      // name appears twice, the later value replaces the earlier one.
      properties.put(serverProp.getName(), serverProp.getValue());
    }
  }
  
  public String getUserId() {  
	return this.userId;
  }

  public String getFirstName() {  
	return this.firstName;
  }
  
  public String getLastName() {
	return this.lastName;
  }
  
  public String getEmailAddress() {  
	return this.emailAddress;
  }
  
  public boolean getPasswordReset() {
    return this.passwordReset;
  }
  
  public List getPolicies() {
	return this.policies;
  }
  
  public String getAuthenticationProvider() {
    return this.authenticationProvider;
  }
  
  public String getAuthenticationProviderUserId() {
    return this.providerUserId;
  }

  public Map getProperties() {
      // Callers get a read-only view, while the underlying Properties stays owned by this object.
      return Collections.unmodifiableMap(properties);
  }
  
  public java.util.Date getLastModifiedDate() {
    return this.lastModifiedDate;
  }
  
  // status 1: active
  public boolean isActive() {
	// Any status other than 1, including the retired code 3, reads as not active.
	if ( this.status == 1 )
      return true;
	else
	  return false;
  }
  
  // status 3: retired
  public boolean isRetired() {
	if ( this.status == 3 )
      return true;
	else
	  return false;
  }
  
}
