/*
 * A write-only file parameter of type "OUTFILE": read is always passed as false and write as true.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

public class ServerProcessOutputFileParameter extends ServerProcessFileParameter
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

	public ServerProcessOutputFileParameter()
	{
		type = "OUTFILE";
	}	
	
	public ServerProcessOutputFileParameter(String name, String label, String path, String fileName, boolean isRelative)
	{
		super(name, label, path, fileName, false, true, isRelative);
		// Set after super. The system file subclasses call this constructor and then overwrite the
		// type again with their own.
		type = "OUTFILE";
	}
	
	public ServerProcessOutputFileParameter(String name, String label, String path, String fileName,  
			boolean isRelative, boolean required, boolean enabled)
	{
		super(name, label, path, fileName, false, true, isRelative, required, enabled);
		type = "OUTFILE";
	}
}
