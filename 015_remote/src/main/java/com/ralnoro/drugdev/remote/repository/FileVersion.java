/*
 * Wraps a repository file version string as a value object, created only through fromString, whose
 * equality and hash code come from the wrapped string.
 */
package com.ralnoro.drugdev.remote.repository;

/**
 * This class represents file version numbers in the repository.
 * 
 */

public class FileVersion {

	private String version = null;

	private FileVersion(String version) {
		this.version = version;
	}

	public String toString() {
		return version;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof FileVersion))
			return false;
		// Compares against the other object's string, so two versions built from equal strings are
		// equal.
		if (((FileVersion) obj).version.equals(this.version))
			return true;
		return false;
	}

	public int hashCode() {
		return version.hashCode();
	}

	public static FileVersion fromString(String version) {
		return new FileVersion(version);
	}

}
