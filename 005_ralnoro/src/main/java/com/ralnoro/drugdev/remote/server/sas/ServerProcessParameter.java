package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

import java.io.Serializable;
import java.util.Map;

/**
 * Base class of the parameters of a process, as passed between the client and the server
 * (the server twin of com.ralnoro.drugdev.remote.sas.ProcessParameter).
 */
public abstract class ServerProcessParameter implements Serializable
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

	protected String name;
	protected String type;
	protected String label;
	protected boolean enabled = false;
	protected boolean required = true;
	private Map attributes = null;

	// name is stored upper-cased
	public String getName() { return name; }
	public void setName(String name)
	{
		this.name = name;
		if (this.name != null)
			this.name = this.name.toUpperCase();
	}

	public String getType() { return type; }

	public String getLabel() { return label; }

	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	public boolean isRequired() { return required; }
	public void setRequired(boolean required) { this.required = required; }

	// client-specific attributes passed through to the client
	public Map getAttributes() { return attributes; }
	public void setAttributes(Map attributes) { this.attributes = attributes; }

	// the subclasses append what else identifies them
	protected String comparator()
	{
		return name == null ? "<noname>" : name;
	}

	public String toString() { return name + "=" + type; }
}
