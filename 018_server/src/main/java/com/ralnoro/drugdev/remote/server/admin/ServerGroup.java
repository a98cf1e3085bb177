package com.ralnoro.drugdev.remote.server.admin;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Class representing a server group.
 * </p>
 */
public class ServerGroup implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name = null;
	private String description = null;

    private List members = null;
    private boolean fromServer;

	/**
	 * Create the server group
	 * @param name the name of the group
	 * @param description the description of the group
	 * @param members the members of the group
	 */
	public ServerGroup(String name, String description, List members)
	{
		super();

		this.name = name;
		this.description = description;
		this.members = members;
	}
	
	/**
	 * Create the server group
	 * @param name the name of the group
	 * @param description the description of the group
	 * @param members the members of the group
	 * @param fromServer true if created from the server, false if created for the client
	 */
	public ServerGroup(String name, String description, List members, boolean fromServer)
	{
		super();

		this.name = name;
		this.description = description;
		this.members = members;
		this.fromServer = fromServer;
	}

	/**
	 * Get the name.
	 * 
	 * @return String the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Get the description.
	 * 
	 * @return String the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Get the members.
	 * 
	 * @return List the members
	 */
	public List getMembers()
	{
		return members;
	}

	/**
	 * Indicates whether this instance is from the server. 
	 * 
	 * @return true if created for server, false if created for client
	 */
	public boolean isFromServer()
	{
		return fromServer;
	}

	/**
	 * Indicates whether this instance is from the server.
	 * 
	 * @param isFromServer Sets or resets the server instance flag.
	 */
	public void setFromServer(boolean isFromServer)
	{
		this.fromServer = isFromServer;
	}

	/**
	 * Equality check against another group, comparing name, description and members.
	 * 
	 * @param o the other group
	 * @return boolean true if the groups are the same, otherwise false
	 */
	public boolean equals(ServerGroup o)
	{
		if (!name.equals(o.getName()))
		{
			return false;
		}

		if (description != null && o.getDescription() != null && !description.equals(o.getDescription()))
		{
			return false;
		}

		List otherMembers = o.getMembers();

		if (members.size() != otherMembers.size())
		{
			return false;
		}

		for (int i = 0; i < members.size(); i++)
		{
			if (!((String) members.get(i)).equals((String) otherMembers.get(i)))
			{
				return false;
			}
		}

		return true;
	}
}
