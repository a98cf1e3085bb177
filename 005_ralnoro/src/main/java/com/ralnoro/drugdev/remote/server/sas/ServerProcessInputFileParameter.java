/*
 * A file parameter of type "INFILE" that is always readable, while writability stays the caller's
 * choice.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

public class ServerProcessInputFileParameter extends ServerProcessFileParameter
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

	public ServerProcessInputFileParameter()
	{
		type = "INFILE";
	}

	public ServerProcessInputFileParameter(String name, String label, String path, String fileName, 
			boolean write, boolean isRelative)
	{
		super(name, label, path, fileName, true, write, isRelative);
		// Assigned after the super call so it replaces any value the superclass chain left. The
		// no-argument form leaves read and write at false.
		type = "INFILE";
	}
	
	public ServerProcessInputFileParameter(String name, String label, String path, String fileName, 
			boolean write, boolean isRelative, boolean required, boolean enabled)
	{
		super(name, label, path, fileName, true, write, isRelative, required, enabled);
		type = "INFILE";
	}

}
