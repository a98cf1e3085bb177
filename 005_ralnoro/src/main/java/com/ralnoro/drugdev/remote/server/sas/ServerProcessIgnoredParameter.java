/*
 * Holds a named parameter of type "IGNORE" that is neither required nor enabled.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

public class ServerProcessIgnoredParameter extends ServerProcessParameter
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

	public ServerProcessIgnoredParameter(String name)
	{
		super.setName(name);
	
		type = "IGNORE";
		required = false;
		enabled = false;
	}

}
