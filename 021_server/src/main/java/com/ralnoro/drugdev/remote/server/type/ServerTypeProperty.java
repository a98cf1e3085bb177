/*
 * Serializable copy of one TypeProperty's name, required flag, default value, display name,
 * description and allowed values, built once in the constructor and read back through getters.
 */
package com.ralnoro.drugdev.remote.server.type;

import com.ralnoro.ibiomatics.ofs.core.type.TypeProperty;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerTypeProperty implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static Log log = LogFactory.getLog(ServerTypeProperty.class.getName());
	private String name = null;
	private boolean required = false;
	private String defaultValue = null;
	private String[] possibleValues = null;
	private String displayName;
	private String description;

	public ServerTypeProperty(TypeProperty tp)
	{
		this.name = tp.getName();
		this.required = tp.isRequired();
		this.defaultValue = tp.getDefaultValue();
		// A null list of allowed values becomes an empty array, so getPossibleValues never returns
		// null; the other fields are stored exactly as the TypeProperty returns them, including
		// null.
		List values = tp.getPossibleValues();
		if (values != null)
		{
			// Every list element must be a String, otherwise toArray throws ArrayStoreException.
			this.possibleValues = (String[]) values.toArray(new String[0]);
		}
		else
		{
			this.possibleValues = new String[0];
		}
		this.displayName = tp.getDisplayName();
		this.description = tp.getDescription();
	}

	public String getDefaultValue()
	{
		return this.defaultValue;
	}

	public String getName()
	{
		return this.name;
	}

	public String[] getPossibleValues()
	{
		return this.possibleValues;
	}

	public boolean isRequired()
	{
		return this.required;
	}

	public String getDisplayName()
	{
		return this.displayName;
	}

	public String getDescription()
	{
		return this.description;
	}
	
}
