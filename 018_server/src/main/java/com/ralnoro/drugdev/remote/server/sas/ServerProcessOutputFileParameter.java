package com.ralnoro.drugdev.remote.server.sas;

/**
 * <p>
 * Class for the OUT file parameters
 * </p>
 * 
 * @see com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter
 */
public class ServerProcessOutputFileParameter extends ServerProcessFileParameter
{
	public ServerProcessOutputFileParameter()
	{
		super();
		this.type = "OUTFILE";
	}

	/**
	 * Constructor for the output file parameters
	 * @param name
	 * @param label
	 * @param path server path to the containing folder
	 * @param fileName name of the file
	 * @param isRelative is the path name relative to the process
	 */
	public ServerProcessOutputFileParameter(String name, String label, String path, String fileName, boolean isRelative)
	{
		super(name, label, path, fileName, false, true, isRelative);
		this.type = "OUTFILE";
	}

	/**
	 * Constructor for the output file parameters
	 * @param name
	 * @param label
	 * @param path server path to the containing folder
	 * @param fileName name of the file
	 * @param isRelative is the path name relative to the process
	 * @param required boolean if this is required or not
	 * @param enabled boolean if this is enabled or not
	 */
	public ServerProcessOutputFileParameter(String name, String label, String path, String fileName, boolean isRelative, boolean required, boolean enabled)
	{
		super(name, label, path, fileName, false, true, isRelative, required, enabled);
		this.type = "OUTFILE";
	}
}
