package com.ralnoro.svcs.processmanagement.impl;

import java.util.Date;

/**
 * A SAS process as the SDD reported it when it started it (a SASPROCESS line
 * of a web_&lt;server&gt;.log): its pid, host, SDD user, start date and
 * managed server.
 */
public class SasAppProcess {

	private int pid;

	private String hostname;

	private String user;

	private Date dateStarted;

	private String managedServer;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Date getDateStarted() {
		return dateStarted;
	}

	public void setDateStarted(Date dateStarted) {
		this.dateStarted = dateStarted;
	}

	public String getManagedServer() {
		return managedServer;
	}

	public void setManagedServer(String managedServer) {
		this.managedServer = managedServer;
	}
}
