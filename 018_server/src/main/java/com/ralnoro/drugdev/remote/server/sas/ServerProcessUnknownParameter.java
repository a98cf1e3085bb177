package com.ralnoro.drugdev.remote.server.sas;

/**
 * <p>
 * Class for the unknown parameters
 * </p>
 * 
 * @see com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter
 */
public class ServerProcessUnknownParameter extends ServerProcessParameter
{
	/**
	 * Constructor for the unknown parameters
	 * @param name the name of the parameter
	 * @param type the unknown type of the parameter
	 * @param label the label for the parameter
	 */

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
