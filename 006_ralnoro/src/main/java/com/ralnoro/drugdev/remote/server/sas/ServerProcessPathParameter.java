/*
 * Base for process parameters that point at a server path. It holds the path and the read, write
 * and relative flags on top of the inherited name and label. Subclasses chain their comparator
 * onto this one, so the descriptive text builds up layer by layer from parent to child.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.CommonConstants;

abstract public class ServerProcessPathParameter extends ServerProcessParameter {

	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
	
	private String path;
	private boolean read = false;
	private boolean write = false;
	private boolean isRelative = false;
	
	/**
	 * Leaves the path null and all three flags false.
	 */
	public ServerProcessPathParameter() {
		super();
	}
	
	/**
	 * Required and enabled are not touched here; the longer constructor sets them through the
	 * parent's setters.
	 */
	public ServerProcessPathParameter(String name, String label, String path, boolean isReadable, boolean isWriteable, boolean isRelative) {
		super.setName(name);
		this.label = label;
		this.path = path;
		this.read = isReadable;
		this.write = isWriteable;
		this.isRelative = isRelative;
	}
	
	public ServerProcessPathParameter(String name, String label, String path, boolean isReadable, boolean isWriteable, boolean isRelative, boolean isRequired, boolean isEnabled) {
		super.setName(name);
		super.setEnabled(isEnabled);
		super.setRequired(isRequired);
		this.label = label;
		this.path = path;
		this.read = isReadable;
		this.write = isWriteable;
		this.isRelative = isRelative;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * Folder parameters check this flag before listing their chosen files in comparator.
	 */
	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isWrite() {
		return write;
	}

	public void setWrite(boolean write) {
		this.write = write;
	}

	public boolean isRelative() {
		return isRelative;
	}

	public void setIsRelative(boolean isRelative) {
		this.isRelative = isRelative;
	}

	/**
	 * A null path becomes "<nopath>". For path "/study/data" the result is the parent text
	 * followed by " : /study/data".
	 */
	protected String comparator() {
		return new StringBuffer().append(super.comparator())
				.append(" : ").append(path == null ? "<nopath>" : path)
				.toString();		
	}		
}
