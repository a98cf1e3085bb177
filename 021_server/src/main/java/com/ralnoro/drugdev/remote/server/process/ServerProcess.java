/*
 * Serializable value that holds a process's SAS code and parameter list. It also carries two flags
 * and an optional ServerNode for the process file, all settable after construction.
 */
package com.ralnoro.drugdev.remote.server.process;

import com.ralnoro.drugdev.remote.server.repository.ServerNode;

import java.io.Serializable;
import java.util.List;

/**
 * A ServerProcess is a generic class that carries a process's SAS code and parameters.
 * 
 */
public class ServerProcess implements Serializable {

	private static final long serialVersionUID = 1L;
	public String sasCode;
	public List parameters;
	/**
	 * Defaults are createsOutput true and ignoreReserved false. The fields are public, so direct
	 * writes bypass the setters.
	 */
	public boolean createsOutput = true;
	public boolean ignoreReserved = false;
	
	/**
	 * Stays null until setProcessFile is called, because the constructor does not set it.
	 */
	private ServerNode processFile = null;

	public ServerProcess(String sasCode, List parameters) {
		
		this.sasCode = sasCode;
		this.parameters = parameters;
	}
	
	/**
	 * @return The process SAS Code
	 */
	public String getSASCode() {
		return sasCode;
	}	
	
	public List getParameters() {
		return parameters;
	}
	
	public boolean createsOutput() {
		return createsOutput;
	}

	public void setCreatesOutput(boolean createsOutput) {
		this.createsOutput = createsOutput;
	}
	
	public boolean ignoreReserved() {
		return ignoreReserved;
	}
	
	public void setIgnoreReserved(boolean ignoreReserved) {
		this.ignoreReserved = ignoreReserved;
	}	
	
	public ServerNode getProcessFile() {
		return processFile;
	}

	public void setProcessFile(ServerNode processFile) {
		this.processFile = processFile;
	}	
}
