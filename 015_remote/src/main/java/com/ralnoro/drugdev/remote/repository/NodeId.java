/*
 * Wraps a repository node id string as a serializable value, created through fromString, with
 * equality and hash code taken from the wrapped string.
 */
package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.CommonConstants;

import java.io.Serializable;

/**
 * This class represents the id of a node in the repository.
 * 
 */

public class NodeId implements Serializable {

	/**
	 * Derived from the RAPI version string; if that string is not a decimal long, parseLong throws
	 * during class initialization.
	 */
	private static final long serialVersionUID = Long.parseLong(CommonConstants
			.getRAPIVersion());

	private String id = null;

	private NodeId(String id) {
		this.id = id;
	}

	public String toString() {
		return id;
	}

	public static NodeId fromString(String string) {
		return new NodeId(string);
	}

	public boolean equals(Object o) {
		if (o instanceof NodeId)
			if (((NodeId) o).id.equals(this.id))
				return true;
		return false;
	}

	public int hashCode() {
		return id.hashCode();
	}

}
