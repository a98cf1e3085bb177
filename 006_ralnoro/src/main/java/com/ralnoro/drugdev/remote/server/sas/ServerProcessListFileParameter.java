/*
 * Fixes the system-file parameter's name to "*LST*" and its type to "LSTFILE" in both
 * constructors, and uses "lst" as the default extension.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

public class ServerProcessListFileParameter extends ServerProcessSystemFileParameter {

	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
	
	public ServerProcessListFileParameter() {
		super();
		// Assigned after super(), so it replaces any name or type the parent constructor set.
		this.name = "*LST*";
		this.type = "LSTFILE";
	}
	
	public ServerProcessListFileParameter(String label, String domainPath, String fileName, boolean isRelative) {
		super(label, domainPath, fileName, isRelative);
		this.name = "*LST*";
		this.type = "LSTFILE";
	}
	
	protected String getDefaultExtension() {
		return "lst";
	}
}
