package com.ralnoro.drugdev.remote.repository;

/**
 * This interface represents a subset of the container capabilities which are
 * supported by the remote service.
 *
 *
 */
public interface RemoteContainer extends RemoteNode, Container {

	/**
	 * Indicates whether this container has a default versioning policy defined or not. 
	 * 
	 * @return Indicates whether this container has a default versioning policy defined or not.
	 */
	boolean isDefaultVersioningEnabled();
}
