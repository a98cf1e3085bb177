package com.ralnoro.drugdev.remote.server.process;

/**
 * Defines an ignored ServerProcessParameter.
 * 
 */
public class ServerProcessIgnoredParameter extends ServerProcessParameter {
	
	/**
	 * Constructor for the ServerProcessIgnoredParameter.
	 */
	public ServerProcessIgnoredParameter(String id) {
		super.setId(id);
        this.type = "IGNORE";
        this.required = false;
        this.enabled = false;
    }

}
