/*
 * Stand-in for PaCMan's parsed SAS program (pacman.server.SourceInfo): the program's text
 * and the macro variables it reads without setting them, in the order of their first use.
 */
package com.ralnoro.ibiomatics.pacman.server;

import java.io.Serializable;
import java.util.List;

public class SourceInfo implements Serializable {

	private String source;

	private List parameterNames;

	public SourceInfo(String source, List parameterNames) {
		this.source = source;
		this.parameterNames = parameterNames;
	}

	public String getSource() {
		return source;
	}

	public List getParameterNames() {
		return parameterNames;
	}
}
