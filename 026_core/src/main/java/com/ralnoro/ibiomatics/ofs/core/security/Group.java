package com.ralnoro.ibiomatics.ofs.core.security;

import java.security.Principal;
import java.util.Enumeration;

/**
 * A group of principals; it takes the place of java.security.acl.Group, which
 * Java no longer has.
 */
public interface Group extends Principal {

	public boolean addMember(Principal user);

	public boolean removeMember(Principal user);

	public boolean isMember(Principal member);

	public Enumeration members();
}
