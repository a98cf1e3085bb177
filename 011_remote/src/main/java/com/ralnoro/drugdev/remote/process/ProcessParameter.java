package com.ralnoro.drugdev.remote.process;

import java.io.Serializable;

/**
 * <p>Title: ProcessParameter</p>
 * <p>Description: This class defines the base class for all the parameters of the process
 * </p>
 */

public abstract class ProcessParameter implements Serializable {

	private static final long serialVersionUID = 1L; //initialize for serialization
	protected String id;
	protected String type;
	protected String label;
	protected boolean enabled = true;
	protected boolean required = true;

	public String getId(){
		return id;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getLabel(){
		return label;
	}
}
