/*
 * Stand-in for PaCMan's server interface (pacman.server.PaCManServerInterface): the process
 * definitions (SAS code and its parameters) a user edits, saves and starts again.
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
}
