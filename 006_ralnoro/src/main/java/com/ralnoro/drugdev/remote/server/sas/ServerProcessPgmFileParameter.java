/*
 * Fixes the system-file parameter's name to "*PGM*" and its type to "PGMFILE" in both
 * constructors, and uses "sas" as the default extension.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

public class ServerProcessPgmFileParameter extends ServerProcessSystemFileParameter {

	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
	
	public ServerProcessPgmFileParameter() {
		super();
		// Assigned after super(), so it overrides the parent constructor's values.
		this.name = "*PGM*";
		this.type = "PGMFILE";
	}
	
	public ServerProcessPgmFileParameter(String label, String domainPath, String fileName, boolean isRelative) {
		super(label, domainPath, fileName, isRelative);
		this.name = "*PGM*";
		this.type = "PGMFILE";
	}
	
	protected String getDefaultExtension() {
		return "sas";
	}
}
