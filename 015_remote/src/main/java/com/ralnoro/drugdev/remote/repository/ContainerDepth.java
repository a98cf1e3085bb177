package com.ralnoro.drugdev.remote.repository;

/**
 * This class defines the property depth on containers to manage recursive
 * operations.
 * 
 */

public class ContainerDepth {

	public static final ContainerDepth DEPTH_ZERO = new ContainerDepth(0);

	public static final ContainerDepth DEPTH_ONE = new ContainerDepth(1);

	public static final ContainerDepth DEPTH_INFINITE = new ContainerDepth(-1);

	private int depth;

	private ContainerDepth(int depth) {
		this.depth = depth;
	}

	/**
	 * Return the depth value as an int.
	 * 
	 * @return the depth, or -1 for infinite depth
	 */
	public int getDepth() {
		return this.depth;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ContainerDepth))
			return false;
		if (((ContainerDepth) obj).getDepth() == this.depth)
			return true;
		return false;
	}

	public String toString() {
		return "ContainerDepth: " + this.depth;
	}

}
