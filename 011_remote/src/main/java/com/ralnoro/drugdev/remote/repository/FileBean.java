package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.type.Type;

import java.io.InputStream;

/**
 * The FileBean is an implementation of a File which allows
 * the developer to manage the assignable content which will
 * be going into or coming out of the repository.
 * 
 */
public class FileBean extends NodeBean implements File {
	private InputStream streamContents = null;
	private java.io.File fileContents = null; 
	private FileVersion version = null;
	
	/**
	 * Create a bean pointing to the given node id to be populated by the calling client.
	 */
	public FileBean(NodeId id) {
		super(id); 
	}
	
	/**
	 * Create a bean from a remote file including the remote file's
	 * properties, path, id, type and version.
	 */
	public FileBean(RemoteFile remoteFile) {
		super(remoteFile);
		version = remoteFile.getVersion();
	}
	
	/**
	 * Create a bean which points to the specified path on the server.
	 * This bean could be used as part of a variety of operations as a
	 * target for queries or other requests. 
	 */
	public FileBean(String path) {
		super(path);
	}
	
	/**
	 * Create a bean which points to the specified path on the server 
	 * and version. This bean could be used as part of a variety of 
	 * operations as a target for queries or other requests. 
	 */
	public FileBean(String path, FileVersion version) {
		super(path);
		this.version = version;
	}
	
	/**
	 * Create a bean which points to the specified Node ID and version. 
	 * This bean could be used as part of a variety of operations as a 
	 * target for queries or other requests. 
	 */
	public FileBean(NodeId id, FileVersion version) {
		super(id);
		this.version = version;
	}
	
	/**
	 * Create a bean with a configured type and path but no 
	 * node id. This constructor is intended to populate a
	 * bean for creating a new File in the repository.
	 */
	public FileBean(String path, Type type) {
		super(path, type);
	}
	
	/**
	 * Use the input stream to specify the contents of this file bean.
	 * Any previously assigned local file is cleared.
	 * 
	 * @param contents InputStream containing the contents of the file to be
	 *                 checked into the repository
	 */
	public void setContents(InputStream contents) {
		fileContents = null;
		this.streamContents = contents;
	}
	
	/**
	 * Use the actual file on the client as the source for the checkin.
	 * Any previously assigned input stream is cleared.
	 * 
	 * @param localFile java.io.File denoting the file's location
	 */
	public void setContents(java.io.File localFile) {
		streamContents = null;
		this.fileContents = localFile;
	}

	/**
	 * Get the version assigned to this file bean.
	 * 
	 * @return FileVersion identifier of the current
	 */
	public FileVersion getVersion() {
		return version;
	}

	/**
	 * Get the contents from the current file bean as a client
	 * InputStream. 
	 * 
	 * @return InputStream to the client describing the contents
	 */
	public InputStream getContents() {
		return streamContents;
	}

	/**
	 * Get the contents from the current file bean as a client File. 
	 * 
	 * @return java.io.File to the client containing the data to
	 *         update the file in the repository
	 */
	public java.io.File getFileContents() {
		return fileContents;
	}
}
