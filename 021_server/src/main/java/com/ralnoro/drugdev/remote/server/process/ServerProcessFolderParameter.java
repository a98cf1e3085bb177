/*
 * Path parameter of type FOLDER that adds an all-files flag and a set of file names to the
 * inherited domain path.
 */
package com.ralnoro.drugdev.remote.server.process;

import java.util.Iterator;
import java.util.Set;

/**
 * Defines a ServerProcessParameter of type FOLDER.
 * 
 */
public class ServerProcessFolderParameter extends ServerProcessPathParameter {
	
	private boolean allFiles = false;
	private Set fileSet;

	public ServerProcessFolderParameter() {
		super();
		this.type = "FOLDER";
	}		

	public ServerProcessFolderParameter (String id, String label, String domainPath, boolean allFiles, Set fileSet, boolean isRead, boolean isWrite, boolean isRelativePath) {
		super(id, label, domainPath, isRead, isWrite, isRelativePath);
		this.type = "FOLDER";
		this.allFiles = allFiles;
		this.fileSet = fileSet;
	}
	
	public boolean isAllFiles() {
		return allFiles;
	}
	
	public void setAllFiles(boolean allFiles) {
		this.allFiles = allFiles;
	}
	
	public Set getFiles() {
		return fileSet;
	}

	public void setFiles(Set fileSet) {
		this.fileSet = fileSet;
	}
	
	/**
	 * Each set element is cast to String, so a non-String entry throws ClassCastException.
	 * allFiles and the read, write and relative flags do not appear in the result.
	 */
	protected String comparator() {
		StringBuffer buff = new StringBuffer("files: ");
		if (fileSet == null || fileSet.size() == 0) {
			buff.append("none");
		}
		else {
			Iterator iter = fileSet.iterator();
			while (iter.hasNext()) {
				// Every name gets a trailing separator, so {a.sas} gives "files: a.sas, ". The
				// order follows the set's iterator.
				buff.append((String)iter.next()).append(", ");
			}
		}
		return super.comparator()+" : "+buff.toString();
	}	

}
