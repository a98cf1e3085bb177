/*
 * Serializable snapshot of a Type: the constructor copies its name and container flag and wraps
 * each of its properties in a ServerTypeProperty, keeping their iteration order. The getters only
 * return those copied values.
 */
package com.ralnoro.drugdev.remote.server.type;

import com.ralnoro.ibiomatics.ofs.core.type.Type;
import com.ralnoro.ibiomatics.ofs.core.type.TypeProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ServerType implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private ServerTypeProperty[] props;
	private boolean container = false;

	protected ServerType (Type type)
	{
		this.name = type.getName();
		// Presized to the property count; a type with no properties yields an empty array, never
		// null.
		ArrayList<ServerTypeProperty> stps = new ArrayList<ServerTypeProperty>(type.getProperties().size());
		Iterator iter = type.getProperties().iterator();
		while (iter.hasNext())
		{
			TypeProperty tp = (TypeProperty) iter.next();
			stps.add(new ServerTypeProperty(tp));
		}
		this.props = (ServerTypeProperty[]) stps.toArray(new ServerTypeProperty[0]);
		this.container = type.isContainer();
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public ServerTypeProperty[] getServerTypeProperties()
	{
		return this.props;
	}
	
	public boolean isContainer ()
	{
		return this.container;
	}
}
