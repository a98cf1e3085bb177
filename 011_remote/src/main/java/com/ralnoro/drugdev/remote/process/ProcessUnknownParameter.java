package com.ralnoro.drugdev.remote.process;

/**
 * <p>Title: ProcessUnknownParameter</p>
 * <p>Description: This is an illegal type that has been introduced by the front (design) end and thus, will have
 * to be fixed by the client developer
 * </p>
 */

public class ProcessUnknownParameter extends ProcessParameter {
	
	private static final long serialVersionUID = 1L; //initialize for serialization

	public ProcessUnknownParameter(String id, String typeSt){
		this.id = id;
		this.type = typeSt;
	}
	
	public ProcessUnknownParameter(String id, String typeSt, String label){
		super.setId(id);
		this.type = typeSt;
		if (this.type == null) this.type = "<UNKNOWN>";
		this.label = label;
	}
}
