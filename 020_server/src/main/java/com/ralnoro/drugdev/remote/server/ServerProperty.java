package com.ralnoro.drugdev.remote.server;

import java.io.Serializable;

/**
 * A name/value property of a user (and, as repository.ServerProperty, of a node), as passed between the client and the server.
 */
public class ServerProperty implements Serializable
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

	private String name;
	private String value;

	public ServerProperty(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
