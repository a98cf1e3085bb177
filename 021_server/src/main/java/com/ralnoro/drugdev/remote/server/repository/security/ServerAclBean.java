/*
 * Describes a change to a node's access control list, addressing the node through a ServerNodeBean
 * and carrying the modified, deleted and added entries as three separate arrays.
 */
package com.ralnoro.drugdev.remote.server.repository.security;

import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;

import java.io.Serializable;

public class ServerAclBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private ServerNodeBean entityBean = null;
	private ServerAce[] modifiedEntries = null;
	private ServerAce[] deletedEntries = null;
	private ServerAce[] newEntries = null;

	/**
	 * Arrays are taken in the order modified, deleted, new; none of them is checked, so any may be
	 * null.
	 */
	public ServerAclBean(
			ServerNodeBean entityBean,
			ServerAce[] modifiedAces,
			ServerAce[] deletedAces,
			ServerAce[] newAces) {
		this.entityBean = entityBean;
		this.modifiedEntries = modifiedAces;
		this.deletedEntries = deletedAces;
		this.newEntries = newAces;
	}

	public ServerAce[] getDeletedEntries() {
		return deletedEntries;
	}

	public ServerNodeBean getEntityBean() {
		return entityBean;
	}

	public ServerAce[] getModifiedEntries() {
		return modifiedEntries;
	}

	public ServerAce[] getNewEntries() {
		return newEntries;
	}

}
