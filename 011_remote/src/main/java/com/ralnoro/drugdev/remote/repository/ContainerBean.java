package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.type.Type;

/**
 * The ContainerBean is a convenience subclass of the NodeBean
 * for creating sys:containers specifically
 *
 */
public class ContainerBean extends NodeBean implements Container {
	/**
	 * Create a bean pointing to the given node id to be populated by the calling client
	 */
	public ContainerBean(NodeId id) {
		super(id); 
	}
	
	/**
	 * Create a bean with a populated nodeId, path, type and properties
	 * copied from the remote container
	 */
	public ContainerBean(RemoteContainer remoteContainer) {
		super(remoteContainer);
	}

	/**
	 * Create a bean with just a path to be populated by the calling client or used as 
	 * an identifier for operations
	 */
	public ContainerBean(String path) {
		super(path);
	}
	
	/**
	 * Create a bean with a configured type and path but no 
	 * node id. This constructor is intended to populate a
	 * bean for creating a new Container in the repository.
	 */
	public ContainerBean(String path, Type type) {
		super(path, type);
	}
}
