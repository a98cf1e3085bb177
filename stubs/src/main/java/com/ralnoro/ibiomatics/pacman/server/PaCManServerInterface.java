/*
 * Stand-in for PaCMan's server interface (pacman.server.PaCManServerInterface): the process
 * definitions (SAS code and its parameters) a user edits, saves and starts again, and the jobs
 * that run them.
 */
package com.ralnoro.ibiomatics.pacman.server;

import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.util.Hashtable;

public interface PaCManServerInterface {

	/** @return Serializable[] { the id of a new, empty process } */
	CodedMessageReturnValue startProcess() throws Exception;

	/** @return Serializable[] { the id of the process read from the file, or null if it holds none } */
	CodedMessageReturnValue startProcess(FileInfo processFile) throws Exception;

	String getSource(String processId) throws Exception;

	void setSource(String processId, String source) throws Exception;

	/** @return the Hashtable[] of the process's parameters */
	CodedMessageReturnValue getParameters(String processId) throws Exception;

	void setParameters(String processId, Hashtable[] parameters) throws Exception;

	/** @return the FileInfo of the server file the process definition was written to */
	CodedMessageReturnValue saveProcess(String processId) throws Exception;

	SASCodeParser getParser() throws Exception;

	/** The pool (the options) the next jobs run with. */
	void setPool(String pool) throws Exception;

	/**
	 * @param values the parameters' values, null for the process's own
	 * @param destination where the job file goes, null for a server file
	 * @return the FileInfo of the job file written for the process
	 */
	CodedMessageReturnValue createJobFileForProcess(Object values, Object destination, FileInfo processFile, String label) throws Exception;

	/** @return the id of the job read from the job file */
	String startJob(FileInfo jobFile, Object options) throws Exception;

	/** @return the job id, with the messages that keep it from running (type above 3) */
	CodedMessageReturnValue initializeJob(Object jobId) throws Exception;

	JobLog runJob(String jobId, boolean wait) throws Exception;

	/** @return the FileInfo of the server file the log was written to */
	CodedMessageReturnValue saveJobLog(JobLog log) throws Exception;
}
