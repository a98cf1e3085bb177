package com.ralnoro.drugdev.remote.server.sas;

/**
 * <p>
 * Class for the log file parameters
 * </p>
 * 
 * @see com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter
 */
public class ServerProcessLogFileParameter extends ServerProcessSystemFileParameter
{
	public ServerProcessLogFileParameter()
	{
		super();
		this.name = "*LOG*";
		this.type = "LOGFILE";
	}

	/**
	 * Constructor for the parameter
	 * 
	 * @param label the label of the system file
	 * @param path the path to the output file
	 * @param fileName the name of the file
	 * @param isRelative is the path a relative path or not
	 */
	public ServerProcessLogFileParameter(String label, String path, String fileName, boolean isRelative)
	{
		super(label, path, fileName, isRelative);
		this.name = "*LOG*";
		this.type = "LOGFILE";
	}

	protected String getDefaultExtension()
	{
		return "log";
	}
}
