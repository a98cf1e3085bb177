package com.ralnoro.drugdev.remote.admin;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides an implementation of the {@link com.ralnoro.drugdev.remote.admin.Group Group} interface that may be used to
 * create and/or modify groups.
 *
 */
public class GroupBean implements Group {
	
	/** The group name */
	private String name = null;
	/** The group description */
	private String description = null;
	/** The list of group members */
	private List members = null;
	/** The lists of modified group members; added members are in the first slot,
	 *	removed members are in the second slot, and set members are in the third slot */
	private List[] modified = null;
	/** Flag indicating whether or not the group loaded from a server is stored in this bean. */
	private boolean fromServer = false;

	/** Constant signifying that users have been added to the group */
	private static final int MODIFY_ADD = 0;

	/** Constant signifying that users have been removed from the group */
	private static final int MODIFY_REMOVE = 1;

	/** Constant signifying that the content for the group has been set */
	private static final int MODIFY_SET = 2;

	/**
	 * Creates a new, empty group with only a name specified.
	 * @param name The group name
	 * @throws InvalidGroupBeanException if the group bean is in an invalid state
	 */
	public GroupBean(String name) throws InvalidGroupBeanException {
		super();
		// Check the name
		if (name == null) { throw new InvalidGroupBeanException("Name may not be null"); }
		this.name = name;
		this.fromServer = false;
	}
	/**
	 * Creates a new group bean from the group obtained from a server.
	 * @param remoteGroup the group from the server
	 * @throws InvalidGroupBeanException if the group bean is in an invalid state
	 */
	public GroupBean(RemoteGroup remoteGroup) throws InvalidGroupBeanException {
		super();
		// Check the group
		if (remoteGroup == null) { throw new InvalidGroupBeanException("RemoteGroup may not be null"); }
		// Fill in the group bean
		this.name = remoteGroup.getName();
		this.description = remoteGroup.getDescription();
		List mems = remoteGroup.getUsers();
		if (mems != null) { this.members = mems; }
		this.fromServer = true;
	}
	/**
	 * Adds a user to the group.  If the specified user is not already a member of the group, the user will be added
	 * to the group content defined in this bean. 
	 * 
	 * @param userId  the login ID of the user
	 * @throws InvalidGroupBeanException  if the user information is invalid
	 */
	public void addUser(String userId) throws InvalidGroupBeanException {
		if (userId == null) { throw new InvalidGroupBeanException("User ID may not be null"); }
		if (this.members == null) { this.members = new ArrayList(); }
		if (!this.members.contains(userId)) { this.members.add(userId); }
		if (this.modified == null) {
			this.modified = new ArrayList[3];
			this.modified[GroupBean.MODIFY_ADD] = new ArrayList();
			this.modified[GroupBean.MODIFY_REMOVE] = new ArrayList();
			this.modified[GroupBean.MODIFY_SET] = new ArrayList();
		}
		this.modified[GroupBean.MODIFY_ADD].add(userId);
	}
	/**
	 * Adds a list of users to the group.  Any users that are not already a member of the group
	 * will be added to the group content defined in this bean. 
	 * 
	 * @param userIds the list of user login IDs to add
	 */
	public void addUsers(List userIds) {
		if (this.members == null) { this.members = new ArrayList(); }
		if (this.modified == null) {
			this.modified = new ArrayList[3];
			this.modified[GroupBean.MODIFY_ADD] = new ArrayList();
			this.modified[GroupBean.MODIFY_REMOVE] = new ArrayList();
			this.modified[GroupBean.MODIFY_SET] = new ArrayList();
		}
		for (int i = 0; i < (userIds != null ? userIds.size() : 0); ++i) {
			if (!this.members.contains(userIds.get(i))) { this.members.add(userIds.get(i)); }
			this.modified[GroupBean.MODIFY_ADD].add(userIds.get(i));
		}
	}
	/**
	 * Removes a user from the group.  If the specified user is a member of the group, the user
	 * will be removed from the group content defined in this bean. 
	 * 
	 * @param userId  the login ID of the user to remove
	 * @throws InvalidGroupBeanException  if the user information is invalid
	 */
	public void removeUser(String userId) throws InvalidGroupBeanException {
		if (userId == null) { throw new InvalidGroupBeanException("User ID may not be null"); }
		if (this.members != null) { this.members.remove(userId); }
		if (this.modified == null) { 
			this.modified = new ArrayList[3];
			this.modified[GroupBean.MODIFY_ADD] = new ArrayList();
			this.modified[GroupBean.MODIFY_REMOVE] = new ArrayList();
			this.modified[GroupBean.MODIFY_SET] = new ArrayList();
		}
		this.modified[GroupBean.MODIFY_REMOVE].add(userId);
	}
	/**
	 * Removes a list of users from the group.  Any users that are members of the group in the list
	 * will be removed from the group content defined in this bean, and all other users
	 * will be ignored. 
	 * 
	 * @param userIds the list of user login IDs to remove
	 * @throws InvalidGroupBeanException if the list is <code>null</code>
	 */
	public void removeUsers(List userIds) throws InvalidGroupBeanException {
		if (userIds == null) { throw new InvalidGroupBeanException("User IDs may not be null"); }
		if (this.members == null) { this.members = new ArrayList(); }
		this.members.removeAll(userIds);
		if (this.modified == null) { 
			this.modified = new ArrayList[3];
			this.modified[GroupBean.MODIFY_ADD] = new ArrayList();
			this.modified[GroupBean.MODIFY_REMOVE] = new ArrayList();
			this.modified[GroupBean.MODIFY_SET] = new ArrayList();
		}
		for (int i = 0; i < userIds.size(); ++i) { this.modified[GroupBean.MODIFY_REMOVE].add(userIds.get(i)); }
	}
	/**
	 * Sets the content of the group to the specified list of users. 
	 * @param userIds the list of member user login IDs
	 * @throws InvalidGroupBeanException if the list is <code>null</code>
	 */
	public void setUsers(List userIds) throws InvalidGroupBeanException {
		if (userIds == null) { throw new InvalidGroupBeanException("User IDs may not be null"); }
		if (this.members == null) { this.members = new ArrayList(); }
		this.members.clear();
		this.members.addAll(userIds);
		if (this.modified == null) { 
			this.modified = new ArrayList[3];
			this.modified[GroupBean.MODIFY_ADD] = new ArrayList();
			this.modified[GroupBean.MODIFY_REMOVE] = new ArrayList();
			this.modified[GroupBean.MODIFY_SET] = new ArrayList();
		}
		for (int i = 0; i < userIds.size(); ++i) { this.modified[GroupBean.MODIFY_SET].add(userIds.get(i)); }
	}
	/**
	 * Sets the description for the group.
	 * 
	 * @param description  the description for the group
	 * @throws InvalidGroupBeanException if the description is null
	 */
	public void setDescription(String description) throws InvalidGroupBeanException {
		if (description == null) { throw new InvalidGroupBeanException("Description may not be null"); }
		this.description = description;
	}
	/**
	 * Gets the list of user login IDs that are members of this group.  This list is not guaranteed
	 * in any particular order.
	 * <p>
	 * To modify the content of the group, see the {@link #addUser(String) addUser}, 
	 * {@link #removeUser(String) removeUser}, {@link #addUsers(List) addUsers}, 
	 * or {@link #removeUsers(List) removeUsers} methods.
	 * </p>
	 * @return The list of the member users
	 */
	public List getUsers() {
		return this.members == null ? null : this.members;
	}
	/**
	 * Gets the name of the group
	 * @return The group name
	 */
	public String getName() { return this.name; }
	/**
	 * Gets the group description.
	 *
	 * @return The group description
	 */
	public String getDescription() { return this.description; }
	/**
	 * Gets the lists of user login IDs that have been added, removed and/or set on the group.
	 * If no modifications to the group content have been made, this method will return <code>null</code>.
	 * Otherwise, the first slot in the array will contain the list of added users, the second
	 * will contain the list of removed users, and the third will contain the list of set users.
	 * <p>
	 * To modify the content of the group, see the {@link #addUser(String) addUser}, 
	 * {@link #removeUser(String) removeUser}, {@link #addUsers(List) addUsers}, 
	 * or {@link #removeUsers(List) removeUsers} methods.
	 * </p>
	 * @return The lists of the modified group members
	 */
	protected List[] getModified() { return this.modified; }
	/**
	 * Checks whether or not the group loaded from a server currently resides in this bean.
	 * @return <code>true</code> if the group loaded from the server resides in this bean,
	 * <code>false</code> if not
	 */
	public boolean isFromServer() { return this.fromServer; }
}
