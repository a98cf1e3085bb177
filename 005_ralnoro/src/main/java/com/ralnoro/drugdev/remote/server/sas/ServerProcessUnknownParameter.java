/*
 * Keeps a parameter's name, given type and label, and substitutes "<UNKNOWN>" for a null type so
 * the stored type is never null after construction.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

public class ServerProcessUnknownParameter extends ServerProcessParameter
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

	public ServerProcessUnknownParameter(String name, String type, String label)
	{
		super.setName(name);
	
		this.type = type;
		
		if (this.type == null)
		{
			this.type = "<UNKNOWN>";
		}
			
		this.label = label;
	}	
}
