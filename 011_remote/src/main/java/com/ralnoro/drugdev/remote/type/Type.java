package com.ralnoro.drugdev.remote.type;

/**
 * Interface for a remote type.
 */
public interface Type {

	public String getName();

}
