/*
 * Base for parameters that point at a location. It holds a path plus read, write and relative
 * flags, all false by default, and adds the path to the comparator string the superclass builds.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

public abstract class ServerProcessPathParameter extends ServerProcessParameter
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

	private String path;

	private boolean read = false;

	private boolean write = false; 
	
	private boolean isRelative = false; 

	public ServerProcessPathParameter() 
	{
	}

	/**
	 * Leaves required and enabled at whatever the superclass sets; only the eight-argument form
	 * below assigns them.
	 */
	public ServerProcessPathParameter(String name, String label, String path, boolean read, boolean write, boolean isRelative) 
	{
		super.setName(name);
		this.label = label;
		this.path = path;
		this.read = read;
		this.write = write;
		this.isRelative = isRelative;
	}
	
	public ServerProcessPathParameter(String name, String label, String path, boolean read, boolean write, boolean isRelative, boolean required, boolean enabled) 
	{
		super.setName(name);
		// Routed through superclass setters, unlike label, which is written to the inherited field
		// directly.
		super.setEnabled(enabled);
		super.setRequired(required);
		this.label = label;
		this.path = path;
		this.read = read;
		this.write = write;
		this.isRelative = isRelative;
	}

	public String getPath() 
	{
		return path;
	}

	public void setPath(String path) 
	{
		this.path = path;
	}

	public boolean isRead() 
	{
		return read;
	}

	public void setRead(boolean read) 
	{
		this.read = read;
	}

	public boolean isWrite() 
	{
		return write;
	}

	public void setWrite(boolean write) 
	{
		this.write = write;
	}

	public boolean isRelative() 
	{
		return isRelative;
	}
	
	public void setIsRelative(boolean isRelative) 
	{
		this.isRelative = isRelative;
	}
	
	/**
	 * A null path shows as "<nopath>", so path "/data" appends " : /data" to the superclass text.
	 */
	protected String comparator() 
	{
		return super.comparator() + " : " + (path == null ? "<nopath>" : path);
	}
}
