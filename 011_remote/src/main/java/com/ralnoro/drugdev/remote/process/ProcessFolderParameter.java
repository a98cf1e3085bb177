/*
 * Describes a process parameter for a folder: it reuses the path data from ProcessPathParameter,
 * adds a flag for taking all files and a set of file names, and tags itself with type FOLDER;
 * comparator joins the parent's text to a listing of those names.
 */
package com.ralnoro.drugdev.remote.process;

import java.util.Iterator;
import java.util.Set;

/**
 * <p>Title: ProcessFolderParameter</p>
 * <p>Description: This class defines a folder parameter of the process
 * </p>
 */

public class ProcessFolderParameter extends ProcessPathParameter{	
	private boolean allFiles = false;
	private Set fileSet;
	
	public ProcessFolderParameter(){
		super();
		type = "FOLDER";
	}
	
	public ProcessFolderParameter(String id, String label, String localFolder, boolean allFiles, Set fileSet, boolean readAccess, boolean writeAccess, boolean isRelative){
		super(id, null, localFolder, readAccess, writeAccess, isRelative);
		this.label = label;
		type = "FOLDER";
		this.allFiles = allFiles;
		this.fileSet = fileSet;
	}
	
	public boolean isAllFiles(){
		return allFiles;
	}
	
	public void setAllFiles(boolean allFiles){
		this.allFiles = allFiles;
	}
	
	public Set getFiles(){
		return fileSet;
	}
	
	public void setFiles(Set fileSet){
		this.fileSet = fileSet;
	}
	
	
	protected String comparator(){
		StringBuffer buff = new StringBuffer();
		buff.append("files: ");
		// A null or empty set is written as none; otherwise each name gets a trailing comma and
		// space, so a set holding only a gives files: a, .
		if(fileSet == null || fileSet.size() == 0)
			buff.append("none");
		else{
			Iterator iter = fileSet.iterator();
			// Names come out in the set's iteration order, and each element is cast to String.
			while(iter.hasNext())
				buff.append( (String)iter.next()).append(", ");
		}
		return new StringBuffer().append(super.comparator()).append(" : ").append(buff.toString()).toString();
	}
}
