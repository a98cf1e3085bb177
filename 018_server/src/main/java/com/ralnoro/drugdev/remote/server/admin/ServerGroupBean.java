package com.ralnoro.drugdev.remote.server.admin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Class representing a server group.
 * </p>
 */
public class ServerGroupBean implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name = null;
	private String description = null;

	private List members = null;

	private List[] modified = null;
    private boolean fromServer;

	protected static final int MODIFY_ADD = 0;
	protected static final int MODIFY_REMOVE = 1;
	protected static final int MODIFY_SET = 2;	

	/**
	 * Create the server group
	 * @param name the name of the group
	 */
	public ServerGroupBean(String name)
	{
		super();

		this.name = name;
	}

	/**
	 * Create the server group
	 * @param name the name of the group
	 * @param members the members of the group
	 */
	public ServerGroupBean(String name, List members)
	{
		super();

		this.name = name;
		this.members = members;
	}

	/**
	 * Create the server group
	 * @param name the name of the group
	 * @param description the description of the group
	 * @param members the members of the group
	 */
	public ServerGroupBean(String name, String description, List members)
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
	 */
	public ServerGroupBean(String name, String description, List members, List[] modified)
	{
		super();

		this.name = name;
		this.description = description;
		this.members = members;
		this.modified = modified;
	}

	/**
	 * Create the server group
	 * @param name the name of the group
	 * @param description the description of the group
	 * @param members the members of the group
	 */
	public ServerGroupBean(String name, String description, List members, List[] modified, boolean fromServer)
	{
		super();

		this.name = name;
		this.description = description;
		this.members = members;
		this.modified = modified;		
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

	public String toString()
	{
		StringBuffer ret = new StringBuffer();
		ret.append(new StringBuffer("ServerGroupBean [").append(name).append(" - ").append(description).append(" - ").append(new ArrayList((members != null ? members.size() : 0))).toString());
		ret.append("]");
		return ret.toString();
	}

	/**
	 * Get the modified.
	 * 
	 * @return List the modified
	 */
	public List[] getModified()
	{
		return modified;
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

}
