package com.ralnoro.drugdev.remote.repository;

/**
 * This class is used to express the different depth of objects to be 
 * processed beneath a container.
 * 
 * 
 * @see RepositoryService#setOwnerOnContainer(Container, ContainerDepth, String)
 */
public class ContainerDepth {
	// Types of depth identifiers for remote services
	/** Depth value to indicate the service should only process the target object */
	public static final ContainerDepth DEPTH_ZERO = new ContainerDepth(0);
	
	/** Depth value to indicate the target object and its direct children */
	public static final ContainerDepth DEPTH_ONE = new ContainerDepth(1);
	/** Depth value to indicate the service should process the entire content structure */
	public static final ContainerDepth DEPTH_INFINITE = new ContainerDepth(-1);
	
	private int depth;
	
	/** Private constructor for creating the enumeration constants */
	private ContainerDepth(int depth) {
		this.depth = depth;
	}
	
	public int getDepth() {
		return depth;
	}
	
	public boolean equals(Object rhs) {
		if ((rhs instanceof ContainerDepth) &&
			((ContainerDepth)rhs).getDepth() == depth) {
			return true;
		} else {
			return false;
		}
	}
	
	public String toString() {
		return "ContainerDepth: " + depth;
	}
}
