package com.ralnoro.drugdev.remote.server.process;

/**
 * Defines a ServerProcessParameter of type unknown.
 * 
 */
public class ServerProcessUnknownParameter extends ServerProcessParameter {
	
	/**
	 * Constructor for the ServerProcessUnknownParameter.
	 */
	public ServerProcessUnknownParameter(String id, String type, String label) {
        super.setId(id);
        this.type = type;
        if (this.type == null)
        	this.type = "<UNKNOWN>";
        this.label = label;
    }

}
