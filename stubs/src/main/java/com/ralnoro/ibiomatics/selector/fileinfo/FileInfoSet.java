/*
 * Stand-in for the Selector's set of files (selector.fileinfo.FileInfoSet): the files of a
 * folder a process reads, either all of them (set type 0) or only those listed (set type 1),
 * with the filters (e.g. "ALL") that select them.
 */
package com.ralnoro.ibiomatics.selector.fileinfo;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class FileInfoSet implements Serializable {

	private FileInfo sourceContainer;

	private Set filters;

	private int setType;

	private List fileInfoList;

	public FileInfoSet(FileInfo sourceContainer, Set filters, int setType, List fileInfoList) {
		this.sourceContainer = sourceContainer;
		this.filters = filters;
		this.setType = setType;
		this.fileInfoList = fileInfoList;
	}

	public FileInfo getSourceContainer() {
		return sourceContainer;
	}

	public int getSetType() {
		return setType;
	}

	public List getFileInfoList() {
		return fileInfoList;
	}
}
