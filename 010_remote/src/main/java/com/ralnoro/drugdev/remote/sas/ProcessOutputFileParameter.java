package com.ralnoro.drugdev.remote.sas;

public class ProcessOutputFileParameter extends ProcessFileParameter {
	
	private static final long serialVersionUID = 1L;

	/** Constructor needed for serialization */
	public ProcessOutputFileParameter() {
		super();
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_OUTFILE;
	}
	/**
	 * Instantiates a new parameter describing a system file.
	 * @param name The name of the parameter
	 * @param label The label for the parameter
	 * @param defPath The default path for the parameter
	 * @param defFile The default file for the parameter
	 * @param relativePath <code>true</code> if the path of the parameter will be defined relative to the current
	 * parameter.
	 */
	public ProcessOutputFileParameter(String name, String label, String defPath, String defFile, boolean relativePath) {
		super(name, label, defPath, defFile, false, true, relativePath);
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_OUTFILE;
	}
}
