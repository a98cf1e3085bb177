package com.ralnoro.drugdev.remote.sas;

/**
 * Describes a special type of process parameter that is an output file.  The name, type,
 * and default value for the parameter are determined by the subclasses.
 * 
 *
 */
public abstract class ProcessSystemFileParameter extends ProcessOutputFileParameter {

	private static final long serialVersionUID = 1L;
	
	
	/** Constructor needed for serialization */
	public ProcessSystemFileParameter() {
		super();
		this.required = false;
	}
	/**
	 * Instantiates a new parameter describing a system file.
	 * @param label The label for the parameter
	 * @param defPath The default path for the parameter
	 * @param defFile The default file for the parameter
	 * @param relativePath <code>true</code> if the path of the parameter will be defined relative to the current
	 * parameter.
	 */
	public ProcessSystemFileParameter(String label, String defPath, String defFile, boolean relativePath) {
		super(null, label, defPath, defFile, relativePath);
		this.required = false;
	}
}
