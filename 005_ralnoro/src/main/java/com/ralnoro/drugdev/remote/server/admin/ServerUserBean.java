/*
 * Carries one user account's data as a serializable value: identity and name fields, password,
 * policy lists, custom ServerProperty entries, status codes and a modification date. The
 * constructor takes all seventeen values in one call, the getters hand them back, and setModified
 * is the only setter. The class also defines string keys for user properties and sorts them into
 * two static sets, SYSTEM_PROPERTIES and EDITABLE_PROPERTIES, which share no key. Arrays passed in
 * are stored as given and returned by the getters, so the caller and the bean share them.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.drugdev.remote.server.ServerProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ServerUserBean implements Serializable {

	/**
	 * Parsed from the version string when the class loads, so that string must be a decimal long
	 * or class initialization fails. Java serialization rejects a stream whose stored value
	 * differs from this one.
	 */
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());;
	
	
	private String userId;
	private String password;
	private String firstname;
	private String lastname;
	private String email;
	private String[] policies;
	private ServerProperty[] properties;
	private Date modified;
	/**
	 * passwordReset (boolean) and the int reset field below are separate fields, each filled from
	 * its own constructor argument. Neither is derived from the other.
	 */
	private boolean passwordReset;
	
	private String authenticationProvider;
	private String providerUserId;
	/**
	 * newPolicies, deletePolicies and setPolicies are kept apart from policies. The constructor
	 * fills each from its own argument, and nothing in this class merges or compares them.
	 */
	private String [] newPolicies;
	private String [] deletePolicies;
	private String[] setPolicies;

	
	/**
	 * Holds whatever int the caller passes. The constructor does not check it against the STATUS_
	 * codes 1 to 3 declared below.
	 */
	private int status;
	private int reset;
	private String reason;

	
	/**
	 * Keys for optional profile details. Every key from here through PROPERTY_CERTIFICATE is added
	 * to EDITABLE_PROPERTIES.
	 */
	public static final String PROPERTY_MIDDLENAME = "middlename";
	public static final String PROPERTY_SALUTATION = "salutation";
	public static final String PROPERTY_IMAGEURL = "imageurl";
	public static final String PROPERTY_EMPLOYEEID = "employeeid";
	public static final String PROPERTY_COMPANY = "company";
	public static final String PROPERTY_TITLE = "title";
	public static final String PROPERTY_DEPARTMENT = "department";
	public static final String PROPERTY_OFFICE = "office";
	public static final String PROPERTY_STREET = "street";
	public static final String PROPERTY_CITY = "city";
	public static final String PROPERTY_STATE = "state";
	public static final String PROPERTY_POSTALCODE = "postalcode";
	public static final String PROPERTY_COUNTRY = "country";
	public static final String PROPERTY_PHONE = "phone";
	public static final String PROPERTY_FAX = "fax";
	public static final String PROPERTY_PAGER = "pager";
	public static final String PROPERTY_MOBILE = "mobile";
	public static final String PROPERTY_CERTIFICATE = "certificate";
	
	public static final int STATUS_ACTIVE  		= 1;
	public static final int STATUS_INACTIVE  	= 2;
	public static final int STATUS_RETIRED 		= 3;
	
	/**
	 * Every key from here through PROPERTY_STATUSREASON is added to SYSTEM_PROPERTIES, so the two
	 * sets divide the keys by where they are declared.
	 */
	public static final String PROPERTY_EMAILADDRESS = "email";
	public static final String PROPERTY_FIRSTNAME = "firstname";
	public static final String PROPERTY_LASTNAME = "lastname";
	public static final String PROPERTY_AUTHENTICATION_PROVIDER = "authentication-provider";
	public static final String PROPERTY_AUTHENTICATION_PROVIDER_USERID = "provider-username";
	public static final String PROPERTY_USERID = "username";
	public static final String PROPERTY_PASSWORDRESET = "password-reset";
	public static final String PROPERTY_CREATEDATE = "created";
	public static final String PROPERTY_CREATEDBY = "createdby";
	public static final String PROPERTY_LASTMODIFIED = "modified";
	public static final String PROPERTY_MODIFIEDBY = "modifiedby";
	
	public static final String PROPERTY_PASSWORDDATE = "password-date";
	public static final String PROPERTY_CERTIFICATEDATE = "certificate-date";
	public static final String PROPERTY_STATUSDATE = "status-date";
	
	public static final String PROPERTY_CONSENT = "consent";
	public static final String PROPERTY_LOGIN_ATTEMPTS = "login-attempts";
	public static final String PROPERTY_LOGINS = "logins";
	public static final String PROPERTY_LASTLOGIN = "last-login";

	
	public static final String PROPERTY_STATUS = "status";
	public static final String PROPERTY_STATUSREASON = "status-reason";
	
	/**
	 * Filled once by the static block that follows. The field is protected and not final. The raw
	 * HashSet holds the twenty key strings declared above, so membership tests compare by String
	 * equality.
	 */
	protected static Set SYSTEM_PROPERTIES = null;
	static {
		SYSTEM_PROPERTIES = new HashSet();
		
		SYSTEM_PROPERTIES.add(PROPERTY_EMAILADDRESS);
		SYSTEM_PROPERTIES.add(PROPERTY_FIRSTNAME);
		SYSTEM_PROPERTIES.add(PROPERTY_LASTNAME);
		SYSTEM_PROPERTIES.add(PROPERTY_AUTHENTICATION_PROVIDER);
		SYSTEM_PROPERTIES.add(PROPERTY_AUTHENTICATION_PROVIDER_USERID);
		SYSTEM_PROPERTIES.add(PROPERTY_USERID);

		SYSTEM_PROPERTIES.add(PROPERTY_CONSENT);
		SYSTEM_PROPERTIES.add(PROPERTY_LOGIN_ATTEMPTS);
		SYSTEM_PROPERTIES.add(PROPERTY_LOGINS);
		SYSTEM_PROPERTIES.add(PROPERTY_LASTLOGIN);
		SYSTEM_PROPERTIES.add(PROPERTY_CREATEDATE);
		SYSTEM_PROPERTIES.add(PROPERTY_CREATEDBY);
		SYSTEM_PROPERTIES.add(PROPERTY_LASTMODIFIED);
		SYSTEM_PROPERTIES.add(PROPERTY_MODIFIEDBY);

		SYSTEM_PROPERTIES.add(PROPERTY_PASSWORDDATE);
		SYSTEM_PROPERTIES.add(PROPERTY_PASSWORDRESET);
		
		SYSTEM_PROPERTIES.add(PROPERTY_CERTIFICATEDATE);
		SYSTEM_PROPERTIES.add(PROPERTY_STATUS);
		SYSTEM_PROPERTIES.add(PROPERTY_STATUSREASON);
		SYSTEM_PROPERTIES.add(PROPERTY_STATUSDATE);
		
	}
	
	/**
	 * Built the same way from the eighteen profile keys. Since no key appears in both sets,
	 * checking one set and then the other puts any key in at most one group.
	 */
	protected static Set EDITABLE_PROPERTIES = null;
	static {
		EDITABLE_PROPERTIES = new HashSet();

		EDITABLE_PROPERTIES.add(PROPERTY_MIDDLENAME);
		EDITABLE_PROPERTIES.add(PROPERTY_SALUTATION);
		EDITABLE_PROPERTIES.add(PROPERTY_IMAGEURL);
		EDITABLE_PROPERTIES.add(PROPERTY_EMPLOYEEID);
		EDITABLE_PROPERTIES.add(PROPERTY_COMPANY);
		EDITABLE_PROPERTIES.add(PROPERTY_TITLE);
		EDITABLE_PROPERTIES.add(PROPERTY_DEPARTMENT);
		EDITABLE_PROPERTIES.add(PROPERTY_OFFICE);
		EDITABLE_PROPERTIES.add(PROPERTY_STREET);
		EDITABLE_PROPERTIES.add(PROPERTY_CITY);
		EDITABLE_PROPERTIES.add(PROPERTY_STATE);
		EDITABLE_PROPERTIES.add(PROPERTY_POSTALCODE);
		EDITABLE_PROPERTIES.add(PROPERTY_COUNTRY);
		EDITABLE_PROPERTIES.add(PROPERTY_PHONE);
		EDITABLE_PROPERTIES.add(PROPERTY_FAX);
		EDITABLE_PROPERTIES.add(PROPERTY_PAGER);
		EDITABLE_PROPERTIES.add(PROPERTY_MOBILE);
		EDITABLE_PROPERTIES.add(PROPERTY_CERTIFICATE);
	}
	
	/**
	 * Assigns each argument to its field with no checks or copies, so nulls and empty arrays are
	 * kept as given; the passwordReest argument fills passwordReset. Argument order differs from
	 * field order (modified comes sixth, before policies), so positional calls must follow this
	 * signature.
	 */
	public ServerUserBean(String userId, String password, String firstname, String lastname, String email,Date modified, String[] policies, ServerProperty[] properties, boolean passwordReest, String authenticationProvider, String providerUserId, String[] newPolicies, String [] deletePolicies, String[] setPolicies, int status, int reset, String reason){
		
		this.userId = userId;
		this.password = password;
		this.firstname = firstname;
		this.lastname = lastname;
		this.email = email;
		this.policies = policies;
		this.properties = properties;
		this.modified = modified;
		this. passwordReset = passwordReest;
		this.authenticationProvider = authenticationProvider;
		this.providerUserId = providerUserId;
		this.newPolicies = newPolicies;
		this.deletePolicies = deletePolicies;
		this.setPolicies = setPolicies;
		this.status = status;
		this.reset = reset;
		this.reason = reason;
	}
		
	public String getUserId(){
		return userId;
	}
	
	public String getEmail(){
		return email;
	}
	
	public String getFirstName(){
		return firstname;
	}
	
	public String getLastName(){
		return lastname;
	}
	
	public String getPassword(){
		return password;
	}
	
	public boolean getPasswordReset(){
		return passwordReset;
	}
	
	
	/**
	 * Returns the stored array itself, so changes a caller makes to its elements are seen by this
	 * bean. The same holds for the other array getters.
	 */
	public String[] getPolicies(){
		return policies;
	}
	
	public ServerProperty[] getProperties(){
		return properties;
	}	
	
	/**
	 * The only setter, which replaces the modification date after construction. Every other field
	 * keeps the value the constructor gave it.
	 */
	public void setModified(Date modified){
		this.modified = modified;
	}	
	
	public Date getModified(){
		return modified;
	}

	public String getAuthenticationProvider(){
		return authenticationProvider;
	}

	public String getAuthenticationProviderUserId(){
		return providerUserId;
	}

	public String [] getDeletePolicies(){
		return deletePolicies;
	}
	
	public String[] getNewPolicies(){
		return newPolicies;
	}

	public String[] getSetPolicies(){
		return setPolicies;
	}
	public int getStatus(){
		return status;
	}
	
	public int getReset(){
		return reset;
	}
	
	public String getReason(){
		return reason;
	}
}
