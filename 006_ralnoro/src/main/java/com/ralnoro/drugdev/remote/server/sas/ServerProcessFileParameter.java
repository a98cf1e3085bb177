/*
 * Adds a file name to a path-based process parameter, so the parameter picks out one file under
 * its path. Subclasses replace the default extension, and comparator extends the inherited path
 * text with the file name.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

public abstract class ServerProcessFileParameter extends ServerProcessPathParameter {

	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
	
	private String fileName;
	
	/**
	 * Leaves the file name null until setFileName is called.
	 */
	public ServerProcessFileParameter() {
		super();
	}
	
	public ServerProcessFileParameter(String name, String label, String path, String fileName, boolean isReadable, boolean isWriteable, boolean isRelative) {
		super(name,label, path, isReadable, isWriteable, isRelative);
		this.fileName = fileName;
	}
	
	public ServerProcessFileParameter(String name, String label, String path, String fileName, boolean isReadable, boolean isWriteable, boolean isRelative, boolean isRequired, boolean isEnabled) {
		super(name,label, path, isReadable, isWriteable, isRelative, isRequired, isEnabled);
		this.fileName = fileName;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * Subclasses override this with their own extension. "txt" applies only when no subclass
	 * overrides it.
	 */
	protected String getDefaultExtension() {
		return "txt";
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * A null name becomes "<nofilename>", so two parameters that differ only in file name give
	 * different strings. For example, path "/data" and file "a.txt" give the parent text, then " :
	 * /data filename: a.txt".
	 */
	protected String comparator() {
		return new StringBuffer().append(super.comparator())
				.append(" filename: ").append(fileName == null ? "<nofilename>" : fileName)
				.toString();		
	}		
}
