package com.ralnoro.drugdev.remote.server.process;

import java.io.Serializable;
import java.util.Map;

/**
 * Base class of the parameters of a process, as the ProcessServer sends them.
 */
public abstract class ServerProcessParameter implements Serializable {

	private static final long serialVersionUID = 1L;
	protected String id;
	protected String type;
	protected String label;
	protected boolean enabled = true;
	protected boolean required = true;
	private Map attributes = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * @return the client's own data kept with the parameter
	 */
	public Map getAttributes() {
		return attributes;
	}

	public void setAttributes(Map attributes) {
		this.attributes = attributes;
	}

	public String toString() {
		return id + "=" + type;
	}
}
