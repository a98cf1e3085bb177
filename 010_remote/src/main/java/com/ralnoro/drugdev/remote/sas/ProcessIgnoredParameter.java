/*
 * Builds a ProcessParameter with the ignore value type that is set neither required nor enabled.
 */
package com.ralnoro.drugdev.remote.sas;

/**
 * Provides a process parameter that is ignored.
 *
 */
public class ProcessIgnoredParameter extends ProcessParameter {

	private static final long serialVersionUID = 1L;
	
	public ProcessIgnoredParameter(String name) {
		super.setName(name);
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_IGNORE;
		this.required = false;
		this.enabled = false;
	}
}
