package com.ralnoro.drugdev.remote.sas;

/**
 * Represents a process parameter of a type which may not be supported on the client.
 *
 */
public class ProcessUnknownParameter extends ProcessParameter {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new generic process parameter that cannot
	 * be displayed on the client.
	 * @param name The name of the parameter
	 * @param type The type of the parameter
	 */
	public ProcessUnknownParameter(String name, String type) {
		this.name = name;
		this.type = type;
	}
	/**
	 * Instantiates a new generic process parameter that cannot
	 * be displayed on the client.
	 * @param name The name of the parameter
	 * @param type The type of the parameter
	 * @param label The caption for the parameter
	 */
	public ProcessUnknownParameter(String name, String type, String label) {
		super.setName(name);
		this.type = type;
		if (this.type == null) { this.type = ProcessParameter.TYPE_UNKNOWN; }
		this.label = label;
	}
}
