/*
 * Carries a repository node's path, id and version between server code, with the modification date
 * and type filled in afterwards through setters. Each constructor fills a different subset of
 * path, id and version. Fields a constructor skips stay null, and no setter can change them later.
 */
package com.ralnoro.drugdev.remote.server.repository;

import com.ralnoro.drugdev.remote.server.CommonConstants;

import java.io.Serializable;
import java.util.Date;

/**
 * The server-side node bean
 */
public class ServerNodeBean implements Serializable {

	/**
	 * The serial version follows the remote API version string, which must parse as a long or
	 * class initialisation fails with a NumberFormatException.
	 */
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());	
	
	private String path = null;
	private String id = null;
	private String version = null;
	private Date modified = null;
	private String type = null;
	
	public ServerNodeBean(String path) {
		this.path = path;
	}

	/**
	 * The id argument is read unconditionally here and in the id-and-version constructor, so it
	 * must not be null.
	 */
	public ServerNodeBean(Id id) {
		this.id = id.getId();
	}

	/**
	 * This is the only constructor that accepts a null id; the id is then left null.
	 */
	public ServerNodeBean(String path, Id id, String version) {
		this.path = path;
		if (id != null)
			this.id = id.getId();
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
		return this.id;
	}
	
	public String getPath() {
		return this.path;
	}
	
	public String getVersion() {
		return this.version;
	}
	
	public void setModified(Date modified) {
		this.modified = modified;
	}
	
	public Date getModified() {
		return this.modified;
	}
	
	/**
	 * Version, date and type are left out of the text. For path "/a" and id "7" the result is
	 * "ServerNodeBean [/a - 7]". A path alone ends in " - ]", and with neither the result is
	 * "ServerNodeBean []".
	 */
	public String toString() {
		StringBuffer ret = null;
		
		ret = new StringBuffer();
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
