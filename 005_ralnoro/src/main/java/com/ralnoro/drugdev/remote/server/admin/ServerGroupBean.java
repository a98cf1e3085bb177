/*
 * Serializable holder for a server group's name, optional description, member list and an array of
 * modification lists. Each constructor stores what it is given and leaves the other fields null,
 * and the getters return the stored references directly.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.CommonConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  ServerGroupBean provides group information for the server.
 */
public class ServerGroupBean implements Serializable
{

  /**
   * The serialized-form id is parsed from the API version string, so a non-numeric version makes
   * class initialization fail with a NumberFormatException.
   */
  private static final long serialVersionUID = java.lang.Long.parseLong(CommonConstants.getRAPIVersion());
  private String name = null;
  private String description = null;
  private List members = null;
  /**
   * Only the four-argument constructor sets this array; the other constructors leave it null.
   */
  private List[] modified = null;
  protected static final int MODIFY_ADD = 0;
  protected static final int MODIFY_REMOVE = 1;
  protected static final int MODIFY_SET = 2;
  
  public ServerGroupBean(String name)
  {
    this.name = name;
  }
  
  /**
   * The members list is stored by reference, not copied, so later changes to the caller's list
   * show through this bean.
   */
  public ServerGroupBean(String name, List members)
  {
    this.name = name;
    this.members = members;
  }
  
  public ServerGroupBean(String name, String description, List members)
  {
    this.name = name;
    this.description = description;
    this.members = members;
  }
  
  public ServerGroupBean(String name, String description, List members, List[] modified)
  {
    this.name = name;
    this.description = description;
    this.members = members;
    this.modified = modified;
  }
  /**
   * Gets the groups name.
   * @return name
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the groups description.
   * @return description
   */
  public String getDescription() {
    return description;
  }

  /**
   * Gets the list of members in this group (list of Strings)
   * @return List of String
   */
  public List getMembers() {
    // This returns null when the bean was built with the name-only constructor.
    return members;
  }

  public String toString()
  {
    StringBuffer ret = new StringBuffer();
    ret.append("ServerGroupBean [" + name + " - " + description + " - " + 
        new ArrayList(members != null ? members.size() : 0));
    ret.append("]");      
    return ret.toString();
  }
  
  public List[] getModified()
  {
    return modified;
  }
}
