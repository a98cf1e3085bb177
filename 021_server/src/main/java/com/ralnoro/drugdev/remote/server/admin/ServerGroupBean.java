/*
 * Carries the data a client sends to create or change a group: a name, optionally a description
 * and member list, and an array of lists of member changes. Each constructor fills only the fields
 * it takes and leaves the rest null.
 */
package com.ralnoro.drugdev.remote.server.admin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Group data sent from the client to create or update a group: name, description, members and the
 * member modifications.
 */
public class ServerGroupBean implements Serializable {

  private static final long serialVersionUID = 1L;

  private String name = null;
  private String description = null;
  private List members = null;
  /**
   * Array of lists kept as given; getModified hands back this same array reference.
   */
  private List[] modified = null;

  /**
   * Codes for kinds of member change; protected, so visible only to this package and subclasses.
   */
  protected static final int MODIFY_ADD = 0;
  protected static final int MODIFY_REMOVE = 1;
  protected static final int MODIFY_SET = 2;

  public ServerGroupBean(String name) {
    super();
    this.name = name;
  }

  public ServerGroupBean(String name, List members) {
    super();
    this.name = name;
    this.members = members;
  }

  public ServerGroupBean(String name, String description, List members) {
    super();
    this.name = name;
    this.description = description;
    this.members = members;
  }

  public ServerGroupBean(String name, String description, List members, List[] modified) {
    super();
    this.name = name;
    this.description = description;
    this.members = members;
    this.modified = modified;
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

  public String toString() {
    StringBuffer ret = new StringBuffer();
    // A null member list is treated as size zero here instead of failing.
    ret.append("ServerGroupBean [" + name + " - " + description + " - " + new ArrayList((members == null)?0:members.size()));
    ret.append("]");
    return ret.toString();
  }

  public List[] getModified() {
    return modified;
  }
}
