/*
 * Fixes the name to "*PGM*", the type to "PGMFILE" and the default extension to "sas" on a
 * non-required, write-only system file.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

public class ServerProcessPgmFileParameter extends ServerProcessSystemFileParameter
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

	public ServerProcessPgmFileParameter()
	{
		super();
		
		name = "*PGM*";
		type = "PGMFILE";
	}
	
	public ServerProcessPgmFileParameter(String label, String domainPath, String fileName, boolean isRelative)
	{
		super(label, domainPath, fileName, isRelative);
		
		// Replaces the null name and the "OUTFILE" type that the system and output file
		// constructors leave behind.
		name = "*PGM*";
		type = "PGMFILE";
	}

	protected String getDefaultExtension()
	{
		return "sas";
	}
}
