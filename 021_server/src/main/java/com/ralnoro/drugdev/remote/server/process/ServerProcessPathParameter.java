/*
 * Abstract parameter base that adds a domain path and read, write and relative-path flags to
 * ServerProcessParameter. Subclasses set type and extend comparator.
 */
package com.ralnoro.drugdev.remote.server.process;

/**
 * Abstract definition of a ServerProcessParameterPath.
 * 
 */
public abstract class ServerProcessPathParameter extends ServerProcessParameter {

	private String domainPath;
	private boolean read = false;
	private boolean write = false;
	private boolean isRelative = false;

	public ServerProcessPathParameter() {
		super();
	}
	
	/**
	 * id goes through the inherited setId, while label is assigned directly. All three flags
	 * default to false in the no-arg form.
	 */
	public ServerProcessPathParameter (String id, String label, String domainPath, boolean isRead, boolean isWrite, boolean isRelativePath) {
		super();
		super.setId(id);
		this.label = label;
		this.domainPath = domainPath;
		this.read = isRead;
		this.write = isWrite;
		this.isRelative = isRelativePath;
	}
	
	public String getDomainPath() {
		return domainPath;
	}

	public void setDomainPath(String domainPath) {
		this.domainPath = domainPath;
	}
	
	public boolean isRead() {
		return read;
	}

	public void setRead(boolean isRead) {
		this.read = isRead;
	}
	
	public boolean isWrite() {
		return write;
	}

	public void setWrite(boolean isWrite) {
		this.write = isWrite;
	}
	
	public boolean isRelative() {
		return isRelative;
	}

	public void setIsRelative(boolean isRelative) {
		this.isRelative = isRelative;
	}	
	
	/**
	 * Builds a key from id and domainPath, using placeholders for null. For example, id p1 with no
	 * path gives "p1 : <nodomainpath>". The flags are left out.
	 */
	protected String comparator() {
		return (id == null ? "<noid>":id)+" : "+(domainPath == null?"<nodomainpath>":domainPath);
	}	
}
