/*
 * Stand-in for the Selector's destination of a file a process writes
 * (selector.fileinfo.DestinationInfo): the folder, the file's root name and its extension.
 * A name given with the extension ("out.txt", "txt") keeps only its root ("out").
 */
package com.ralnoro.ibiomatics.selector.fileinfo;

import java.io.Serializable;

public class DestinationInfo implements Serializable {

	private FileInfo destinationFolder;

	private String destinationRootName;

	private String destinationExtension;

	public DestinationInfo(FileInfo destinationFolder, String name, String extension) {
		this.destinationFolder = destinationFolder;
		this.destinationExtension = extension;
		if (name != null && extension != null && name.endsWith("." + extension)) {
			name = name.substring(0, name.length() - extension.length() - 1);
		}
		this.destinationRootName = name;
	}

	public FileInfo getDestinationFolder() {
		return destinationFolder;
	}

	public String getDestinationRootName() {
		return destinationRootName;
	}

	public String getDestinationExtension() {
		return destinationExtension;
	}
}
