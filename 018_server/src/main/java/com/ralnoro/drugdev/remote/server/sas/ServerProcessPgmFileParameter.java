package com.ralnoro.drugdev.remote.server.sas;

/**
 * <p>
 * Class for the pgm system file parameters
 * </p>
 * 
 * @see com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter
 */
public class ServerProcessPgmFileParameter extends ServerProcessSystemFileParameter
{
	public ServerProcessPgmFileParameter()
	{
		super();
		this.name = "*PGM*";
		this.type = "PGMFILE";
	}

	/**
	 * Constructor for the parameter
	 * 
	 * @param label the label of the system file
	 * @param path the path to the output file
	 * @param fileName the name of the file
	 * @param isRelative is the path a relative path or not
	 */
	public ServerProcessPgmFileParameter(String label, String path, String fileName, boolean isRelative)
	{
		super(label, path, fileName, isRelative);
		this.name = "*PGM*";
		this.type = "PGMFILE";
	}

	protected String getDefaultExtension()
	{
		return "sas";
	}
}
