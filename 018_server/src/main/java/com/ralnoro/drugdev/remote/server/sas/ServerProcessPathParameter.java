package com.ralnoro.drugdev.remote.server.sas;

public abstract class ServerProcessPathParameter extends ServerProcessParameter
{
	private String path;
	private boolean read = false;
	private boolean write = false;
	private boolean isRelative = false;

	public ServerProcessPathParameter()
	{
		super();
	}

	/**
	 * Constructor for the parameters
	 * @param name the name of the parameter
	 * @param label the label of the parameter
	 * @param path server path
	 * @param read is this parameter able to be read
	 * @param write is this parameter able to be written to
	 * @param isRelative is the path name relative to the process
	 */
	public ServerProcessPathParameter(String name, String label, String path, boolean read, boolean write, boolean isRelative)
	{
		super();

		super.setName(name);

		this.label = label;

		this.path = path;

		this.read = read;
		this.write = write;

		this.isRelative = isRelative;
	}

	/**
	 * Constructor for the parameters
	 * @param name the name of the parameter
	 * @param label the label of the parameter
	 * @param path server path
	 * @param read is this parameter able to be read
	 * @param write is this parameter able to be written to
	 * @param isRelative is the path name relative to the process
	 * @param required boolean if this is required or not
	 * @param enabled boolean if this is enabled or not
	 */
	public ServerProcessPathParameter(String name, String label, String path, boolean read, boolean write, boolean isRelative, boolean required, boolean enabled)
	{
		super();

		super.setName(name);

		super.setEnabled(enabled);
		super.setRequired(required);

		this.label = label;

		this.path = path;

		this.read = read;
		this.write = write;

		this.isRelative = isRelative;
	}

	/**
	 * Get the path.
	 * 
	 * @return path the path
	 */
	public String getPath()
	{
		return path;
	}

	/**
	 * Set the path.
	 * 
	 * @param path the path to set
	 */
	public void setPath(String path)
	{
		this.path = path;
	}

	/**
	 * Should this parameter be read.
	 * 
	 * @return read should the parameter be read
	 */
	public boolean isRead()
	{
		return read;
	}

	/**
	 * Set the read boolean
	 * 
	 * @param read boolean to set read to
	 */
	public void setRead(boolean read)
	{
		this.read = read;
	}

	/**
	 * Should this parameter be written.
	 * 
	 * @return write should the parameter be written
	 */
	public boolean isWrite()
	{
		return write;
	}

	/**
	 * Set the write boolean
	 * 
	 * @param write boolean to set write to
	 */
	public void setWrite(boolean write)
	{
		this.write = write;
	}

	/**
	 * Is the path a relative path.
	 * 
	 * @return isRelative is the path relative
	 */
	public boolean isRelative()
	{
		return isRelative;
	}

	/**
	 * Set the isRelative boolean
	 * 
	 * @param isRelative boolean to set isRelative to
	 */
	public void setIsRelative(boolean isRelative)
	{
		this.isRelative = isRelative;
	}

	/**
	 * Builds the string used to compare this parameter, including the path.
	 * 
	 * @return String representing the comparator.
	 */
	protected String comparator()
	{
		return new StringBuffer().append(super.comparator()).append(" : ").append(path == null ? "<nopath>" : path).toString();
	}
}
