/*
 * Stand-in for the log of a PaCMan job run (pacman.server.JobLog): its label and its parts
 * (LogItem children).
 */
package com.ralnoro.ibiomatics.pacman.server;

import com.ralnoro.ibiomatics.common.CodedMessage;

public class JobLog extends LogItem {

	public JobLog(String label) {
		super(label);
	}

	public void setLabel(String label) {
		setUserObject(label);
	}

	/**
	 * @param all also the messages of the log's parts
	 * @param minType the least type of the messages answered
	 */
	public CodedMessage[] getMessages(boolean all, int minType) {
		return (CodedMessage[]) messages(all, minType).toArray(new CodedMessage[0]);
	}
}
