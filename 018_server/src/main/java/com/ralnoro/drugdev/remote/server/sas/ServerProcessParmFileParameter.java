package com.ralnoro.drugdev.remote.server.sas;

/**
 * <p>
 * Class for the parm system file parameters
 * </p>
 * 
 * @see com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter
 */
public class ServerProcessParmFileParameter extends ServerProcessSystemFileParameter
{
	public ServerProcessParmFileParameter()
	{
		super();
		this.name = "SDDPARMS";
		this.type = "PARMFILE";
	}

	/**
	 * Constructor for the parameter
	 * 
	 * @param label the label of the system file
	 * @param path the path to the output file
	 * @param fileName the name of the file
	 * @param isRelative is the path a relative path or not
	 */
	public ServerProcessParmFileParameter(String label, String path, String fileName, boolean isRelative)
	{
		super(label, path, fileName, isRelative);
		this.name = "SDDPARMS";
		this.type = "PARMFILE";
	}

	protected String getDefaultExtension()
	{
		return "sas7bdat";
	}
}
