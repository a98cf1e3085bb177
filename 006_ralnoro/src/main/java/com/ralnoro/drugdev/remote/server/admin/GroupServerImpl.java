/*
 * Serves remote group administration: reading, listing, creating, updating and deleting groups and
 * checking membership, all through a group manager bean fetched per call from BeanManager with the
 * caller's domain token. Most operations first call canManage, which grants access only when the
 * current principal is among the users holding the GroupManager policy. Group data arrives as JDOM
 * documents whose root element carries an id attribute, and getServerGroup turns each one into a
 * ServerGroup. Writes pass validateGroupBean first, which checks characters, lengths, group
 * existence and that every member is a known user. Failures surface as GroupServerException with
 * code 1 for permission, 2 for group name, description or existence problems, 3 for unknown users
 * and -1 for anything unexpected.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerBase;
import com.ralnoro.drugdev.remote.server.ServerException;
import com.ralnoro.drugdev.remote.server.util.AdminUtils;
import com.ralnoro.ibiomatics.common.URLDecoder;
import com.ralnoro.ibiomatics.ofs.core.sdd.BeanManager;
import com.ralnoro.ibiomatics.ofs.core.sdd.GroupManagerWrapper;
import com.ralnoro.ibiomatics.ofs.core.sdd.UserManagerWrapper;
import com.ralnoro.ibiomatics.p21.server.security.SecurityRealmException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Implementation of the GroupServer interface.
 */
public class GroupServerImpl extends ServerBase implements GroupServer {

  private final static Log log = LogFactory.getLog(GroupServerImpl.class.getName()) ;
  
  public GroupServerImpl () throws ServerException {
  }
  
  /** Determines if the Principal has the appropriate policy to manage groups */
  public boolean canManage () throws GroupServerException {
    // The username match ignores case, and a null result from findUsernamesByPolicy is treated as
    // an empty list, so no one qualifies. Any exception, including one from getting the token or
    // bean, becomes code -1 rather than false, so callers see an error instead of a denial.
    try {
      String username = getDomainToken().getPrincipal().getName();
      UserManagerWrapper um = (UserManagerWrapper) BeanManager.getUserManagerBean(getDomainToken());
      String[] users = um.findUsernamesByPolicy("GroupManager");
      for (int i=0; i<(users!=null? users.length : 0); i++) {
        if (users[i].equalsIgnoreCase(username)) {
          return true;
        }
      }  
      return false;
    } catch (Exception e) {
        log.error("Getting whether can manage groups: ", e) ;
        throw new GroupServerException(-1, "Getting whether can manage groups: " + e.getMessage());
    } 
  }

  /** Gets the group represented by the groupbean on the server.*/
  public ServerGroup get (ServerGroupBean groupBean) throws GroupServerException {
    // Permission failure is code 1. Most operations below repeat this check, so each of them costs
    // an extra policy lookup.
    if (!canManage()) {
        throw new GroupServerException (1, ""+"Do not have the appropriate policy to manage groups.");
    }
    try {
      GroupManagerWrapper gm = (GroupManagerWrapper) BeanManager.getGroupManagerBean(getDomainToken());
      Document doc = gm.findByName(groupBean.getName());
      return getServerGroup(doc.getRootElement());
    } catch (SecurityRealmException sre) {
    	throw new GroupServerException (2, "Getting Group: "+ groupBean.getName()+" - Group does not exist on server");
    } catch (Exception e) {
      log.error("Getting group: "+groupBean, e) ;
      throw new GroupServerException (-1, "Getting group: "+groupBean+" - "+e.getMessage());
    }
  }
  
  /** Updates the group on the server with the description and membership modifications in
   *  the groupBean.  If the update includes users that do not exist on the server the 
   *  operation will not occur and a GroupServerException will be thrown. If the update 
   *  contains a group that doesn't exist a GroupServerException will be thrown
   */
  public ServerGroup update (ServerGroupBean groupBean) throws GroupServerException {
    if (!canManage()) {
        throw new GroupServerException (1, ""+"Do not have the appropriate policy to manage groups.");
    }
    try {
      // Validation runs before any change, so a bad name, an unknown member or a missing group
      // aborts the update with nothing written.
      validateGroupBean(groupBean, UPDATE);
      GroupManagerWrapper gm = (GroupManagerWrapper) BeanManager.getGroupManagerBean(getDomainToken());
      Document doc = gm.findByName(groupBean.getName());
      ServerGroup serverGroup = getServerGroup(doc.getRootElement());
      // The setter calls below take the server-side id, not the group name.
      String groupId = doc.getRootElement().getAttributeValue("id");
      String desc = groupBean.getDescription();
      // A null description leaves it unchanged, and an equal one skips the write.
      if ((desc != null) && !desc.equals(serverGroup.getDescription())) {
        gm.setDescription(groupId, desc);
      }
      List[] modified = groupBean.getModified();
      if (modified != null) {
       // All current members are removed before any modification is applied, and each branch that
       // then runs writes the list back with setMembers. modified must hold non-null lists at
       // MODIFY_SET, MODIFY_ADD and MODIFY_REMOVE, since size() is called on each.
       gm.removeMembers(groupId, (String[])(serverGroup.getMembers().toArray(new String[0])));
       List mems = serverGroup.getMembers();
       // A non-empty set list replaces the starting membership, so the ADD and REMOVE passes work
       // from it instead of from the old members.
       if (modified[MODIFY_SET].size() > 0) {
          mems = new ArrayList(modified[MODIFY_SET]);
          gm.setMembers(groupId, (String[])mems.toArray(new String[0]));
       }
       //  With the ADD modification type, add the new users to the existing group.
       if (modified[MODIFY_ADD].size()> 0) {
          for (int i=0; i<modified[MODIFY_ADD].size(); i++) {
            // Names already present are skipped, so adding an existing member doesn't duplicate
            // it.
            if (!mems.contains(modified[MODIFY_ADD].get(i))) {
              mems.add(modified[MODIFY_ADD].get(i));
            }
          }
          gm.setMembers(groupId, (String[])mems.toArray(new String[0]));
        }
        //  With the REMOVE modification type, remove the listed users from the
        //  group's members.
        if (modified[MODIFY_REMOVE].size() > 0) {
          // Example: members [a, b], ADD [b, c], REMOVE [a]. The ADD pass writes [a, b, c], then
          // this pass clears them and writes [b, c].
          gm.removeMembers(groupId, (String[])(mems.toArray(new String[0])));
          for (int i=0; i<modified[MODIFY_REMOVE].size(); i++) {
            mems.remove(modified[MODIFY_REMOVE].get(i));
          }
          gm.setMembers(groupId, (String[])mems.toArray(new String[0]));
        }
      }
      // The result is read back from the server rather than built from the bean, so it shows what
      // the manager actually stored.
      return getServerGroup(gm.findByName(groupBean.getName()).getRootElement());
    }catch (GroupServerException sge) {
      // This catch comes before the generic one so that validation errors keep their own code and
      // message instead of becoming -1.
      throw new GroupServerException (sge.getExceptionCode(), sge.getMessage());
    }catch (Exception e) {
      log.error("Updating group: "+groupBean, e) ;
      throw new GroupServerException (-1, "Updating group: "+groupBean+" - "+e.getMessage());
    }
  }

  /** Deletes the group represented by the groupbean from the server */
  public void delete (ServerGroupBean groupBean) throws GroupServerException {
    if (!canManage()) {
        throw new GroupServerException (1, ""+"Do not have the appropriate policy to manage groups.");
    }
    // alreadyExists goes through get, so this repeats the permission check, and a group that can't
    // be read for any reason is reported as missing.
    if (!alreadyExists(groupBean)){
        throw new GroupServerException (2, "Deleting Group: "+ groupBean.getName()+" - Group does not exist on the server");
    }
    try {
      GroupManagerWrapper gm = (GroupManagerWrapper) BeanManager.getGroupManagerBean(getDomainToken());
      Document doc = gm.findByName(groupBean.getName());
      String groupId = doc.getRootElement().getAttributeValue("id");
      gm.delete(groupId);
      return;
    }catch (Exception e) {
      log.error("Deleting group: "+groupBean, e) ;
      throw new GroupServerException (-1, "Deleting group: "+groupBean+" - "+e.getMessage());
    }
  }

  /** Returns every group on the server */
  public List getAll () throws GroupServerException {
    if (!canManage()) {
        throw new GroupServerException (1, ""+"Do not have the appropriate policy to manage groups.");
    }
    Document doc;
    try {
      GroupManagerWrapper gm = (GroupManagerWrapper) BeanManager.getGroupManagerBean(getDomainToken());
      doc = gm.findAll();
    } catch (Exception e) {
      log.error("Getting all groups", e);
      throw new GroupServerException (-1, "Getting all groups: "+e.getMessage());
    }
    // This conversion runs outside the try above, so an exception from getServerGroup reaches the
    // caller without being wrapped. Each child of the root is taken as one group element.
    Element root = doc.getRootElement();
    List groupElements = root.getChildren();
    ArrayList ret = new ArrayList(groupElements.size()); 
    Iterator iter = groupElements.iterator();
    while (iter.hasNext()) {
      Element group = (Element)iter.next();
      ret.add(getServerGroup(group));
    }
    return ret;
  }

  /** Returns true if the group already exists and false otherwise. */
  public boolean exists (ServerGroupBean groupBean) throws GroupServerException {
    if(!canManage()) {
        throw new GroupServerException (1, ""+"Do not have the appropriate policy to manage groups.");
    }
    try {
      GroupManagerWrapper gm = (GroupManagerWrapper) BeanManager.getGroupManagerBean(getDomainToken());
      // Unlike alreadyExists, this asks the manager directly and lets errors surface as code -1
      // instead of false.
      return gm.exists(groupBean.getName());
    } catch (Exception e) {
      log.error("Getting group exists: "+ groupBean, e) ;
      throw new GroupServerException (-1, "Getting group exists: "+ groupBean+" - "+e.getMessage());
    }
  }

  /** Creates the group with the users represented in the group bean on the server. */
  public ServerGroup create (ServerGroupBean groupBean) throws GroupServerException {
    if(!canManage()) {
        throw new GroupServerException (1, ""+"Do not have the appropriate policy to manage groups.");
    }
    String principalId = null;
    GroupManagerWrapper gm = null;
    try {
      validateGroupBean(groupBean, CREATE);
      gm = (GroupManagerWrapper) BeanManager.getGroupManagerBean(getDomainToken());
      // create returns the new group's id, which setMembers below needs in place of the name.
      principalId = gm.create(groupBean.getName(), groupBean.getDescription());
    }catch (GroupServerException gse) {
      throw new GroupServerException (gse.getExceptionCode(), gse.getMessage());
    }catch (Exception e) {
      log.error("Creating group: "+groupBean, e);
      throw new GroupServerException (-1, "Creating group: "+groupBean+" - "+e.getMessage());
    }
    // Members are assigned in a separate step after the group exists. If that step fails, the
    // group stays on the server without members, and the message says so.
    try {

      if (groupBean.getMembers() != null) {
        gm.setMembers(principalId, (String[])groupBean.getMembers().toArray(new String[0]));
      }
      // The returned group is built from the bean, not read back, so it echoes the requested name,
      // description and members.
      return new ServerGroup(groupBean.getName(), groupBean.getDescription(), groupBean.getMembers());
    } catch (Exception e) {
      log.error("Creating group: "+groupBean, e);
      throw new GroupServerException (-1, "Creating group: "+groupBean+" - "+e.getMessage()+
                                      " - Group was created but users were not set");
    }
  }

  /** Returns true if the user is a member of the group and false otherwise */
  public boolean isUserInGroup (ServerUserBean userBean,ServerGroupBean groupBean) throws GroupServerException {
    if (!canManage()) {
        throw new GroupServerException (1, ""+"Do not have the appropriate policy to manage groups.");
    }
    // Each of these checks, and the get below, does its own server lookups and permission check.
    if (!alreadyExists(groupBean)){
        throw new GroupServerException (2, "Group: "+ groupBean.getName()+" does not exist on the server");
    }
    if (!isValidUser(userBean.getUserId())){
        throw new GroupServerException (3, "User: "+ userBean.getUserId() +" does not exist on the server");
    }
    try {
      ServerGroup group = get(groupBean);
      List members = group.getMembers();
      group = null;
      for (int i=0; i<members.size(); i++) {
        // Membership comparison here is case-sensitive, unlike the username match in canManage.
        if (userBean.getUserId().equals((String)members.get(i))) {
          members = null;
          return true;
        }
      }
      members = null;
      return false;
    } catch (Exception e) {
      log.error("Checking if user: "+userBean.getUserId()+" is in group: "+groupBean, e);
      throw new GroupServerException (-1, "Checking if user: "+userBean.getUserId()+" is in group: "+groupBean+" - "+e.getMessage());
    } 
  }
  
  /** Builds a serverGroup from the group element */
  private ServerGroup getServerGroup(Element groupElement) {
    // The name comes from the id attribute through AdminUtils.getPrincipalName and is then
    // URL-decoded, so encoded characters in the id appear decoded in the name.
    String name = URLDecoder.decode(AdminUtils.getPrincipalName(groupElement.getAttributeValue("id")));
    // An empty description element yields null, so a group without a description carries null
    // rather than an empty string.
    String description = groupElement.getChildText("description").length() > 0 ? groupElement.getChildText("description") : null;
    Element membersElement = groupElement.getChild("members");
    // Members are the text of each principal child under the members element, kept in document
    // order.
    List memberElements = membersElement.getChildren("principal");
    ArrayList members = new ArrayList(memberElements.size());
    Iterator iter = memberElements.iterator();
    while (iter.hasNext()) {
      Element memberElement = (Element)iter.next();
      members.add(memberElement.getText());
    }
    return (new ServerGroup(name, description, members));
  }
    
  /** Returns the remotedInterface class */
  public String getRemotedInterface() {
    return GroupServer.class.getName();
  }
  
  /** Returns true if the character is considered a valid special character */
  private boolean isValidSpecialCharacter(char c) {
    // add any characters considered valid special characters to allow filtering
    char[] valids = new char[]{' ','(',')','!','@','#','$',',',';','=','_','`','~','-','^','\'','.','{','}','[',']'};
    // The scan doesn't stop at a match. The result is true when c equals any listed character.
    boolean returned = false;
    for (int i=0;i<valids.length;i++) {
      if (c==valids[i]) {
        returned=true;
      }
    }
    return returned;
  }
  
    /** Validates the group's name, existence, members and description. */
   private void validateGroupBean(ServerGroupBean groupBean, int type) throws GroupServerException {

        // Name checks use the trimmed name, while the existence checks below use the bean's
        // untrimmed name. A null name throws NullPointerException here, which update and create
        // report as code -1. Example: "  Lab QA  " trims to "Lab QA", six characters, each a
        // letter or the allowed space.
        String groupName = groupBean.getName().trim();

        if (groupName.length()==0) {
          throw new GroupServerException(2,"Creating group: Group name length must exceed 0 characters");
        }
        // A name of exactly 30 characters passes; only 31 or more is rejected.
        if (groupName.length()>30) {
          throw new GroupServerException(2,"Creating group: Group name must contain fewer than 30 characters");
        }
        for (int i=0;i<groupName.length();i++) {
          // Character.isLetterOrDigit accepts Unicode letters and digits, not just ASCII. Any
          // other character must be in the special-character list.
          if (!Character.isLetterOrDigit(groupName.charAt(i))){
            if (!isValidSpecialCharacter(groupName.charAt(i))) {
              throw new GroupServerException(2,
                                             "Creating group: "+groupName+" - Group name may not contain the special character: " + groupName.charAt(i));
            }
          }
        }
        
        // CREATE requires the group to be absent and UPDATE requires it to be present. Any other
        // type value skips the existence check.
        if (type == CREATE) {
          if (alreadyExists(groupBean)){
              throw new GroupServerException (2, "" + "Creating Group: " + 
                                              groupBean.getName() + " - Group already exists");
          }
        } else if (type == UPDATE) {
            if (!alreadyExists(groupBean)){
                throw new GroupServerException (2, "Getting Group: "+ groupBean.getName()+" - Group does not exist on server");
            }
        }
        groupName=null;
  
        List members = groupBean.getMembers();
        if (members != null) {
          for (int i=0; i<members.size(); i++) {
            // Each member costs one isValidUser lookup, and the first unknown member fails with
            // code 3.
            if (! isValidUser((String) members.get(i))) {
              throw new GroupServerException(3,
                                             "Creating Group: " + groupBean.getName() + " - User: " + (String)members.get(i) + " does not exist");
            }
          }
        }
        members = null;
  
        String desc = groupBean.getDescription();
        if (desc != null) {
          // Descriptions up to 255 characters pass. The description must also meet the same
          // character rule as the name.
          if (desc.length()>255) {
            throw new GroupServerException(2,
                                           "Creating Group: "+ groupBean.getName() + " - Description" + " must be less than 255 characters long");
          }
          for (int i=0;i<desc.length();i++) {
            if (!Character.isLetterOrDigit(desc.charAt(i))){
              if (!isValidSpecialCharacter(desc.charAt(i))) {
                throw new GroupServerException(2,
                                               "Creating group: "+groupBean.getName()+" - Group description may not contain the special character: " + desc.charAt(i));
              }
            }
          }
        }
  }
  
  /** Returns true if the user exists on the server and false otherwise */
  private boolean isValidUser(String user){
    try {
      UserManagerWrapper um = (UserManagerWrapper) BeanManager.getUserManagerBean(getDomainToken());
      // Only whether findByUsername throws matters. Any exception, including a failure to get the
      // manager, counts as an unknown user.
      um.findByUsername(user);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
  
  /**
   * Existence is judged through get, so any exception it throws, including the permission failure,
   * counts as the group not existing.
   */
  private boolean alreadyExists(ServerGroupBean groupBean) {
    try {
      get(groupBean);
      return true;
     } catch (Exception e) {
      return false;
     }
  }
   
  
  /** Returns the groups the user is a member of. */
   public List getUserGroups(ServerUserBean userBean) throws GroupServerException
  {
    // getAll runs first and supplies the permission check for this method.
    List groups = getAll();
    List ret = new ArrayList();

    boolean userExists = true;
    try {
      UserManagerWrapper um = (UserManagerWrapper) BeanManager.getUserManagerBean(getDomainToken());
      userExists = um.userExists(userBean.getUserId());
    } catch (Exception e) {
      // The cause's message is not included here, unlike the other -1 errors.
      throw new GroupServerException(-1, "Exception while getting user's groups");
    }
    
    if (!userExists) {
      throw new GroupServerException(3, "User ID, "+ userBean.getUserId() + ", does not exist");
    }

    for(int i = 0; i< groups.size(); i++)
    {
      ServerGroup group=(ServerGroup)groups.get(i);
      // isUserInGroup fetches each group again by name and repeats the permission, group and user
      // checks, so every group on the server costs several lookups.
      if (isUserInGroup(userBean, new ServerGroupBean(group.getName())))
      {
        ret.add(group);
      }
    }
	return ret;
  }

   /**
    * Passed to validateGroupBean to choose which existence rule applies.
    */
   private final int CREATE = 0;
   private final int UPDATE = 1;
   
}
