/*
 * Holds a group's name, description and member list, taken either from three separate values or
 * from a ServerGroup, and returns them through plain getters.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.server.admin.ServerGroup;

import java.util.List;

/**
 * Implementation of the RemoteGroup interface
 * 
 * 
 */
public class RemoteGroupImpl implements RemoteGroup {
    
  private String name = null;
  private String description = null;
  private List members = null;
    
  public RemoteGroupImpl(String name, String desc, List members) {
    this.name = name;
    this.description = desc;
    this.members = members;
  }
  
  public RemoteGroupImpl(ServerGroup serverGroup) {    
    this.name = serverGroup.getName();
    this.description = serverGroup.getDescription();
    this.members = serverGroup.getMembers();
  }
  
  public String getName () {
	return this.name;
  }
  
  public String getDescription () {
	return this.description;
  }
  
  /**
   * Returns the list reference the constructor stored; no copy is made here, so changes made
   * through it are seen by this object.
   */
  public List getUsers() {
    return this.members;
  }
}
