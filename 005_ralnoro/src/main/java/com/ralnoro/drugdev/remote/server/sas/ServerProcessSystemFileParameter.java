/*
 * Base for write-only output files whose name and type are fixed by subclasses. It passes a null
 * name upward and forces required to false.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

public abstract class ServerProcessSystemFileParameter extends ServerProcessOutputFileParameter
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

	public ServerProcessSystemFileParameter()
	{
		required = false;
	}
	
	public ServerProcessSystemFileParameter(String label, String domainPath, String fileName, boolean isRelative)
	{
		super(null, label, domainPath, fileName, isRelative);

		required = false;
	}
}
