package com.ralnoro.drugdev.remote.repository;

import java.io.Serializable;

/**
 * This object represents the Node ID of the object in the repository. Since these will be
 * represented in a variety of ways, the identifier is kept in its string representation. 
 * 
 */
public class NodeId implements Serializable {
	/**
	 * The default serial version UID for the object
	 */
	private static final long serialVersionUID = 1L;

	private String id = null;
	
	private NodeId(String id) {
		this.id = id;
	}
	public String toString() {
		return id; 
	}
	
	public static NodeId fromString(String value) {
		return new NodeId(value);
	}
	
	public boolean equals(Object o) {
		if (o instanceof NodeId &&
			   ((NodeId)o).id.equals(id)) {
			return true;
		} else {
			return false;
		}
	}
	
	public int hashCode() {
		return id.hashCode();
	}
}
