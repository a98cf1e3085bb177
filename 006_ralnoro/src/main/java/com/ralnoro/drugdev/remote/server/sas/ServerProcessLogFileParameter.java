/*
 * Fixes the system-file parameter's name to "*LOG*" and its type to "LOGFILE" in both
 * constructors, and uses "log" as the default extension.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

public class ServerProcessLogFileParameter extends ServerProcessSystemFileParameter {

	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
	
	public ServerProcessLogFileParameter() {
		super();
		// Assigned after super(), so it overrides whatever the parent constructor set.
		this.name = "*LOG*";
		this.type = "LOGFILE";
	}
	
	public ServerProcessLogFileParameter(String label, String domainPath, String fileName, boolean isRelative) {
		super(label, domainPath, fileName, isRelative);
		this.name = "*LOG*";
		this.type = "LOGFILE";
	}
	
	protected String getDefaultExtension() {
		return "log";
	}
}
