/*
 * UserBean holds one user's id, names, email, status, password, authentication provider and
 * free-form properties. It is built either empty for a new user id or copied from a RemoteUser,
 * and isFromServer records which. Status is an int code (1 active, 2 inactive, 3 retired, 0 on a
 * fresh bean) that retire and setActive change, storing a reason alongside. Policy edits never
 * touch policyList. They are queued in three lists (replace, add, remove) that package or subclass
 * code reads through the protected getters, together with the password, status, reset flag and
 * last-modified date.
 */
package com.ralnoro.drugdev.remote.admin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a single user JavaBean used with the 
 * {@link com.ralnoro.drugdev.remote.admin.Administrator Administrator} for 
 * creating and modifying users. Each attribute has its respective 
 * getter/setter accessor methods.
 * 
 */

public class UserBean implements User {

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

	/**
	 * A fresh bean starts at status 0, which matches none of these, so isActive and isRetired both
	 * return false until retire or setActive is called.
	 */
	protected static final int STATUS_ACTIVE = 1;
	protected static final int STATUS_INACTIVE = 2;
	protected static final int STATUS_RETIRED = 3;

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

	private String userId;

	private String firstname;

	private String lastname;

	private String email;

	private int status;

	private int reset;

	/**
	 * Holds the policies as loaded: empty for a new bean, the RemoteUser's list for a server bean.
	 * None of the policy mutators below change it.
	 */
	private List policyList;

	/**
	 * The array reference is kept as given, so later changes the caller makes to that array are
	 * visible through getPassword.
	 */
	private char[] password;

	private String authenticationprovider;

	private String providerUserId;

	/**
	 * Both constructors assign a non-null map, so setProperty and getProperties can use it without
	 * a null check.
	 */
	private Map properties = null;

	private Date lastModified = null;

	/**
	 * Stays true on a bean made from a user id; only the RemoteUser constructor or
	 * setPasswordReset changes it.
	 */
	private boolean passwordReset = true;

	private boolean isFromServer = false;

	/**
	 * These three lists stay null until the matching mutator is first called, so their getters
	 * return null for untouched beans.
	 */
	private ArrayList deletedPolicies;

	private ArrayList newPolicies;

	private ArrayList setPolicies;

	/**
	 * Both sets are filled once in the static block and wrapped unmodifiable, so add or remove on
	 * them throws UnsupportedOperationException. setProperty does not consult either set.
	 */
	public static final Set SYSTEM_PROPERTIES;

	public static final Set EDITABLE_PROPERTIES;

	private String reason;

	static {
		// Twenty names go into SYSTEM_PROPERTIES, including the ones mirrored by fields such as
		// username and email. The eighteen in EDITABLE_PROPERTIES follow below.
		Set tmpSet = new HashSet();
		tmpSet.add(PROPERTY_EMAILADDRESS);
		tmpSet.add(PROPERTY_FIRSTNAME);
		tmpSet.add(PROPERTY_LASTNAME);
		tmpSet.add(PROPERTY_AUTHENTICATION_PROVIDER);
		tmpSet.add(PROPERTY_AUTHENTICATION_PROVIDER_USERID);
		tmpSet.add(PROPERTY_USERID);
		tmpSet.add(PROPERTY_CONSENT);
		tmpSet.add(PROPERTY_LOGIN_ATTEMPTS);
		tmpSet.add(PROPERTY_LOGINS);
		tmpSet.add(PROPERTY_LASTLOGIN);
		tmpSet.add(PROPERTY_CREATEDATE);
		tmpSet.add(PROPERTY_CREATEDBY);
		tmpSet.add(PROPERTY_LASTMODIFIED);
		tmpSet.add(PROPERTY_MODIFIEDBY);
		tmpSet.add(PROPERTY_PASSWORDDATE);
		tmpSet.add(PROPERTY_PASSWORDRESET);
		tmpSet.add(PROPERTY_CERTIFICATEDATE);
		tmpSet.add(PROPERTY_STATUS);
		tmpSet.add(PROPERTY_STATUSREASON);
		tmpSet.add(PROPERTY_STATUSDATE);
		SYSTEM_PROPERTIES = Collections.unmodifiableSet(tmpSet);

		tmpSet = new HashSet();
		tmpSet.add(PROPERTY_MIDDLENAME);
		tmpSet.add(PROPERTY_SALUTATION);
		tmpSet.add(PROPERTY_IMAGEURL);
		tmpSet.add(PROPERTY_EMPLOYEEID);
		tmpSet.add(PROPERTY_COMPANY);
		tmpSet.add(PROPERTY_TITLE);
		tmpSet.add(PROPERTY_DEPARTMENT);
		tmpSet.add(PROPERTY_OFFICE);
		tmpSet.add(PROPERTY_STREET);
		tmpSet.add(PROPERTY_CITY);
		tmpSet.add(PROPERTY_STATE);
		tmpSet.add(PROPERTY_POSTALCODE);
		tmpSet.add(PROPERTY_COUNTRY);
		tmpSet.add(PROPERTY_PHONE);
		tmpSet.add(PROPERTY_FAX);
		tmpSet.add(PROPERTY_PAGER);
		tmpSet.add(PROPERTY_MOBILE);
		tmpSet.add(PROPERTY_CERTIFICATE);
		EDITABLE_PROPERTIES = Collections.unmodifiableSet(tmpSet);
	}

	/**
	 * Names, email, provider fields and lastModified stay null. Both reset markers start at zero
	 * and passwordReset keeps its default of true.
	 */
	public UserBean(String userId) {
		this.userId = userId;
		this.properties = new HashMap();
		this.policyList = new ArrayList();
		this.isFromServer = false;
		this.status = 0;
		this.reset = 0;
	}

	public UserBean(RemoteUser remoteUser) {
		this.userId = remoteUser.getUserId();
		this.firstname = remoteUser.getFirstName();
		this.lastname = remoteUser.getLastName();
		this.email = remoteUser.getEmailAddress();
		// The list returned by getPolicies is kept without copying here.
		this.policyList = remoteUser.getPolicies();
		// Active is tested first, so a user reporting both active and retired becomes
		// STATUS_ACTIVE. Anything neither active nor retired becomes STATUS_INACTIVE.
		if (remoteUser.isActive())
			this.status = STATUS_ACTIVE;
		else if (remoteUser.isRetired())
			this.status = STATUS_RETIRED;
		else
			this.status = STATUS_INACTIVE;
		// Copying means later setProperty calls do not write into the RemoteUser's map. A null map
		// becomes an empty one.
		this.properties = remoteUser.getProperties() == null ? new HashMap() : new HashMap(remoteUser.getProperties());
		this.lastModified = remoteUser.getLastModifiedDate();
		this.passwordReset = remoteUser.getPasswordReset();
		this.authenticationprovider = remoteUser.getAuthenticationProvider();
		this.providerUserId = remoteUser.getAuthenticationProviderUserId();
		this.isFromServer = true;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#getEmailAddress()
	 */
	public String getEmailAddress() {
		return email;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#setEmailAddress(java.lang.String)
	 */
	public void setEmailAddress(String email) throws InvalidEmailException {
		// Stores any value, null included, without checking, even though the declared exception
		// allows validation.
		this.email = email;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#getFirstName()
	 */
	public String getFirstName() {
		return firstname;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#setFirstName(java.lang.String)
	 */
	public void setFirstName(String firstName) {
		this.firstname = firstName;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#getLastName()
	 */
	public String getLastName() {
		return lastname;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#setLastName(java.lang.String)
	 */
	public void setLastName(String lastName) {
		this.lastname = lastName;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#getUserId()
	 */
	public String getUserId() {
		return userId;
	}

	public String getReason() {
		return reason;
	}

	protected int getStatus() {
		return status;
	}

	protected int getReset() {
		return reset;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#getPolicies()
	 */
	public List getPolicies() {
		return policyList;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#setPassword(char[])
	 */
	public void setPassword(char[] password) {
		this.password = password;
	}

	protected char[] getPassword() {
		return password;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#setPolicies(java.util.List)
	 */
	public void setPolicies(List policies) {
		// Each call replaces the previous contents. setPolicies(null) leaves an empty, non-null
		// list, so after setPolicies([a, b]) then setPolicies(null), getSetPolicies returns []
		// rather than null.
		if (setPolicies == null)
			setPolicies = new ArrayList();
		else
			setPolicies.clear();
		if (policies != null)
			setPolicies.addAll(policies);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#addPolicy(com.ralnoro.drugdev.remote.admin.Policy)
	 */
	public void addPolicy(Policy policy) {
		// Appends without checking duplicates or removals, so a policy passed to both addPolicy
		// and removePolicy appears in both queues.
		if (newPolicies == null)
			newPolicies = new ArrayList();
		newPolicies.add(policy);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#addPolicies(java.util.List)
	 */
	public void addPolicies(List policies) {
		if (newPolicies == null)
			newPolicies = new ArrayList();
		// A null argument throws NullPointerException from addAll, unlike setPolicies, which
		// accepts null.
		newPolicies.addAll(policies);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#removePolicy(com.ralnoro.drugdev.remote.admin.Policy)
	 */
	public void removePolicy(Policy policy) {
		if (deletedPolicies == null)
			deletedPolicies = new ArrayList();
		deletedPolicies.add(policy);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#removePolicies(java.util.List)
	 */
	public void removePolicies(List policies) {
		if (deletedPolicies == null)
			deletedPolicies = new ArrayList();
		// Like addPolicies, null throws NullPointerException and duplicates are kept.
		deletedPolicies.addAll(policies);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#setAuthenticationProvider(java.lang.String)
	 */
	public void setAuthenticationProvider(String authenticationprovider) {
		this.authenticationprovider = authenticationprovider;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#getAuthenticationProvider()
	 */
	public String getAuthenticationProvider() {
		return this.authenticationprovider;
	}

	public String getAuthenticationProviderUserId() {
		return this.providerUserId;
	}

	public void setAuthenticationProviderUserId(String providerUserId) {
		this.providerUserId = providerUserId;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#setProperties(java.util.Map)
	 */
	public void setProperties(Map properties) {
		// Merges into the existing map without clearing keys that are not in the argument. Each
		// value is cast to String, so a non-String value throws ClassCastException and stops the
		// loop with earlier entries already written.
		Iterator iter = properties.keySet().iterator();
		while (iter.hasNext()) {
			String name = (String) iter.next();
			setProperty(name, (String) properties.get(name));
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#setProperty(java.lang.String, java.lang.Object)
	 */
	public void setProperty(String name, Object value) {
		// Accepts any name, system-property names included, and any value, null included, since
		// HashMap allows it.
		properties.put(name, value);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#getProperties()
	 */
	public Map getProperties() {
		// The returned view is read-only but live, so it shows later setProperty calls; writes
		// must go through setProperty.
		return Collections.unmodifiableMap(properties);
	}

	protected Date getLastModified() {
		return lastModified;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#getPasswordReset()
	 */
	public boolean getPasswordReset() {
		return passwordReset;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#setPasswordReset(boolean)
	 */
	public void setPasswordReset(boolean passwordReset) {
		// reset becomes 1 whatever value is passed, marking the flag as explicitly set. For
		// example, on a new bean setPasswordReset(true) leaves passwordReset true but moves reset
		// from 0 to 1.
		this.reset = 1;
		this.passwordReset = passwordReset;
	}

	protected boolean isFromServer() {
		return isFromServer;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#retire(java.lang.String)
	 */
	public void retire(String reason) {
		// 3 is STATUS_RETIRED; the reason is overwritten on every call.
		this.status = 3;
		this.reason = reason;
	}

	public void setActive(boolean active, String reason) {

		// setActive(false) on a retired bean makes it inactive, so retirement is not sticky here.
		if (active)
			status = STATUS_ACTIVE;
		else
			status = STATUS_INACTIVE;
		this.reason = reason;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#isActive()
	 */
	public boolean isActive() {
		// Only status 1 counts; 0 (fresh bean) and 2 both give false.
		if (status == 1)
			return true;
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.User#isRetired()
	 */
	public boolean isRetired() {
		if (status == 3)
			return true;
		return false;
	}

	/**
	 * These return the live queue lists, or null when the matching mutator was never called.
	 */
	protected List getDeletedPolicies() {
		return deletedPolicies;
	}

	protected List getNewPolicies() {
		return newPolicies;
	}

	protected List getSetPolicies() {
		return setPolicies;
	}

}
