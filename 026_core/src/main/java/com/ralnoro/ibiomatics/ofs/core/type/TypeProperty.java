/*
 * Holds the settings of one property of a type as plain bean fields that have no checks and no
 * links between them.
 */
package com.ralnoro.ibiomatics.ofs.core.type;

import java.util.ArrayList;
import java.util.List;

/**
 * A property that entities of a type may have.
 */
public class TypeProperty {

	private String name;
	private String displayName;
	private String description;
	private String defaultValue;
	/**
	 * A property built without setters is optional and starts with an empty list of values.
	 */
	private boolean required = false;
	private List possibleValues = new ArrayList();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }

	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }

	public String getDefaultValue() { return defaultValue; }
	public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }

	public boolean isRequired() { return required; }
	public void setRequired(boolean required) { this.required = required; }

	/**
	 * The getter returns the live list, so additions show up in this property; the setter replaces
	 * the list reference.
	 */
	public List getPossibleValues() { return possibleValues; }
	public void setPossibleValues(List possibleValues) { this.possibleValues = possibleValues; }
}
