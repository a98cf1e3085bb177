/*
 * Holds one group's name, description and list of member user ids as a serializable value passed
 * between client and server, and compares two such values field by field.
 */
package com.ralnoro.drugdev.remote.server.admin;

import java.io.Serializable;
import java.util.List;

/**
 * A user group as transmitted between client and server: name, description and member user ids.
 */
public class ServerGroup implements Serializable {

  private static final long serialVersionUID = 1L;
  private String name = null;
  private String description = null;
  private List members = null; // String

  public ServerGroup(String name, String description, List members) {
    super();
    this.name = name;
    this.description = description;
    this.members = members;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public List getMembers() {
    return members;
  }

  /**
   * Overloads rather than overrides Object.equals, so code calling equals(Object) never reaches
   * it. Descriptions are compared only when both are non-null, and members must match in the same
   * order, so [a, b] and [b, a] count as different.
   */
  public boolean equals(ServerGroup group) {
    if (!name.equals(group.getName())) {
      return false;
    }
    if (description != null) {
      if (group.getDescription() != null) {
        if (!description.equals(group.getDescription())) {
          return false;
        }
      }
    }
    List members2 = group.getMembers();
    if (members.size() != members2.size()) {
      return false;
    }
    for (int i = 0; i < members.size(); i++) {
      if (!((String)members.get(i)).equals((String)members2.get(i))) {
        return false;
      }
    }
    return true;
  }
}
