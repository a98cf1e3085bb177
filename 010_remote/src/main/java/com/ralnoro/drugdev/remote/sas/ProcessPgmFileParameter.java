package com.ralnoro.drugdev.remote.sas;

/**
 *	Represents a system-defined SAS Program File.
 *
 */
public class ProcessPgmFileParameter extends ProcessSystemFileParameter {

	private static final long serialVersionUID = 1L;
	
	/** Creates a new empty process program file parameter (for de-serialization) */
	public ProcessPgmFileParameter() {
		super();
		this.name = "*PGM*";
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_PGMFILE;
		this.defaultExtension = "sas";
	}
	/**
	 * Instantiates a new SDDFrame program file parameter.
	 * @param label The label for the parameter
	 * @param defPath The default path for the parameter
	 * @param defFile The default file for the parameter
	 * @param relativePath <code>true</code> if the path of the parameter will be defined relative to the current
	 * parameter.
	 */
	public ProcessPgmFileParameter(String label, String defPath, String defFile, boolean relativePath) {
		super(label, defPath, defFile, relativePath);
		this.name = "*PGM*";
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_PGMFILE;
		this.defaultExtension = "sas";
	}
}
