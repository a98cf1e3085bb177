package com.ralnoro.drugdev.remote.type;

import java.util.Map;

/**
 * <code>RemoteType</code> interface provides access to various
 * information about remote types.
 *
 */
public interface RemoteType extends Type {

	public boolean isContainerType();

	public Map getProperties();

}
