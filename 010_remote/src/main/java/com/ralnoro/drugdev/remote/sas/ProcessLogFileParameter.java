package com.ralnoro.drugdev.remote.sas;

/**
 *	Represents a system-defined SAS Log File.
 *
 */
public class ProcessLogFileParameter extends ProcessSystemFileParameter {

	private static final long serialVersionUID = 1L;

	/** Creates a new empty process log file parameter (for de-serialization) */
	public ProcessLogFileParameter() {
		super();
		this.name = "*LOG*";
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_LOGFILE;
		this.defaultExtension = "log";
	}
	/**
	 * Instantiates a new log file parameter.
	 * @param label The label for the parameter
	 * @param defPath The default path for the parameter
	 * @param defFile The default file for the parameter
	 * @param relativePath <code>true</code> if the path of the parameter will be defined relative to the current
	 * parameter.
	 */
	public ProcessLogFileParameter(String label, String defPath, String defFile, boolean relativePath) {
		super(label, defPath, defFile, relativePath);
		this.name = "*LOG*";
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_LOGFILE;
		this.defaultExtension = "log";
	}
}
