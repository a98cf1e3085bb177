/*
 * Client-side facade for user administration that forwards each call to a server object injected
 * through setUserServer and converts server results and failures into client types. Every public
 * method calls checkSession first, then calls the server inside a try block that maps failures in
 * a fixed order: a RemoteAccessException becomes a RemoteException built by remoteAccessMessage; a
 * UserServerException is mapped by its exception code to a specific checked exception; anything
 * else becomes a generic RemoteException. Before building a ServerUserBean, create and update
 * validate the UserBean locally and flatten its policy lists and property map into arrays.
 * Returned ServerUser objects are wrapped as RemoteUserImpl, and a null server result stays null.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.ObjectModifiedException;
import com.ralnoro.drugdev.remote.PropertyValidationException;
import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.ServiceBase;
import com.ralnoro.drugdev.remote.server.ServerException;
import com.ralnoro.drugdev.remote.server.ServerProperty;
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
import org.springframework.remoting.RemoteAccessException;

/**
 * Holds one piece of instance state, the server reference, and relies on ServiceBase for
 * checkSession and remoteAccessMessage.
 */
public class UserServiceImpl extends ServiceBase implements UserService {
    
    /**
     * Shared by all instances; every failure caught by a generic Exception handler is logged at
     * error level before it is rethrown, while transport failures caught as RemoteAccessException
     * are not logged.
     */
    private static Log                      log = LogFactory.getLog(UserServiceImpl.class.getName());
    /**
     * Stays null until setUserServer is called; a call made before then fails when the server is
     * dereferenced.
     */
    private com.ralnoro.drugdev.remote.server.admin.UserServer server = null;
    
    /**
     * Leaves the server unset so that it can be supplied afterwards through setUserServer.
     */
    public UserServiceImpl() {
    }


    public void setUserServer(com.ralnoro.drugdev.remote.server.admin.UserServer userServer) {
        this.server = userServer;
    }

    /**
     * Unlike the public operations, this makes no session check and has no exception translation,
     * so anything the server throws reaches the caller unchanged.
     */
    protected String getServerVersion() {
        return server.getServerVersion();
    }
    

    /**
     * Any UserServerException is reported with only the server's message; other exceptions get a
     * "received from server" prefix.
     */
    public boolean canManage() throws InvalidSessionException, RemoteException {
        checkSession();
        try {
            return server.canManageUsers();
        } catch (RemoteAccessException e) {
            throw new RemoteException(remoteAccessMessage(e));
        } catch (Exception e) {
            log.error("Exception received from server", e);
            if (e instanceof UserServerException)
                throw new RemoteException(e.getMessage());
            else 
                throw new RemoteException("Exception recieved from server - " + e.getMessage());
        }
    }


    public RemoteUser get(String userId) 
           throws InvalidSessionException, InsufficientPrivilegesException, RemoteException {
        // The session is checked even when userId is null, so an invalid session still fails
        // before the null shortcut below.
        checkSession();
        // If a null parameter is passed in, return a null user
        if (userId == null)
            return null;
        
        com.ralnoro.drugdev.remote.server.admin.ServerUser serverUser = null;
        
        try {
            // Only this server call sits inside the try; the conversion through getRemoteUser
            // happens afterwards and is not translated.
            serverUser = server.get(userId);
        } catch (RemoteAccessException e) {
            throw new RemoteException(remoteAccessMessage(e));            
        } catch (Exception e) {
            log.error("Exception received from server", e);
            if (e instanceof UserServerException) {
                // Only code 1 has a dedicated mapping (insufficient privileges); any other code
                // falls out of the switch to the generic RemoteException below.
                switch (((UserServerException) e).getExceptionCode()) {
                case 1:
                    throw new InsufficientPrivilegesException(e.getMessage());
                }
            }
            throw new RemoteException("Exception receIved from server - " + e.getMessage());
        }
        // Gives null when the server reports no such user.
        return getRemoteUser(serverUser);
    }


    // returns a List of RemoteUser
    public List getAll() 
           throws InvalidSessionException, InsufficientPrivilegesException, RemoteException {
        checkSession();
        
        try {
            List userList = (List) server.getAll();
            // The result list is presized to the server list's size, or to zero when the server
            // list is null.
            List ret = new ArrayList(userList != null ? userList.size() : 0);
            for (int i=0; i<userList.size(); i++) {
                com.ralnoro.drugdev.remote.server.admin.ServerUser user = 
                    (com.ralnoro.drugdev.remote.server.admin.ServerUser) userList.get(i);
                // Each element is cast to ServerUser; an element of another type raises a
                // ClassCastException, which the generic handler turns into a RemoteException.
                ret.add(getRemoteUser(user)); 
            }
            return ret;
        } catch (RemoteAccessException e) {
            throw new RemoteException(remoteAccessMessage(e));
        } catch (Exception e) {
            log.error("Exception received from server", e);
            if (e instanceof UserServerException) {
                switch (((UserServerException) e).getExceptionCode()) {
                case 1:
                    throw new InsufficientPrivilegesException(e.getMessage());
                }
            }
            throw new RemoteException("Exception recieved from server - " + e.getMessage());
        }
    }


    // returns a RemoteUser
    public RemoteUser update(UserBean userBean) 
           throws ObjectModifiedException, PropertyValidationException, 
                  InvalidUserException, InsufficientPrivilegesException, InvalidSessionException,
                  InvalidUserException, RemoteException {
        checkSession();
        
        // With isNew false, names and email are not checked; only the property keys (unless the
        // bean came from the server) and the new and set policies are validated.
        validateBean(userBean, false);
        // getPolicies must not be null; this runs outside the try block, so a failure here is not
        // converted to RemoteException.
        String[] policies = new String[userBean.getPolicies().size()];
        for (int i=0; i<userBean.getPolicies().size(); i++)
            policies[i] = ((Policy)userBean.getPolicies().get(i)).getValue();

        // If this bean came from the server, send the entire list
        if (userBean.isFromServer())
            policies = getStringsFromPolicies(userBean.getPolicies());
        // The delta lists stay null when the bean has none, because getStringsFromPolicies returns
        // null for a null list.
        String[] newPolicies = getStringsFromPolicies(userBean.getNewPolicies());
        String[] deletePolicies = getStringsFromPolicies(userBean.getDeletedPolicies());
        String[] setPolicies = getStringsFromPolicies(userBean.getSetPolicies());
        // Converted outside the try, so a non-String key or value propagates as a
        // ClassCastException; the same array is placed in the bean and also passed separately to
        // server.update.
        ServerProperty[] props = getPropArrayFromMap(userBean.getProperties());
        
        // Arguments are positional and must match the ServerUserBean constructor order; the char[]
        // password becomes a String, or null when no password was set.
        com.ralnoro.drugdev.remote.server.admin.ServerUserBean serverUserBean = 
            new com.ralnoro.drugdev.remote.server.admin.ServerUserBean(
               userBean.getUserId(), 
               userBean.getPassword() != null ? new String(userBean.getPassword()) : null,
               userBean.getFirstName(), 
               userBean.getLastName(), 
               userBean.getEmailAddress(), 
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
        com.ralnoro.drugdev.remote.server.admin.ServerUser serverUser = null;
        
        try {
            // The bean's last-modified date travels with the update; a server code 6 is then
            // reported to the caller as ObjectModifiedException.
            serverUser = server.update(serverUserBean, props, getLastModified(userBean));
        } catch (RemoteAccessException e) {
            throw new RemoteException(remoteAccessMessage(e));
        } catch (Exception e) {
            log.error("Exception received from server", e);
            if (e instanceof UserServerException) {
                // Codes map as follows: 1 to privileges, 3, 4, 5 and 7 to InvalidUserException, 6
                // to ObjectModifiedException, 8 to PropertyValidationException; any other code,
                // for example 2, becomes a generic RemoteException.
                switch (((UserServerException) e).getExceptionCode()) {
                    case 1:
                        throw new InsufficientPrivilegesException(e.getMessage());
                    case 3:
                        throw new InvalidUserException(e.getMessage());
                    case 4:
                        throw new InvalidUserException(e.getMessage());
                    case 5:
                        throw new InvalidUserException(e.getMessage());
                    case 6:
                        throw new ObjectModifiedException(e.getMessage());
                    case 7:
                        throw new InvalidUserException(e.getMessage());
                    case 8:
                        throw new PropertyValidationException(e.getMessage());
                }
            }
            throw new RemoteException("Exception recieved from server - " + e.getMessage());
        }
        return getRemoteUser(serverUser);
    }


    // returns a String array of the policy name of the policies, can return a null object
    private String[] getStringsFromPolicies(List policyList) {
        // A null list gives a null array, not an empty one; an empty list gives a zero-length
        // array; a list of policies A and B gives the array of A.getValue() and B.getValue() in
        // list order.
        String[] policies = null;
        if (policyList != null) {
            int numPolicies = policyList.size();
            policies = new String[numPolicies];
            for (int i=0; i<numPolicies; i++)
                policies[i] = ((Policy)policyList.get(i)).getValue();
        }
        return policies;
    }

    
    /**
     * RemoteUser is tested first and UserBean second; any other User implementation, or null,
     * yields a null date.
     */
    private Date getLastModified(User user) {
        Date ret = null;

        if (user instanceof RemoteUser) {
            ret = ((RemoteUser)user).getLastModifiedDate();
        } else if (user instanceof UserBean) {
            ret = ((UserBean)user).getLastModified();
        }
        return ret;
    }
    
    
    /**
     * Unlike get, a null userId is not short-circuited; it is sent to the server as is.
     */
    public boolean exists(String userId)
            throws InvalidSessionException, InsufficientPrivilegesException, RemoteException {
        checkSession();
        
        try {
            return server.exists(userId);
        } catch (RemoteAccessException e) {
            throw new RemoteException(remoteAccessMessage(e));
        } catch (Exception e) {
            log.error("Exception received from server", e);
            if (e instanceof UserServerException) {
                switch (((UserServerException) e).getExceptionCode()) {
                case 1:
                    throw new InsufficientPrivilegesException(e.getMessage());
                }
            }
            throw new RemoteException("Exception recieved from server - " + e.getMessage());
        }
    }


    // returns a RemoteUser
    public RemoteUser create(UserBean userBean) 
           throws PropertyValidationException, InvalidUserException, InvalidSessionException,
                  InsufficientPrivilegesException, RemoteException {
        checkSession();
        
        // With isNew true, all local checks run: names, email, every property key, and the new and
        // set policies.
        validateBean(userBean, true);
        String[] policies = new String[userBean.getPolicies().size()];
        for (int i=0; i<userBean.getPolicies().size(); i++)
            policies[i] = ((Policy)userBean.getPolicies().get(i)).getValue();
        
        // The same flattening as in update, but there is no from-server branch, and the property
        // array goes to the server only inside the bean.
        String[] newPolicies = getStringsFromPolicies(userBean.getNewPolicies());
        String[] deletePolicies = getStringsFromPolicies(userBean.getDeletedPolicies());
        String[] setPolicies = getStringsFromPolicies(userBean.getSetPolicies());
        ServerProperty[] props = getPropArrayFromMap(userBean.getProperties());
        com.ralnoro.drugdev.remote.server.admin.ServerUserBean serverUserBean = 
            new com.ralnoro.drugdev.remote.server.admin.ServerUserBean(
               userBean.getUserId(), 
               userBean.getPassword() != null ? new String(userBean.getPassword()) : null,
               userBean.getFirstName(), 
               userBean.getLastName(), 
               userBean.getEmailAddress(), 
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
        com.ralnoro.drugdev.remote.server.admin.ServerUser serverUser = null;
        try {
            serverUser = server.create(serverUserBean);
        } catch (RemoteAccessException e) {
            throw new RemoteException(remoteAccessMessage(e));            
        } catch (Exception e) {
            log.error("Exception received from server", e);
            if (e instanceof UserServerException) {
                // Code 6 is not mapped here, so a server code 6 during create surfaces as a
                // generic RemoteException.
                switch (((UserServerException) e).getExceptionCode()) {
                    case 1:
                        throw new InsufficientPrivilegesException(e.getMessage());
                    case 3:
                        throw new InvalidUserException(e.getMessage());
                    case 4:
                        throw new InvalidUserException(e.getMessage());
                    case 5:
                        throw new InvalidUserException(e.getMessage());
                    case 7:
                        throw new InvalidUserException(e.getMessage());
                    case 8:
                        throw new PropertyValidationException(e.getMessage());
                }
            }
            throw new RemoteException("Exception received from server - " + e.getMessage());
        }
        return getRemoteUser(serverUser);
    }
    

    /**
     * Checks run in a fixed order and the first failure throws: null bean, then (for new users)
     * first name, last name and email, then property keys, then new and set policies.
     */
    private void validateBean(UserBean userBean, boolean isNew) 
                             throws InvalidUserException, PropertyValidationException  {
        // Check to make sure none of the mandatory fields are null
        
        if (userBean != null) {
            if (isNew) {
                // These should be verified by the server, but do this here just to give a 
                // client error
                if (userBean.getFirstName() == null ||
                    userBean.getFirstName().trim().length() == 0)
                    throw new InvalidUserException("User first name: " + userBean.getFirstName() +
                                                   " is not valid. A valid value is required.");
                if (userBean.getLastName() == null ||
                    userBean.getLastName().trim().length() == 0)
                    throw new InvalidUserException("User last name: " + 
                                                   userBean.getLastName() + 
                                                   " is not valid. A valid value is required.");
                // Email is only checked for null; an empty string passes this check.
                if (userBean.getEmailAddress() == null)
                    throw new InvalidUserException("User email address is null.  A value is required.");
            }
            // A bean that came from the server skips property checking on update, but a new user
            // is always checked regardless of origin.
            if (isNew || !userBean.isFromServer()) {
				// Check to see if the properties in the bean are correct
				// Only check the properties if this is a new user, or if the user is being updated
				// and the bean did not come from the server (properties retrieved from the
				// server are not checked)
				Iterator iter = userBean.getProperties().keySet().iterator();
				while (iter.hasNext()) {
					String prop = (String)iter.next();
					// The system-property test runs first, so a key found there gets the "not
					// editable" message; a key in neither set gets the "not a valid property"
					// message.
					if (UserBean.SYSTEM_PROPERTIES.contains(prop))
						throw new PropertyValidationException("The user property, " + prop + 
															  ", is not editable.  It should not be " +
															  "used when setting properties on a user.");
					else if (!UserBean.EDITABLE_PROPERTIES.contains(prop))
						throw new PropertyValidationException("The property, " + prop + 
															  ", is not a valid property to set on a user.");
				}
            }
         
            List newPolicies = userBean.getNewPolicies();
            List setPolicies = userBean.getSetPolicies();
            // The full policy list is fetched only when there is at least one delta list to
            // validate; deleted policies are not validated at all.
            if (newPolicies != null || setPolicies != null) {
                List allPolicies = Policy.getAll();
                Policy p = null;
                // check all of the new policies
                if (newPolicies != null) {
                    Iterator iter = newPolicies.iterator();
                    while (iter.hasNext()) {
                        p = (Policy) iter.next();
                        // Membership relies on Policy equality against Policy.getAll(), so a
                        // policy whose value matches no known policy fails here.
                        if (!allPolicies.contains(p))
                            throw new InvalidUserException("The policy " + p.getValue() + 
                                                           " is not a valid policy.");
                    }
                }
                // check all of the set policies
                if (setPolicies != null) {
                    Iterator iter = userBean.getSetPolicies().iterator();
                    while (iter.hasNext()) {
                        p = (Policy) iter.next();
                        if (!allPolicies.contains(p))
                            throw new InvalidUserException("The policy " + p.getValue() + 
                                                           " is not a valid policy.");
                    }
                }
            }
        } else {
            // A null bean is reported as an invalid user rather than a null-pointer failure.
            throw new InvalidUserException("UserBean is null.");
        }
    }

    
    /**
     * Null in gives null out, which lets get, create and update return null when the server
     * returns no user.
     */
    private RemoteUser getRemoteUser(com.ralnoro.drugdev.remote.server.admin.ServerUser serverUser) {
        RemoteUserImpl ret = null;
        
        if (serverUser != null)
            ret = new RemoteUserImpl(serverUser);
        return ret;
    }
    
    
    /**
     * propMap must be non-null; an empty map gives a zero-length array, and entry order follows
     * the map's iteration order.
     */
    private com.ralnoro.drugdev.remote.server.ServerProperty[] getPropArrayFromMap(Map propMap) {
        ArrayList props = new ArrayList(propMap.size());
        Iterator iter = propMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            props.add(new com.ralnoro.drugdev.remote.server.ServerProperty((String)entry.getKey(), 
                                                                       (String)entry.getValue()));
        }
        // The typed zero-length array passed to toArray makes the result a ServerProperty[] rather
        // than Object[], so the cast succeeds.
        return (com.ralnoro.drugdev.remote.server.ServerProperty[]) props.toArray(new com.ralnoro.drugdev.remote.server.ServerProperty[0]);
    }
    
    
    /**
     * Exception mapping matches canManage: a UserServerException keeps only the server message,
     * and others get the prefix.
     */
    public Date getPasswordExpirationDate() throws RemoteException, InvalidSessionException {
        checkSession();        
        try {
            return server.getPasswordExpiration();
        } catch (RemoteAccessException e) {
            throw new RemoteException(remoteAccessMessage(e));            
        } catch (Exception e) {
            log.error("Exception received from server", e);
            if (e instanceof UserServerException)
                throw new RemoteException(e.getMessage());
            else 
                throw new RemoteException("Exception received from server - " + e.getMessage());
        }
    }
    

    public void changePassword(char[] currentPassword, char[] newPassword) 
                              throws InvalidPasswordException, RemoteException, 
                                     InvalidSessionException {
        checkSession();
        
        try {
            // The password arrays are passed through as char[], unlike create and update, which
            // convert the password to a String.
            server.changePassword(currentPassword, newPassword);
        } catch (RemoteAccessException e) {
            throw new RemoteException(remoteAccessMessage(e));            
        } catch (Exception e) {
            log.error("Exception received from server", e);
            if (e instanceof UserServerException) {
                ServerException serverException = (ServerException) e;
                // Only code 4 becomes InvalidPasswordException; any other UserServerException code
                // becomes a RemoteException with the bare server message.
                if (serverException.getExceptionCode() == 4)
                    throw new InvalidPasswordException(serverException.getMessage());
                else
                    throw new RemoteException(e.getMessage());                    
            }
            throw new RemoteException("Exception recieved from server - " + e.getMessage());
        }
    }
    
    
    /**
     * The inverse of getPropArrayFromMap: when two properties share a name, the later entry in the
     * array overwrites the earlier one.
     */
    private Properties getPropMapFromArray(com.ralnoro.drugdev.remote.server.ServerProperty[] props) {
        Properties propMap = new Properties();
        for (int i=0; i<props.length; i++) {
            com.ralnoro.drugdev.remote.server.ServerProperty property = props[i];
            propMap.setProperty(property.getName(), property.getValue());
        }
        return propMap;
    }

    public java.util.List getUsersWithPolicy(Policy policy)
            throws PropertyValidationException, InsufficientPrivilegesException,
                   RemoteException, InvalidSessionException {
        checkSession();
        // A null policy is rejected before any server call, after the session check has passed.
        if (policy == null) {
            // policy may not be null
            throw new PropertyValidationException("Policy may not be null");            
        }
        
        try {
            // Only the policy's string value is sent; the returned list is wrapped element by
            // element in the same way as in getAll.
            List userList = (List) server.getUsersWithPolicy(policy.getValue());
            List ret = new ArrayList(userList != null ? userList.size() : 0);
            for (int i=0; i<userList.size(); i++) {
                com.ralnoro.drugdev.remote.server.admin.ServerUser user = 
                    (com.ralnoro.drugdev.remote.server.admin.ServerUser) userList.get(i);
                ret.add(getRemoteUser(user)); 
            }
            return ret;            
        } catch (RemoteAccessException e) {
            throw new RemoteException(remoteAccessMessage(e));
        } catch (Exception e) {
            log.error("Exception received from server", e);
            if (e instanceof UserServerException) {
                switch (((UserServerException) e).getExceptionCode()) {
                    case 1:
                        throw new InsufficientPrivilegesException(e.getMessage());
                    // Codes other than 1 break out of the switch and reach the generic
                    // RemoteException below.
                    default: 
                        break;
                }
            }
            throw new RemoteException("Exception recieved from server - " + e.getMessage());
        }
    }
}
