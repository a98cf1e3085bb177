/*
 * Describes a folder parameter for a server process: a path plus either all files or a chosen set
 * of file names. Every constructor tags the type as "FOLDER". comparator appends the file
 * selection to the path text built by the parent.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

import java.util.Iterator;
import java.util.Set;

public class ServerProcessFolderParameter extends ServerProcessPathParameter {

	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
	
	private boolean allFiles = false;
	/**
	 * Raw set whose elements comparator casts to String, so any other element type makes it throw
	 * ClassCastException. The caller's set is stored as given.
	 */
	private Set fileSet;
	
	public ServerProcessFolderParameter() {
		this.type = "FOLDER";
	}
	
	public ServerProcessFolderParameter(String name, String label, String path, boolean allFiles, Set fileSet, boolean isReadable, boolean isWriteable, boolean isRelative) {
		super(name, label, path, isReadable, isWriteable, isRelative);
		this.type = "FOLDER";
		this.allFiles = allFiles;
		this.fileSet = fileSet;
	}
	
	public ServerProcessFolderParameter(String name, String label, String path, boolean allFiles, Set fileSet, boolean isReadable, boolean isWriteable, boolean isRelative, boolean isRequired, boolean isEnabled) {
		super(name, label, path, isReadable, isWriteable, isRelative, isRequired, isEnabled);
		this.type = "FOLDER";
		this.allFiles = allFiles;
		this.fileSet = fileSet;
	}
	
	public boolean useAllFiles() {
		return allFiles;
	}

	public void setUseAllFiles(boolean allFiles) {
		this.allFiles = allFiles;
	}

	public Set getFiles() {
		return fileSet;
	}

	public void setFiles(Set fileSet) {
		this.fileSet = fileSet;
	}
	
	protected String comparator() {
		StringBuffer buff = new StringBuffer("files: ");
		
		// An unreadable folder, all-files mode, or a null or empty set all produce "none". The
		// listed names therefore count only when read is on and allFiles is off.
		if (!isRead() || allFiles || (fileSet == null) || (fileSet.size() == 0)) {
			buff.append("none");
		} else {
			// Each name is followed by ", " in the set's iteration order. For example, {a.sas,
			// b.sas} can give "files: a.sas, b.sas, ", and the order depends on the Set
			// implementation.
			Iterator iter = fileSet.iterator();
			while (iter.hasNext()) {
				buff.append((String)iter.next()).append(", ");
			}
		}

		return new StringBuffer().append(super.comparator())
				.append(" : ").append(buff.toString())
				.toString();
	}		
}
