package com.ralnoro.drugdev.remote.process;

/**
 * <p>Title: ProcessIgnoredParameter</p>
 * <p>Description: This is just a nuisance parameter that the parser cannot figure out and has been set by the
 * process created within the front end.
 * </p>
 */

public class ProcessIgnoredParameter extends ProcessParameter {

	private static final long serialVersionUID = 1L; //initialize for serialization

	public ProcessIgnoredParameter(String id){
		super.setId(id);
		type = "IGNORE";
		required = false;
		enabled = false; //set to be disabled
	}
}
