/*
 * Stand-in for the Selector's file description (selector.fileinfo.FileInfo): a path in the
 * user's domain and its kind ("Item" for a file, "Container" for a folder).
 */
package com.ralnoro.ibiomatics.selector.fileinfo;

import java.io.Serializable;

public class FileInfo implements Serializable {

	private String path;

	private String type;

	public FileInfo(String path, String type) {
		this.path = path;
		this.type = type;
	}

	public String getPath() {
		return path;
	}
}
