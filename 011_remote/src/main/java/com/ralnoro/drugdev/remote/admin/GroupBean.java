package com.ralnoro.drugdev.remote.admin;

import java.util.ArrayList;
import java.util.List;

public class GroupBean implements Group
{

	//======================================================
	// Fields
	//======================================================

	private String name = null;
	private String description = null;
	private List members = null;

	//******************************************************
	// Array of Lists for modified tracking:
	// modified[MODIFY_ADD] --> members added
	// modified[MODIFY_REMOVE] --> members removed
	// modified[MODIFY_SET] --> members completely replaced
	//******************************************************
	private List[] modified = null;
	/**
	 * Indexes into modified, which always has length 3 once created.
	 */
	private static final int MODIFY_ADD = 0;
	private static final int MODIFY_REMOVE = 1;
	private static final int MODIFY_SET = 2;

	//======================================================
	// Constructors
	//======================================================

	/**
	 * Creates a GroupBean object from a RemoteGroup object
	 * @param remoteGroup the group to copy
	 */
	public GroupBean (RemoteGroup remoteGroup) throws InvalidGroupBeanException
	{
		if (remoteGroup == null)
		{
			throw new InvalidGroupBeanException ("RemoteGroup may not be null");
		}
		this.name = remoteGroup.getName ();
		this.description = remoteGroup.getDescription ();
		List mems = remoteGroup.getUsers ();
		if (mems != null)
		{
			// The list from the remote group is kept as given, so later addUser, removeUser and
			// setUsers calls change that same list object.
			this.members = mems;
		}
	}

	/**
	 * Creates a new group with the specified name.
	 * @param name the name of the new group
	 */
	public GroupBean (String name) throws InvalidGroupBeanException
	{
		if (name == null)
		{
			throw new InvalidGroupBeanException ("Name may not be null");
		}
		// Description and members stay null until set.
		this.name = name;
	}

	//======================================================
	// 	Public methods
	//======================================================

	/**
	 * Adds the specified user to the group.
	 * @param userId the User ID of the user to add
	 * @exception InvalidGroupBeanException
	 */
	public void addUser (String userId)
			throws InvalidGroupBeanException
	{
		if (userId == null)
		{
			throw new InvalidGroupBeanException ("User ID may not be null");
		}
		if (this.members == null)
		{
			this.members = new ArrayList ();
		}
		if (!this.members.contains (userId))
		{
			this.members.add (userId);
		}
		//*************************************************
		// Track this group memeber as added
		//*************************************************
		if (this.modified == null)
		{
			// The tracking lists are created lazily, so modified stays null until the first
			// membership change.
			this.modified = new ArrayList[3];
			this.modified[MODIFY_ADD] = new ArrayList ();
			this.modified[MODIFY_REMOVE] = new ArrayList ();
			this.modified[MODIFY_SET] = new ArrayList ();
		}
		// The ID is recorded even when it was already a member, so the ADD log can hold duplicates
		// and does not match the membership changes.
		this.modified[MODIFY_ADD].add (userId);
	}

	/**
	 * Adds a list of users to the current group.
	 * @param userIds the list of User IDs to be added to the group
	 */
	public void addUsers (List userIds)
	{
		if (this.members == null)
		{
			this.members = new ArrayList ();
		}
		//*************************************************
		// Track this group memeber as added
		//*************************************************
		if (this.modified == null)
		{
			this.modified = new ArrayList[3];
			this.modified[MODIFY_ADD] = new ArrayList ();
			this.modified[MODIFY_REMOVE] = new ArrayList ();
			this.modified[MODIFY_SET] = new ArrayList ();
		}
		// A null list is treated as empty, but the tracking array is still created.
		for (int i = 0; i < (userIds != null ? userIds.size () : 0); i++)
		{
			if (!this.members.contains (userIds.get (i)))
			{
				this.members.add (userIds.get (i));
			}
			this.modified[MODIFY_ADD].add (userIds.get (i));
		}
	}

	/**
	 * Removes the specified user from the group.
	 * @param userId the user ID of the user to be removed from the group
	 */
	public void removeUser (String userId)
			throws InvalidGroupBeanException
	{
		if (userId == null)
		{
			throw new InvalidGroupBeanException ("User ID may not be null");
		}
		if (members != null)
		{
			members.remove (userId);
		}
		//*************************************************
		// Track this group memeber as removed
		//*************************************************
		if (this.modified == null)
		{
			this.modified = new ArrayList[3];
			this.modified[MODIFY_ADD] = new ArrayList ();
			this.modified[MODIFY_REMOVE] = new ArrayList ();
			this.modified[MODIFY_SET] = new ArrayList ();
		}
		// Recorded even when the user was not a member or members is still null.
		this.modified[MODIFY_REMOVE].add (userId);
	}

	/**
	 * Removes a list of user IDs from the group.
	 * @param userIds the list of User IDs to be removed
	 */
	public void removeUsers (List userIds)
		throws InvalidGroupBeanException
	{
		if (userIds == null)
		{
			throw new InvalidGroupBeanException ("User IDs may not be null");
		}
		if (this.members != null)
		{
			// removeAll drops every occurrence of each listed ID.
			this.members.removeAll (userIds);
		}
		//*************************************************
		// Track this group memeber as removed
		//*************************************************
		if (this.modified == null)
		{
			this.modified = new ArrayList[3];
			this.modified[MODIFY_ADD] = new ArrayList ();
			this.modified[MODIFY_REMOVE] = new ArrayList ();
			this.modified[MODIFY_SET] = new ArrayList ();
		}
		for (int i = 0; i < userIds.size (); i++)
		{
			this.modified[MODIFY_REMOVE].add (userIds.get (i));
		}
	}
	/**
	 * Sets the group to contain exactly the list of User IDs specified in the
	 * userIds list.
	 * @param userIds the list of User IDs
	 */
	public void setUsers (List userIds)
		throws InvalidGroupBeanException
	{
		if (userIds == null)
		{
			throw new InvalidGroupBeanException ("User IDs may not be null");
		}
		if (this.members == null)
		{
			this.members = new ArrayList ();
		}
		// userIds is copied before members is cleared, so a call that passes the group's own list
		// from getUsers does not empty its input before addAll reads it.
		List ids = new ArrayList (userIds);
		this.members.clear ();
		this.members.addAll (ids);
		//*************************************************
		// Track the group members as set
		//*************************************************
		if (this.modified == null)
		{
			this.modified = new ArrayList[3];
			this.modified[MODIFY_ADD] = new ArrayList ();
			this.modified[MODIFY_REMOVE] = new ArrayList ();
			this.modified[MODIFY_SET] = new ArrayList ();
		}
		// SET entries are appended, never replaced, and earlier ADD and REMOVE entries stay, so
		// two setUsers calls leave both lists in modified[MODIFY_SET].
		for (int i = 0; i < userIds.size (); i++)
		{
			this.modified[MODIFY_SET].add (userIds.get (i));
		}
	}

	/**
	 * Sets the description of the group.
	 * @param description the description
	 */
	public void setDescription (String description)
			throws InvalidGroupBeanException
	{
		if (description == null)
		{
			throw new InvalidGroupBeanException ("Description may not be null");
		}		
		this.description = description;
	}

	/**
	 * Returns a list of the user IDs that belong to the group.
	 */
	public List getUsers ()
	{
		if (members == null)
		{
			// Null, not an empty list, until members are supplied or added; otherwise the live
			// list is returned.
			return null;
		}
		else
		{
			return members;
		}
	}

	/**
	 * Returns the name of the group.
	 */
	public String getName ()
	{
		return name;
	}

	/**
	 * Returns a description of the group.
	 */
	public String getDescription ()
	{
		return description;
	}

	//======================================================
	// Protected methods
	//======================================================

	protected List[] getModified ()
	{
		// Null if membership was never changed through this object; otherwise the live array,
		// indexed by the MODIFY_ constants.
		return modified;
	}


}
