package com.ralnoro.drugdev.remote.server.sas;

import java.util.Iterator;
import java.util.Set;

/**
 * <p>
 * Class for the folder parameters
 * </p>
 * 
 * @see com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter
 */
public class ServerProcessFolderParameter extends ServerProcessPathParameter
{
	private boolean allFiles = false;
	private Set fileSet;

	public ServerProcessFolderParameter()
	{
		super();
		type = "FOLDER";
	}

	/**
	 * Constructor for the folder parameters
	 * @param name the name of the parameter
	 * @param label the label of the parameter
	 * @param path the path of the folder
	 * @param allFiles should all files in the folder be used
	 * @param files set of file names
	 * @param read should the files be read
	 * @param write should the files be written
	 * @param isRelative should the path be treated as a relative path
	 */
	public ServerProcessFolderParameter(String name, String label, String path, boolean allFiles, Set files, boolean read, boolean write, boolean isRelative)
	{
		super(name, label, path, read, write, isRelative);
		this.type = "FOLDER";
		this.allFiles = allFiles;
		this.fileSet = files;
	}

	/**
	 * Constructor for the folder parameters
	 * @param name the name of the parameter
	 * @param label the label of the parameter
	 * @param path the path of the folder
	 * @param allFiles should all files in the folder be used
	 * @param files set of file names
	 * @param read should the files be read
	 * @param write should the files be written
	 * @param isRelative should the path be treated as a relative path
	 * @param required boolean if this is required or not
	 * @param enabled boolean if this is enabled or not
	 */
	public ServerProcessFolderParameter(String name, String label, String path, boolean allFiles, Set files, boolean read, boolean write, boolean isRelative, boolean required, boolean enabled)
	{
		super(name, label, path, read, write, isRelative, required, enabled);
		this.type = "FOLDER";
		this.allFiles = allFiles;
		this.fileSet = files;
	}

	/**
	 * Should all files be used
	 * 
	 * @return boolean should all files be included
	 */
	public boolean useAllFiles()
	{
		return allFiles;
	}

	/**
	 * Should all files be used
	 * 
	 * @param allFiles the allFiles to set
	 */
	public void setUseAllFiles(boolean allFiles)
	{
		this.allFiles = allFiles;
	}

	/**
	 * Get the set of files.
	 * 
	 * @return files the set of files
	 */
	public Set getFiles()
	{
		return fileSet;
	}

	/**
	 * Set the set of file names.
	 * 
	 * @param files the set of files to set
	 */
	public void setFiles(Set files)
	{
		this.fileSet = files;
	}

	/**
	 * Builds the string used to compare this parameter, including the selected files.
	 * 
	 * @return String representing the comparator.
	 */
	protected String comparator()
	{
		StringBuffer buff = new StringBuffer("files: ");
		if (!isRead() || allFiles || fileSet == null || fileSet.size() == 0)
		{
			buff.append("none");
		}
		else
		{
			for (Iterator iter = fileSet.iterator(); iter.hasNext();)
			{
				buff.append((String) iter.next()).append(", ");
			}
		}

		return new StringBuffer().append(super.comparator()).append(" : ").append(buff.toString()).toString();
	}
}
