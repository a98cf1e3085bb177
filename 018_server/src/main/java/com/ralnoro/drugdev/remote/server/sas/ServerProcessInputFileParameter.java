package com.ralnoro.drugdev.remote.server.sas;

/**
 * <p>
 * Class for the IN file parameters
 * </p>
 * 
 * @see com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter
 */

public class ServerProcessInputFileParameter extends ServerProcessFileParameter
{
	public ServerProcessInputFileParameter()
	{
		super();
		this.type = "INFILE";
	}

	/**
	 * Constructor for the input file parameters
	 * @param name
	 * @param label
	 * @param path server path to the containing folder
	 * @param fileName name of the file
	 * @param write is this parameter able to be written to
	 * @param isRelative is the path name relative to the process
	 */
	public ServerProcessInputFileParameter(String name, String label, String path, String fileName, boolean write, boolean isRelative)
	{
		super(name, label, path, fileName, true, write, isRelative);
		this.type = "INFILE";
	}

	/**
	 * Constructor for the input file parameters
	 * @param name
	 * @param label
	 * @param path server path to the containing folder
	 * @param fileName name of the file
	 * @param write is this parameter able to be written to
	 * @param isRelative is the path name relative to the process
	 * @param required boolean if this is required or not
	 * @param enabled boolean if this is enabled or not
	 */
	public ServerProcessInputFileParameter(String name, String label, String path, String fileName, boolean write, boolean isRelative, boolean required, boolean enabled)
	{
		super(name, label, path, fileName, true, write, isRelative, required, enabled);
		this.type = "INFILE";
	}
}
