package com.ralnoro.drugdev.remote.server.sas;

/**
 * <p>
 * Class for the ignored parameters
 * </p>
 * 
 * @see com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter
 */
public class ServerProcessIgnoredParameter extends ServerProcessParameter
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for the ignored parameters
	 * @param name the name of the parameter
	 */
	public ServerProcessIgnoredParameter(String name)
	{
		super.setName(name);
		type = "IGNORE"; 
		required = false;
		enabled = false;
	}
}
