/*
 * Declares the access list of a repository node, which keeps user entries and group entries in
 * separate maps, each looked up, created or removed by name.
 */
package com.ralnoro.drugdev.remote.repository.security;

import com.ralnoro.drugdev.remote.repository.RemoteNode;

import java.util.List;
import java.util.Map;

public interface AccessControlList {

  public RemoteNode getNode();

  public boolean isContainerAcl();

  /**
   * Adding and creating declare EntryExistsException, and removing declares
   * UndeleteableEntryException, so callers must handle these outcomes along with lookups by name.
   */
  public void addEntry(AccessControlEntry entry) throws EntryExistsException;

  public List getEntries();

  public Map getGroupEntries();

  public Map getUserEntries();

  public AccessControlEntry getUserEntry(String name);

  public AccessControlEntry getGroupEntry(String name);

  public AccessControlEntry removeUserEntry(String name)
      throws UndeleteableEntryException;

  public AccessControlEntry removeGroupEntry(String name)
      throws UndeleteableEntryException;

  public AccessControlEntry createUserEntry(String name)
      throws EntryExistsException;

  public AccessControlEntry createGroupEntry(String name)
      throws EntryExistsException;

}
