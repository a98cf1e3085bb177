/*
 * Describes a process parameter that names one file in a folder: it reuses the path data kept by
 * ProcessPathParameter, tags itself with type FILE, and adds the file name to the parent's
 * comparator text.
 */
package com.ralnoro.drugdev.remote.process;

/**
 * <p>Title: ProcessFileParameter</p>
 * <p>Description: This class defines a File parameter of the process
 * </p>
 */

public class ProcessFileParameter extends ProcessPathParameter {
	private String fileName;
	
	public ProcessFileParameter(){
		super();
		type = "FILE";
	}	
	
	public ProcessFileParameter(String id, String label, String localFolder, String fileName, boolean readAccess, boolean writeAccess, boolean isRelative){
		super(id, null, localFolder, readAccess, writeAccess, isRelative);
		this.label = label;
		type = "FILE";
		this.fileName = fileName;
	}
	
	public String getFileName(){
		return fileName;
	}
	
	public void setFileName(String fileName){
		this.fileName = fileName;
	}

	protected String comparator(){
		StringBuffer buff = new StringBuffer();
		buff.append(super.comparator());
		// A null name is written as <nofilename>, so every unnamed file parameter gets the same
		// suffix.
		buff.append(" filename: ").append( fileName == null ? "<nofilename>" : fileName);
		return buff.toString();
	}
}
