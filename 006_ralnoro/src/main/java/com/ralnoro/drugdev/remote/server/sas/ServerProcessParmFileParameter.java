/*
 * Fixes the system-file parameter's name to "SDDPARMS" and its type to "PARMFILE" in both
 * constructors, and uses "sas7bdat" as the default extension.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

public class ServerProcessParmFileParameter extends ServerProcessSystemFileParameter {

	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
	
	public ServerProcessParmFileParameter() {
		super();
		// Assigned after super(), so it overrides the parent constructor's values.
		this.name = "SDDPARMS";
		this.type = "PARMFILE";
	}
	
	public ServerProcessParmFileParameter(String label, String domainPath, String fileName, boolean isRelative) {
		super(label, domainPath, fileName, isRelative);
		this.name = "SDDPARMS";
		this.type = "PARMFILE";
	}
	
	protected String getDefaultExtension() {
		return "sas7bdat";
	}
}
