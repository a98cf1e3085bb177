/*
 * Identifies a node for a RepositoryServer request by path, by Id or by both, with an optional
 * version. It also carries a modified date and a type, which callers may set after construction.
 */
package com.ralnoro.drugdev.remote.server.repository;

import com.ralnoro.drugdev.remote.server.CommonConstants;

import java.io.Serializable;
import java.util.Date;

public class ServerNodeBean implements Serializable {

	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());;

	private String path = null;

	private String id = null;

	private String version = null;

	private Date modified = null;

	private String type = null;

	public ServerNodeBean(final String path) {
		this.path = path;
	}

	/**
	 * Calls id.getId() without a null check, so a null Id throws NullPointerException. The path,
	 * Id and version constructor instead accepts a null Id and leaves id unset.
	 */
	public ServerNodeBean(Id id) {
		this.id = id.getId();
	}

	public ServerNodeBean(final String path, final Id id, String version) {
		this.path = path;

		if (id != null) {
			this.id = id.getId();
		}

		this.version = version;
	}


	public ServerNodeBean(String path, String version) {
		this.path = path;
		this.version = version;
	}

	public ServerNodeBean(final Id id, String version) {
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

	public void setModified(Date modified) {
		this.modified = modified;
	}

	public Date getModified() {
		return modified;
	}

	/**
	 * Includes path and id but not version or type. Path "/a" with id "7" gives "ServerNodeBean
	 * [/a - 7]", path alone gives "ServerNodeBean [/a - ]", and neither gives "ServerNodeBean []".
	 */
	public String toString() {
		final StringBuffer ret = new StringBuffer();

		ret.append("ServerNodeBean [");

		if (this.path != null) {
			ret.append(this.path);
			ret.append(" - ");
		}

		if (this.id != null) {
			ret.append(this.id);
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
