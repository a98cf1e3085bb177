package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.CommonConstants;

import java.io.Serializable;
import java.util.List;

/**
 *  ServerGroup provides group information for the client.
 */
public class ServerGroup implements Serializable
{

  private static final long serialVersionUID = java.lang.Long.parseLong(CommonConstants.getRAPIVersion());
  private String name = null;
  private String description = null;
  private List members = null;
  private boolean fromServer;
  
  public ServerGroup(String name, String description, List members)
  {
    this.name = name;
    this.description = description;
    this.members = members;
  }
  
  public ServerGroup(String name, String description, List members, boolean fromServer)
  {
    this.name = name;
    this.description = description;
    this.members = members;
    this.fromServer = fromServer;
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
    return members;
  }
  
  public boolean isFromServer()
  {
    return fromServer;
  }
  
  public void setFromServer(boolean fromServer)
  {
    this.fromServer = fromServer;
  }
 
  /**
   * Determines whether this group equals the passed in group.
   * This method may be expensive so use only if you know of a little bit more information.
   * like, the name doesn't equal so doesn't bother doing the expensive search.
   * @param group the group to compare
   * @return true if this group equals
   */
  public boolean equals(ServerGroup group) 
  {
    if (!name.equals(group.getName()))
      return false;
    if (description != null && group.getDescription() != null &&
        !description.equals(group.getDescription()))
      return false;

    List members2 = group.getMembers();
    if (members.size() != members2.size())
      return false;
    for (int i = 0; i < members.size(); i++)
    {
      if (!((String)members.get(i)).equals((String)members2.get(i)))
        return false;      
    }
    return true;
  }

}
