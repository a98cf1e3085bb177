/*
 * Manages server groups for remote clients, using a group manager and a user manager fetched from
 * BeanManager with the domain token on each call. Each group operation first checks canManage, so
 * only users holding the GroupManager policy get through. The group manager returns JDOM
 * documents, and getServerGroup turns each group element into a ServerGroup. Create and update run
 * validateGroupBean before changing anything. Failures are rethrown as GroupServerException with
 * code 1 for a missing policy, 2 for a bad, missing or duplicate group, 3 for an unknown user, and
 * -1 for any other error.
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
 * GroupServerImpl provides within the client API the implementation to do basic group 
 * management.
 */
public class GroupServerImpl extends ServerBase implements GroupServer
{
  //	 create the logger
  private static Log log = LogFactory.getLog(GroupServerImpl.class.getName());

  /**
   * CREATE and UPDATE choose which existence rule validateGroupBean applies: a new group must not
   * exist yet, and an updated group must already exist.
   */
  private final int CREATE = 0;
  private final int UPDATE = 1;

  public GroupServerImpl() throws ServerException{}

  /* (non-Javadoc)
   * @see com.ralnoro.drugdev.remote.server.admin.GroupServer#canManage()
   */
  public boolean canManage() throws GroupServerException
  {
    try
    {
      // The caller's name comes from the domain token's principal. The check below ignores case,
      // so a caller "Admin" matches a policy holder "admin".
      String username = getDomainToken().getPrincipal().getName();
      UserManagerWrapper um = (UserManagerWrapper)BeanManager.getUserManagerBean(getDomainToken());
      String[] users = um.findUsernamesByPolicy("GroupManager");
      // A null result from findUsernamesByPolicy counts as an empty list, so the loop never runs
      // and the method returns false.
      for (int i = 0; i < (users != null ? users.length : 0); i++)
      {
        if (users[i].equalsIgnoreCase(username))
          return true;
      }
    }
    catch (Exception e)
    {
      log.error("Getting whether can manage groups: ", e);
      // Any lookup failure is reported as code -1 rather than returned as false.
      throw new GroupServerException(-1, "Getting whether can manage groups: " + e.getMessage());
    }
    return false;
  }
  /* (non-Javadoc)
   * @see com.ralnoro.drugdev.remote.server.admin.GroupServer#get()
   */
  public ServerGroup get(ServerGroupBean groupBean) throws GroupServerException  
  {
    if (!canManage())
      throw new GroupServerException(1, "Do not have the appropriate policy to manage groups.");
    try
    {
      GroupManagerWrapper gm = (GroupManagerWrapper)BeanManager.getGroupManagerBean(getDomainToken());
      Document doc = gm.findByName(groupBean.getName());
      ServerGroup ret = getServerGroup(doc.getRootElement());
      return ret;
    }
    catch (SecurityRealmException sre)
    {
      throw new GroupServerException(2, "Getting Group: "
          + groupBean.getName() + " - Group does not exist on server");
    }
    catch (Exception e)
    {
      log.error("Getting group: " + groupBean, e);
      throw new GroupServerException(-1, "Getting group: " + groupBean + " - " + e.getMessage());
    }
  }
  /* (non-Javadoc)
   * @see com.ralnoro.drugdev.remote.server.admin.GroupServer#update()
   */
  public ServerGroup update(ServerGroupBean groupBean) throws GroupServerException  
  {
    if (!canManage())
      throw new GroupServerException(1, "Do not have the appropriate policy to manage groups.");
    try
    {
      // Validation throws code 2 or 3 before anything changes. The first catch keeps that code and
      // message, so only other exceptions become -1.
      validateGroupBean(groupBean, UPDATE);
      GroupManagerWrapper gm = (GroupManagerWrapper)BeanManager.getGroupManagerBean(getDomainToken());
      Document doc = gm.findByName(groupBean.getName());
      ServerGroup serverGroup = getServerGroup(doc.getRootElement());

      // The manager's write methods take the group id from the root element's id attribute, not
      // the group name.
      String groupId = doc.getRootElement().getAttributeValue("id");

      //do description
      String desc = groupBean.getDescription();
      // A null description leaves the stored one unchanged, and a value equal to the stored one is
      // not written again.
      if (desc != null && !desc.equals(serverGroup.getDescription()))
      {
        gm.setDescription(groupId, desc);
      }

      //do members
      List[] modified = groupBean.getModified();
      // getModified holds three lists indexed by MODIFY_SET, MODIFY_ADD and MODIFY_REMOVE. A null
      // array leaves membership alone.
      if (modified != null)
      {
        // The stored membership is cleared first. mems starts as the members read before the
        // update, and the steps below rebuild from it.
        gm.removeMembers(groupId, (String[])serverGroup.getMembers().toArray(new String[0]));
        List mems = serverGroup.getMembers();
        // Worked case: old members [a,b], set [c], add [d], remove [c]. The set step writes [c],
        // the add step writes [c,d], and the remove step clears the group, then writes [d].
        if (modified[ServerGroupBean.MODIFY_SET].size() > 0)
        {
          // A non-empty set list replaces the base, so the add and remove steps apply to the new
          // set, not to the old members.
          mems = new ArrayList(modified[ServerGroupBean.MODIFY_SET]);
          gm.setMembers(groupId, (String[])mems.toArray(new String[0]));
        }
        if (modified[ServerGroupBean.MODIFY_ADD].size() > 0)
        {
          for (int i = 0; i < modified[ServerGroupBean.MODIFY_ADD].size(); i++)
          {
            // Names already present are skipped, so adding an existing member does not duplicate
            // it.
            if (!mems.contains(modified[ServerGroupBean.MODIFY_ADD].get(i)))
            {
              mems.add(modified[ServerGroupBean.MODIFY_ADD].get(i));
            }
          }
          gm.setMembers(groupId, (String[])mems.toArray(new String[0]));
        }
        if (modified[ServerGroupBean.MODIFY_REMOVE].size() > 0)
        {
          // Every current member is removed before the reduced list is written back, so the stored
          // membership ends up exactly equal to mems.
          gm.removeMembers(groupId, (String[])mems.toArray(new String[0]));
          for (int i = 0; i < modified[ServerGroupBean.MODIFY_REMOVE].size(); i++)
            mems.remove(modified[ServerGroupBean.MODIFY_REMOVE].get(i));

          gm.setMembers(groupId, (String[])mems.toArray(new String[0]));                  
        }
      }
      // The group is read back from the server, so the result shows the stored state, not the
      // request.
      return getServerGroup(gm.findByName(groupBean.getName()).getRootElement());
    }
    catch (GroupServerException sge)
    {
      throw new GroupServerException(sge.getExceptionCode(), sge.getMessage());
    }
    catch (Exception e)
    {
      log.error("Updating group: " + groupBean, e);
      throw new GroupServerException(-1, "Updating group: " + groupBean + " - " + e.getMessage());
    }
  }
  /* (non-Javadoc)
   * @see com.ralnoro.drugdev.remote.server.admin.GroupServer#delete()
   */
  public void delete(ServerGroupBean groupBean) throws GroupServerException  
  {
    if (!canManage())
      throw new GroupServerException(1, "Do not have the appropriate policy to manage groups.");
    // A missing group is reported as code 2 before any delete is attempted. alreadyExists calls
    // get, which checks the policy again.
    if (!alreadyExists(groupBean))
      throw new GroupServerException(2, 
          "Deleting Group: " + groupBean.getName() + " - Group does not exist on the server");
    try
    {
      GroupManagerWrapper gm = (GroupManagerWrapper)BeanManager.getGroupManagerBean(getDomainToken());
      Document doc = gm.findByName(groupBean.getName());
      String groupId = doc.getRootElement().getAttributeValue("id");

      gm.delete(groupId);
    }
    catch (Exception e)
    {
      log.error("Deleting group: " + groupBean, e);
      throw new GroupServerException(-1, "Deleting group: " + groupBean + " - " + e.getMessage());
    }
  }
  /* (non-Javadoc)
   * @see com.ralnoro.drugdev.remote.server.admin.GroupServer#getAll()
   */
  public List getAll() throws GroupServerException  
  {
    if (!canManage())
      throw new GroupServerException(1, "Do not have the appropriate policy to manage groups.");
    Document doc;
    try
    {
      GroupManagerWrapper gm = (GroupManagerWrapper)BeanManager.getGroupManagerBean(getDomainToken());
      // Only the fetch is wrapped. The conversion below runs outside the try, so its exceptions
      // are not turned into GroupServerException.
      doc = gm.findAll();
    }
    catch (Exception e)
    {
      log.error("Getting all groups", e);
      throw new GroupServerException(-1, "Getting all groups: " + e.getMessage());
    }

    Element root = doc.getRootElement();
    // Each child of the root is one group element, converted in document order. A root with no
    // children gives an empty list.
    List groupElements = root.getChildren();
    ArrayList ret = new ArrayList(groupElements.size());
    Iterator iter = groupElements.iterator();
    while (iter.hasNext())
    {
      Element group = (Element)iter.next();
      ret.add(this.getServerGroup(group));
    }
    return ret;

  }

  /* (non-Javadoc)
   * @see com.ralnoro.drugdev.remote.server.admin.GroupServer#exists()
   */
  public boolean exists(ServerGroupBean groupBean) throws GroupServerException
  {
    if (!canManage())
      throw new GroupServerException(1, "Do not have the appropriate policy to manage groups.");
    try
    {
      GroupManagerWrapper gm = (GroupManagerWrapper)BeanManager.getGroupManagerBean(getDomainToken());
      // The manager is asked directly here. Unlike alreadyExists, a failed lookup is reported as
      // -1 instead of false.
      return gm.exists(groupBean.getName());
    }
    catch (Exception e)
    {
      log.error("Getting group exists: " + groupBean, e);
      throw new GroupServerException(-1, "Getting group exists: " + groupBean + " - " + e.getMessage());
    } 
  }

  /* (non-Javadoc)
   * @see com.ralnoro.drugdev.remote.server.admin.GroupServer#create()
   */
  public ServerGroup create(ServerGroupBean groupBean) throws GroupServerException
  {
    if (!this.canManage())
      throw new GroupServerException(1, "Do not have the appropriate policy to manage groups.");
    String principalId = null;
    GroupManagerWrapper gm = null;
    try
    {
      // Validation rejects a malformed name, a name that already exists, unknown members and a bad
      // description before anything is created.
      validateGroupBean(groupBean, CREATE);

      gm = (GroupManagerWrapper)BeanManager.getGroupManagerBean(getDomainToken());
      // create returns the new principal id, which the member step below needs.
      principalId = gm.create(groupBean.getName(), groupBean.getDescription());
    }
    catch (GroupServerException gse)
    {
      throw new GroupServerException(gse.getExceptionCode(), gse.getMessage());
    }
    catch (Exception e)
    {
      log.error("Creating group: " + groupBean, e);
      throw new GroupServerException(-1, "Creating group: " + groupBean + " - " + e.getMessage());
    }

    try
    {
      // Members are set in a second step. If that step fails, the group still exists, and the
      // message says so with code -1.
      if (groupBean.getMembers() != null)
        gm.setMembers(principalId, (String[])groupBean.getMembers().toArray(new String[0]));
    }
    catch (Exception e)
    {
      log.error("Creating group: " + groupBean, e);
      throw new GroupServerException(-1, "Creating group: " + 
          groupBean + " - " + e.getMessage() + " - Group was created but users were not set");
    }

    // The result is built from the request bean, not read back from the server.
    return new ServerGroup(groupBean.getName(), groupBean.getDescription(), groupBean.getMembers());
  }

  /* (non-Javadoc)
   * @see com.ralnoro.drugdev.remote.server.admin.GroupServer#isUserInGroup()
   */
  public boolean isUserInGroup(ServerUserBean userBean, ServerGroupBean groupBean) throws GroupServerException
  {
    if (!canManage())
      throw new GroupServerException(1, "Do not have the appropriate policy to manage groups.");

    // Checks run in order: policy (code 1), group existence (code 2), user existence (code 3).
    if (!alreadyExists(groupBean))
      throw new GroupServerException(2, 
          "Group: " + groupBean.getName() + " does not exist on the server");
    if (!isValidUser(userBean.getUserId()))
      throw new GroupServerException(3, 
          "User: " + userBean.getUserId() + " does not exist on the server");

    try
    {
      // get checks the policy again and fetches the current members. The match is exact and
      // case-sensitive, unlike the name check in canManage.
      ServerGroup group = get(groupBean);
      List members = group.getMembers();
      group = null;
      for (int i = 0; i < members.size(); i++)
      {
        if (userBean.getUserId().equals((String)members.get(i)))  
        {
          members = null;
          return true;
        }
      }
      members = null;
      return false;
    }
    catch (Exception e)
    {
      log.error("Checking if user: " + userBean.getUserId() + " is in group: " + groupBean, e);
      throw new GroupServerException(-1, 
          "Checking if user: " + userBean.getUserId() + " is in group: " + groupBean + " - " + e.getMessage());
    }
  }

  private ServerGroup getServerGroup(Element groupElement)
  {
    // The displayed name is derived from the id attribute through AdminUtils.getPrincipalName,
    // then URL-decoded.
    String name = URLDecoder.decode(AdminUtils.getPrincipalName(groupElement.getAttributeValue("id")));
    // An empty description text becomes null. The element must have description and members
    // children for this method to work.
    String description = groupElement.getChildText("description").length() > 0
    ? groupElement.getChildText("description") : null;
    Element membersElement = groupElement.getChild("members");
    // Only principal children count, and each one's text is a member name.
    List memberElements = membersElement.getChildren("principal");
    List members = new ArrayList(memberElements.size());
    Iterator iter = memberElements.iterator();
    while (iter.hasNext())
    {
      Element memberElement = (Element)iter.next();
      members.add(memberElement.getText());
    }
    return new ServerGroup(name, description, members);
  }

  public String getRemotedInterface()
  {
    return GroupServer.class.getName();
  }  
  
  private boolean isValidSpecialCharacter(char c)
  {
    // These punctuation marks are allowed besides letters and digits. Any other character, for
    // example '/', ':' or '&', is rejected.
    char[] valids = new char[] {' ', '(', ')', '!', '@', '#', '$', ',', ';', '=', '_', '`', '~', '-', '^', '\'', '.', '{', '}', '[', ']'};
    boolean returned = false;
    for (int i = 0; i < valids.length; i++)
    {
      if (c == valids[i])
        returned = true;
    }
    return returned;
  }
  
  private void validateGroupBean(ServerGroupBean groupBean, int type) throws GroupServerException
  {
    // The name is trimmed before the length and character checks, so "  ab  " counts as 2
    // characters. The existence checks below use the bean's untrimmed name.
    String groupName = groupBean.getName().trim();
    if (groupName.length() == 0) 
    {
      throw new GroupServerException(2,
      "Creating group: Group name length must exceed 0 characters");
    } 

    // A 30-character name passes and a 31-character name fails.
    if (groupName.length() > 30)
    {
      throw new GroupServerException(2,
          "Creating group: Group name must contain fewer than 30 characters");
    }
    for (int i = 0; i < groupName.length(); i++)
    {
      // Character.isLetterOrDigit also accepts non-ASCII letters and digits, such as 'é'.
      if (!Character.isLetterOrDigit(groupName.charAt(i)) && !isValidSpecialCharacter(groupName.charAt(i)))
      {
        throw new GroupServerException(2,
            "Creating group: " + groupName + " - Group name may not contain the special character: " + groupName.charAt(i));
      }
    }
    // Existence is checked only after the name format has passed. Any type other than CREATE or
    // UPDATE skips this check.
    if (type == CREATE)
    {
      if (this.alreadyExists(groupBean))
        throw new GroupServerException(2, 
            "Creating Group: " + groupBean.getName() + " - Group already exists");
    }
    else if (type == UPDATE)
    {
      if (!this.alreadyExists(groupBean))
        throw new GroupServerException(2, 
            "Getting Group: " + groupBean.getName() + " - Group does not exist on server");
    }
    groupName = null;

    List members = groupBean.getMembers();
    if (members != null)
    {
      // Each listed member must resolve through isValidUser, otherwise the code is 3.
      for (int i = 0; i < members.size(); i++)
      {
        if (!this.isValidUser((String)members.get(i)))
          throw new GroupServerException(3, 
              "Creating Group: " + groupBean.getName() + " - User: " + (String)members.get(i) + " does not exist");
      }
    }
    members = null;

    String desc = groupBean.getDescription();
    if (desc != null)
    {
      // A 255-character description passes and a 256-character one fails.
      if (desc.length() > 255)
      {
        throw new GroupServerException(2, "Creating Group: " +
            groupBean.getName() + " - Description" + " must be less than 255 characters long");
      }
      for (int i = 0; i < desc.length(); i++)
      {
        // Descriptions follow the same character rule as names, so a newline or ':' is rejected.
        if (!Character.isLetterOrDigit(desc.charAt(i)) && !isValidSpecialCharacter(desc.charAt(i)))
        {
          throw new GroupServerException(2,
              "Creating group: " + groupBean.getName() + " - Group description may not contain the special character: " + desc.charAt(i));
        }
      }
                                                                       
    }
  }

  /**
   * A user counts as valid only if findByUsername does not throw. Any exception, including a
   * failed lookup, gives false.
   */
  private boolean isValidUser(String user)
  {
    try
    {
      UserManagerWrapper um = (UserManagerWrapper)BeanManager.getUserManagerBean(getDomainToken());
      um.findByUsername(user);
      return true;
    }
    catch (Exception e)
    {
    }
    return false;
  }

  /**
   * Returns true only when get succeeds. Any failure, including a missing policy, gives false.
   */
  private boolean alreadyExists(ServerGroupBean groupBean)
  {
    try
    {
      get(groupBean);
      return true;
    }
    catch (Exception e)
    {
    }
    return false;
  }

  public List getUserGroups(ServerUserBean userBean) throws GroupServerException
  {
    // getAll checks the policy. Every group is then tested with isUserInGroup, which fetches the
    // group again and checks policy, group and user once per group.
    List groups = getAll();
    List ret = new ArrayList();
    boolean userExists = true;
    try
    {
      UserManagerWrapper um = (UserManagerWrapper)BeanManager.getUserManagerBean(getDomainToken());
      userExists = um.userExists(userBean.getUserId());
    }
    catch (Exception e)
    {
      // Lookup failures become code -1 without logging or keeping the original exception's
      // message.
      throw new GroupServerException(-1, "Exception while getting user's groups");  
    }
    // An unknown user gives code 3 before any group is checked.
    if (!userExists)
      throw new GroupServerException(3, "User ID, " + userBean.getUserId() + ", does not exist");
    for (int i = 0; i < groups.size(); i++)
    {
      ServerGroup group = (ServerGroup)groups.get(i);
      if (isUserInGroup(userBean, new ServerGroupBean(group.getName())))
        ret.add(group);
    }
    return ret;
  }

}
