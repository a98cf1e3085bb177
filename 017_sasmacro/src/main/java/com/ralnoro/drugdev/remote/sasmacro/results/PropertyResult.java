/*
 * Carries a single property name and value alongside the code and message.
 */
package com.ralnoro.drugdev.remote.sasmacro.results;

public class PropertyResult extends DefaultResult {

	private String name;

	private String value;

	public PropertyResult() {
		super();
		//Do nothing
	}

	public PropertyResult(String name) {
		super();
		this.name = name;
	}

	public PropertyResult(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}

	/**
	 * The constructors set name and value but leave the code at NO_CODE. init replaces both
	 * fields, even with null.
	 */
	public void init(int returnCode, String returnMessage, String name, String value) {
		super.init(returnCode, returnMessage);
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

}
