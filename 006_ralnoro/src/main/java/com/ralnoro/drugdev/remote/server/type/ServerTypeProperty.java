package com.ralnoro.drugdev.remote.server.type;

import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.ibiomatics.ofs.core.type.TypeProperty;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerTypeProperty implements Serializable
{
	private static final long serialVersionUID	= Long.parseLong(CommonConstants.getRAPIVersion());

    private static Log log = LogFactory.getLog( ServerTypeProperty.class.getName() );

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

	List values = tp.getPossibleValues();
	if(values != null)
	{
		this.possibleValues = (String[])values.toArray(new String[0]);
	}
	else
	{
		this.possibleValues = new String[0];
	}
	
	this.displayName = tp.getDisplayName();
	this.description = tp.getDescription();
}

/**
 * Get the defaultValue.
 * @return defaultValue as String.
 */
public String getDefaultValue()
{
   return defaultValue;
}

/**
 * Get the name.
 * @return name as String.
 */
public String getName()
{
   return name;
}

/**
 * Get the possibleValues.
 * @return possibleValues as String[].
 */
public String[] getPossibleValues()
{
   return possibleValues;
}

/**
 * Get the required.
 * @return required as boolean.
 */
public boolean isRequired()
{
   return required;
}

/**
 * Get the displayName.
 * @return displayName as String.
 */
public String getDisplayName()
{
   return displayName;
}

/**
 * Get the description.
 * @return description as String.
 */
public String getDescription()
{
   return description;
}
}
