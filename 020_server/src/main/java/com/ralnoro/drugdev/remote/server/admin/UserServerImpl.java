/*
 * Provides remote user administration on top of a user manager obtained from the caller's domain
 * token: listing, reading, creating, updating, retiring and activating users, plus the caller's
 * own password change and password expiry. Users arrive from the manager as XML documents and are
 * converted into ServerUser transfer objects for callers. Incoming ServerUserBean changes are
 * validated, applied to a User entity, marshalled back to XML and sent to the manager. get,
 * getAll, create, update, retire and setActive first check that the caller's principal holds the
 * "UserManager" policy. Writes run as a sequence of separate manager calls (password, record,
 * policies, re-read), so a failure partway leaves the earlier steps applied, and the error message
 * says which part succeeded.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerBase;
import com.ralnoro.drugdev.remote.server.ServerException;
import com.ralnoro.drugdev.remote.server.ServerProperty;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.sdd.BeanManager;
import com.ralnoro.ibiomatics.ofs.core.sdd.UserManagerWrapper;
import com.ralnoro.ibiomatics.p21.server.security.dao.entity.Account;
import com.ralnoro.ibiomatics.p21.server.security.dao.entity.User;
import com.ralnoro.ibiomatics.p21.server.security.dao.entity.UserPolicy;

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
 * Keeps no per-request state of its own. Each call that needs the manager asks BeanManager for it
 * with the current domain token instead of caching it in a field.
 */
public class UserServerImpl extends ServerBase implements UserServer {
   /**
    * Class-wide logger. The error paths log the full exception here before rethrowing it as a
    * UserServerException that carries only the message text.
    */
   static private Log log = LogFactory.getLog(GroupServerImpl.class.getName());

   /**
    * Nothing is set up here, because all collaborators are resolved per call from the domain
    * token.
    */
   public UserServerImpl() throws ServerException {
   }

   /* (non-Javadoc)
    * @see com.ralnoro.drugdev.remote.server.admin.UserServer#canManageUsers()
    */
   public boolean canManageUsers() throws UserServerException {
      try {
         // The caller's identity comes from the domain token's principal name, which is matched
         // against the policy holders below.
         String username = this.getDomainToken().getPrincipal().getName();
         UserManagerWrapper um = BeanManager.getUserManagerBean(this.getDomainToken());
         // Gets every username that holds the "UserManager" policy. This list is the only
         // permission source for the administrative operations in this class.
         String[] users = um.findUsernamesByPolicy("UserManager");

         // A null result is treated as an empty list, so the loop is skipped and false is
         // returned. The match ignores case, so a principal named "Admin" matches a listed
         // "admin".
         for (int i=0; i<(users != null ? users.length : 0); i++) {
            if (users[i].equalsIgnoreCase(username)) {
               return true;
            }
         }

         return false;

      } catch (Exception e) {
         log.error("Getting whether can manage users: ", e);
         throw new UserServerException(-1, "Getting whether can manage users: " + e.getMessage());
      }
   }

   /* (non-Javadoc)
    * @see com.ralnoro.drugdev.remote.server.admin.UserServer#get(java.lang.String)
    */
   public ServerUser get(String username) throws UserServerException {
      
      // The permission check comes first. Without the "UserManager" policy the call fails with
      // code 1 before any lookup is made.
      if (!this.canManageUsers()) {
         throw new UserServerException(1, "Do not have the appropriate policy to manage users.");
      }
      
      UserManagerWrapper um = null;
      Document doc = null;
      
      // Failing to obtain the manager is an error with code -1, unlike a failed lookup below.
      try {
         um = BeanManager.getUserManagerBean(this.getDomainToken());
      } catch (Exception e) {
         log.error("Getting user " + username, e);
         throw new UserServerException(-1, "Getting user " + username + " - " + e.getMessage());
      }
      
      // Any exception from the lookup yields null instead of an error, so callers must check the
      // result for null.
      try {
         doc = um.findByUsername(username);
      } catch (Exception e) {
         return null;
      }
      
      if (doc != null) {
         // The root element of the returned document is the user element itself.
         return getServerUser(doc.getRootElement());
      }
      
      return null;
   }

   /* (non-Javadoc)
    * @see com.ralnoro.drugdev.remote.server.admin.UserServer#getAll()
    */
   public List getAll() throws UserServerException {
      
      if (!this.canManageUsers()) {
         throw new UserServerException(1, "Do not have the appropriate policy to manage users.");
      }
      
      try {
         UserManagerWrapper um = BeanManager.getUserManagerBean(this.getDomainToken());
         // findAll returns one document whose root has the user elements as its direct children.
         // Each child is converted the same way as in get.
         Document doc = um.findAll();
         Element root = doc.getRootElement();
         List userElements = root.getChildren();
         // The list is presized to the number of user elements, and the result keeps the document
         // order.
         ArrayList ret = new ArrayList(userElements.size());
         Iterator iter = userElements.iterator();
         while (iter.hasNext()) {
            ret.add(getServerUser((Element) iter.next()));
         }
         return ret;
      } catch (Exception e) {
         log.error("Getting all users", e);
         throw new UserServerException(-1, "Getting all users: " + e.getMessage());
      }
   }

   /**
    * Convert a userElement to a ServerUser object
    * 
    * @param userElement - a user XML Element
    * @return ServerUser - a ServerUser transfer object
    */
   private ServerUser getServerUser(Element userElement) {
      
      // status stays 0 when the status text matches none of active, inactive or retired. The
      // comparison ignores case, so "Active" becomes 1 and "Retired" becomes 3.
      int status = 0;
      List policies = new ArrayList();
      
      String userId = userElement.getChildText("username");
      String firstName = userElement.getChildText("firstname");
      String lastName = userElement.getChildText("lastname");
      String email = userElement.getChildText("email");
      
      // The element must carry a status child, because its text is dereferenced directly.
      String stat = userElement.getChildText("status");
      if (stat.equalsIgnoreCase("active")) {
         status = 1;
      } else if (stat.equalsIgnoreCase("inactive")) {
         status = 2;
      } else if (stat.equalsIgnoreCase("retired")) {
         status = 3;
      }
      
      // The modified attribute, not a child element, supplies lastModifiedDate. update later
      // compares this value to detect concurrent changes.
      Date lastModifiedDate = com.ralnoro.ibiomatics.utils.XMLUtils.convertToDate(userElement.getAttributeValue("modified"));
      // Boolean.valueOf yields true only for "true" in any letter case. A missing child or any
      // other text gives false.
      boolean passwordReset = Boolean.valueOf(userElement.getChildText("password-reset")).booleanValue();
      String authenticationProvider = userElement.getChildText("authentication-provider");
      String providerUserId = userElement.getChildText("provider-username");
      
      // A policies child element is required. The text of each of its children becomes a policy
      // name, in document order. If there are no children, the empty list created above is kept.
      Element membersElement = userElement.getChild("policies");
      List policyElements = membersElement.getChildren();
      if (!policyElements.isEmpty()) {
         policies = new ArrayList(policyElements.size());
         Iterator iter = policyElements.iterator();
         while (iter.hasNext()) {
            Element policy = (Element) iter.next();
            policies.add(policy.getText());
         }
      }

      // Besides the typed fields, the raw text of each known child element is copied into
      // name/value pairs. The four audit values created, createdby, modified and modifiedby are
      // taken from attributes instead of child elements.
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
      
      // Policies and properties are passed as arrays. The numeric status code goes in the status
      // argument, while the raw status text travels in the properties.
      return new ServerUser(userId, firstName, lastName, email, status, lastModifiedDate, (String[])policies.toArray(new String[0]),
                            (ServerProperty[])props.toArray(new ServerProperty[0]), passwordReset, authenticationProvider, providerUserId);
   }

   /* (non-Javadoc)
    * @see com.ralnoro.drugdev.remote.server.admin.UserServer#update(com.ralnoro.drugdev.remote.server.admin.ServerUserBean, com.ralnoro.drugdev.remote.server.ServerProperty[], java.util.Date)
    */
   public ServerUser update(ServerUserBean userBean, ServerProperty[] serverProperties, Date lastModifiedDate) throws UserServerException {
      
      // The permission check runs before the existence check, so an unauthorised caller learns
      // nothing about whether the user exists.
      if (!this.canManageUsers()) {
         throw new UserServerException(1, "Do not have the appropriate policy to manage users.");
      }
      
      // Existence is checked before anything is written, so an unknown id fails with code 7
      // instead of a manager error.
      if (!exists(userBean.getUserId())) {
         throw new UserServerException(7, "User: " + userBean.getUserId() + " does not exist on the server");
      }
      
      UserManagerWrapper um = null;
      Document doc = null;
      User originalUser = null;
      // Records whether the password has already been committed, so the message for a later
      // failure can say so.
      boolean passwordUpdated;
      
      try {
         um = BeanManager.getUserManagerBean(this.getDomainToken());
      
         // This is the concurrency check. get reloads the server copy (and checks permission
         // again), and its modified date is compared with the date held in the bean. A mismatch
         // stops the update with code 6 before anything is written.
         checkForModified(userBean, get(userBean.getUserId()).getLastModifiedDate());
      
         // The record is loaded again, this time as a User entity. This entity is both what
         // validation checks against and the object that gets mutated into the updated record.
         doc = um.findByUsername(userBean.getUserId());
         originalUser = com.ralnoro.ibiomatics.p21.server.security.dao.entity.UserMarshaller.fromXML(doc.getRootElement());
         // Validation runs in existing-user mode because originalUser is non-null. Retired users
         // are refused, and any named provider must exist.
         this.validateUserBean(um, userBean, originalUser);
      
         passwordUpdated = false;

      } catch (UserServerException use) {
         // UserServerExceptions from the checks pass through unchanged so their specific codes
         // reach the caller. Only other exceptions are turned into code -1.
         throw use;
         
      } catch (Exception e) {
         log.error("Updating user: " + userBean.getUserId(), e);
         throw new UserServerException(-1, "Validating user, " + userBean.getUserId() + " for updates. " + e.getMessage());
      }
      
      try {
         // The password goes through the manager's dedicated change call, separately from the
         // record update, and it is committed first. If this call fails, nothing else has been
         // written yet.
         if (userBean.getPassword() != null) {
            um.changePassword(userBean.getUserId(), userBean.getPassword());
            passwordUpdated = true;
         }
      } catch (Exception e) {
         log.error("Changing user password for " + userBean.getUserId(), e);
         throw new UserServerException(7, "The user " + userBean.getUserId() + " was not updated. " + e.getMessage());
      }

      try {
         // applyBeanUpdatesToUser changes originalUser in place. The result is marshalled back to
         // XML and handed to the manager as a whole record.
         User updatedUser = applyBeanUpdatesToUser(originalUser, userBean);
         Document updatedUserDoc = new Document(com.ralnoro.ibiomatics.p21.server.security.dao.entity.UserMarshaller.toXML(updatedUser));
         um.update(updatedUserDoc);

      } catch (UserServerException use) {
         // A UserServerException from applying the bean, such as a reason longer than 255
         // characters, is rethrown as it is. It does not carry the password note, even when the
         // password was already changed above.
         throw use;

      } catch (Exception e) {
         log.error("Updating user: " + userBean.getUserId(), e);
         // The message depends on passwordUpdated, so the caller can tell that the password change
         // took effect even though the record update failed.
         throw new UserServerException(-1,
               (passwordUpdated
               ? "The password for user "+ userBean.getUserId() + " was updated, but there was an error making the other user updates. -  "
               : "Updating user: " + userBean.getUserId() + " - " ) + e.getMessage());
      }
      
      try {
         // getPolicies returns null when the effective policy list equals the stored one. The
         // manager is therefore called only when the policies actually change.
         String[] policies = getPolicies(originalUser, userBean);
         if (policies != null) {
            um.setPolicies(userBean.getUserId(), policies);
         }
      } catch (Exception e) {
         log.error("Updating user " + userBean.getUserId(), e);
         throw new UserServerException(7, "The user " + userBean.getUserId() + " was updated, but there was an error setting the policies - " + e.getMessage());
      }
      
      try {
         // The user is re-read so that the returned object reflects what the manager stored,
         // including the new modified date and policies.
         doc = um.findByUsername(userBean.getUserId());
      } catch (Exception e) {
         log.error("Updating user " + userBean.getUserId(), e);
         throw new UserServerException(7, "Could not retrieve updated user from server,  " + userBean.getUserId() + " - " + e.getMessage());
      }
      
      return getServerUser(doc.getRootElement());
      
   }

   /* (non-Javadoc)
    * @see com.ralnoro.drugdev.remote.server.admin.UserServer#create(com.ralnoro.drugdev.remote.server.admin.ServerUserBean)
    */
   public ServerUser create(ServerUserBean userBean) throws UserServerException {
      
      // Same policy gate as the other administrative operations, using code 1.
      if (!this.canManageUsers()) {
         throw new UserServerException(1, "Do not have the appropriate policy to manage users.");
      }
      
      UserManagerWrapper um;
      boolean userExists;
      
      try {
         um = BeanManager.getUserManagerBean(this.getDomainToken());
         userExists = false;
      } catch (Exception e) {
         log.error("Getting user manager bean" + userBean, e);
         throw new UserServerException(-1, "Creating user " + userBean + " - " + e.getMessage());
      }

      try {
         // A duplicate id is refused with code 7 before validation or any write takes place.
         userExists = um.userExists(userBean.getUserId());
      } catch (Exception e) {
         log.error("Creating user " + userBean, e);
         throw new UserServerException(-1, "Creating user " + userBean + " - " + e.getMessage());
      }

      if (userExists) {
         throw new UserServerException(7, "User " + userBean.getUserId() + " already exists.");
      }
      
      // Validation runs in new-user mode. The manager checks the username, and a password is
      // required unless an external provider is named. Its exceptions are not wrapped here.
      this.validateUserBean(um, userBean, null);
      
      // Builds a fresh entity stamped with the caller as creator and modifier and with the current
      // time. Named bean properties may override the bean's own fields.
      User user = prepareUserFromBean(userBean);

      Element userElement = com.ralnoro.ibiomatics.p21.server.security.dao.entity.UserMarshaller.toXML(user);
      Document doc = new Document(userElement);

      try {
         // The document returned by create replaces doc but is not read. The user is fetched again
         // after the policies have been set.
         doc = um.create(doc);
      } catch (Exception e) {
         log.error("Creating user " + userBean.getUserId(), e);
         throw new UserServerException(7, "Creating user " + userBean.getUserId() + " - " + e.getMessage());
      }

      try {
         // With no original user the starting list is empty, so any request that ends with at
         // least one policy is written. A request that only deletes policies, or has no lists at
         // all, writes none.
         String[] policies = getPolicies(null, userBean);
         if (policies != null) {
            um.setPolicies(userBean.getUserId(), policies);
         }
      } catch (Exception e) {
         log.error("Setting policies for user " + userBean.getUserId(), e);
         // The record already exists at this point. The message says so, letting the caller tell
         // that the user was created even though this call failed.
         throw new UserServerException(7, "The user " + userBean.getUserId() + " was created, but there was an error setting the user's policies - " + e.getMessage());
      }

      try {
         // The user is re-read so the result includes server-side values and the policies just
         // set.
         doc = um.findByUsername(userBean.getUserId());
      } catch (Exception e) {
         log.error("Getting new user from server " + userBean.getUserId(), e);
         throw new UserServerException(7, "Could not retrieve new user from server,  " + userBean.getUserId() + " - " + e.getMessage());
      }

      return getServerUser(doc.getRootElement());
   }

   /**
    * Requires a local part made of letters, digits and the characters ._%+-, then an @, then a
    * domain of letters, digits, dots or hyphens, and finally a dot followed by a final label of 2
    * to 4 letters. A final label of six letters is rejected.
    */
   private void validateEmail(String email) throws UserServerException {
      String regExp = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$";
      // A null email fails with code 5 before any matching is attempted.
      if (email == null || regExp == null) {
         throw new UserServerException(5, "Email address is null"); 
      }
      
      // Create a Pattern object  
      Pattern p = Pattern.compile(regExp);  
         
      // Now create matcher object.  
      Matcher m = p.matcher(email);  
      // matches() requires the whole string to fit the pattern, not just a substring, so trailing
      // spaces cause a failure with code 5.
      if (!m.matches()) {
         throw new UserServerException(5, "Email address is invalid: "+ email);
      }
   }

   /* (non-Javadoc)
    * @see com.ralnoro.drugdev.remote.server.admin.UserServer#exists(java.lang.String)
    */
   public boolean exists(String userId) throws UserServerException {
      // There is no permission check here, unlike in the administrative operations. Any manager
      // failure becomes code -1 rather than false.
      try {
         UserManagerWrapper um = BeanManager.getUserManagerBean(this.getDomainToken());
         return um.userExists(userId);
      } catch (Exception e) {
         log.error("Getting user exists: " + userId, e);
         throw new UserServerException(-1, "Getting user exists: " + userId + " - " + e.getMessage());
      }
   }

   /* (non-Javadoc)
    * @see com.ralnoro.drugdev.remote.server.ServerInterfaceBase#getRemotedInterface()
    */
   public String getRemotedInterface() {
      // Returns the name of the remote interface that this implementation serves.
      return UserServer.class.getName();
   }

   /**
    * Retire a user
    *
    * @param userId - the user id of the user to retire
    * @param reason - the reason for the user's retired status
    *
    * @throws Exception - thrown for any Exception from the server
    */
   public void retire(String userId, String reason) throws Exception {
      
      // Policy gate first, then the existence check, both before the manager is used.
      if (!this.canManageUsers()) {
         throw new UserServerException(1, "Do not have the appropriate policy to manage users.");
      }
      
      if (!exists(userId)) {
         throw new UserServerException(7, "User: " + userId + " does not exist on the server");
      }
      
      try {
         UserManagerWrapper um = BeanManager.getUserManagerBean(this.getDomainToken());
         
         Document doc = um.findByUsername(userId);
         User user = com.ralnoro.ibiomatics.p21.server.security.dao.entity.UserMarshaller.fromXML(doc.getRootElement());
         // A user who is already retired is left alone. A repeated call therefore writes nothing
         // and keeps the first reason.
         if (!user.isRetired()) {
            user.setStatus("retired");
            // Without a reason, the status word "retired" is stored as the reason.
            if (reason == null) {
               reason = "retired";
            }
            user.setStatusReason(reason);

            Document updatedUserDoc = new Document(com.ralnoro.ibiomatics.p21.server.security.dao.entity.UserMarshaller.toXML(user));
            // Unlike update, this writes without comparing modified dates.
            um.update(updatedUserDoc);
         }
      } catch (Exception e) {
         // Every failure inside the block, including a failed lookup or marshalling, becomes code
         // -1.
         log.error("Retiring user: " + userId, e);
         throw new UserServerException(-1, "Retiring user: " + userId + " - " + e.getMessage());
      }
   }

   /* (non-Javadoc)
    * @see com.ralnoro.drugdev.remote.server.admin.UserServer#setActive(java.lang.String, boolean, java.lang.String)
    */
   public void setActive(String userId, boolean status, String reason) throws Exception {
      
      // Same gate and existence checks as retire, in the same order.
      if (!this.canManageUsers()) {
         throw new UserServerException(1, "Do not have the appropriate policy to manage users.");
      }
      
      if (!exists(userId)) {
         throw new UserServerException(7, "User: " + userId + " does not exist on the server");
      }
      
      UserManagerWrapper um = null;
      try {
         um = BeanManager.getUserManagerBean(this.getDomainToken());
      } catch (Exception e) {
         log.error("Setting active status for user: " + userId, e);
         throw new UserServerException(-1, "Setting active status for user: " + userId + " - " + e.getMessage());
      }
      
      // The lookup and unmarshalling run outside any try, so their exceptions reach the caller
      // unwrapped, which the throws Exception clause allows.
      Document doc = um.findByUsername(userId);
      User user = com.ralnoro.ibiomatics.p21.server.security.dao.entity.UserMarshaller.fromXML(doc.getRootElement());
      if (!user.isRetired()) {
         // Only the changes from inactive to active and from active to inactive alter the status.
         // Requesting the state the user already has leaves the status as it is.
         if (status) {
            if (user.getStatus().equals("inactive")) {
               user.setStatus("active");
               if (reason == null) {
                  reason = "active";
               }
            }
         } else {
            if (user.getStatus().equals("active")) {
               user.setStatus("inactive");
               if (reason == null) {
                  reason = "inactive";
               }
            }
         }
         // The reason is written in every non-retired case, even when the status did not change. A
         // null reason is then passed on as null.
         user.setStatusReason(reason);
         
         Document udpatedUserDoc = new Document(com.ralnoro.ibiomatics.p21.server.security.dao.entity.UserMarshaller.toXML(user));
         try {
            // The document returned by update is assigned to doc but not read afterwards.
            doc = um.update(udpatedUserDoc);
         } catch (Exception e) {
            log.error("Setting active status for user: " + userId, e);
            throw new UserServerException(-1, "Setting active status for user: " + userId + " - " + e.getMessage());
         }
      } else {
         // Retired users can be neither activated nor deactivated, and the call fails with code 7.
         throw new UserServerException(7, "User " + userId + " is retired.  They cannot be activated.");
      }
   }

   /**
    * Fetch the user's password expiration date and return it
    * @return Date the date of the password expiration 
    */
   public Date getPasswordExpiration() throws UserServerException {
      // Acts on the caller's own account, so no UserManager policy is required.
      DomainToken domainToken = this.getDomainToken();
      Account account;
      try {
         UserManagerWrapper um = BeanManager.getUserManagerBean(domainToken);
         account = um.findAccountByUsername(domainToken.getPrincipal().getName());
      } catch (Exception e) {
         log.error("Getting user account", e);
         throw new UserServerException(-1, "Getting password expiration for: " + domainToken.getPrincipal().getName() + " - " + e.getMessage());
      }
      // The expiry is the account's password date plus the configured interval, added as
      // milliseconds. For example, a password date of epoch millisecond 1,000 with an interval of
      // 86,400,000 gives 86,401,000, one day later.
      Date createDate = account.getPasswordDate();
      long timeout = com.ralnoro.ibiomatics.p21.server.security.SecurityProperties.getPasswordExpiration();

      long expireLong = createDate.getTime() + timeout; // create long date is in milliseconds
      return new Date(expireLong);
   }

   /* (non-Javadoc)
    * @see com.ralnoro.drugdev.remote.server.admin.UserServer#changePassword(char[], char[])
    */
   public void changePassword(char[] currentPassword, char[] newPassword) throws UserServerException {
      // Works on the caller's own username and needs no policy. Both failure paths report code -1.
      UserManagerWrapper um;
      try {
         um = BeanManager.getUserManagerBean(this.getDomainToken());
      } catch (Exception e) {
         log.error("Getting user manager bean", e);
         throw new UserServerException(-1, "Changing password for: " + this.getDomainToken().getPrincipal().getName() + " - " + e.getMessage());
      }
      try {
         // Unlike the administrative call in update, the three-argument changePassword also passes
         // the current password. The char arrays are copied into Strings for this call.
         um.changePassword(this.getDomainToken().getPrincipal().getName(), new String(currentPassword), new String(newPassword));
      } catch (Exception e) {
         log.error("Changing password", e);
         throw new UserServerException(-1, "Changing password for: " + this.getDomainToken().getPrincipal().getName() + " - " + e.getMessage());
      }
   }
   
   /**
    * Create a properties object with the provided name/value pairs.
    * @param props - ServerProperty[] name value pairs
    * @return Properties a Properties object
    * @throws UserServerException - thrown if a property name or value is null
    */
   private Properties getPropMapFromArray(ServerProperty[] props) throws UserServerException {
      // Expects a non-null array. A null name or value is rejected with code 7. A repeated name
      // keeps the last value because setProperty replaces it, so [(city,A),(city,B)] leaves
      // city=B.
      Properties propMap = new Properties();
      for (int i = 0; i < props.length; i++) {
         ServerProperty property = props[i];
         if (property.getName() == null || property.getValue() == null) {
            throw new UserServerException(7, "Attempting to pass a null property.  name: " + property.getName() + " value: " + property.getValue());
         }
         propMap.setProperty(property.getName(), property.getValue());
      }
      return propMap;
   }

   /**
    * Create a com.ralnoro.ibiomatics.p21.server.security.dao.entity.User object
    * to be used for sending the user to the Security Manager
    * @param userBean
    * @return User
    * @throws UserServerException if required properties are omitted
    */
   private User prepareUserFromBean(ServerUserBean userBean) throws UserServerException {
      
      User user = new User();
      // The bean's user id serves as both the id and the username of the new entity.
      user.setId(userBean.getUserId());  // set the user's id
      user.setUsername(userBean.getUserId()); // set the user's name
      user.setFirstname(userBean.getFirstName()); // set the user's first name
      user.setLastname(userBean.getLastName()); // set the user's last name
      user.setEmail(userBean.getEmail());
      
      user.setPasswordReset(userBean.getPasswordReset()); // indicate whether the user must reset the password on next log in
      user.setAuthenticationProvider(userBean.getAuthenticationProvider()); // set the authentication provider
      user.setProviderUsername(userBean.getAuthenticationProviderUserId()); // set the authentication provider's user id
         
      // The password is set only when one is supplied. Users of an external provider may have
      // none, which validateUserBean allows.
      if (userBean.getPassword() != null) {
         user.setPassword(new String(userBean.getPassword())); // set the user's password
      }
      // Each timestamp comes from its own new Date() call, so the values can differ by a few
      // milliseconds.
      user.setPasswordDate(new Date());
      user.setCreatedBy(this.getDomainToken().getPrincipal().getName()); // set the current user as the created by
      user.setCreated(new Date()); // today is "created"
      user.setModifiedBy(this.getDomainToken().getPrincipal().getName()); // created by is the same as modified by
      user.setModified(new Date()); // today is "modified"
      user.setCertificateDate(new Date()); 
      user.setStatusDate(new Date()); // when the status was set
      user.setLastLogin(new Date()); // today is the last login

      // Status code 0 is treated like 1 and gives active. Codes 2 and 3 map to inactive and
      // retired, and any other value leaves the status unset. Without a bean reason, the status
      // word itself becomes the reason.
      if (userBean.getStatus() == 1 || userBean.getStatus() == 0) {
         user.setStatus("active");
         if (userBean.getReason() != null) {
            user.setStatusReason(userBean.getReason()); // set the reason for the active status
         } else {
            user.setStatusReason("active");
         }
         
      } else if (userBean.getStatus() == 2) {
         user.setStatus("inactive");
         if (userBean.getReason() != null) {
            user.setStatusReason(userBean.getReason()); // set the reason for the inactive status
         } else {
            user.setStatusReason("inactive");
         }
         
      } else if (userBean.getStatus() == 3) { 
         user.setStatus("retired");
         if (userBean.getReason() != null) {
            user.setStatusReason(userBean.getReason()); // set the reason for the retired status
         } else {
            user.setStatusReason("retired");
         }
      }
      
      // The map here comes from PropertyHelper. applyBeanUpdatesToUser and validateUserBean use
      // getPropMapFromArray in this class instead.
      Properties propMap = PropertyHelper.getPropMapFromArray(userBean.getProperties());
   
      Set keyset = propMap.keySet();
      Iterator iter = keyset.iterator();
   
      // Properties are applied after the bean fields, so a named property wins. An email property
      // replaces the bean's email, and a status property replaces the status chosen from the
      // numeric code. Names not listed below are ignored.
      while(iter.hasNext()){
         String propName = (String) iter.next();
      
         if (propName.equals("authentication-provider")) { // if the property is the authentication property then set the authentication provider
            user.setAuthenticationProvider(propMap.getProperty(propName));
         
         } else if(propName.equals("provider-username")) { // if the property is the authentication provider's user id, then set it
            user.setProviderUsername(propMap.getProperty(propName));
         
         } else if(propName.equals("certificate")) { // certificate
            user.setCertificate(propMap.getProperty(propName));
         
         } else if(propName.equals("city")) { // city
            user.setCity(propMap.getProperty(propName));
         
         } else if(propName.equals("company")) { // company
            user.setCompany(propMap.getProperty(propName));
         
         } else if(propName.equals("country")) { // country
            user.setCountry(propMap.getProperty(propName));
         
         } else if(propName.equals("department")) { // department
            user.setDepartment(propMap.getProperty(propName));
         
         } else if(propName.equals("email")) { // user's email address
            user.setEmail(propMap.getProperty(propName));
         
         } else if(propName.equals("employeeid")) { // employee id
            user.setEmployeeId(propMap.getProperty(propName));
         
         } else if(propName.equals("fax")) { // fax
            user.setFax(propMap.getProperty(propName));
         
         } else if(propName.equals("firstname")) { // first name
            user.setFirstname(propMap.getProperty(propName));
         
         } else if(propName.equals("imageurl")) { // image url
            user.setImageUrl(propMap.getProperty(propName));
         
         } else if(propName.equals("lastname")) { // last name
            user.setLastname(propMap.getProperty(propName));
         
         } else if(propName.equals("middlename")) { // middle name
            user.setMiddlename(propMap.getProperty(propName));
         
         } else if(propName.equals("mobile")) { // mobile phone
            user.setMobile(propMap.getProperty(propName));
         
         } else if(propName.equals("office")) { // office
            user.setOffice(propMap.getProperty(propName));
         
         } else if(propName.equals("pager")) { // pager
            user.setPager(propMap.getProperty(propName));
         
         } else if(propName.equals("password")) { // password
            user.setPassword(propMap.getProperty(propName));
         
         } else if(propName.equals("password-reset")) { // password reset
            // Only "true", in any letter case, sets the reset flag. Any other text clears it.
            user.setPasswordReset(Boolean.valueOf(propMap.getProperty(propName)).booleanValue());
         
         } else if(propName.equals("phone")) { // phone
            user.setPhone(propMap.getProperty(propName));
         
         } else if(propName.equals("postalcode")) { // postal code
            user.setPostalCode(propMap.getProperty(propName));
         
         } else if(propName.equals("salutation")) { // salutation
            user.setSalutation(propMap.getProperty(propName));
         
         } else if(propName.equals("state")) { // state
            user.setState(propMap.getProperty(propName));
         
         } else if(propName.equals("status")) { // status
            user.setStatus(propMap.getProperty(propName));
         
         } else if(propName.equals("status-reason")) { // status's reason
            user.setStatusReason(propMap.getProperty(propName));
         
         } else if(propName.equals("street")) { // street
            user.setStreet(propMap.getProperty(propName));
         
         } else if(propName.equals("title")) { // title
            user.setTitle(propMap.getProperty(propName));
         }
      }
      return user;
   }
   /**
    * Check that the lastModified date we hold reconciles with the last modified date of
    * the server version of the user.  If the lastModifiedDates do not match, the user
    * has been modified since this ServerUser was created.  
    * 
    * @param lastModified - the date we last got from the Server 
    * @throws UserServerException if the date on the client does not match the date on the server
    */
   private void checkForModified(ServerUserBean serverUserBean, Date lastModified) throws UserServerException {
      // If either date is missing, no comparison is made, so a bean without a modified date skips
      // the concurrency check entirely.
      if (lastModified == null || serverUserBean.getModified() == null) {
         return;
      }
      Date userLastModified;
      try {
         // The try only guards the bean's getter, whose failure is reported as code -1.
         userLastModified = (serverUserBean.getModified());
      } catch (Exception e) {
         log.error("Getting last modified date on: " + serverUserBean.getUserId(), e);
         throw new UserServerException(-1, "Getting last modified date on: " + serverUserBean.getUserId() + " - " + e.getMessage());
      }
      // The dates must be equal to the millisecond. A server time of 12:00:00.000 against
      // 12:00:00.001 in the bean counts as modified and fails with code 6.
      if (!lastModified.equals(userLastModified)) {
         throw new UserServerException(6, "User has been modified since last retrieved: " + serverUserBean.getUserId());
      }
   }

   /**
    * For all changes in a ServerUserBean, set the properties in the User object
    * 
    * @param serverUser - user object in the system
    * @param userBeanWithUpdates - bean holding all the user's properties to be updated
    * @return User - a com.ralnoro.ibiomatics.p21.server.security.dao.entity.User object
    *    representing the system's version of the user with all the updates applied
    * @throws UserServerException - if input validation fails
    */
   private User applyBeanUpdatesToUser(User serverUser, ServerUserBean userBeanWithUpdates) throws UserServerException {
      
      // ret is the same object that was passed in, so the caller's entity is changed in place.
      User ret = serverUser;
      
      // A null bean field means no change. Only non-null fields overwrite the stored values.
      if (userBeanWithUpdates.getFirstName() != null) {
         ret.setFirstname(userBeanWithUpdates.getFirstName());
      }
      if (userBeanWithUpdates.getLastName() != null) {
         ret.setLastname(userBeanWithUpdates.getLastName());
      }
      if (userBeanWithUpdates.getEmail() != null) {
         ret.setEmail(userBeanWithUpdates.getEmail());
      }
      if (userBeanWithUpdates.getPassword() != null) {
         ret.setPassword(userBeanWithUpdates.getPassword());
      }
      if (userBeanWithUpdates.getAuthenticationProvider() != null) {
         ret.setAuthenticationProvider(userBeanWithUpdates.getAuthenticationProvider());
      }
      if (userBeanWithUpdates.getAuthenticationProviderUserId() != null) {
         ret.setProviderUsername(userBeanWithUpdates.getAuthenticationProviderUserId());
      }
      
      // Only the address, contact and employment keys below are taken from the properties. Names
      // such as firstname, email or status in the map are not applied here. The bean's properties
      // array must be non-null.
      Properties propMap = this.getPropMapFromArray(userBeanWithUpdates.getProperties());

      if (propMap.containsKey("certificate")) {
         ret.setCertificate(propMap.getProperty("certificate"));
      }
      if (propMap.containsKey("city")) {
         ret.setCity(propMap.getProperty("city"));
      }
      if (propMap.containsKey("company")) {
         ret.setCompany(propMap.getProperty("company"));
      }
      if (propMap.containsKey("country")) {
         ret.setCountry(propMap.getProperty("country"));
      }
      if (propMap.containsKey("department")) {
         ret.setDepartment(propMap.getProperty("department"));
      }

      if (propMap.containsKey("employeeid")) {
         ret.setEmployeeId(propMap.getProperty("employeeid"));
      }
      if (propMap.containsKey("fax")) {
         ret.setFax(propMap.getProperty("fax"));
      }
      if (propMap.containsKey("imageurl")) {
         ret.setImageUrl(propMap.getProperty("imageurl"));
      }
      if (propMap.containsKey("middlename")) {
         ret.setMiddlename(propMap.getProperty("middlename"));
      }
      if (propMap.containsKey("mobile")) {
         ret.setMobile(propMap.getProperty("mobile"));
      }
      if (propMap.containsKey("office")) {
         ret.setOffice(propMap.getProperty("office"));
      }
      if (propMap.containsKey("pager")) {
         ret.setPager(propMap.getProperty("pager"));
      }
      if (propMap.containsKey("phone")) {
         ret.setPhone(propMap.getProperty("phone"));
      }
      if (propMap.containsKey("postalcode")) {
         ret.setPostalCode(propMap.getProperty("postalcode"));
      }
      if (propMap.containsKey("salutation")) {
         ret.setSalutation(propMap.getProperty("salutation"));
      }
      if (propMap.containsKey("state")) {
         ret.setState(propMap.getProperty("state"));
      }
      if (propMap.containsKey("street")) {
         ret.setStreet(propMap.getProperty("street"));
      }
      if (propMap.containsKey("title")) {
         ret.setTitle(propMap.getProperty("title"));
      }
      
      // Codes 1, 2 and 3 set active, inactive and retired. Any other code, including 0, keeps the
      // stored status and leaves reason as an empty string.
      String reason = "";
      if (userBeanWithUpdates.getStatus() == 3) {
         ret.setStatus("retired");
         reason = "retired";
      } else if (userBeanWithUpdates.getStatus() == 1) {
         ret.setStatus("active");
         reason = "active";
      } else if (userBeanWithUpdates.getStatus() == 2) {
         ret.setStatus("inactive");
         reason = "inactive";
      }
      
      // The reset flag is copied only when getReset() is positive. Otherwise the bean's
      // password-reset value is ignored.
      if (userBeanWithUpdates.getReset() > 0) {
         ret.setPasswordReset(userBeanWithUpdates.getPasswordReset());
      }

      // Only a non-empty bean reason is written to the entity. Otherwise reason keeps the status
      // word chosen above, which is used only in the length check.
      if (userBeanWithUpdates.getReason() != null && !userBeanWithUpdates.getReason().equals("")) {
         reason = userBeanWithUpdates.getReason();
         ret.setStatusReason(reason);
      }

      // The limit applies to reason as it ends up. A 300-character bean reason fails with code 7,
      // and by then the entity has already been changed in memory.
      if (reason.length() > 255) {
         throw new UserServerException(7, "Status change reason may not be greater than 255 characters long");
      }
      
      return ret;
   }

   /**
    * Apply updates to policies and return the final list of policies 
    * on the User as a String array
    * 
    * @param serverUser - User object representing the Server's version of the User
    * @param userBeanWithUpdates - a ServerUserBean holding changes to the user
    * @return String[] - the user's policies to be set on the User
    */
   private String[] getPolicies(User serverUser, ServerUserBean userBeanWithUpdates) {
      
      // ret stays null unless at least one policy list is present in the bean.
      String[] ret = null;
      List retList = null;
      List origList = null;
      
      // For a new user the starting list is empty, so only the requested lists shape the result.
      if (serverUser == null) {
         origList = new ArrayList(0);
         retList = new ArrayList(0);
         
      } else {
         Set userOriginalPolicies = serverUser.getPolicies();
         // The stored UserPolicy objects are reduced to their string values so they can be
         // compared with the requested names.
         origList = new ArrayList(userOriginalPolicies.size());
         Iterator iter = userOriginalPolicies.iterator();
         while (iter.hasNext()) {
            UserPolicy policy = (UserPolicy) iter.next();
            origList.add(policy.getValue());
         }
         // retList starts as a copy of the stored values, so edits can be compared against
         // origList afterwards.
         retList = new ArrayList(origList);
      }
         
      String[] setPolicies = userBeanWithUpdates.getSetPolicies();
      String[] deletePolicies = userBeanWithUpdates.getDeletePolicies();
      String[] newPolicies = userBeanWithUpdates.getNewPolicies();

      // The set list replaces the whole list first, then deletions are applied, then additions
      // without duplicates. From stored [A,B], deleting B and adding C gives [A,C]. Setting [A],
      // deleting A and adding A gives [A].
      if (setPolicies != null || deletePolicies != null || newPolicies != null) {
         if (setPolicies != null) {
            retList.clear();
            for (int i=0; i<setPolicies.length; i++) {
               retList.add(setPolicies[i]);
            }
         }
         if (deletePolicies != null) {
            String policyToDelete = null;
            for (int i=0; i<deletePolicies.length; i++) {
               policyToDelete = deletePolicies[i];
               // remove(Object) drops only the first matching entry, and a name that is not
               // present is ignored.
               retList.remove(policyToDelete);
            }
         }
         if (newPolicies != null) {
            String policyToAdd = null;
            for (int i=0; i<newPolicies.length; i++) {
               policyToAdd = newPolicies[i];
               if (!retList.contains(policyToAdd)) {
                  retList.add(policyToAdd);
               }
            }
         }
         ret = (String[]) retList.toArray(new String[0]);
      }

      // If nothing changed, the list should return null
      if (origList.equals(retList)) {
         return null;
      }
      
      return ret;
   }

   /**
    * A centralized location for validating ServerUserBeans - only validates server-side functions
    * does not handle client-side validation
    *
    * @param um - a UserManagerWrapper to get at the provider information
    * @param userBean - user bean to validate
    * @param userOnServer - the user on the server as com.ralnoro.ibiomatics.p21.server.security.dao.entity.User,
    *     should be null if the user is new.
    * @throws UserServerException - thrown for all validation errors
    */
   private void validateUserBean(UserManagerWrapper um, ServerUserBean userBean, User userOnServer) throws UserServerException {
      
      // The provider is taken from the bean field first. For new users it falls back to the
      // authentication-provider property.
      String authProvider = userBean.getAuthenticationProvider();
      
      if (userOnServer == null) {
         // new user
         try {
            // The manager enforces the username rules, and its failure message is passed on with
            // code 3.
            um.validateUsername(userBean.getUserId());
         } catch (Exception e) {
            throw new UserServerException(3, e.getMessage());
         }
         
         boolean needPassword = true;
         
         // check provider if authentication provider is not 'sdd'
         if (authProvider == null) {
            authProvider = (String) getPropMapFromArray(userBean.getProperties()).get("authentication-provider");
         }

         // Any named provider other than "sdd" must appear in the server's provider list, and
         // users of such a provider need no password.
         if (authProvider != null && !authProvider.equals("sdd")) {
            validateAuthProvider(authProvider);
            needPassword = false;
         }

         // if the authentication provider has been set to 'sdd' or not set at all, a password is required
         if (needPassword) {
            // A missing password fails with code 4. Otherwise the manager checks it against the
            // id, first name, middle name (from the properties) and last name.
            if (userBean.getPassword() == null) {
               throw new UserServerException(4, "Password on userBean is null.");
            }
            try {
               um.validatePassword(userBean.getUserId(), userBean.getPassword(), 
                     userBean.getFirstName(), (String) getPropMapFromArray(userBean.getProperties()).get("middlename"), 
                     userBean.getLastName());
            } catch (Exception e) {
               throw new UserServerException(4, e.getMessage());
            }
         }
         
         //new users should not be retired
         if (userBean.getStatus() == 3) {
            throw new UserServerException(7, "Cannot create a user with status of retired.");
         }
         
      } else {
         // User already exists on the server
         
         // we cannot update retired users
         if (userOnServer.isRetired()) {
            throw new UserServerException(7, "Cannot make changes to a retired user");
         }
         
         // check authentication provider
         if (authProvider != null) {
            validateAuthProvider(authProvider);
         }
         
      }
      
      // validate email address
      if (userBean.getEmail() != null) {
         validateEmail(userBean.getEmail());
      }
      
   }

   /**
    * Check whether the provider exists on the server
    * 
    * @param authProvider - the authentication provider to check on server
    * @throws UserServerException - if the provider does not exist or we cannot get access to it
    */
   private void validateAuthProvider(String authProvider) throws UserServerException {
      // A provider that is not listed fails with code 8. Lookup errors surface as code -1 from
      // providerExists.
      if (!providerExists(authProvider)) {
         throw new UserServerException(8, "Authentication provider, " + authProvider + ", does not exist.");
      }
   }

   /**
    * Check the server for the provided name in the list of authentication providers
    * 
    * @param providerName - the name of the provider to look for
    * @return boolean - true if the provider exists in the provider list
    * @throws UserServerException - thrown for any Exceptions on the server
    */
   private boolean providerExists(String providerName) throws UserServerException {
      // A null name returns false without contacting the server.
      boolean ret = false;
      try {
         if (providerName != null) {
            UserManagerWrapper um = BeanManager.getUserManagerBean((this.getDomainToken()));
            Document doc = um.getAuthenticationProviders();
            List providers = doc.getRootElement().getChildren();
            Iterator iter = providers.iterator();
            while (iter.hasNext()) {
               // Providers are matched on their name attribute, case-sensitively. The loop scans
               // the whole list instead of stopping at the first match.
               String name = ((Element) iter.next()).getAttributeValue("name");
               if (providerName.equals(name)) {
                  ret = true;
               }
            }
         }
      } catch (Exception e) {
         log.error("Getting authentication providers", e);
         throw new UserServerException(-1, "Getting authentication providers - " + e.getMessage());
      }
      return ret;
   }

   /**
    * For a given policy, return a List of ServerUsers that have the policy
    * @param policy
    * @return List - ServerUsers that have the policy
    * @throws Exception
    */
   public List getUsersWithPolicy(String policy) throws Exception {
      // Loads every user through getAll, so the caller needs the UserManager policy. The result is
      // then filtered in memory by exact, case-sensitive policy name.
      List users = this.getAll();
      List ret = new ArrayList();
      Iterator iter = users.iterator();
      while (iter.hasNext()) {
         ServerUser user = (ServerUser) iter.next();
         String[] policies = user.getPolicies();
         for (int i=0; i<policies.length; i++) {
            // A user is added once for each matching entry in its policy array.
            if (policies[i].equals(policy)) {
               ret.add(user);
            }
         }
      }
      return ret;
   }   
}
