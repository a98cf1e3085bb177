package com.ralnoro.drugdev.remote.server.repository;

import com.ralnoro.drugdev.remote.server.CommonConstants;

/**
 * A name/value property of a repository node, as passed between the client and the server.
 */
public class ServerProperty extends com.ralnoro.drugdev.remote.server.ServerProperty
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

	public ServerProperty(String name, String value)
	{
		super(name, value);
	}
}
