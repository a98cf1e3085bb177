/*
 * Path parameter of type FILE that adds a file name to the inherited domain path and access flags.
 */
package com.ralnoro.drugdev.remote.server.process;

/**
 * Defines a ServerProcessParameter of type FILE.
 * 
 */
public class ServerProcessFileParameter extends ServerProcessPathParameter {
	
	private String fileName;

	public ServerProcessFileParameter() {
		super();
		// Both constructors set type, so even a no-arg instance reports FILE.
		this.type = "FILE";
	}	
	
	public ServerProcessFileParameter (String id, String label, String domainPath, String fileName, boolean isRead, boolean isWrite, boolean isRelativePath) {
		super(id, label, domainPath, isRead, isWrite, isRelativePath);
		this.type = "FILE";
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * For example, id p1, path /d and no file name give "p1 : /d filename: <nofilename>".
	 */
	protected String comparator()
	{
		return super.comparator()+" filename: "+(fileName == null?"<nofilename>":fileName);
	}

}
