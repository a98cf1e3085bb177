package com.ralnoro.drugdev.remote.repository;

/**
 * The FileVersion is a identifier for a version on the server. Since
 * versions can be organized in a variety of ways, the version is
 * kept in its string representation. 
 * 
 */
public class FileVersion {
	private String version = null;
	
	/** Creates a version object with the given version string. */
	private FileVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Returns the string representation of this version.
	 * 
	 */
	public String toString() {
		return version; 
	}
	
	/**
	 * Indicates whether some other object is "equal to" this one
	 * 
	 * @param rhs the reference object with which to compare
	 */
	public boolean equals(Object rhs) {
		if (rhs instanceof FileVersion &&
			   ((FileVersion)rhs).version.equals(version)) {
			return true;
		} else {
			return false;
		}
	}
	
	/** 
	 * Returns a hashcode for this version. 
	 */
	public int hashCode() {
		return version.hashCode();
	}
	
	/**
	 * Creates a FileVersion object. Be sure
	 * to only use version definitions that are valid for the repository
	 * version policy. 
	 * 
	 * @param version String representation of the specific version 
	 * @return FileVersion object for the requested value
	 */
	public static FileVersion fromString(String version) {
		return new FileVersion(version);
	}
}
