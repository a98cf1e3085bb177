package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.CommonConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains information about a group.
 */
public class ServerGroupBean implements Serializable {
  private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
  
  private String name = null;
  private String description = null;
  private List members = null;
  private List[] modified = null;
  
  protected final static int MODIFY_ADD = 0;
  protected final static int MODIFY_REMOVE = 1;
  protected final static int MODIFY_SET = 2;
  
 /**
  * Constructor for Group Bean.
  * 
  * @param name the name of the group
  */
  public ServerGroupBean (String name) {
    this.name=name;
  }
  
 /**
  * Constructor for Group Bean.
  * 
  * @param name the name of the group
  * @param members a list of the group's members
  */
  public ServerGroupBean (String name, List members) {
    this.name=name;
    this.members=members;
  }
  
 /**
  * Constructor for Group Bean.
  * 
  * @param name the name of the group
  * @param description the description of the group
  * @param members the list of the group's members
  */
  public ServerGroupBean (String name, String description, List members) {
    this.name=name;
    this.description=description;
    this.members=members;
  }
  
 /**
  * Constructor for Group Bean.
  * 
  * @param name the name of the group
  * @param description the description of the group. If the group is being updated, the 
  *       description will only be modified when this parameter is set to a different
  *       value. Set this parameter to null to leave the description unchanged.
  * @param members the list of the group's members
  * @param modified the membership modifications to apply
  */
  public ServerGroupBean (String name, String description, List members, List[] modified) {
    this.name=name;
    this.description=description;
    this.members=members;
    this.modified=modified;
  }
  
  /** Gets the group's name. */
  public String getName () {
    return name;
  }
  
  /** Gets the group's description. */
  public String getDescription () {
    return description;
  }
  
  /** Gets the list of the group's members. */
  public List getMembers () {
    return members;
  }
  
  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append("ServerGroupBean ["  + name + " - " + description  + " - " + new ArrayList(members!=null ? members.size() : 0));
    ret.append("]");
    return ret.toString();
  }
  
  /** Get the modified array.  Array index 0 holds a list of members to be added, 
   *  index 1 holds a list of members to be removed, index 2 holds a list of members
   *  to be the completed group membership list.  
   */
  public List[] getModified() {
    return this.modified;
  }
}
