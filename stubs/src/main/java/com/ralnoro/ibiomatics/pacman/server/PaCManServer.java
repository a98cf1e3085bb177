/*
 * Stand-in for PaCMan's server (pacman.server.PaCManServer), one per user and application id
 * (the resource supervisor creates it by name). It keeps the processes and jobs it was given
 * in memory. A saved process definition, and a job file, is a server file holding the SAS code
 * and the parameter tables, written with Java serialization; a process in a domain is read
 * through the DomainToken its FileInfo carries (see SelectorServer). SAS is not at hand: a job
 * run writes the log of what it was given (job, pool, parameters, the program's numbered lines).
 */
package com.ralnoro.ibiomatics.pacman.server;

import com.ralnoro.ibiomatics.common.CodedMessage;
import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PaCManServer implements PaCManServerInterface {

	private static Log log = LogFactory.getLog(PaCManServer.class.getName());

	private static final CodedMessage[] NO_MESSAGES = new CodedMessage[0];

	/** process or job id -> Object[] { source, Hashtable[] parameters, name of the job file } */
	private Map processes = new HashMap();

	private int lastId = 0;

	private SASCodeParser parser = new SASCodeParser();

	private String pool = null;

	private synchronized String add(Object[] process) {
		String id = "P" + (++lastId);
		processes.put(id, process);
		return id;
	}

	public CodedMessageReturnValue startProcess() {
		return new CodedMessageReturnValue(new Serializable[] { add(new Object[] { null, new Hashtable[0], null }) }, NO_MESSAGES);
	}

	public CodedMessageReturnValue startProcess(FileInfo processFile) {
		try {
			return new CodedMessageReturnValue(new Serializable[] { add(read(processFile)) }, NO_MESSAGES);
		}
		catch (Exception e) {
			log.debug("No process in " + processFile.getPath() + ": " + e);
			return new CodedMessageReturnValue(new Serializable[] { null }, new CodedMessage[] {
				new CodedMessage(new Integer(1), "Not a process definition: " + processFile.getPath(), 4, getClass().getPackage().getName(), null) });
		}
	}

	/** Reads a process definition from a server file or, through its DomainToken, from a domain. */
	private Object[] read(FileInfo file) throws Exception {
		InputStream in;
		if (file.getData() instanceof DomainToken) {
			DomainToken token = (DomainToken) file.getData();
			in = token.getDomain().getServiceManager().getHierarchyService().getFile(token, file.getPath(), null).getContents();
		}
		else {
			in = new FileInputStream(file.getPath());
		}
		ObjectInputStream objects = null;
		try {
			objects = new ObjectInputStream(in);
			return new Object[] { (String) objects.readObject(), (Hashtable[]) objects.readObject(), file.getName() };
		}
		finally {
			in.close();
		}
	}

	private FileInfo write(Object[] process, String prefix) throws Exception {
		File file = File.createTempFile(prefix, ".sdp");
		file.deleteOnExit();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			out.writeObject(process[0]);
			out.writeObject(process[1]);
		}
		finally {
			out.close();
		}
		return new FileInfo("SERVERTEMP", "SERVERTEMP", file.getPath(), "Item", null);
	}

	private synchronized Object[] getProcess(String processId) throws Exception {
		Object[] process = (Object[]) processes.get(processId);
		if (process == null) {
			throw new Exception("No process " + processId);
		}
		return process;
	}

	public String getSource(String processId) throws Exception {
		return (String) getProcess(processId)[0];
	}

	public void setSource(String processId, String source) throws Exception {
		getProcess(processId)[0] = source;
	}

	public CodedMessageReturnValue getParameters(String processId) throws Exception {
		return new CodedMessageReturnValue((Hashtable[]) getProcess(processId)[1], NO_MESSAGES);
	}

	public void setParameters(String processId, Hashtable[] parameters) throws Exception {
		getProcess(processId)[1] = parameters;
	}

	public CodedMessageReturnValue saveProcess(String processId) throws Exception {
		return new CodedMessageReturnValue(write(getProcess(processId), "process"), NO_MESSAGES);
	}

	public SASCodeParser getParser() {
		return parser;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	/**
	 * The interface takes the parameters' values and a destination for the job file, but this stub
	 * ignores both, and the label too: it copies the process file's own SAS code and parameters
	 * into a new server temp file.
	 */
	public CodedMessageReturnValue createJobFileForProcess(Object values, Object destination, FileInfo processFile, String label) throws Exception {
		return new CodedMessageReturnValue(write(read(processFile), "job"), NO_MESSAGES);
	}

	/**
	 * This stub ignores options.
	 */
	public String startJob(FileInfo jobFile, Object options) throws Exception {
		return add(read(jobFile));
	}

	public CodedMessageReturnValue initializeJob(Object jobId) throws Exception {
		String source = getSource((String) jobId);
		CodedMessage[] messages = NO_MESSAGES;
		if (source == null || source.trim().length() == 0) {
			messages = new CodedMessage[] { new CodedMessage(new Integer(2), "The job has no SAS code", 4, getClass().getPackage().getName(), null) };
		}
		return new CodedMessageReturnValue((String) jobId, messages);
	}

	/**
	 * This stub ignores wait: nothing runs, and the log is built at once from the job's stored
	 * code and parameters and the pool last set.
	 */
	public JobLog runJob(String jobId, boolean wait) throws Exception {
		Object[] job = getProcess(jobId);
		JobLog ret = new JobLog(jobId);
		LogItem item = new LogItem("Job");
		item.addLine("NOTE: Job " + jobId + " from " + job[2] + " in pool " + pool + ".");
		Hashtable[] parms = (Hashtable[]) job[1];
		for (int i = 0; i < parms.length; i++) {
			if (!"INTERNAL".equals(parms[i].get("resolution"))) {
				item.addLine("NOTE: Parameter " + parms[i].get("id") + " (" + parms[i].get("type") + ").");
			}
		}
		ret.add(item);
		item = new LogItem("Program");
		String[] lines = ((String) job[0]).split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			item.addLine((i + 1) + "    " + lines[i]);
		}
		ret.add(item);
		return ret;
	}

	public CodedMessageReturnValue saveJobLog(JobLog jobLog) throws Exception {
		File file = File.createTempFile("job", ".log");
		file.deleteOnExit();
		FileWriter out = new FileWriter(file);
		try {
			for (Enumeration e = jobLog.children(); e.hasMoreElements();) {
				LogItem item = (LogItem) e.nextElement();
				for (int i = 0; i < item.getLines().size(); i++) {
					out.write(item.getLines().get(i) + "\n");
				}
			}
		}
		finally {
			out.close();
		}
		return new CodedMessageReturnValue(new FileInfo("SERVERTEMP", "SERVERTEMP", file.getPath(), "Item", null), NO_MESSAGES);
	}
}
