/*
 * Holds one property definition of a type: name, whether it is required, default value, allowed
 * values, display name and description. Because the class is final and the constructor and setters
 * are protected, only code in the same package can set these values, and other code reads them
 * through the getters.
 */
package com.ralnoro.drugdev.remote.type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TypeProperty {

	private String name = null;

	private boolean required = false;

	private String defaultValue = null;

	private List possibleValues = new ArrayList();

	private String displayName;

	private String description;

	protected TypeProperty(
		String name,
		boolean required,
		String defaultValue,
		List possibleValues,
		String displayName,
		String description) {
		this.name = name;
		this.required = required;
		this.defaultValue = defaultValue;
		this.possibleValues = possibleValues;
		this.displayName = displayName;
		this.description = description;
	}

	public String getName() {
		return this.name;
	}

	public boolean isRequired() {
		return this.required;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	/**
	 * Returns a read-only view rather than a copy, so callers cannot modify it, but changes made
	 * through the original list still show through.
	 */
	public List getPossibleValues() {
		return Collections.unmodifiableList(possibleValues);
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public String getDescription() {
		return this.description;
	}

	protected void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	protected void setName(String name) {
		this.name = name;
	}

	protected void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list appear in getPossibleValues.
	 */
	protected void setPossibleValues(List possibleValues) {
		this.possibleValues = possibleValues;
	}

}
