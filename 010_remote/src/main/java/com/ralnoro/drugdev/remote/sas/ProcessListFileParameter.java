package com.ralnoro.drugdev.remote.sas;

/**
 *	Represents a system-defined SAS List File.
 *
 */
public class ProcessListFileParameter extends ProcessSystemFileParameter {
	
	private static final long serialVersionUID = 1L;
	
	/** Creates a new empty process list file parameter (for de-serialization) */
	public ProcessListFileParameter() {
		super();
		this.name = "*LST*";
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_LISTFILE;
		this.defaultExtension = "lst";
	}
	/**
	 * Instantiates a new list file parameter.
	 * @param label The label for the parameter
	 * @param defPath The default path for the parameter
	 * @param defFile The default file for the parameter
	 * @param relativePath <code>true</code> if the path of the parameter will be defined relative to the current
	 * parameter.
	 */
	public ProcessListFileParameter(String label, String defPath, String defFile, boolean relativePath) {
		super(label, defPath, defFile, relativePath);
		this.name = "*LST*";
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_LISTFILE;
		this.defaultExtension = "lst";
	}
}
