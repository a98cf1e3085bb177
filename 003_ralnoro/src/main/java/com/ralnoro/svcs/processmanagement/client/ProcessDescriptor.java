package com.ralnoro.svcs.processmanagement.client;

import java.util.Date;

/**
 * A SAS process of a managed host: what the list command reports of it
 * (pid, times, cpu and memory use, SASWORK and SASUTIL folders and sizes),
 * the SDD user and managed server that started it, and its tags.
 */
public class ProcessDescriptor {

	private int pid;

	private String host;

	private Date started;

	private int elapsedTime;

	private int cpuTime;

	private double cpuPercentage;

	private long memSize;

	private double memPercentage;

	private String sasworkPath;

	private int sasworkSize;

	private String sasworkSizeUnits;

	private String sasutilPath;

	private int sasutilSize;

	private String sasutilSizeUnits;

	private String sddUserId;

	private String managedServer;

	private String[] tags = new String[0];

	public ProcessDescriptor() {
	}

	/**
	 * @param pid
	 *            The process id.
	 * @param host
	 *            The host the process runs on.
	 */
	public ProcessDescriptor(int pid, String host) {
		this.pid = pid;
		this.host = host;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Date getStarted() {
		return started;
	}

	public void setStarted(Date started) {
		this.started = started;
	}

	/**
	 * @return the elapsed time in seconds.
	 */
	public int getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(int elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	/**
	 * @return the cpu time in seconds.
	 */
	public int getCpuTime() {
		return cpuTime;
	}

	public void setCpuTime(int cpuTime) {
		this.cpuTime = cpuTime;
	}

	public double getCpuPercentage() {
		return cpuPercentage;
	}

	public void setCpuPercentage(double cpuPercentage) {
		this.cpuPercentage = cpuPercentage;
	}

	/**
	 * @return the virtual memory size in KB.
	 */
	public long getMemSize() {
		return memSize;
	}

	public void setMemSize(long memSize) {
		this.memSize = memSize;
	}

	public double getMemPercentage() {
		return memPercentage;
	}

	public void setMemPercentage(double memPercentage) {
		this.memPercentage = memPercentage;
	}

	public String getSasworkPath() {
		return sasworkPath;
	}

	public void setSasworkPath(String sasworkPath) {
		this.sasworkPath = sasworkPath;
	}

	public int getSasworkSize() {
		return sasworkSize;
	}

	public void setSasworkSize(int sasworkSize) {
		this.sasworkSize = sasworkSize;
	}

	public String getSasworkSizeUnits() {
		return sasworkSizeUnits;
	}

	public void setSasworkSizeUnits(String sasworkSizeUnits) {
		this.sasworkSizeUnits = sasworkSizeUnits;
	}

	public String getSasutilPath() {
		return sasutilPath;
	}

	public void setSasutilPath(String sasutilPath) {
		this.sasutilPath = sasutilPath;
	}

	public int getSasutilSize() {
		return sasutilSize;
	}

	public void setSasutilSize(int sasutilSize) {
		this.sasutilSize = sasutilSize;
	}

	public String getSasutilSizeUnits() {
		return sasutilSizeUnits;
	}

	public void setSasutilSizeUnits(String sasutilSizeUnits) {
		this.sasutilSizeUnits = sasutilSizeUnits;
	}

	public String getSddUserId() {
		return sddUserId;
	}

	public void setSddUserId(String sddUserId) {
		this.sddUserId = sddUserId;
	}

	public String getManagedServer() {
		return managedServer;
	}

	public void setManagedServer(String managedServer) {
		this.managedServer = managedServer;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}
}
