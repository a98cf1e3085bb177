package com.ralnoro.drugdev.remote.server.sas;

/**
 * <p>
 * Class for the system file parameters
 * </p>
 * 
 * @see com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter
 */
public abstract class ServerProcessSystemFileParameter extends ServerProcessOutputFileParameter
{
	public ServerProcessSystemFileParameter()
	{
		super();
		this.required = false;
	}

	/**
	 * Constructor for the parameter. System file parameters are not required.
	 * 
	 * @param label the label of the system file parameter 
	 * @param path the path to the system file
	 * @param fileName the name of the system file
	 * @param isRelative if the path is a relative path
	 */
	public ServerProcessSystemFileParameter(String label, String path, String fileName, boolean isRelative)
	{
		super(null, label, path, fileName, isRelative);
		this.required = false;
	}
}
