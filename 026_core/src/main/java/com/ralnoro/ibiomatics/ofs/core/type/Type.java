/*
 * Describes a named type: its allowed parent and child types, container and signable flags, and
 * its properties, each looked up by name.
 */
package com.ralnoro.ibiomatics.ofs.core.type;

import java.util.List;

public interface Type
{
	public List getAllowableChildTypes();
	public List getAllowableParentTypes();
	public String getName();
	public boolean isContainer();
	public boolean isSignable();
	public List getProperties();
	public TypeProperty getTypeProperty(String propertyName);
}
