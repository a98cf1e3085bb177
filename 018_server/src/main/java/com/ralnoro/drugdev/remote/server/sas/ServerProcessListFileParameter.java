package com.ralnoro.drugdev.remote.server.sas;

/**
 * <p>
 * Class for the List file parameters
 * </p>
 * 
 * @see com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter
 */
public class ServerProcessListFileParameter extends ServerProcessSystemFileParameter
{
	public ServerProcessListFileParameter()
	{
		super();
		this.name = "*LST*";
		this.type = "LSTFILE";
	}

	/**
	 * Constructor for the parameter
	 * 
	 * @param label the label of the system file
	 * @param path the path to the output file
	 * @param fileName the name of the file
	 * @param isRelative is the path a relative path or not
	 */
	public ServerProcessListFileParameter(String label, String path, String fileName, boolean isRelative)
	{
		super(label, path, fileName, isRelative);
		this.name = "*LST*";
		this.type = "LSTFILE";
	}

	protected String getDefaultExtension()
	{
		return "lst";
	}
}
