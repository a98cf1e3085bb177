/*
 * Client-side user administration service that forwards each call to a server-side user object
 * looked up from the session. It converts client beans into server beans and wraps returned server
 * users as client users. Every public method first calls checkSession, then calls the server
 * inside a try block. A caught exception is logged and unwrapped, and a numeric code on a
 * UserServerException picks the client exception type; anything else becomes a RemoteException.
 * init must run before any public method, because it sets the server field they all use; create
 * and update share validateBean and the policy and property converters.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.ObjectModifiedException;
import com.ralnoro.drugdev.remote.PropertyValidationException;
import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.ServiceBase;
import com.ralnoro.drugdev.remote.client.SessionBase;
import com.ralnoro.drugdev.remote.server.ServerException;
import com.ralnoro.drugdev.remote.server.ServerExceptionHelper;
import com.ralnoro.drugdev.remote.server.ServerProperty;
import com.ralnoro.drugdev.remote.server.admin.ServerUser;
import com.ralnoro.drugdev.remote.server.admin.ServerUserBean;
import com.ralnoro.drugdev.remote.server.admin.UserServer;
import com.ralnoro.drugdev.remote.server.admin.UserServerException;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserServiceImpl extends ServiceBase implements UserService{
	private static Log log = LogFactory.getLog(UserServiceImpl.class.getName());
	/**
	 * Class name handed to the session's getServerObject to obtain the server-side user object.
	 */
	private static final String USER_SERVER_CLASSNAME = "com.ralnoro.drugdev.remote.server.admin.UserServer";
	/**
	 * Stays null until init runs; every public method dereferences it right after checkSession.
	 */
	private UserServer server = null;
	

	/**
	 * super.init runs first so that getSession returns the given session for the lookup; the cast
	 * throws ClassCastException if the looked-up object is not a UserServer.
	 */
	protected void init(SessionBase session) {
		super.init(session);
		this.server = (UserServer) getSession().getServerObject(USER_SERVER_CLASSNAME);
	}
	
	/**
	 * Unlike get or update, this inspects only the direct cause and maps no codes: a
	 * UserServerException cause yields a RemoteException with the bare message, any other failure
	 * gets the prefixed message.
	 */
	public boolean canManage() throws InvalidSessionException, RemoteException{
	    checkSession();
	    try{
	        return server.canManageUsers();
	    }catch(Exception e){
	        log.error("Exception received from server", e);
	        if(e.getCause() instanceof UserServerException){
	            throw new RemoteException(e.getMessage());
	        }else{
	            throw new RemoteException("Exception recieved from server - " + e.getMessage());
	        }
	    }
	    
	}
	
	public RemoteUser get(String userId) throws InvalidSessionException, InsufficientPrivilegesException, RemoteException{
		checkSession();
		
		// A null id returns null without contacting the server, the same result callers see when
		// the server finds no user.
		if(userId == null){
			return null;
		}
		
		ServerUser serverUser = null;
		try{
			serverUser = server.get(userId);
		}catch(Exception e){
			log.error("Exception received from server", e);
			// ServerExceptionHelper finds the server-side exception within the caught one; only
			// code 1 is translated here, and any other code or cause type falls through to the
			// generic RemoteException.
			Throwable cause = ServerExceptionHelper.getServerException(e);
			if (cause instanceof UserServerException){
				UserServerException userException = (UserServerException) cause; 
				switch (userException.getExceptionCode()) {
				case 1:
					throw new InsufficientPrivilegesException(cause.getMessage());
				}
			}
			throw new RemoteException("Exception receIved from server - " + e.getMessage());
		}
		return getRemoteUser(serverUser);
	}
	
	public List getAll() throws InvalidSessionException, InsufficientPrivilegesException, RemoteException{
		checkSession();
		try{
			List userList = server.getAll();
			// Capacity hint only; the loop below reads userList.size() again, so the list is
			// expected to be non-null.
			List ret = new ArrayList(userList != null ? userList.size() : 0);
			for (int i=0; i < userList.size(); i++){
				ServerUser user = (ServerUser) userList.get(i);
				// Each ServerUser is wrapped in turn, so the returned list keeps the server's
				// order.
				ret.add(getRemoteUser(user));
			}
			return ret;
		}catch(Exception e){
			log.error("Exception received from server", e);
			Throwable cause = ServerExceptionHelper.getServerException(e);
			if (cause instanceof UserServerException){
				UserServerException userException = (UserServerException) cause; 
				switch (userException.getExceptionCode()) {
				case 1:
					throw new InsufficientPrivilegesException(cause.getMessage());
				}
			}
			throw new RemoteException("Exception recieved from server - " + e.getMessage());
		}
	}
	
	public RemoteUser update(
			UserBean userBean) throws ObjectModifiedException, PropertyValidationException, InvalidUserException, InsufficientPrivilegesException, 
			InvalidSessionException, InvalidUserException, RemoteException {
		checkSession();
		
		// With isNew false, names and email are not required; property keys are checked only when
		// the bean did not come from the server.
		validateBean(userBean,false);
		
		String[] policies = null;
		// getPolicies must be non-null here, since its size is read without a null check; each
		// element is cast to Policy and its value copied in order.
		policies = new String[userBean.getPolicies().size()];
		for (int i = 0; i < userBean.getPolicies().size(); i++) {
			policies[i] = ((Policy)userBean.getPolicies().get(i)).getValue();
		}
		
		if (userBean.isFromServer()) {
			policies = getStringsFromPolicies(userBean.getPolicies());
		}

		String[] newPolicies = null;
		String[] deletePolicies = null;
		
		// Each of these lists may be null; getStringsFromPolicies then returns null, so the server
		// receives a null array rather than an empty one.
		newPolicies = getStringsFromPolicies(userBean.getNewPolicies()); 
		deletePolicies = getStringsFromPolicies(userBean.getDeletedPolicies());
		
		String[] setPolicies = getStringsFromPolicies(userBean.getSetPolicies());
		
		// The same property array goes both into the ServerUserBean and, as a separate argument,
		// to server.update.
		ServerProperty[] props = getPropArrayFromMap(userBean.getProperties());
		// The password char array is turned into a String only when present; a null password stays
		// null in the server bean.
		ServerUserBean serverUserBean = new ServerUserBean(userBean.getUserId(),
				userBean.getPassword() != null ? new String(userBean.getPassword()) : null,
				userBean.getFirstName(), userBean.getLastName(), userBean.getEmailAddress(),
				userBean.getLastModified(),
				policies,
				props,
				userBean.getPasswordReset(), 
				userBean.getAuthenticationProvider(),
				userBean.getAuthenticationProviderUserId(),
				newPolicies,
				deletePolicies,
				setPolicies, 
				userBean.getStatus(),
				userBean.getReset(),
				userBean.getReason());
		 
		ServerUser serverUser = null;
		try{
			// The bean's last-modified date is sent so the server can detect a concurrent change,
			// which comes back as code 6.
			serverUser = server.update(serverUserBean, props, getLastModified(userBean));
		}catch(Exception e){
			log.error("Exception received from server", e);
			Throwable cause = ServerExceptionHelper.getServerException(e);
			if (cause instanceof UserServerException){
				UserServerException userException = (UserServerException) cause; 
				// Code 1 gives InsufficientPrivilegesException, codes 3, 4, 5 and 7 give
				// InvalidUserException, and code 6 gives ObjectModifiedException; for example code
				// 6 with message "m" throws ObjectModifiedException("m"). Any other code falls
				// through to RemoteException.
				switch (userException.getExceptionCode()) {
				case 1:
					throw new InsufficientPrivilegesException(cause.getMessage());
				case 3:
					throw new InvalidUserException(cause.getMessage());
				case 4:
					throw new InvalidUserException(cause.getMessage());
				case 5:
					throw new InvalidUserException(cause.getMessage());
				case 6:
					throw new ObjectModifiedException(cause.getMessage());
				case 7:
					throw new InvalidUserException(cause.getMessage());
				}
			}
			throw new RemoteException("Exception recieved from server - " + e.getMessage());	    
		}
		return getRemoteUser(serverUser);
	}

	
	/**
	 * A null list gives null, an empty list gives a zero-length array; otherwise each element is
	 * cast to Policy and its value stored at the same index.
	 */
	private String[] getStringsFromPolicies(List policyList) {
		String[] policies = null;
		if (policyList != null){
			int numPolicies = policyList.size(); 
			policies = new String[numPolicies];
			for (int i=0; i < numPolicies; i++){
				policies[i] = ((Policy) policyList.get(i)).getValue();
			}
		}
		
		return policies;
	}

	/**
	 * The runtime type picks the date source, with RemoteUser tested first; null or any other User
	 * type returns null.
	 */
	private Date getLastModified(User user) {
		Date ret = null;
		if (user instanceof RemoteUser){
			ret = ((RemoteUser) user).getLastModifiedDate();
		} else if (user instanceof UserBean) {
			ret = ((UserBean) user).getLastModified();
		}
		return ret;
	}

	/**
	 * userId is passed through unchecked, unlike get, which short-circuits on null.
	 */
	public boolean exists(String userId) throws InvalidSessionException, InsufficientPrivilegesException, RemoteException {
		checkSession();
		try{
			return server.exists(userId);
		}catch(Exception e){
			log.error("Exception received from server", e);
			Throwable cause = ServerExceptionHelper.getServerException(e);
			if (cause instanceof UserServerException){
				UserServerException userException = (UserServerException) cause; 
				switch (userException.getExceptionCode()) {
				case 1:
					throw new InsufficientPrivilegesException(cause.getMessage());
				}
			}			
			throw new RemoteException("Exception recieved from server - " + e.getMessage());	    
		}
	}
	
	public RemoteUser create(UserBean userBean) throws PropertyValidationException, InvalidUserException, InvalidSessionException, InsufficientPrivilegesException, RemoteException {
		
		checkSession();

		// isNew true makes first name, last name and email required.
		validateBean(userBean,true);
		
		String[] policies = null;
		policies = new String[userBean.getPolicies().size()];
		for (int i = 0; i < userBean.getPolicies().size(); i++) {
			policies[i] = ((Policy)userBean.getPolicies().get(i)).getValue();
		}
		
		String[] newPolicies = null;
		String[] deletePolicies = null;

		newPolicies = getStringsFromPolicies(userBean.getNewPolicies()); 
		deletePolicies = getStringsFromPolicies(userBean.getDeletedPolicies());

		String[] setPolicies = getStringsFromPolicies(userBean.getSetPolicies());

		ServerProperty[] props = getPropArrayFromMap(userBean.getProperties());
		ServerUserBean serverUserBean = new ServerUserBean(userBean.getUserId(),
				userBean.getPassword() != null ? new String(userBean.getPassword()) : null,
				userBean.getFirstName(), userBean.getLastName(), userBean.getEmailAddress(),
				userBean.getLastModified(),
				policies,
				props,
				userBean.getPasswordReset(),
				userBean.getAuthenticationProvider(),
				userBean.getAuthenticationProviderUserId(),
				newPolicies,
				deletePolicies,
				setPolicies,
				userBean.getStatus(),
				userBean.getReset(),
				userBean.getReason());
		 
		ServerUser serverUser = null;
		try{
			// Only the bean is sent, with no last-modified date, so code 6 is not mapped here and
			// would surface as RemoteException.
			serverUser = server.create(serverUserBean);
		}catch(Exception e){
			log.error("Exception received from server", e);
			Throwable cause = ServerExceptionHelper.getServerException(e);
			if (cause instanceof UserServerException){
				UserServerException userException = (UserServerException) cause; 
				switch (userException.getExceptionCode()) {
				case 1:
					throw new InsufficientPrivilegesException(cause.getMessage());
				case 3:
					throw new InvalidUserException(cause.getMessage());
				case 4:
					throw new InvalidUserException(cause.getMessage());
				case 5:
					throw new InvalidUserException(cause.getMessage());
				case 7:
					throw new InvalidUserException(cause.getMessage());
				}
			}
			throw new RemoteException("Exception received from server - " + e.getMessage());	    
		}
		return getRemoteUser(serverUser);
	}

	/**
	* Validates a <code>UserBean</code> before it is sent to the server: the required names and
	* email address for a new user, the property keys, and the new and set policies.
	* @param userBean the bean to validate.
	* @param isNew true if the bean describes a user to be created.
	* @throws InvalidUserException if the bean is null, a required value is missing or a policy is not valid.
	* @throws PropertyValidationException if a property may not be set on a user.
	*
	*/ 
	private void validateBean(UserBean userBean, boolean isNew) throws InvalidUserException, PropertyValidationException{
		
		// Checked first because every later check reads from the bean.
		if (userBean == null){
			throw new InvalidUserException("UserBean is null.");
		}
		
		if (isNew) {
			// Trimming rejects whitespace-only names such as "  "; the email below is only checked
			// for null, so an empty string passes.
			if (userBean.getFirstName() == null || userBean.getFirstName().trim().length() == 0) {
				throw new InvalidUserException("User first name: " + userBean.getFirstName() + " is not valid. A valid value is required.");
			}
			if (userBean.getLastName() == null || userBean.getLastName().trim().length() == 0) {
				throw new InvalidUserException("User last name: " + userBean.getLastName() + " is not valid. A valid value is required.");
			}
			if (userBean.getEmailAddress() == null) {
				throw new InvalidUserException("User email address is null.  A value is required.");
			}
		}

		//check for properties
		//If creating a new user validate the set properties, else validate any added properties
		if (isNew || !userBean.isFromServer()) { 
			// Keys must be Strings; a key in SYSTEM_PROPERTIES is rejected as not editable before
			// the editable check, and a key in neither set is rejected as not valid.
			Iterator iter = userBean.getProperties().keySet().iterator();
			while (iter.hasNext()) {
				String prop = (String) iter.next();
				
				if (UserBean.SYSTEM_PROPERTIES.contains(prop)) {
					throw new PropertyValidationException("The user property, " + prop + ", is not editable.  " +
															"It should not be used when setting properties on a user.");
				} else if (!UserBean.EDITABLE_PROPERTIES.contains(prop)) {
					throw new PropertyValidationException("The property, " + prop + ", is not a valid property to set on a user.");
				}
			}
		}

		// Only new and set policies are validated; deleted policies are passed on unchecked.
		List newPolicies = userBean.getNewPolicies();
		List setPolicies = userBean.getSetPolicies();
		
		if( newPolicies != null || setPolicies != null){
			// The full policy list is fetched once, and only when at least one list is non-null;
			// membership relies on Policy.equals through contains.
			List allPolicies = Policy.getAll();
			Policy p = null;
			if( newPolicies != null ){
				Iterator iter = newPolicies.iterator();
				while(iter.hasNext()){
					p = (Policy)iter.next();
					if( !allPolicies.contains(p) ){
						throw new InvalidUserException("The policy " + p.getValue() + " is not a valid policy.");
					}
				}
			}
			//check for set policies
			if( setPolicies != null ){
				// Reads the set policies from the bean again instead of the local, so both must
				// refer to the same list for the check to match the null test above.
				Iterator iter = userBean.getSetPolicies().iterator();
				while(iter.hasNext()){
					p = (Policy)iter.next();
					if( !allPolicies.contains(p) ){
						throw new InvalidUserException("The policy " + p.getValue() + " is not a valid policy.");
					}
				}
			}
		}
	}
	
	/**
	 * Null in, null out, which is why get returns null for a user the server did not find.
	 */
	private RemoteUser getRemoteUser(ServerUser serverUser) {
		RemoteUserImpl ret = null;
		if (serverUser != null){
			ret = new RemoteUserImpl(serverUser);
		}
		return ret;
	}
	
	/**
	* Converts a Map of <code>String</code> properties to a resultant array of 
	*  <code>ServerProperty</code> values.
	* @param propMap a Map keyed with <code>String</code> property values.
	* @return an array of <code>ServerProperty</code> values straight from the map.
	*/
	private ServerProperty[] getPropArrayFromMap(Map propMap) {
		// propMap must be non-null, and keys and values must be Strings or the casts throw; the
		// array follows the map's iteration order.
		ArrayList props = new ArrayList(propMap.size());
		Iterator iter = propMap.entrySet().iterator();
		while (iter.hasNext()){
			Map.Entry entry = (Map.Entry) iter.next();
			props.add(new ServerProperty((String) entry.getKey(), (String) entry.getValue()));
		}
		return (ServerProperty[]) props.toArray(new ServerProperty[0]);
	}

    
    /**
     * Uses the same direct-cause handling as canManage, with no codes mapped.
     */
    public Date getPasswordExpirationDate() throws RemoteException, InvalidSessionException{
    	checkSession();
        try{
            return server.getPasswordExpiration();
        }catch(Exception e){
            log.error("Exception received from server", e);
            if(e.getCause() instanceof UserServerException){
                throw new RemoteException(e.getMessage());
            }else{
                throw new RemoteException("Exception received from server - " + e.getMessage());
            }
        }
    }

	/**
	 * 
	 * @param currentPassword - char[] containing current password
	 * @param newPassword - char[] containing new password
	 * @throws InvalidPasswordException - thrown if new password is not valid
	 * @throws RemoteException - if general exception occurs
	 * @throws InvalidSessionException - thrown is session is not valid
	 */
	public void changePassword(char[] currentPassword, char[] newPassword) throws InvalidPasswordException, RemoteException, InvalidSessionException{
		this.checkSession();		
		try {
			server.changePassword(currentPassword, newPassword);
		} catch (final Exception e) {
			log.error("Exception received from server", e);
			// Only the direct cause is checked; code 4 here means an invalid password, while in
			// create and update the same code means an invalid user. Other codes keep the bare
			// server message.
			if (e.getCause() instanceof UserServerException) {
				final ServerException ex = (ServerException) e.getCause();
				if (ex.getExceptionCode() == 4) {
					throw new InvalidPasswordException(ex.getMessage());
				}
				throw new RemoteException(e.getMessage());
			} 
			throw new RemoteException ("Exception recieved from server - " + e.getMessage());
		}
	}
	
	/**
	* Converts an array of <code>ServerProperty</code> values to a resultant Map of 
	*  <code>String</code> property values.
	* @param props the array of <code>ServerProperty</code> values.
	* @return a Map keyed with <code>String</code> property values straight from the array.
	*/
	private Properties getPropMapFromArray(ServerProperty[] props) {
		// A later entry with the same name replaces an earlier one, and Properties rejects a null
		// name or value with NullPointerException.
		Properties propMap = new Properties();
		for (int i=0; i < props.length; i++){
			ServerProperty property = props[i];
			propMap.setProperty(property.getName(), property.getValue());
		}
		return propMap;
	}

    /**
     * Returns all users that have the specified policy.
     * 
     * @param policy The policy to check for.
     */
    public java.util.List getUsersWithPolicy(Policy policy) throws PropertyValidationException, 
    		InsufficientPrivilegesException, RemoteException, InvalidSessionException{
    	this.checkSession();
    	// A null policy is rejected before any server call, with PropertyValidationException
    	// rather than InvalidUserException.
    	if (policy == null) {
    		throw new PropertyValidationException("Policy may not be null");
    	}
    	try{
    		// The server is queried by the policy's string value; each result is wrapped like
    		// getAll, keeping the server's order.
    		List userList = server.getUsersWithPolicy(policy.getValue());
    		List ret = new ArrayList(userList != null ? userList.size() : 0);
    		for (int i=0; i < userList.size(); i++){
    			ServerUser user = (ServerUser) userList.get(i);
    			ret.add(getRemoteUser(user));
    		}
    		return ret;
    	}catch(Exception e){
    		log.error("Exception received from server", e);
    		Throwable cause = ServerExceptionHelper.getServerException(e);
    		if (cause instanceof UserServerException){
    			UserServerException userException = (UserServerException) cause; 
    			switch (userException.getExceptionCode()) {
    				case 1:
    					throw new InsufficientPrivilegesException(cause.getMessage());
    			}
    		}			
    		throw new RemoteException("Exception recieved from server - " + e.getMessage());	    
    	}
    }

}
