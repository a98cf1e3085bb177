package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.drugdev.remote.server.ServerProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ServerUserBean implements Serializable
{

	private static long serialVersionUID = Long
			.parseLong(CommonConstants
					.getRAPIVersion());

	private String userId;
	private String password;
	private String firstname;
	private String lastname;
	private String email;
	private String[] policies;
	private ServerProperty[] properties;
	private Date modified;
	private boolean passwordReset;
	private String authenticationProvider;
	private String providerUserId;
	private String[] newPolicies;
	private String[] deletePolicies;
	private String[] setPolicies;
	private int status;
	private int reset;
	private String reason;
	
	// Special properties

	/**
	 * middlename property. This is the value returned if the middle name
	 * attribute definition was not found. An attribute can be defined in the
	 * directory server with this name, and if it is defined and set, it will be
	 * returned.
	 */
	public static final String PROPERTY_MIDDLENAME = "middlename";

	/**
	 * salutation property. This is the value returned if the salutation
	 * attribute definition was not found. An attribute can be defined in the
	 * directory server with this name, and if it is defined and set, it will be
	 * returned.
	 */
	public static final String PROPERTY_SALUTATION = "salutation";

	/**
	 * imageurl property. This is the value returned if the image url
	 * attribute definition was not found. An attribute can be defined in the
	 * directory server with this name, and if it is defined and set, it will be
	 * returned.
	 */
	public static final String PROPERTY_IMAGEURL = "imageurl";

	/**
	 * employeeid property. This is the value returned if the employee id
	 * attribute definition was not found. An attribute can be defined in the
	 * directory server with this name, and if it is defined and set, it will be
	 * returned.
	 */
	public static final String PROPERTY_EMPLOYEEID = "employeeid";

	/**
	 * company property. This is the value returned if the company name attribute
	 * definition was not found. An attribute can be defined in the directory
	 * server with this name, and if it is defined and set, it will be returned.
	 */
	public static final String PROPERTY_COMPANY = "company";

	/**
	 * title property. This is the value returned if the title attribute
	 * definition was not found. An attribute can be defined in the directory
	 * server with this name, and if it is defined and set, it will be returned.
	 */
	public static final String PROPERTY_TITLE = "title";

	/**
	 * department property. This is the value returned if the department attribute
	 * definition was not found. An attribute can be defined in the directory
	 * server with this name, and if it is defined and set, it will be returned.
	 */
	public static final String PROPERTY_DEPARTMENT = "department";

	/**
	 * office property. This is the value returned if the office name attribute
	 * definition was not found. An attribute can be defined in the directory
	 * server with this name, and if it is defined and set, it will be returned.
	 */
	public static final String PROPERTY_OFFICE = "office";

	/**
	 * street address property. This is the value returned if the street address
	 * attribute definition was not found. An attribute can be defined in the
	 * directory server with this name, and if it is defined and set, it will be
	 * returned.
	 */
	public static final String PROPERTY_STREET = "street";

	/**
	 * city address property. This is the value returned if the city address
	 * attribute definition was not found. An attribute can be defined in the
	 * directory server with this name, and if it is defined and set, it will be
	 * returned.
	 */
	public static final String PROPERTY_CITY = "city";

	/**
	 * state address property. This is the value returned if the state address
	 * attribute definition was not found. An attribute can be defined in the
	 * directory server with this name, and if it is defined and set, it will be
	 * returned.
	 */
	public static final String PROPERTY_STATE = "state";

	/**
	 * postal code property. This is the value returned if the postal code
	 * attribute definition was not found. An attribute can be defined in the
	 * directory server with this name, and if it is defined and set, it will be
	 * returned.
	 */
	public static final String PROPERTY_POSTALCODE = "postalcode";

	/**
	 * country code property. This is the value returned if the country code
	 * attribute definition was not found. An attribute can be defined in the
	 * directory server with this name, and if it is defined and set, it will be
	 * returned.
	 */
	public static final String PROPERTY_COUNTRY = "country";

	/**
	 * phone property. This is the value returned if the phone
	 * attribute definition was not found. An attribute can be defined in the
	 * directory server with this name, and if it is defined and set, it will be
	 * returned.
	 */
	public static final String PROPERTY_PHONE = "phone";

	/**
	 * fax property. This is the value returned if the fax
	 * attribute definition was not found. An attribute can be defined in the
	 * directory server with this name, and if it is defined and set, it will be
	 * returned.
	 */
	public static final String PROPERTY_FAX = "fax";

	/**
	 * pager property. This is the value returned if the pager
	 * attribute definition was not found. An attribute can be defined in the
	 * directory server with this name, and if it is defined and set, it will be
	 * returned.
	 */
	public static final String PROPERTY_PAGER = "pager";

	/**
	 * mobile property. This is the value returned if the mobile
	 * attribute definition was not found. An attribute can be defined in the
	 * directory server with this name, and if it is defined and set, it will be
	 * returned.
	 */
	public static final String PROPERTY_MOBILE = "mobile";

	/**
	 * Certificate property. This is the base64 binary encoded certificate.
	 */
	public static final String PROPERTY_CERTIFICATE = "certificate";

	// Status's

	/**
	 * status constant for active
	 */
	public static final int STATUS_ACTIVE = 1;

	/**
	 * status constant for inactive
	 */
	public static final int STATUS_INACTIVE = 2;

	/**
	 * status constant for retired
	 */
	public static final int STATUS_RETIRED = 3;

	// Server control properties
	public static final String PROPERTY_EMAILADDRESS   = "email";
	public static final String PROPERTY_FIRSTNAME      = "firstname";
	public static final String PROPERTY_LASTNAME       = "lastname";

	public static final String PROPERTY_AUTHENTICATION_PROVIDER = "authentication-provider";
	public static final String PROPERTY_AUTHENTICATION_PROVIDER_USERID = "provider-username";
	public static final String PROPERTY_USERID         = "username";
	public static final String PROPERTY_PASSWORDRESET  = "password-reset";

	public static final String PROPERTY_CREATEDATE     = "created";
	public static final String PROPERTY_CREATEDBY      = "createdby";
	public static final String PROPERTY_LASTMODIFIED   = "modified";
	public static final String PROPERTY_MODIFIEDBY     = "modifiedby";
	public static final String PROPERTY_PASSWORDDATE   = "password-date";
	public static final String PROPERTY_CERTIFICATEDATE  = "certificate-date";
	public static final String PROPERTY_STATUSDATE     = "status-date";
	public static final String PROPERTY_CONSENT        = "consent";
	public static final String PROPERTY_LOGIN_ATTEMPTS = "login-attempts";
	public static final String PROPERTY_LOGINS         = "logins";
	public static final String PROPERTY_LASTLOGIN      = "last-login";
	public static final String PROPERTY_STATUS         = "status";
	public static final String PROPERTY_STATUSREASON   = "status-reason";

	//Properties set by the system, no need to prompt or edit in a user interface
	protected static Set SYSTEM_PROPERTIES  = null;

	//Properties that can be edited in a user interface
	protected static Set EDITABLE_PROPERTIES = null;

	static
	{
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

	public ServerUserBean(String userId, String password, String firstname, String lastname,
			String email, Date modified, String[] policies,
			ServerProperty[] properties, boolean passwordReest, String authenticationProvider,
			String providerUserId,
			String[] newPolicies, String[] deletePolicies, String[] setPolicies, int status,
			int reset, String reason)
	{
		this.userId = userId;
		this.password = password;
		this.firstname = firstname;
		this.lastname = lastname;
		this.email = email;
		this.policies = policies;
		this.properties = properties;
		this.modified = modified;
		this.passwordReset = passwordReest;
		this.authenticationProvider = authenticationProvider;
		this.providerUserId = providerUserId;
		this.newPolicies = newPolicies;
		this.deletePolicies = deletePolicies;
		this.setPolicies = setPolicies;
		this.status = status;
		this.reset = reset;
		this.reason = reason;
	}

	public String getUserId()
	{
		return this.userId;
	}

	public String getEmail()
	{
		return this.email;
	}

	public String getFirstName()
	{
		return this.firstname;
	}

	public String getLastName()
	{
		return this.lastname;
	}	

	public String getPassword()
	{
		return this.password;
	}

	public boolean getPasswordReset()
	{
		return this.passwordReset;
	}

	public String[] getPolicies()
	{
		return this.policies;
	}

	public ServerProperty[] getProperties()
	{
		return this.properties;
	}

	public void setModified(Date modified)
	{
		this.modified = modified;
	}

	public Date getModified()
	{
		return this.modified;
	}

	/**
	 * Get the authentication provider used for this account
	 * The string corresponds to the authentication provider name.
	 * 
	 * @return authentication provider
	 */
	public String getAuthenticationProvider()
	{
		return this.authenticationProvider;
	}

	/**
	 * Get the corresponding provider user id (external userid)
	 * String can be null
	 * 
	 * @return userId
	 */
	public String getAuthenticationProviderUserId()
	{
		return this.providerUserId;
	}

	/**
	 * Get the list of policies to be removed
	 * 
	 * @return array of policies 
	 */
	public String[] getDeletePolicies()
	{
		return this.deletePolicies;
	}

	/**
	 * Get the list of policies to be added
	 * 
	 * @return array of policies 
	 */
	public String[] getNewPolicies()
	{
		return this.newPolicies;
	}

	/**
	 * Get the list of policies to be set
	 * 
	 * @return array of policies 
	 */
	public String[] getSetPolicies()
	{
		return this.setPolicies;
	}

	/**
	 * Get the user status
	 * 1 = active 
	 * 2 = inactive 
	 * 3 = retired
	 * 
	 * @return status
	 */
	public int getStatus()
	{
		return this.status;
	}

	/**
	 * Get the password reset code
	 * 
	 * @return reset code
	 */
	public int getReset()
	{
		return this.reset;
	}

	/**
	 * Get the reason associated with the account
	 * 
	 * @return reason
	 */
	public String getReason()
	{
		return this.reason;
	}
}
