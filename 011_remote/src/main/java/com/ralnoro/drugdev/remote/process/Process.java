package com.ralnoro.drugdev.remote.process;

import java.util.List;

/**
 * <p>Title: Process</p>
 * <p>Description: depending on implementation, can define data flow and analysis tasks
 * </p>
 */

public interface Process {

	/**
	 * @return SAS code to execute the process
	 */
	public String getSASCode();
	
	public List getParameters();
}
