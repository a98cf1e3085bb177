package com.ralnoro.drugdev.remote.server.sas;

/**
 * <p>
 * Class for the file parameters
 * </p>
 * 
 * @see com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter
 */
public abstract class ServerProcessFileParameter extends ServerProcessPathParameter
{
	private String fileName;

	public ServerProcessFileParameter()
	{
		super();
	}

	/**
	 * 
	 * @param name
	 * @param label
	 * @param path server path to the containing folder
	 * @param fileName name of the file
	 * @param isRelative is the path name relative to the process
	 */
	public ServerProcessFileParameter(String name, String label, String path, String fileName, boolean read, boolean write, boolean isRelative)
	{
		super(name, label, path, read, write, isRelative);
		this.fileName = fileName;
	}

	/**
	 * 
	 * @param name
	 * @param label
	 * @param path server path to the containing folder
	 * @param fileName name of the file
	 * @param isRelative is the path name relative to the process
	 */
	public ServerProcessFileParameter(String name, String label, String path, String fileName, boolean read, boolean write, boolean isRelative, boolean required, boolean enabled)
	{
		super(name, label, path, read, write, isRelative, required, enabled);
		this.fileName = fileName;
	}

	/**
	 * Get the fileName
	 * 
	 * @return fileName the fileName
	 */
	public String getFileName()
	{
		return fileName;
	}

	protected String getDefaultExtension()
	{
		return "txt";
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	/**
	 * Retrieves the string used to return the comparator.
	 * 
	 * @return String representing the comparator.
	 */
	protected String comparator()
	{
		return new StringBuffer().append(super.comparator()).append(" filename: ").append(fileName == null ? "<nofilename>" : fileName).toString();
	}
}
