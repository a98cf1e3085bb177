/*
 * Provides user administration on the server: reading, listing, creating, updating, retiring,
 * activating and deactivating users, plus password expiry and password change for the caller, all
 * delegated to a UserManagerWrapper that BeanManager returns for the current DomainToken. User
 * records move as JDOM documents: getServerUser turns a user element into a ServerUser for
 * clients, and UserMarshaller converts between elements and User entities for writes. The
 * administrative methods first require that the caller's principal holds the "UserManager" policy,
 * either directly through canManageUsers or through exists or getAll. getPasswordExpiration and
 * changePassword act only on the caller's own account and skip that check. Create and update run
 * as a fixed series of separate store calls, so a failure at a later step leaves the earlier steps
 * applied, and the error message says which part succeeded.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerBase;
import com.ralnoro.drugdev.remote.server.ServerException;
import com.ralnoro.drugdev.remote.server.ServerProperty;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.sdd.BeanManager;
import com.ralnoro.ibiomatics.ofs.core.sdd.UserManagerWrapper;
import com.ralnoro.ibiomatics.p21.server.security.SecurityProperties;
import com.ralnoro.ibiomatics.p21.server.security.dao.entity.Account;
import com.ralnoro.ibiomatics.p21.server.security.dao.entity.User;
import com.ralnoro.ibiomatics.p21.server.security.dao.entity.UserMarshaller;
import com.ralnoro.ibiomatics.p21.server.security.dao.entity.UserPolicy;
import com.ralnoro.ibiomatics.utils.XMLUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Implementation of user server.  Has logic to get user and password information,
 * retire users, create users, etc.
 */
public class UserServerImpl extends ServerBase implements UserServer {
    
    /**
     * Shared by every failure path in this class, which logs the exception here before rethrowing
     * it as a UserServerException.
     */
    private static Log log = LogFactory.getLog(GroupServerImpl.class.getName());
    /**
     * Default constructor.  Nothing here.
     */
    public UserServerImpl() throws ServerException {
    }
    
    /**
     * Gets whether or not the current user has the UserManager policy.
     * @throws UserServerException
     * @return boolean
     */
    public boolean canManageUsers() throws UserServerException {
        try {
            // The caller is identified by the principal name on the domain token, and that name is
            // compared against every username that holds the "UserManager" policy.
            String username = getDomainToken().getPrincipal().getName();
            UserManagerWrapper um = BeanManager.getUserManagerBean
                (getDomainToken());
            // Any failure here or in the bean lookup, including a failure while the token is being
            // read, is turned into a UserServerException with code -1 by the catch below.
            String[] users = um.findUsernamesByPolicy("UserManager");
            // A null result is treated as an empty list, so the method returns false. The match
            // ignores case: a principal "Admin" matches a stored "admin".
            for (int i=0; i<(users != null ? users.length : 0); i++) {
                if (users[i].equalsIgnoreCase(username))
                    return true;
            }
            return false;
        }
        catch (Exception e) {
            log.error("Getting whether can manage users: ", e);
            throw new UserServerException(-1, 
                "Getting whether can manage users: " + e.getMessage());
        }
    }
    
    /**
     * Gets the ServerUser that matches userName.  Returns null if userName
     * does not exist on server.
     * @param userName user name
     * @throws UserServerException throws this exception if there is a server
     * error or if the caller does not have proper security policies.
     * @return ServerUser corresponding to userName.
     */    
    public ServerUser get(String userName) throws UserServerException {
        // The policy check runs before the store is touched, so a caller without the policy gets
        // code 1 and no lookup is made.
        if (!canManageUsers()) {
            throw new UserServerException(1, 
                "Do not have the appropriate policy to manage users.");
        }
        UserManagerWrapper um = null;
        Document doc = null;
        try {
            um = BeanManager.getUserManagerBean(getDomainToken());
        }
        catch (Exception e) {
            log.error("Getting user " + userName, e);
            throw new UserServerException(-1, 
                "Getting user " + userName + " - " + e.getMessage());
        }
        // Any exception from findByUsername is read as "no such user" and gives null, so store
        // errors at this step also reach the caller as a null result rather than an exception.
        try {
            doc = um.findByUsername(userName);
        }
        catch (Exception e) {
            //User does not exist, so return null.
            return null;
        }
        if ( doc != null ) {
            // The root element of the returned document is the user element itself, which is the
            // shape getServerUser expects.
            return getServerUser( (Element) doc.getRootElement() );
        }
        return null;
    }
    
    /**
     * Returns a list of all the users on the server.
     * @throws UserServerException
     * @return A list of ServerUser
     */ 
    public List getAll() throws UserServerException {
        if (!canManageUsers()) {
            throw new UserServerException(1, 
                "Do not have the appropriate policy to manage users.");
        }
        try {
            UserManagerWrapper um = BeanManager.getUserManagerBean(getDomainToken());
            // findAll returns one document whose root's children are the user elements. Each child
            // is converted in document order, so the returned list keeps that order.
            Document doc = um.findAll();
            Element root = (Element) doc.getRootElement();
            List userElements = root.getChildren();
            // Sized to the number of user elements because exactly one ServerUser is added per
            // child.
            ArrayList ret = new ArrayList(userElements.size());
            for (Iterator iter=userElements.iterator(); iter.hasNext(); ) {
                ret.add(getServerUser((Element) iter.next()));
            }
            return ret;
        }
        catch (Exception e) {
            log.error("Getting all users", e);
            throw new UserServerException(-1, 
                "Getting all users: " + e.getMessage());
        }
    }

    /**
     * Builds a ServerUser from one user element. Most fields come from child element text, but
     * created, createdby, modified and modifiedby are read from attributes. The numeric status is
     * derived from the status text, ignoring case: "Active" gives 1, "inactive" gives 2, "retired"
     * gives 3, and any other text gives 0.
     */
    private ServerUser getServerUser(Element userElement) {
        int status;
        List policies = new ArrayList();
        String userId = userElement.getChildText("username");
        String firstName = userElement.getChildText("firstname");
        String lastName = userElement.getChildText("lastname");
        String email = userElement.getChildText("email");
        // The element must carry a status child, because its text is compared directly with no
        // null guard.
        String stat = userElement.getChildText("status");
        if (stat.equalsIgnoreCase("active"))
            status = 1;
        else if (stat.equalsIgnoreCase("inactive"))
            status = 2;
        else if (stat.equalsIgnoreCase("retired"))
            status = 3;
        else
            status = 0;
        // The last-modified date comes from the "modified" attribute. update compares this value
        // with the bean's modified date to detect stale edits.
        Date lastModifiedDate = XMLUtils.convertToDate(userElement.getAttributeValue("modified"));
        // Boolean.valueOf yields true only for the text "true" in any case; a missing child or any
        // other text yields false.
        boolean passwordReset = Boolean.valueOf(userElement.getChildText("password-reset")).booleanValue();
        String authenticationProvider = userElement.getChildText("authentication-provider");        
        String providerUserId = userElement.getChildText("provider-username");
        // The element must have a policies child. Each child of it contributes its text as one
        // policy name, and an empty policies element leaves the list empty.
        Element membersElement = userElement.getChild("policies");
        List policyElements = membersElement.getChildren();
        if (!policyElements.isEmpty()) {
            policies = new ArrayList(policyElements.size());
            for (Iterator iter=policyElements.iterator(); iter.hasNext(); ) {
                Element policy = (Element) iter.next();
                policies.add(policy.getText());
            }
        }
        // Full property dump sent alongside the typed fields. A value is null wherever the element
        // lacks the matching child or attribute.
        List props = new ArrayList();
        props.add(new ServerProperty("username", userId));
        props.add(new ServerProperty("firstname", firstName));
        props.add(new ServerProperty("lastname", lastName));
        props.add(new ServerProperty("status", userElement.getChildText("status")));
        props.add(new ServerProperty("email", email));
        props.add(new ServerProperty("authentication-provider", authenticationProvider));
        props.add(new ServerProperty("provider-username", providerUserId));
        props.add(new ServerProperty("certificate", userElement.getChildText("certificate")));
        props.add(new ServerProperty("certificate-date", userElement.getChildText("certificate-date")));
        props.add(new ServerProperty("city", userElement.getChildText("city")));
        props.add(new ServerProperty("company", userElement.getChildText("company")));
        props.add(new ServerProperty("consent", userElement.getChildText("consent")));
        props.add(new ServerProperty("country", userElement.getChildText("country")));
        props.add(new ServerProperty("created", userElement.getAttributeValue("created")));
        props.add(new ServerProperty("createdby", userElement.getAttributeValue("createdby")));
        props.add(new ServerProperty("department", userElement.getChildText("department")));
        props.add(new ServerProperty("employeeid", userElement.getChildText("employeeid")));
        props.add(new ServerProperty("fax", userElement.getChildText("fax")));
        props.add(new ServerProperty("imageurl", userElement.getChildText("imageurl")));
        props.add(new ServerProperty("last-login", userElement.getChildText("last-login")));
        props.add(new ServerProperty("modified", userElement.getAttributeValue("modified")));
        props.add(new ServerProperty("login-attempts", userElement.getChildText("login-attempts")));
        props.add(new ServerProperty("logins", userElement.getChildText("logins")));
        props.add(new ServerProperty("middlename", userElement.getChildText("middlename")));
        props.add(new ServerProperty("mobile", userElement.getChildText("mobile")));
        props.add(new ServerProperty("modifiedby", userElement.getAttributeValue("modifiedby")));
        props.add(new ServerProperty("office", userElement.getChildText("office")));
        props.add(new ServerProperty("pager", userElement.getChildText("pager")));
        props.add(new ServerProperty("password-date", userElement.getChildText("password-date")));
        props.add(new ServerProperty("password-reset", userElement.getChildText("password-reset")));
        props.add(new ServerProperty("phone", userElement.getChildText("phone")));
        props.add(new ServerProperty("postalcode", userElement.getChildText("postalcode")));
        props.add(new ServerProperty("salutation", userElement.getChildText("salutation")));
        props.add(new ServerProperty("state", userElement.getChildText("state")));
        props.add(new ServerProperty("status", userElement.getChildText("status")));
        props.add(new ServerProperty("status-date", userElement.getChildText("status-date")));
        props.add(new ServerProperty("status-reason", userElement.getChildText("status-reason")));
        props.add(new ServerProperty("street", userElement.getChildText("street")));
        props.add(new ServerProperty("title", userElement.getChildText("title")));
        // Policies and properties are handed over as arrays; the typed fields repeat values also
        // present in the property list.
        return new ServerUser(userId, firstName, lastName, email, status, lastModifiedDate,
            (String[]) policies.toArray(new String[0]), (ServerProperty[]) props.toArray(new ServerProperty[0]),
            passwordReset, authenticationProvider, providerUserId);
    }

    /**
     * Updates the existing user on the server with the data in the ServerUserBean.
     * @param serverUserBean The bean with the data to be updated.
     * @param serverProperties List of ServerProperty objects
     * @param lastModifiedDate the last date the record was fetched
     * @throws UserServerException
     * @return the ServerUser object corresponding to the updated user.
     */   
    public ServerUser update(ServerUserBean serverUserBean, ServerProperty[] serverProperties,
            Date lastModifiedDate) throws UserServerException {
        // exists also performs the UserManager policy check, so an unauthorized caller fails here
        // with code 1 before anything else happens.
        if ( ! exists(serverUserBean.getUserId()) ) {
            throw new UserServerException(7, "User: " +
                serverUserBean.getUserId() + " does not exist on the server");
        }
        UserManagerWrapper um = null;
        Document doc = null;
        User originalUser = null;
        boolean passwordUpdated = false;
        try {
            um = BeanManager.getUserManagerBean(getDomainToken());
            // Staleness check: get re-reads the stored user, and the bean's modified date must
            // equal the stored one, otherwise code 6 is thrown. For example, stored 1000 ms
            // against bean 1500 ms is rejected.
            checkForModified(serverUserBean, get(serverUserBean.getUserId()).getLastModifiedDate());
            doc = um.findByUsername(serverUserBean.getUserId());
            // This entity is the base that applyBeanUpdatesToUser modifies, and it also supplies
            // the original policies for the diff in getPolicies.
            originalUser = UserMarshaller.fromXML((Element) doc.getRootElement());
            validateUserBean(um, serverUserBean, originalUser);
        }
        catch (UserServerException use) {
            throw use;
        }
        catch (Exception e) {
            log.error("Updating user: " + serverUserBean.getUserId(), e);
            throw new UserServerException(-1,
                "Validating user, " + serverUserBean.getUserId() + " for updates. " +
                e.getMessage());
        }
        // The password is changed separately from the other updates
        try {
            // The password goes through its own store call before the other fields.
            // passwordUpdated lets a later error message tell the caller that the new password
            // already took effect.
            if ( serverUserBean.getPassword() != null ) {
                um.changePassword(serverUserBean.getUserId(), serverUserBean.getPassword());
                passwordUpdated = true;
            }
        }
        catch (Exception e) {
            log.error("Changing user password for " + serverUserBean.getUserId(), e);
            throw new UserServerException(7, 
                "The user " + serverUserBean.getUserId() + " was not updated. " + e.getMessage());
        }
        try {
            // applyBeanUpdatesToUser modifies and returns the same object it is given, so
            // originalUser now holds the updated fields as well.
            User updatedUser = applyBeanUpdatesToUser(originalUser, serverUserBean);
            Document updatedUserDoc = new Document(UserMarshaller.toXML(updatedUser));
            um.update(updatedUserDoc);
        }
        catch (UserServerException use) {
            throw use;
        }
        catch (Exception e) {
            log.error("Updating user: " + serverUserBean.getUserId(), e);
            throw new UserServerException(-1,
                (passwordUpdated ? "The password for user " + serverUserBean.getUserId() +
                " was updated, but there was an error making the other user updates. -  " :
                "Updating user: " + serverUserBean.getUserId() + " - ") + e.getMessage());
        }
        try {
            // A null result means the policy list would not change, so setPolicies is skipped.
            String[] policies = getPolicies(originalUser, serverUserBean);
            if (policies != null)
                um.setPolicies(serverUserBean.getUserId(), policies);
        }
        catch (Exception e) {
            log.error("Updating user " + serverUserBean.getUserId(), e);
            throw new UserServerException(7, 
                "The user " + serverUserBean.getUserId() + " was updated, but there was an error " +
                "setting the policies - " + e.getMessage());
        }
        try {
            // The user is re-read so that the returned ServerUser shows what the store holds after
            // all writes, including the new modified date and policies.
            doc = um.findByUsername(serverUserBean.getUserId());
        }
        catch (Exception e) {
            log.error("Updating user " + serverUserBean.getUserId(), e);
            throw new UserServerException(7, 
                "Could not retrieve updated user from server,  " + serverUserBean.getUserId() +
                " - " + e.getMessage());
        }
        return getServerUser( (Element) doc.getRootElement() );
    }

    /**
     * Creates the ServerUserBean as a new user on the server.
     * @param serverUserBean The bean with the data for the new user
     * @throws UserServerException
     * @return the new ServerUser object corresponding to the new user.
     */
    public ServerUser create(ServerUserBean serverUserBean) throws UserServerException {
        // Steps run in this order: policy check, bean lookup, duplicate check (code 7 if the id is
        // taken), validation as a new user, entity build, create, policy assignment, and re-read.
        // A failure after create leaves the user in the store.
        if (!canManageUsers()) {
            throw new UserServerException(1, 
                "Do not have the appropriate policy to manage users.");
        }
        UserManagerWrapper um = null;
        try {
            um = BeanManager.getUserManagerBean(getDomainToken());
        }
        catch (Exception e) {
            log.error("Getting user manager bean" + serverUserBean, e);
            throw new UserServerException(-1, 
                "Creating user " + serverUserBean + " - " + e.getMessage());
        }
        boolean userExists = false;
        try {
            userExists = um.userExists(serverUserBean.getUserId());
        }
        catch (Exception e) {
            log.error("Creating user " + serverUserBean, e);
            throw new UserServerException(-1, 
                "Creating user " + serverUserBean + " - " + e.getMessage());
        }
        if (userExists) {
            throw new UserServerException(7,
                "User " + serverUserBean.getUserId() + " already exists.");
        }
        // Passing null as the server user selects the new-user rules: username, password or
        // provider checks, and a ban on a retired status.
        validateUserBean(um, serverUserBean, null);
        User user = prepareUserFromBean(serverUserBean);
        Element userElement = UserMarshaller.toXML(user);
        Document doc = new Document(userElement);
        try {
            // The document returned by create is not used further; the user is fetched again after
            // the policies are set.
            doc = um.create(doc);
        }
        catch (Exception e) {
            log.error("Creating user " + serverUserBean.getUserId(), e);
            throw new UserServerException(7, 
                "Creating user " + serverUserBean.getUserId() + " - " + e.getMessage());
        }
        try {
            // With a null original, the policy diff starts from an empty list. If no set, delete
            // or new arrays are given, or they produce an empty list, null comes back and no
            // policies are assigned.
            String[] policies = getPolicies(null, serverUserBean);
            if (policies != null)
                um.setPolicies(serverUserBean.getUserId(), policies);
        }
        catch (Exception e) {
            log.error("Setting policies for user " + serverUserBean.getUserId(), e);
            throw new UserServerException(7, 
                "The user " + serverUserBean.getUserId() + " was created, but there was an error " +
                "setting the user's policies - " + e.getMessage());
        }
        try {
            doc = um.findByUsername(serverUserBean.getUserId());
        }
        catch (Exception e) {
            log.error("Getting new user from server " + serverUserBean.getUserId(), e);
            throw new UserServerException(7, 
                "Could not retrieve new user from server,  " + serverUserBean.getUserId() +
                " - " + e.getMessage());
        }
        return getServerUser( (Element) doc.getRootElement() );
    }

    private void validateEmail(String email) throws UserServerException {
        String regExp = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$";
        if (email == null || regExp == null ) {
            throw new UserServerException(5, 
                "Email address is null");
        }
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(email);
        if (!m.matches()) {
            throw new UserServerException(5, 
                "Email address is invalid: " + email);
        } 
    }

    /**
     * Returns whether or not userId exists on the server.
     * @param userId
     * @throws UserServerException
     * @return boolean
     */
    public boolean exists(String userId) throws UserServerException {
        if (!canManageUsers()) {
            throw new UserServerException(1, 
                "Do not have the appropriate policy to manage users.");
        }
        try{
            UserManagerWrapper um = BeanManager.getUserManagerBean(getDomainToken());
            // Any failure, including a failed policy lookup inside the wrapper call, becomes code
            // -1.
            return um.userExists(userId);
        }
        catch (Exception e) {
            log.error("Getting user exists: " + userId, e);
            throw new UserServerException(-1, 
                "Getting user exists: " + userId + " - " + e.getMessage());
        }
    }

    /**
     * This method will tell the client with which interface to connect.
     * @return String of the interface name
     */
    public String getRemotedInterface() {
        // Tells clients that this object is served through the UserServer interface.
        return UserServer.class.getName();
    }

    /**
     * Retires the user with userId.
     * @param userId
     * @param reason the status reason, "retired" if null
     * @throws Exception
     */
    public void retire(String userId, String reason) throws Exception {
        // exists supplies both the policy check and the existence check. Retiring a user who is
        // already retired does nothing and raises no error.
        if ( ! exists(userId) ) {
            throw new UserServerException(7, 
                "User: " + userId + " does not exist on the server");
        }
        try {
            UserManagerWrapper um = BeanManager.getUserManagerBean(getDomainToken());
            Document doc = um.findByUsername(userId);        
            User user = UserMarshaller.fromXML((Element) doc.getRootElement()); 	
            if ( ! user.isRetired() ) {
                user.setStatus("retired");
                // The reason defaults to "retired" only when the caller passes null; an empty
                // string is stored as given.
                if (reason == null)
                    reason = "retired";
                user.setStatusReason(reason);
                Document updatedUserDoc = new Document(UserMarshaller.toXML(user));
                um.update(updatedUserDoc);
            }
        }
        catch (Exception e) {
            // Every failure inside the block, including the lookup and marshalling, is reported
            // with code -1.
            log.error("Retiring user: " + userId, e);
            throw new UserServerException(-1, 
                "Retiring user: " + userId + " - " + e.getMessage());
        }
    }

    /**
     * Sets the status of the user corresponding to userId.  This method is
     * used to set a status of Active or Inactive.  Note, if this is called on
     * a retired user, an exception is thrown.  Use retire to retire a user.
     * @param userId
     * @param active true to activate, false to deactivate
     * @param reason the status reason
     * @throws Exception
     */
    public void setActive(String userId, boolean active, String reason) throws Exception {
        // Only the bean lookup is wrapped below; exceptions from findByUsername and fromXML reach
        // the caller unchanged, which the throws Exception clause allows.
        if (!exists(userId)) {
            throw new UserServerException(7, 
                "User: " + userId + " does not exist on the server");
        }
        UserManagerWrapper um = null;
        try {
            um = BeanManager.getUserManagerBean(getDomainToken());
        }
        catch (Exception e) {
            log.error("Setting active status for user: " + userId, e);
            throw new UserServerException(-1, 
                "Setting active status for user: " + userId + " - " + e.getMessage());
        }
        Document doc = um.findByUsername(userId);
        User user = UserMarshaller.fromXML((Element) doc.getRootElement()); 	
        // Only inactive→active (active=true) and active→inactive (active=false) change the status.
        // In every non-retired case the reason is still written and the record updated. For
        // example, setActive on an already active user with a null reason keeps the status
        // "active" and stores the null reason.
        if (!user.isRetired()) {
            if (active) {
                if (user.getStatus().equals("inactive")) {
                    user.setStatus("active");
                    if (reason == null)
                        reason = "active";
                }
            }
            else {
                if (user.getStatus().equals("active")) {
                    user.setStatus("inactive");
                    if (reason == null)
                        reason = "inactive";
                }
            }
            user.setStatusReason(reason);
            Document udpatedUserDoc = new Document(UserMarshaller.toXML(user));
            try {
                doc = um.update(udpatedUserDoc);
            }
            catch (Exception e) {
                log.error("Setting active status for user: " + userId, e);
                throw new UserServerException(-1, 
                    "Setting active status for user: " + userId + " - " + e.getMessage());
            }
        }
        else {
            // A retired user can only be retired; both activating and deactivating one are refused
            // with code 7.
            throw new UserServerException(7,
                "User " + userId + " is retired.  They cannot be activated.");
        }
    }

    /**
     * Gets a date representing the expiration timeout of the current password.
     * @return a Date representing password expiration
     */
    public Date getPasswordExpiration() throws UserServerException {		
        // Works on the caller's own account, so no UserManager policy is needed.
        DomainToken domainToken = getDomainToken();
        Account account;
        try {
            UserManagerWrapper um = BeanManager.getUserManagerBean(domainToken);
            account = um.findAccountByUsername(domainToken.getPrincipal().getName());
        }
        catch (Exception e) {
            log.error("Getting user account", e);
            throw new UserServerException(-1, 
                "Getting password expiration for: " + domainToken.getPrincipal().getName() +
                " - " + e.getMessage());
        }
        // The expiry is the password date plus the configured timeout, added in milliseconds. A
        // password date of 1,000,000 ms and a timeout of 86,400,000 ms gives 87,400,000 ms.
        Date createDate = account.getPasswordDate();
        long timeout = SecurityProperties.getPasswordExpiration();
        long expireLong = createDate.getTime() + timeout;
        return new Date(expireLong);
    }

    /**
     * This method changes the password of the current user.
     * @throws UserServerException
     * @param currentPassword The current password
     * @param newPassword The new password
     */
    public void changePassword(char[] currentPassword, char[] newPassword) throws UserServerException {
        // The caller changes their own password. The current password is passed along with the new
        // one, unlike the two-argument admin form used in update.
        UserManagerWrapper um;
        try {
            um = BeanManager.getUserManagerBean(getDomainToken());
        }
        catch (Exception e) {
            log.error("Getting user manager bean", e);
            throw new UserServerException(-1, 
                "Changing password for: " + getDomainToken().getPrincipal().getName() +
                " - " + e.getMessage());
        }
        try {
            // The char arrays are copied into Strings because the wrapper takes String arguments.
            um.changePassword(getDomainToken().getPrincipal().getName(), 
                new String(currentPassword), new String(newPassword));
        }
        catch (Exception e) {
            log.error("Changing password", e);
            throw new UserServerException(-1, 
                "Changing password for: " + getDomainToken().getPrincipal().getName() +
                " - " + e.getMessage());
        }
    }

    /**
     * Converts the bean's property array into a Properties map. A null name or value is rejected
     * with code 7 before any map insert. A later entry with the same name replaces an earlier one:
     * ("city","A") then ("city","B") leaves city=B.
     */
    private Properties getPropMapFromArray(ServerProperty[] props) throws UserServerException {
        Properties propMap = new Properties();
        for (int i=0; i<props.length; i++) {
            ServerProperty property = props[i];
            if (property.getName() == null || property.getValue() == null) {
                throw new UserServerException(7, 
                    "Attempting to pass a null property."  + "  name: " + property.getName() +
                    " value: " + property.getValue());
            }
            propMap.setProperty(property.getName(), property.getValue());
        }
        return propMap;
    }

    /**
     * Builds a new User entity for create. The id and username are both the bean's userId. All
     * timestamps are set to the current time, and the caller is recorded as both creator and
     * modifier.
     */
    private User prepareUserFromBean(ServerUserBean userBean) throws UserServerException {
        User user = new User();
        user.setId(userBean.getUserId());
        user.setUsername(userBean.getUserId());
        user.setFirstname(userBean.getFirstName());
        user.setLastname(userBean.getLastName());
        user.setEmail(userBean.getEmail());
        user.setPasswordReset(userBean.getPasswordReset());
        user.setAuthenticationProvider(userBean.getAuthenticationProvider());
        user.setProviderUsername(userBean.getAuthenticationProviderUserId());
        if (userBean.getPassword() != null)
            user.setPassword(new String(userBean.getPassword()));
        user.setPasswordDate(new Date());
        user.setCreatedBy(getDomainToken().getPrincipal().getName());
        user.setCreated(new Date());
        user.setModifiedBy(getDomainToken().getPrincipal().getName());
        user.setModified(new Date());
        user.setCertificateDate(new Date());
        user.setStatusDate(new Date());
        user.setLastLogin(new Date());
        // Bean status 0 or 1 becomes "active", 2 becomes "inactive" and 3 becomes "retired". Any
        // other number leaves the status unset unless a "status" property supplies it. A null bean
        // reason falls back to the status word.
        if (userBean.getStatus() == 1 || userBean.getStatus() == 0) {
            user.setStatus("active");
            if (userBean.getReason() != null)
                user.setStatusReason(userBean.getReason());
            else
                user.setStatusReason("active");
        }
        else if (userBean.getStatus() == 2) {
            user.setStatus("inactive");
            if (userBean.getReason() != null)
                user.setStatusReason(userBean.getReason());
            else
                user.setStatusReason("inactive");
        }
        else if (userBean.getStatus() == 3) {
            user.setStatus("retired");
            if (userBean.getReason() != null)
                user.setStatusReason(userBean.getReason());
            else
                user.setStatusReason("retired");
        }
        // Properties are applied after the typed fields, so a property such as "email", "status"
        // or "password" overrides the value set above. Keys not listed below are ignored.
        Properties propMap = PropertyHelper.getPropMapFromArray(userBean.getProperties());
        Set keyset = propMap.keySet();
        Iterator iter = keyset.iterator();
        while (iter.hasNext()) {
            String propName = (String) iter.next();
            if (propName.equals("authentication-provider")) {
                user.setAuthenticationProvider(propMap.getProperty(propName));
            }
            else if (propName.equals("provider-username")) {
                user.setProviderUsername(propMap.getProperty(propName));
            }
            else if (propName.equals("certificate")) {
                user.setCertificate(propMap.getProperty(propName));
            }
            else if (propName.equals("city")) {
                user.setCity(propMap.getProperty(propName));
            }
            else if (propName.equals("company")) {
                user.setCompany(propMap.getProperty(propName));
            }
            else if (propName.equals("country")) {
                user.setCountry(propMap.getProperty(propName));
            }
            else if (propName.equals("department")) {
                user.setDepartment(propMap.getProperty(propName));
            }
            else if (propName.equals("email")) {
                user.setEmail(propMap.getProperty(propName));
            }
            else if (propName.equals("employeeid")) {
                user.setEmployeeId(propMap.getProperty(propName));
            }
            else if (propName.equals("fax")) {
                user.setFax(propMap.getProperty(propName));
            }
            else if (propName.equals("firstname")) {
                user.setFirstname(propMap.getProperty(propName));
            }
            else if (propName.equals("imageurl")) {
                user.setImageUrl(propMap.getProperty(propName));
            }
            else if (propName.equals("lastname")) {
                user.setLastname(propMap.getProperty(propName));
            }
            else if (propName.equals("middlename")) {
                user.setMiddlename(propMap.getProperty(propName));
            }
            else if (propName.equals("mobile")) {
                user.setMobile(propMap.getProperty(propName));
            }
            else if (propName.equals("office")) {
                user.setOffice(propMap.getProperty(propName));
            }
            else if (propName.equals("pager")) {
                user.setPager(propMap.getProperty(propName));
            }
            else if (propName.equals("password")) {
                user.setPassword(propMap.getProperty(propName));
            }
            else if (propName.equals("password-reset")) {
                // Only the text "true", in any case, turns the reset flag on; any other value
                // turns it off.
                user.setPasswordReset(Boolean.valueOf(propMap.getProperty(propName)).booleanValue());
            }
            else if (propName.equals("phone")) {
                user.setPhone(propMap.getProperty(propName));
            }
            else if (propName.equals("postalcode")) {
                user.setPostalCode(propMap.getProperty(propName));
            }
            else if (propName.equals("salutation")) {
                user.setSalutation(propMap.getProperty(propName));
            }
            else if (propName.equals("state")) {
                user.setState(propMap.getProperty(propName));
            }
            else if (propName.equals("status")) {
                user.setStatus(propMap.getProperty(propName));
            }
            else if (propName.equals("status-reason")) {
                user.setStatusReason(propMap.getProperty(propName));
            }
            else if (propName.equals("street")) {
                user.setStreet(propMap.getProperty(propName));
            }
            else if (propName.equals("title")) {
                user.setTitle(propMap.getProperty(propName));
            }
        }
        return user;
    }
	
    /**
     * The check is skipped when either date is null, so a bean with no modified date is never
     * treated as stale. Otherwise the two Dates must be exactly equal, to the millisecond.
     */
    private void checkForModified(ServerUserBean serverUserBean, Date lastModified) throws UserServerException {
        if (lastModified == null || serverUserBean.getModified() == null)
            return;
        Date userLastModified;
        try {
            userLastModified = serverUserBean.getModified();
        }
        catch (Exception e) {
            log.error("Getting last modified date on: " + serverUserBean.getUserId(), e);
            throw new UserServerException(-1, 
                "Getting last modified date on: " + serverUserBean.getUserId() +
                " - " + e.getMessage());            
        }
        if (!lastModified.equals(userLastModified)) {
            throw new UserServerException(6,
                "User has been modified since last retrieved: " + serverUserBean.getUserId());
        }
    }

    /**
     * Applies the bean's edits to an existing entity in place and returns that same object. A null
     * typed field on the bean means "leave unchanged". A property is applied only when its key is
     * present, and only the keys checked below are honoured on update.
     */
    private User applyBeanUpdatesToUser (User serverUser, ServerUserBean userBeanWithUpdates) throws UserServerException {
        User ret = serverUser;
        //Check basic properties
        if ( userBeanWithUpdates.getFirstName() != null )
            ret.setFirstname(userBeanWithUpdates.getFirstName());
        if ( userBeanWithUpdates.getLastName() != null )
            ret.setLastname(userBeanWithUpdates.getLastName());
        if ( userBeanWithUpdates.getEmail() != null )
            ret.setEmail(userBeanWithUpdates.getEmail());
        if ( userBeanWithUpdates.getPassword() != null )
            ret.setPassword(userBeanWithUpdates.getPassword());
        if ( userBeanWithUpdates.getAuthenticationProvider() != null )
            ret.setAuthenticationProvider(userBeanWithUpdates.getAuthenticationProvider());
        if ( userBeanWithUpdates.getAuthenticationProviderUserId() != null )
            ret.setProviderUsername(userBeanWithUpdates.getAuthenticationProviderUserId());
        //Check additional properties
        Properties  propMap = getPropMapFromArray(userBeanWithUpdates.getProperties());
        if (propMap.containsKey("certificate"))
            ret.setCertificate(propMap.getProperty("certificate"));
        if (propMap.containsKey("city"))
            ret.setCity(propMap.getProperty("city"));
        if (propMap.containsKey("company"))
            ret.setCompany(propMap.getProperty("company"));
        if (propMap.containsKey("country"))
            ret.setCountry(propMap.getProperty("country"));
        if (propMap.containsKey("department"))
            ret.setDepartment(propMap.getProperty("department"));
        if (propMap.containsKey("employeeid"))
            ret.setEmployeeId(propMap.getProperty("employeeid"));
        if (propMap.containsKey("fax"))
            ret.setFax(propMap.getProperty("fax"));
        if (propMap.containsKey("imageurl"))
            ret.setImageUrl(propMap.getProperty("imageurl"));
        if (propMap.containsKey("middlename"))
            ret.setMiddlename(propMap.getProperty("middlename"));
        if (propMap.containsKey("mobile"))
            ret.setMobile(propMap.getProperty("mobile"));
        if (propMap.containsKey("office"))
            ret.setOffice(propMap.getProperty("office"));
        if (propMap.containsKey("pager"))
            ret.setPager(propMap.getProperty("pager"));
        if (propMap.containsKey("phone"))
            ret.setPhone(propMap.getProperty("phone"));
        if (propMap.containsKey("postalcode"))
            ret.setPostalCode(propMap.getProperty("postalcode"));
        if (propMap.containsKey("salutation"))
            ret.setSalutation(propMap.getProperty("salutation"));
        if (propMap.containsKey("state"))
            ret.setState(propMap.getProperty("state"));
        if (propMap.containsKey("street"))
            ret.setStreet(propMap.getProperty("street"));
        if (propMap.containsKey("title"))
            ret.setTitle(propMap.getProperty("title"));
        //Check status
        String reason = "";
        // Status 1, 2 and 3 set active, inactive and retired; any other value, including 0, leaves
        // the stored status unchanged.
        if (userBeanWithUpdates.getStatus() == 3) {
            ret.setStatus("retired");
            reason = "retired";
        }
        else if (userBeanWithUpdates.getStatus() == 1) {
            ret.setStatus("active");
            reason = "active";
        }
        else if (userBeanWithUpdates.getStatus() == 2) {
            ret.setStatus("inactive");
            reason = "inactive";
        }
        //Check password reset
        if ( userBeanWithUpdates.getReset() > 0 )
            ret.setPasswordReset(userBeanWithUpdates.getPasswordReset());
        //Check reason
        if ( userBeanWithUpdates.getReason() != null && !userBeanWithUpdates.getReason().equals("") ) {
            reason = userBeanWithUpdates.getReason();
            ret.setStatusReason(reason);
        }
        // The check runs before the caller writes anything to the store, so an over-long reason
        // (256 characters, for example) aborts the whole field update with code 7.
        if ( reason.length() > 255 ) {
            throw new UserServerException(7, 
                "Status change reason may not be greater than 255 characters long");
        }
        return ret;
    }

    //Works out the policies to set on the user from the set, delete and new
    //policies of the bean.  Returns null when the policies are unchanged.
    private String[] getPolicies(User serverUser, ServerUserBean userBeanWithUpdates) {
        // ret stays null when none of the three arrays is given, which tells the caller to leave
        // policies untouched.
        String[] ret = null;
        List retList = null;
        List origList = null;
        //Get original policies off of the user obtained from the server
        if (serverUser == null) {
            origList = new ArrayList(0);
            retList = new ArrayList(0);
        }
        else {
            Set userOriginalPolicies = serverUser.getPolicies();
            origList = new ArrayList(userOriginalPolicies.size());
            Iterator iter = userOriginalPolicies.iterator();
            while (iter.hasNext()) {
                UserPolicy policy = (UserPolicy) iter.next();
                origList.add(policy.getValue());
            }
            // The working list starts as a copy, so origList keeps the original order for the
            // final comparison.
            retList = new ArrayList(origList);
        }
        //Get the policies we are going to change
        String[] setPolicies = userBeanWithUpdates.getSetPolicies();
        String[] deletePolicies = userBeanWithUpdates.getDeletePolicies();
        String[] newPolicies = userBeanWithUpdates.getNewPolicies();
        // Order of application: set replaces everything, then delete removes, then new appends
        // only the names not already present. For example, original [A,B] with delete [A] and new
        // [C,B] gives [B,C].
        if (setPolicies != null || deletePolicies != null || newPolicies != null) {
            //Do updates to the new list.  No need to update if no policies
            //are  to be updated
            if (setPolicies != null) {
                //Set replaces the original policies, so just start over
                retList.clear();
                for (int i=0; i<setPolicies.length; i++) {
                    retList.add(setPolicies[i]);
                }
            }
            if (deletePolicies != null) {
                String policyToDelete = null;
                for (int i=0; i<deletePolicies.length; i++) {
                    policyToDelete = deletePolicies[i];
                    // List.remove drops only the first occurrence of a name, so a name duplicated
                    // in the set array loses only one of its copies.
                    retList.remove(policyToDelete);
                }
            }
            if (newPolicies != null) {
                String policyToAdd = null;
                for (int i=0; i<newPolicies.length; i++) {
                    policyToAdd = newPolicies[i];
                    if (!retList.contains(policyToAdd))
                        retList.add(policyToAdd);
                }
            }
            ret = (String[]) retList.toArray(new String[0]);
        }
        //Return null if equal, so the caller does not update the policies.
        if ( origList.equals(retList) )
            return null;
        return ret;
    }

    /**
     * Applies one set of rules for a new user (userOnServer null) and another for an existing one.
     * New users need a valid username (code 3) and either an external provider or a valid password
     * (code 4), and may not start retired. Existing users must not be retired, and a given
     * provider must exist. Any non-null email is checked in both cases.
     */
    private void validateUserBean(UserManagerWrapper um, ServerUserBean userBean, User userOnServer)
        throws UserServerException {
        String authProvider = userBean.getAuthenticationProvider();
        if (userOnServer == null) {
            //make sure username is valid
            try {
                um.validateUsername(userBean.getUserId());
            }
            catch (Exception e) {
                throw new UserServerException(3,
                    e.getMessage());
            }
            boolean needPassword = true;
            if (authProvider == null){
                // Falls back to the "authentication-provider" property when the bean's own field
                // is null, matching how prepareUserFromBean lets that property supply the
                // provider.
                authProvider = (String) getPropMapFromArray(userBean.getProperties()).get("authentication-provider");
            }
            // A provider other than "sdd" must exist (code 8), and the user then needs no password
            // here. A null or "sdd" provider requires a password.
            if (authProvider != null && !authProvider.equals("sdd")) {
                validateAuthProvider(authProvider);
                needPassword = false;
            }
            if (needPassword) {
                //make sure password is valid
                if (userBean.getPassword() == null) {
                    throw new UserServerException(4,
                        "Password on userBean is null.");
                }
                try {
                    // The password is validated together with the username and the first, middle
                    // and last names, the middle name coming from the "middlename" property.
                    um.validatePassword(userBean.getUserId(), userBean.getPassword(),
                        userBean.getFirstName(),
                        (String) getPropMapFromArray(userBean.getProperties()).get("middlename"),
                        userBean.getLastName());
                }
                catch (Exception e) {
                    throw new UserServerException(4, 
                        e.getMessage());
                }
            }
            if (userBean.getStatus() == 3) {
                throw new UserServerException(7, 
                    "Cannot create a user with status of retired.");
            }
        }
        else {
            if (userOnServer.isRetired()) {
                throw new UserServerException(7, 
                    "Cannot make changes to a retired user");
            }
            // For existing users, even "sdd" must appear in the provider list, since no exemption
            // is made on this path.
            if (authProvider != null)
                validateAuthProvider(authProvider);
        }
        if (userBean.getEmail() != null) {
            //Make sure e-mail is valid
            validateEmail(userBean.getEmail());
        }
    }

    private void validateAuthProvider(String authProvider) throws UserServerException {
        // A provider that is missing from the store's provider list is rejected with code 8.
        if (!providerExists(authProvider)) {
            throw new UserServerException(8, 
                "Authentication provider, " + authProvider + ", does not exist.");
        }
    }

    /**
     * Fetches the provider list from the store on every call and compares each provider's "name"
     * attribute exactly, case included. A null providerName returns false without a lookup.
     */
    private boolean providerExists(String providerName) throws UserServerException {
        boolean ret = false;
        try {
            if (providerName != null) {
                UserManagerWrapper um = BeanManager.getUserManagerBean(getDomainToken());
                Document doc = um.getAuthenticationProviders();
                List providers = doc.getRootElement().getChildren();
                String name = null;
                for (Iterator iter=providers.iterator(); iter.hasNext(); ) {
                    name = ((Element) iter.next()).getAttributeValue("name");
                    if (providerName.equals(name)) {
                        ret = true;
                    }
                }
            }
        }
        catch (Exception e) {
            log.error("Getting authentication providers", e);
            throw new UserServerException(-1, "Getting authentication providers - " +
                e.getMessage());
        }
        return ret;
    }

    public List getUsersWithPolicy(String policy) throws Exception {
        // getAll supplies the UserManager policy check, so callers without that policy get code 1.
        List users = getAll();
        List ret = new ArrayList();
        for (Iterator iter=users.iterator(); iter.hasNext(); ) {
            ServerUser user = (ServerUser) iter.next();
            String[] policies = user.getPolicies();
            // Matching is exact and case-sensitive. A user is added once for each matching entry,
            // so a user whose policy list holds the name twice appears twice.
            for (int i=0; i<policies.length; i++){
                if (policies[i].equals(policy))
                    ret.add(user);
            }
        }
        return ret;
    }
}
