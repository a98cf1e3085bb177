package com.ralnoro.drugdev.remote.repository;

/**
 * The File represents WebDAV file resources. 
 * They are marked by this interface in the Tree structure to 
 * differentiate them from Containers.
 * 
 */
public interface File extends Node {
	/**
	 * Returns versionable file's version
	 * @return FileVersion of the File 
	 */
	FileVersion getVersion ();
}
