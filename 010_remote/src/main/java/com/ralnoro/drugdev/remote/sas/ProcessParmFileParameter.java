package com.ralnoro.drugdev.remote.sas;

/**
 *	Represents a system-defined SDDFrame parameter file.
 *
 */
public class ProcessParmFileParameter extends ProcessSystemFileParameter {

	private static final long serialVersionUID = 1L;

	
	/** Creates a new empty process parameter file parameter (for de-serialization) */
	public ProcessParmFileParameter() {
		super();
		this.name = "SDDPARMS";
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_PARMFILE;
		this.defaultExtension = "sas7bdat";
	}
	/**
	 * Instantiates a new SDDFrame parameter file parameter.
	 * @param label The label for the parameter
	 * @param defPath The default path for the parameter
	 * @param defFile The default file for the parameter
	 * @param relativePath <code>true</code> if the path of the parameter will be defined relative to the current
	 * parameter.
	 */
	public ProcessParmFileParameter(String label, String defPath, String defFile, boolean relativePath) {
		super(label, defPath, defFile, relativePath);
		this.name = "SDDPARMS";
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_PARMFILE;
		this.defaultExtension = "sas7bdat";
	}
}
