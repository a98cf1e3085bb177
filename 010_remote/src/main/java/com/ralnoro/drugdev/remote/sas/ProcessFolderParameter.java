package com.ralnoro.drugdev.remote.sas;

import java.util.Set;

/**
 * Contains information regarding a SAS process parameter that is stored in a system
 * folder.
 * 
 *
 */
public class ProcessFolderParameter extends ProcessPathParameter {
	
	private static final long serialVersionUID = 1L;

	/** Flag indicating whether or not all file extensions may be used for files */
	private boolean allFiles = false;
	/** The set of allowed file extensions */
	private Set fileSet;
	
	/** Constructor needed for serialization */
	public ProcessFolderParameter() {
		super();
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_FOLDER;
	}
	/**
	 * Instantiates a new parameter describing a system path.
	 * @param name The name of the parameter
	 * @param label The label for the parameter
	 * @param defPath The default path for the parameter
	 * @param anyFiles <code>true</code> if any filename may be used, <code>false</code> if only the extensions in a set
	 * may be used
	 * @param extensions The list of valid filename extensions (only used if <code>anyFiles</code> is <code>false</code>)
	 * @param read Flag indicating whether or not the folder is read
	 * @param write Flag indicating whether or not the folder is written
	 * @param relativePath <code>true</code> if the path of the parameter will be defined relative to the current
	 * parameter.
	 */
	public ProcessFolderParameter(String name, String label, String defPath, boolean anyFiles, 
													Set extensions, boolean read, boolean write, boolean relativePath) {
		super(name, label, defPath, read, write, relativePath);
		this.type = ProcessParameter.SDD_PARAMETER_VALUE_TYPE_FOLDER;
		this.allFiles = anyFiles;
		this.fileSet = extensions;
	}
	/**
	 * Determines whether or not all files in a system folder may be used.
	 * @return <code>true</code> if all files may be used (no file type or extension is specified), <code>false</code> if
	 * the system file must conform to a specified filter.
	 */
	public boolean useAllFiles() { return this.allFiles; }
	/**
	 * Sets whether or not all files in a system folder may be used.
	 * @param allFiles <code>true</code> if all files in a system path may be used, <code>false</code> if only specified extensions
	 * may be used.
	 */
	public void setUseAllFiles(boolean allFiles) { this.allFiles = allFiles; }
	/**
	 * Returns the set of filename extensions accepted by the system path.
	 * @return The set of filename extensions accepted by the system path.
	 */
	public Set getFiles() { return this.fileSet; }
	/**
	 * Sets the set of filename extensions accepted by the system path.
	 * @param extensionSet The set of filename extensions accepted by the system path.
	 */
	public void setFiles(Set extensionSet) { this.fileSet = extensionSet; }
}
