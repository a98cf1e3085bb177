/*
 * Stand-in for PaCMan's server (pacman.server.PaCManServer), one per user and application id
 * (the resource supervisor creates it by name). It keeps the processes it was given in memory;
 * a saved process definition is a server file holding the SAS code and the parameter tables,
 * written with Java serialization.
 */
package com.ralnoro.ibiomatics.pacman.server;

import com.ralnoro.ibiomatics.common.CodedMessage;
import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PaCManServer implements PaCManServerInterface {

	private static Log log = LogFactory.getLog(PaCManServer.class.getName());

	private static final CodedMessage[] NO_MESSAGES = new CodedMessage[0];

	/** process id -> Object[] { source, Hashtable[] parameters } */
	private Map processes = new HashMap();

	private int lastId = 0;

	private SASCodeParser parser = new SASCodeParser();

	public synchronized CodedMessageReturnValue startProcess() {
		String id = "P" + (++lastId);
		processes.put(id, new Object[] { null, new Hashtable[0] });
		return new CodedMessageReturnValue(new Serializable[] { id }, NO_MESSAGES);
	}

	public synchronized CodedMessageReturnValue startProcess(FileInfo processFile) {
		Object[] process;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(processFile.getPath()));
			try {
				process = new Object[] { (String) in.readObject(), (Hashtable[]) in.readObject() };
			}
			finally {
				in.close();
			}
		}
		catch (Exception e) {
			log.debug("No process in " + processFile.getPath() + ": " + e);
			return new CodedMessageReturnValue(new Serializable[] { null }, new CodedMessage[] {
				new CodedMessage(new Integer(1), "Not a process definition: " + processFile.getPath(), 4, getClass().getPackage().getName(), null) });
		}
		String id = "P" + (++lastId);
		processes.put(id, process);
		return new CodedMessageReturnValue(new Serializable[] { id }, NO_MESSAGES);
	}

	private Object[] getProcess(String processId) throws Exception {
		Object[] process = (Object[]) processes.get(processId);
		if (process == null) {
			throw new Exception("No process " + processId);
		}
		return process;
	}

	public synchronized String getSource(String processId) throws Exception {
		return (String) getProcess(processId)[0];
	}

	public synchronized void setSource(String processId, String source) throws Exception {
		getProcess(processId)[0] = source;
	}

	public synchronized CodedMessageReturnValue getParameters(String processId) throws Exception {
		return new CodedMessageReturnValue((Hashtable[]) getProcess(processId)[1], NO_MESSAGES);
	}

	public synchronized void setParameters(String processId, Hashtable[] parameters) throws Exception {
		getProcess(processId)[1] = parameters;
	}

	public synchronized CodedMessageReturnValue saveProcess(String processId) throws Exception {
		Object[] process = getProcess(processId);
		File file = File.createTempFile("process", ".sdp");
		file.deleteOnExit();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			out.writeObject(process[0]);
			out.writeObject(process[1]);
		}
		finally {
			out.close();
		}
		return new CodedMessageReturnValue(new FileInfo("SERVERTEMP", "SERVERTEMP", file.getPath(), "Item", null), NO_MESSAGES);
	}

	public SASCodeParser getParser() {
		return parser;
	}
}
