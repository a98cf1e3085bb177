/*
 * Stand-in for the Selector's file description (selector.fileinfo.FileInfo): a path in the
 * user's domain and its kind ("Item" for a file, "Container" for a folder); where the path
 * lies (its source: "DOMAIN", "RELATIVE", "SERVERTEMP", ...), the system that holds it, and
 * what the Selector keeps with it (for a file it found in a domain: the DomainToken through
 * which its content is read).
 */
package com.ralnoro.ibiomatics.selector.fileinfo;

import java.io.Serializable;

public class FileInfo implements Serializable {

	private String source;

	private String system;

	private String parent;

	private String name;

	private String path;

	private String type;

	private transient Object data;

	public FileInfo(String path, String type) {
		this(null, null, path, type, null);
	}

	/**
	 * @param path the whole path; its last part is the name
	 * @param data what the Selector keeps with the file
	 */
	public FileInfo(String source, String system, String path, String type, Object data) {
		this.source = source;
		this.data = data;
		this.system = system;
		this.path = path;
		this.type = type;
		int pos = path == null ? -1 : path.lastIndexOf('/');
		if (pos > -1) {
			this.parent = pos == 0 ? "/" : path.substring(0, pos);
			this.name = path.substring(pos + 1);
		}
		else {
			this.name = path;
		}
	}

	/**
	 * @param parent the folder of the file; null or "" when the name is the whole path
	 * @param data what the Selector keeps with the file
	 */
	public FileInfo(String source, String system, String parent, String name, String type, Object data) {
		this.source = source;
		this.data = data;
		this.system = system;
		this.parent = parent;
		this.name = name;
		this.type = type;
		if (parent == null || parent.length() == 0) {
			this.path = name;
		}
		else {
			this.path = parent.endsWith("/") ? parent + name : parent + "/" + name;
		}
	}

	public String getPath() {
		return path;
	}

	public String getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}

	public String getSource() {
		return source;
	}

	public Object getData() {
		return data;
	}

	public String toString() {
		return source + ":" + system + ":" + path + " (" + type + ")";
	}
}
