/*
 * Holds one user's account data in plain fields and a string-keyed attribute map. A bean is built
 * either empty from a user id or as a copy of a RemoteUser, and only the second marks it as coming
 * from the server. Policy edits do not touch the policy list; they are recorded in three pending
 * lists (replacement, additions, removals) that protected getters expose, so whatever reads the
 * bean must apply them. Two unmodifiable sets split the property names into system-managed and
 * editable ones, with no name in both.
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
 * <p>Title: UserBean</p>
 * <p>Description: This is a java bean object that implements the User 
 * interface.  The class is intended to be a storage class for user 
 * data. the business logic and service interface will either send or
 * receive instances of this class.</p>
 */

public class UserBean implements User{
	//These properties are used in the attribute map.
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
	 * This status indicates regular access to the system for the user.
	 */
	protected static final int STATUS_ACTIVE = 1;
	/**
	 * This status indicates that the user is temporarily blocked access to the system.
	 */
	protected static final int STATUS_INACTIVE = 2;
	/**
	 * This status indicates that the user is no longer used in the system and should
	 * be treated as a historical record only.
	 */
	protected static final int STATUS_RETIRED = 3;
	

	public static final String PROPERTY_EMAILADDRESS = "email";
	public static final String PROPERTY_FIRSTNAME = "firstname" ;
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
	/**
	 * Holds 0 for a bean built from an id, which matches none of the three status codes, so
	 * isActive and isRetired both return false until retire or setActive runs.
	 */
	private int status;
	/**
	 * Starts at 0 and becomes 1 once setPasswordReset is called, whatever value it is given;
	 * nothing sets it back to 0.
	 */
	private int reset;
	/**
	 * Holds the list returned by the RemoteUser, or an empty list for an id-built bean; the add,
	 * remove and set policy methods leave it unchanged.
	 */
	private List policyList;
	private char[] password;
	private String authenticationprovider;
	private String providerUserId;
	private Map properties = null;
	private Date lastModified = null;
	/**
	 * Defaults to true for a bean built from an id; the RemoteUser constructor overwrites it with
	 * the server's value.
	 */
	private boolean passwordReset = true;
	private boolean isFromServer = false;

	/**
	 * Each pending list stays null until its first mutator call, so a null from its getter means
	 * no change of that kind was requested.
	 */
	private ArrayList deletedPolicies;
	private ArrayList newPolicies;
	private ArrayList setPolicies;
	
	/**
	 * The field is reassigned to an unmodifiable wrapper at the end of the static block, so
	 * calling add or remove on it later throws UnsupportedOperationException.
	 */
	public static Set SYSTEM_PROPERTIES=null;
	static{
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
		
		SYSTEM_PROPERTIES=Collections.unmodifiableSet(SYSTEM_PROPERTIES);
	}
	/**
	 * Shares no name with SYSTEM_PROPERTIES; for example "certificate" is editable while
	 * "certificate-date" is a system property.
	 */
	public static Set EDITABLE_PROPERTIES=null;
	static{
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
		
		EDITABLE_PROPERTIES=Collections.unmodifiableSet(EDITABLE_PROPERTIES);
	}

	/**
	 * Stays null until retire or setActive stores a reason; each call overwrites the previous
	 * reason, and null is accepted.
	 */
	private String reason;

	/**
	 * Sets only the id, empty collections and zero codes; the names, email, provider fields and
	 * password stay null until their setters run.
	 */
	public UserBean(String userId) { 
		this.userId = userId;	
		properties = new HashMap();
		policyList = new ArrayList();
		isFromServer = false;
		status = 0;
		reset = 0;
	}
	
	/**
	 * This constructor builds an instance of this class from a RemoteUser.
	 * @param user	the back end user object
	 */
	public UserBean(RemoteUser user){
		// Checks isActive first, so a user reporting both active and retired becomes
		// STATUS_ACTIVE; one reporting neither becomes STATUS_INACTIVE.
		userId = user.getUserId();
		this.firstname = user.getFirstName();
		this.lastname = user.getLastName();
		this.email = user.getEmailAddress();
		this.policyList = user.getPolicies();
		if(user.isActive())
			this.status = STATUS_ACTIVE;
		else if(user.isRetired())
			this.status = STATUS_RETIRED;
		else
			this.status = STATUS_INACTIVE;
		// Copies the map so that setProperty on this bean does not write into the RemoteUser's
		// map; the values themselves are shared.
		properties = user.getProperties() == null ? new HashMap() : new HashMap(user.getProperties());
		this.lastModified = user.getLastModifiedDate();
		this.passwordReset = user.getPasswordReset();
		this.authenticationprovider = user.getAuthenticationProvider();
		this.providerUserId = user.getAuthenticationProviderUserId();
		isFromServer = true;
	}

	public String getEmailAddress(){
		return email;
	}
	
	/**
	 * Stores the value as given, null included; no format check is made in this method.
	 */
	public void setEmailAddress(String emailAddress) throws InvalidEmailException{
		this.email=emailAddress;
	}
	
	public String getFirstName(){
		return firstname;
	}
	
	public void setFirstName(String firstName){
		this.firstname=firstName;
	}
	
	public String getLastName(){
		return lastname;
	}
	
	public void setLastName(String lastName) {
		this.lastname=lastName;
	}
	
	public String getUserId(){
		return userId;
	}
	
	public String getReason(){
		return reason;
	}
	
	protected int getStatus(){
		return status;
	}

	protected int getReset(){
		return reset;
	}
	
	/**
	 * Returns the held list itself, without the pending additions, removals or replacement
	 * applied.
	 */
	public List getPolicies(){
		return policyList;
	}
	
	/**
	 * Keeps the caller's array reference, so later changes to that array show through getPassword.
	 */
	public void setPassword(char[] password){
		this.password = password;
	}
	
	protected char[] getPassword(){
		return password;
	}
	
	/**
	 * Reuses the existing list by clearing it; passing null leaves an empty list rather than null,
	 * which tells readers of getSetPolicies that the policies were set to none.
	 */
	public void setPolicies(List policies) {
		if(setPolicies == null)
			setPolicies = new ArrayList();
		else
			setPolicies.clear();
		if(policies != null)
			setPolicies.addAll(policies);
	}
	
	/**
	 * Duplicates are kept, and a policy both added and removed appears in both pending lists;
	 * which one wins is left to the code that applies them.
	 */
	public void addPolicy(Policy policy) {
		if(newPolicies == null)
			newPolicies = new ArrayList();
		newPolicies.add(policy);
	}
	
	public void addPolicies(List policies) {
		if(newPolicies == null)
			newPolicies = new ArrayList();
		// Passing null throws NullPointerException from ArrayList.addAll, as does removePolicies
		// with null.
		newPolicies.addAll(policies);
	}
	
	public void removePolicy(Policy policy) {
		if(deletedPolicies == null)
			deletedPolicies = new ArrayList();
		deletedPolicies.add(policy);
	}
	
	public void removePolicies(List policies) {
		if(deletedPolicies == null)
			deletedPolicies = new ArrayList();
		deletedPolicies.addAll(policies);
	}

	public void setAuthenticationProvider(String authenticationprovider){
		this.authenticationprovider = authenticationprovider;
	}
	
	public String getAuthenticationProvider(){
		return authenticationprovider;
	}

	public String getAuthenticationProviderUserId() {
		return providerUserId;
	}
	
	public void setAuthenticationProviderUserId(String userId) {
		providerUserId = userId;
	}
	
	/**
	 * Merges into the current map instead of replacing it, so keys absent from the argument keep
	 * their values; a key or value that is not a String throws ClassCastException.
	 */
	public void setProperties(Map initialProperties){
		Iterator iter = initialProperties.keySet().iterator();
		String name = null;
		while(iter.hasNext()){
			name = (String)iter.next();
			setProperty(name, (String)initialProperties.get(name));
		}
	}
	
	/**
	 * Accepts any name, including those in SYSTEM_PROPERTIES; nothing here checks the name against
	 * either set.
	 */
	public void setProperty(String name, Object value){
		properties.put(name, value);
	}
	
	/**
	 * Returns a read-only view that still reflects later setProperty calls on this bean.
	 */
	public Map getProperties(){
		return Collections.unmodifiableMap(properties);
	}
	
	protected Date getLastModified(){
		return lastModified;
	}
	
	public boolean getPasswordReset(){
		return passwordReset;	
	}
	
	public void setPasswordReset(boolean passwordReset){
		reset = 1;
		this.passwordReset = passwordReset;
	}
	
	protected boolean isFromServer(){
		return isFromServer;
	}
	
	/**
	 * Only changes the status code and reason; isFromServer and the other fields are untouched.
	 */
	public void retire(String reason){
		status = STATUS_RETIRED;
		this.reason = reason;
	}
	
	/**
	 * For example setActive(false, r) on a retired user sets STATUS_INACTIVE, so a retirement can
	 * be undone through this method.
	 */
	public void setActive(boolean active, String reason){
		if(active)
			status = STATUS_ACTIVE;
		else
			status = STATUS_INACTIVE;
		this.reason = reason;
	}
	
	public boolean isActive(){
		if(status == STATUS_ACTIVE)
			return true;
		return false;
	}
	
	public boolean isRetired(){
		if(status == STATUS_RETIRED)
			return true;
		return false;
	}

	protected List getDeletedPolicies(){
		return deletedPolicies;
	}
	
	protected List getNewPolicies(){
		return newPolicies;
	}	

	protected List getSetPolicies(){
		return setPolicies;
	}
	

}
