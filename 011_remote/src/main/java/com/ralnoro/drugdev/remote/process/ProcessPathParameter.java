/*
 * Holds a process parameter that refers to a domain path: client ID, local path, domain name and
 * path, read and write flags, and a relative flag, plus a comparator string that the FILE and
 * FOLDER subclasses extend. The no-argument constructor marks it as FOLDER, while the full
 * constructor leaves type as ProcessParameter sets it.
 */
package com.ralnoro.drugdev.remote.process;

/**
 * <p>Title: ProcessPathParameter</p>
 * <p>Description: This class defines the base class for all the parameters of the process, which have 
 * a domain path reference. It can be either a FILE or FOLDER
 * </p>
 */

public class ProcessPathParameter extends ProcessParameter {

	private static final long serialVersionUID = 1L; //initialize for serialization
	/**
	 * The full constructor copies the same ID into both clientID and id, but setClientID later
	 * changes only clientID.
	 */
	private String clientID;
	protected String localPath;
	/**
	 * Set only through setDomainName, because neither constructor fills it.
	 */
	protected String domainName;
	protected String domainPath;
	private boolean read = false;
	private boolean write = false;

	private boolean isRelative = false;
	
	public ProcessPathParameter(){
		super();
		type = "FOLDER"; //default to folder
	}
	
	public ProcessPathParameter(String id, String localPath, String domainPath,  boolean read, boolean write, boolean isRelative){
		this.clientID = id;
		this.id = id;
		this.localPath = localPath;
		this.domainPath = domainPath;
		this.read = read;
		this.write = write;
		this.isRelative = isRelative;
	}
	
	public String getClientID(){
		return clientID;
	}
	
	public void setClientID(String clientID){
		this.clientID = clientID;
	}
	
	public String getLocalPath(){
		return localPath;
	}
	
	public void setLocalPath(String localPath){
		this.localPath = localPath;
	}
	
	public String getDomainName(){
		return domainName;
	}
	
	public void setDomainName(String domainName){
		this.domainName=domainName;
	}
	
	public String getDomainPath(){
		return domainPath;
	}
	
	public void setDomainPath(String domainPath){
		this.domainPath = domainPath;
	}
	
	public boolean isRead(){
		return read;
	}
	public void setRead(boolean read){
		this.read = read;
	}
	
	public boolean isWrite(){
		return write;
	}
	
	public void setWrite(boolean write){
		this.write = write;
	}
	
	public boolean isRelative(){
		return isRelative;
	}
	
	public void setIsRelative(boolean isRelative){
		this.isRelative = isRelative;
	}
	
	/**
	 * Joins id, localPath and domainPath with " : ", using a placeholder for each null. domainName
	 * and the flags are left out, so id p, no local path and domain path /d give "p :
	 * <nolocalpath> : /d".
	 */
	protected String comparator(){
		return new StringBuffer().append((id == null ? "<noid>" : id)).append(" : ")
		.append((localPath == null ? "<nolocalpath>" : localPath)).append(" : ")
		.append((domainPath == null ? "<nodomainpath>" : domainPath)).toString();
	}
}
