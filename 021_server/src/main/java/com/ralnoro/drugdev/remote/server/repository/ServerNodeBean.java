/*
 * Names a node for a request by path, by id string, or by both, optionally pinned to a version,
 * with a modified date and a type that can be set after construction.
 */
package com.ralnoro.drugdev.remote.server.repository;

import java.io.Serializable;
import java.util.Date;

public class ServerNodeBean implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String path = null;
	private String id = null;
	private String version = null;
	
	private Date modified = null;
	private String type = null;
	
	public ServerNodeBean(String path) {
		this.path = path;
	}
	
	public ServerNodeBean(Id id) {
		this.id = id.getId();
	}

	/**
	 * Only this constructor accepts a null id, leaving the id unset so the bean addresses the node
	 * by path alone.
	 */
	public ServerNodeBean(String path, Id id, String version) {
		this.path  = path;
		if (id != null) {
			this.id = id.getId();
		}
		this.version = version;
	}
	
	public ServerNodeBean(String path, String version) {
		this.path = path;
		this.version = version;
	}
	
	public ServerNodeBean(Id id, String version) {
		this.id = id.getId();
		this.version = version;
	}
	
	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getVersion() {
		return version;
	}

	public void setModified(Date value) {
		modified = value;
	}

	public Date getModified() {
		return modified;
	}

	/**
	 * Shows path and id only: path "/a" with id "7" gives "ServerNodeBean [/a - 7]", path alone
	 * gives "ServerNodeBean [/a - ]", and id alone gives "ServerNodeBean [7]".
	 */
	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append("ServerNodeBean [");
		if (path != null) {
			ret.append(path);
			ret.append(" - ");
		}
		if (id != null) {
			ret.append(id);
		}
		ret.append("]");
		return ret.toString();
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
}
