/*
 * Adds a file name to a path parameter and includes it in the comparator string. Subclasses fix
 * the read and write flags and the type, and may override the default extension.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

public abstract class ServerProcessFileParameter extends ServerProcessPathParameter
{
	/**
	 * Taken from the API version string when the class loads; if that string is not a plain long,
	 * Long.parseLong throws and the class fails to initialize.
	 */
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
	
	private String fileName;
	
	public ServerProcessFileParameter() 
	{		
	}
	
	public ServerProcessFileParameter(String name, String label, String path, String fileName, boolean read, boolean write, boolean isRelative)
	{
		super(name, label, path, read, write, isRelative);
		
		this.fileName = fileName;
	}
	
	public ServerProcessFileParameter(String name, String label, String path, String fileName, boolean read, 
									  boolean write, boolean isRelative, boolean required, boolean enabled)
	{
		super(name, label, path, read, write, isRelative, required, enabled);
		
		this.fileName = fileName;
	}
	
	public String getFileName() 
	{
		return fileName;
	}
	
	/**
	 * Returns "txt" unless a subclass overrides it; the program and parameter file subclasses
	 * return "sas" and "sas7bdat".
	 */
	protected String getDefaultExtension()
	{
		return "txt";
	}
	
	public void setFileName(String fileName) 
	{
		this.fileName = fileName;
	}
	
	/**
	 * A null file name shows as "<nofilename>", so fileName "a.csv" appends " filename: a.csv" to
	 * the path comparator text.
	 */
	protected String comparator() 
	{
		return super.comparator() + " filename: " + (fileName == null ? "<nofilename>" : fileName);
	}
}
