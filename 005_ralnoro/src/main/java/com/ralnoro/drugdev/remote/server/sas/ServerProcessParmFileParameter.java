/*
 * Fixes the name to "SDDPARMS", the type to "PARMFILE" and the default extension to "sas7bdat" on
 * a non-required, write-only system file.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

public class ServerProcessParmFileParameter extends ServerProcessSystemFileParameter
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

	public ServerProcessParmFileParameter()
	{
		super();
		
		name = "SDDPARMS";
		type = "PARMFILE";
	}
	
	public ServerProcessParmFileParameter(String label, String domainPath, String fileName, boolean isRelative)
	{
		super(label, domainPath, fileName, isRelative);
		
		// Needed after super because the system file constructor passes a null name up the chain.
		name = "SDDPARMS";
		type = "PARMFILE";
	}

	protected String getDefaultExtension()
	{
		return "sas7bdat";
	}
}
