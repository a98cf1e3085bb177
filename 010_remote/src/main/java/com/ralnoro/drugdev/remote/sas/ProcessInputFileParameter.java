package com.ralnoro.drugdev.remote.sas;

public class ProcessInputFileParameter extends ProcessFileParameter {
	
	private static final long serialVersionUID = 1L;

	/** Constructor needed for serialization */
	public ProcessInputFileParameter() {
		super();
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_INFILE;
	}
	/**
	 * Instantiates a new parameter describing a system file that is read.
	 * @param name The name of the parameter
	 * @param label The label for the parameter
	 * @param defPath The default path for the parameter
	 * @param defFile The default file for the parameter
	 * @param write Flag indicating whether or not the file is also written
	 * @param relativePath <code>true</code> if the path of the parameter will be defined relative to the current
	 * parameter.
	 */
	public ProcessInputFileParameter(String name, String label, String defPath, String defFile,
													boolean write, boolean relativePath) {
		super(name, label, defPath, defFile, true, write, relativePath);
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_INFILE;
	}
}
