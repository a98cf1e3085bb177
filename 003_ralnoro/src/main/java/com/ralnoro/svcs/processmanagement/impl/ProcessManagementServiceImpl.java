package com.ralnoro.svcs.processmanagement.impl;

import com.ralnoro.drugdev.jobcontroller.taggers.TaggingController;
import com.ralnoro.svcs.processmanagement.client.ProcessDescriptor;
import com.ralnoro.svcs.processmanagement.client.ProcessManagementServer;
import com.ralnoro.svcs.processmanagement.client.ProcessManagementService;
import com.ralnoro.svcs.processmanagement.remoting.ServerRemoteConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.bsd.RCommandClient;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.DOMBuilder;
import org.springframework.util.Assert;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The implementation of methods to get process descriptors from the local and
 * remote servers. Also provides methods to write or kill the process.
 * 
 * 
 */
public class ProcessManagementServiceImpl implements ProcessManagementService,
		ProcessManagementServer {

	/*
	 * Java logging facility... good to start any class.
	 */
	private static final Log logger = LogFactory
			.getLog(ProcessManagementServiceImpl.class);

	/**
	 * All the remote connection information (Username and Hostname)
	 */
	private final List serverCons = new ArrayList();

	/**
	 * The process list command to execute on remote server.
	 */
	private String processListCommand;

	/**
	 * The process kill command to execute on remote server.
	 */
	private String processKillCommand;

	/**
	 * The process force kill command to execute on remote server.
	 */
	private String processForceKillCommand;

	/**
	 * The process writes manifest to file on the remote server.
	 */
	private String processGetManifestCommand;

	/**
	 * The process writes logs to file on the remote server.
	 */
	private String processGetLogCommand;

	/**
	 * The process reads the most recent logs on the remote server.
	 */
	private String processGetLogFileListCommand;

	/**
	 * The process reads the most recent log file on the remote server.
	 */
	private String processGetMostRecentLogFileCommand;

	/**
	 * The SDD Process Started Info log file absolute path
	 * 
	 */
	private String sddProcessInformationFilePath;

	/**
	 * The web log directory where the process info log files reside
	 * 
	 */
	private String sddProcessInformationDirectoryPath;

	/**
	 * The processStartedMatchWindow
	 */
	private int processStartedMatchWindow;

	/**
	 * The user accounts we are allowed to see or control.
	 */
	private final Set processUsersAllowed = new TreeSet();

	/**
	 * The user accounts we will not allow the user to see or control.
	 */
	private final Set processUsersDenied = new TreeSet();

	/**
	 * SasAppProcessInfoStore object to track processes started by SAS
	 */
	private SasAppProcessInfoStore sasAppProcessInfoStore = new SasAppProcessInfoStore();

	/**
	 * @param remoteUsername
	 *            The username used for the remote server connections.
	 * @param remoteServerList
	 *            Comma separated list of remote server host names.
	 * @param usersAllowed
	 *            The users whose process are allowed to be viewed or controlled.
	 * @param usersDenied
	 *            The users whose process are denied to be viewed or controlled.
	 */
	public ProcessManagementServiceImpl(final String remoteUsername,
			final String remoteServerList, final String usersAllowed,
			final String usersDenied) {
		Assert.notNull(remoteServerList, "Remote Server list cannot be null.");
		Assert.notNull(remoteUsername, "Remote username must be defined.");

		final String[] servers = remoteServerList.split(",");
		for (int i = 0; i < servers.length; i++) {
			logger.debug("Adding server connection to: " + servers[i].trim());
			serverCons
					.add(new ServerRemoteConnection(remoteUsername, servers[i]
							.trim()));
		}

		if (usersAllowed != null) {
			final String[] allowed = usersAllowed.split(",");
			for (int i = 0; i < allowed.length; i++) {
				processUsersAllowed.add(allowed[i].trim());
			}
		}

		if (usersDenied != null) {
			final String[] denied = usersDenied.split(",");
			for (int i = 0; i < denied.length; i++) {
				processUsersDenied.add(denied[i].trim());
			}
		}
	}

	/**
	 * Gets all currently running processes from all allowed users for specified
	 * servers.
	 * 
	 * @return List of process descriptors.
	 * @throws IOException
	 */
	public List getProcesses() throws IOException {
		return getProcessesWithDiskTags(false, null);
	}

	/**
	 * Gets process descriptions and disk info based upon a boolean flag.
	 * 
	 * @param includeDiskUsage
	 * @return List of process descriptors
	 * @throws IOException
	 */
	public List getProcessesWithDisk(boolean includeDiskUsage)
			throws IOException {
		return getProcessesWithDiskTags(includeDiskUsage, null);
	}

	/**
	 * Gets process descriptors based upon whether or not disk information is
	 * required, and including a XML block of tag definitions
	 * 
	 * @param includeDiskUsage
	 * @param tagDefinitions
	 * @return List of process descriptors
	 * @throws IOException
	 */
	public List getProcessesWithDiskTags(boolean includeDiskUsage,
			String tagDefinitions) throws IOException {
		final List ret = new ArrayList();
		for (int i = 0; i < serverCons.size(); i++) {
			final ServerRemoteConnection con = (ServerRemoteConnection) serverCons
					.get(i);
			logger.debug("calling getProcessDescriptors");
			final List processes = getProcessDescriptors(con, includeDiskUsage,
					tagDefinitions);
			logger.debug("return from getProcessDescriptors");
			ret.addAll(processes);
		}
		return ret;
	}

	/**
	 * Creates a DocumentBuilderFactory that does not resolve external
	 * entities or DTDs.
	 * 
	 * @return the configured factory
	 */
	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			factory.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd",
					false);
		} catch (ParserConfigurationException e) {
			logger.debug("XML parser does not support entity features", e);
		}
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory;
	}

	/**
	 * Gets the list of process descriptors for the specified remote server,
	 * depending on whether disk information is required, and including the
	 * definitions for process tagging
	 * 
	 * @param con
	 * @param includeDiskUsage
	 * @param tagDefinitions
	 * @return List of process descriptors.
	 * @throws IOException
	 */
	private List getProcessDescriptors(ServerRemoteConnection con,
			boolean includeDiskUsage, String tagDefinitions) throws IOException {
		final List ret = new ArrayList();
		final RCommandClient client = new RCommandClient();
		final RCommandClient listClient = new RCommandClient();

		try {
			TaggingController tagController = null;
			int maxLinesToSearch = 0;

			/*
			 * First, create the tag controller based on the descriptions passed
			 * by the remote call.
			 */
			tagController = convertTagDefinitions(tagDefinitions);
			maxLinesToSearch = tagController.getMaxLinesToSearch();

			logger.debug("   got tagController: " + tagController);

			logger.debug("connecting to " + con.getHostname());
			client.connect(con.getHostname());
			logger.debug("   got client connected");

			// See if we need to include the disk command
			String commandSuffix = "";
			if (includeDiskUsage) {
				commandSuffix = " true";
			}

			/*
			 * Get process descriptors from the rexec server.
			 */
			logger.debug(con.getUsername() + " " + processListCommand
					+ commandSuffix);
			client.rcommand(con.getUsername(), con.getUsername(),
					processListCommand + commandSuffix);
			logger.debug("   back from executing command");
			final InputStream in = client.getInputStream();
			logger.debug("   got inputStream " + in);

			/*
			 * If this check fails, then we have not read the process
			 * descriptors because we did not connect or something went wrong on
			 * the back-end server.
			 */
			if (in == null) {
				logger
						.error("Error connecting to rexec server in getProcessDescriptors.");
				throw new IOException("Error connecting to rexec server");
			}

			// try to read and parse the XML
			DocumentBuilderFactory factory = newDocumentBuilderFactory();
			DocumentBuilder builder = null;
			try {
				builder = factory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				logger.error("Exception caught", e);
				throw new IOException("Error building XML parser");
			}
			logger.debug("   after documentbuilderfactory");

			// Get the list of process info log files from remote host
			String command = processGetLogFileListCommand;
			listClient.connect(con.getHostname());
			listClient.rcommand(con.getUsername(), con.getUsername(), command
					.replaceAll("\\$1", sddProcessInformationDirectoryPath));
			logger.debug("   back from executing command");
			InputStream instr = listClient.getInputStream();
			logger.debug("   got inputStream " + instr);
			if (instr == null) {
				logger
						.error("Error connecting to rexec server in getProcessDescriptors.");
				throw new IOException("Error connecting to rexec server");
			}
			String filename = null;
			String filepath = null;
			ArrayList logFiles = new ArrayList();
			BufferedReader logFilesStream = new BufferedReader(
					new InputStreamReader(instr));
			while ((filename = logFilesStream.readLine()) != null) {
				filepath = sddProcessInformationDirectoryPath + filename;
				logFiles.add(filepath);
			}
			logFilesStream.close();

			// Read XML info from each log file
			logger.debug("   reading SAS Process Info");
			readSASProcessInfo(logFiles);
			logger.debug("   done reading SAS Process Info");

			/*
			 * To process the info correctly, we convert the data gathered date
			 * for the snapshot along with the "elapsedtime" information back to
			 * an actual created date for the process.
			 */
			final DateFormat dateFormat = new SimpleDateFormat(
					"EEE MMM d HH:mm:ss z yyyy");
			final BufferedReader input = new BufferedReader(
					new InputStreamReader(in));

			String line = null;
			Attribute xmlAttr = null;
			Date dataGatherDate = null;
			String elapsedTime = null;
			Calendar cal = null;
			String[] elapsedTimeParts = null;
			String cpuTime = null;
			String[] cpuTimeParts = null;

			// variables for finding matching processes from SASApp Tracker
			SasAppProcess closestSasAppProcess = null;
			String sasworkPath = null;
			boolean tagUsingAllLogFiles = false;
			List fileToTag = new ArrayList();

			// variables for tagging
			Iterator iterFiles = null;
			Set processTags = new HashSet();
			Iterator iterTags = null;
			String[] tagArray = null;
			int tagCounter = 0;

			// Read process descriptors from file output read from the rexec
			// client.
			while ((line = input.readLine()) != null) {
				try {
					// Parse element for each line of XML (a process)
					logger.debug("   reading process line: " + line);
					final Document doc = (new DOMBuilder()).build(builder
							.parse(new InputSource(new StringReader(line))));
					final Element el = doc.getRootElement();

					// Calculate created date
					dataGatherDate = dateFormat.parse(el
							.getAttributeValue("dataGathered"));
					elapsedTime = el.getAttributeValue("elapsedtime");
					elapsedTimeParts = elapsedTime.split(":");
					cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
					cal.setTime(dataGatherDate);
					cal.add(Calendar.HOUR, (-1) * Integer
							.parseInt(elapsedTimeParts[0]));
					cal.add(Calendar.MINUTE, (-1) * Integer
							.parseInt(elapsedTimeParts[1]));
					cal.add(Calendar.SECOND, (-1) * Integer
							.parseInt(elapsedTimeParts[2]));

					// Create process descriptor bean object.
					final ProcessDescriptor pd = new ProcessDescriptor();
					pd.setPid(Integer.parseInt(el.getAttributeValue("pid")));
					pd.setHost(el.getAttributeValue("host"));
					pd.setStarted(cal.getTime());
					pd
							.setElapsedTime((Integer.parseInt(elapsedTimeParts[0]) * 3600)
									+ (Integer.parseInt(elapsedTimeParts[1]) * 60)
									+ Integer.parseInt(elapsedTimeParts[2]));
					cpuTime = el.getAttributeValue("cputime");
					cpuTimeParts = cpuTime.split(":");
					pd.setCpuTime((Integer.parseInt(cpuTimeParts[0]) * 60)
							+ Integer.parseInt(cpuTimeParts[1]));
					pd.setCpuPercentage(Double.parseDouble(el
							.getAttributeValue("pcpu")));
					pd
							.setMemSize(Long.parseLong(el
									.getAttributeValue("vsize")));
					pd.setMemPercentage(Double.parseDouble(el
							.getAttributeValue("pmem")));
					pd.setSasworkPath(el.getAttributeValue("sasworkpath"));
					pd.setSasutilPath(el.getAttributeValue("sasutilpath"));

					// Sizes are only set when they were returned
					xmlAttr = el.getAttribute("sasworksize");
					if (xmlAttr != null) {
						pd.setSasworkSize(Integer.parseInt(el
								.getAttributeValue("sasworksize")));
						pd.setSasworkSizeUnits(el
								.getAttributeValue("sasworksizeunits"));
					}
					xmlAttr = el.getAttribute("sasutilsize");
					if (xmlAttr != null) {
						pd.setSasutilSize(Integer.parseInt(el
								.getAttributeValue("sasutilsize")));
						pd.setSasutilSizeUnits(el
								.getAttributeValue("sasutilsizeunits"));
					}

					// Get User and Managed Server from SasAppProcessStore
					logger
							.debug("   about to match the process with the information from the application");
					closestSasAppProcess = sasAppProcessInfoStore
							.findMatchingProcesses(pd, processStartedMatchWindow);
					if (closestSasAppProcess != null) {
						pd.setSddUserId(closestSasAppProcess.getUser());
						pd.setManagedServer(closestSasAppProcess
								.getManagedServer());
					}

					// Get tags, if there are tag definitions
					logger.debug("   about to get the tags");
					processTags.clear();
					logger.debug("   processTags was just cleared "
							+ processTags.size());
					logger.debug("   controller has tags? "
							+ tagController.hasTaggers());
					if (tagController.hasTaggers()) {
						sasworkPath = el.getAttributeValue("sasworkpath");
						fileToTag = findLogFileToTag(sasworkPath,
								tagUsingAllLogFiles, maxLinesToSearch, pd);
						processTags.addAll(tagController
								.getTagsFromFile(fileToTag));
						logger.debug("   tags returned: " + processTags);

						// convert the Set of tags to an array
						tagArray = new String[processTags.size()];
						iterTags = processTags.iterator();
						tagCounter = 0;
						while (iterTags.hasNext()) {
							tagArray[tagCounter] = (String) iterTags.next();
							logger.trace("  just added to tagArray: "
									+ tagArray[tagCounter]);
							tagCounter += 1;
						}
						pd.setTags(tagArray);
					}

					logger.debug("  done with tags");

					logger.debug("  addding process descriptor: "
							+ pd.getHost() + "," + pd.getPid() + ","
							+ pd.getManagedServer());
					ret.add(pd);
				} catch (SAXException saxe) {
					logger.error("Exception caught", saxe);
				} catch (Exception e) {
					throw new IOException("Error in getProcessDescriptors from '"
							+ con.getHostname() + "'. " + e.toString());
				}
			}
		} catch (Exception se) {
			logger.error(
					"Error connecting to rexec server or processing info in getProcessDescriptors",
					se);
			final IOException ioe = new IOException(
					"Error connecting to rexec server or processing info '"
							+ con.getHostname() + "' - " + se.toString());
			ioe.initCause(se);
			throw ioe;
		} finally {
			// Close connection to the rexec server
			if (client != null) {
				try {
					client.disconnect();
				} catch (Exception e) {
					logger.error("Client has already disconnected.");
				}
			}
			if (listClient.isConnected()) {
				try {
					listClient.disconnect();
				} catch (Exception e) {
					logger.error("Client has already disconnected.");
				}
			}
		}
		return ret;
	}

	/**
	 * Kills the list of processes from the remote servers. Validation on the
	 * process descriptors is done to ensure the remote process to kill really
	 * exists.
	 * 
	 * @param processes
	 *            List of process descriptors to kill.
	 * @param forceKill
	 *            If true, the force kill command is used.
	 * @return List of string messages indicating process status of kill.
	 */
	public List killProcesses(final List processes, final boolean forceKill) throws IOException {
		Assert.notNull(processes, "List of processes to kill cannot be null");
		final List killStatuses = new ArrayList(processes.size());
		final Map allProcsForCon = new HashMap();
		final String command = forceKill ? this.getProcessForceKillCommand() : this.getProcessKillCommand();
		final RCommandClient client = new RCommandClient();

		for (int i = 0; i < processes.size(); i++) {
			final ProcessDescriptor pd = (ProcessDescriptor) processes.get(i);
			final ServerRemoteConnection con = getConnectionForProcessDescriptor(pd);

			if (con != null) {
				List allProcesses = null;
				if (!allProcsForCon.containsKey(con)) {
					allProcesses = getProcessDescriptors(con, false, null);
					allProcsForCon.put(con, allProcesses);
				} else {
					allProcesses = (List) allProcsForCon.get(con);
				}

				// See if we can find if the pid
				boolean foundProcess = false;
				for (int j = 0; j < allProcesses.size(); j++) {
					if (pd.getPid() == ((ProcessDescriptor) allProcesses
							.get(j)).getPid()) {
						foundProcess = true;
						break;
					}
				}

				// Only connect to server if a valid process that we can see
				// exists on the server
				if (foundProcess) {
					try {
						logger.debug("connecting to client "
								+ con.getHostname());
						client.connect(con.getHostname());
						client.rcommand(con.getUsername(), con.getUsername(),
								command.replaceAll("\\$1", String.valueOf(pd
										.getPid())));
					} catch (SocketException se) {
						logger
								.error(
										"Error connecting to rexec server in killProcesses",
										se);
						throw new IOException(
								"Error connecting to rexec server '"
										+ con.getHostname() + "'.");
					} finally {
						if (client != null) {
							client.disconnect();
						}
					}
					killStatuses.add("Successfully killed "
							+ String.valueOf(pd.getPid()) + ".");
				} else {
					killStatuses
							.add("FAILED to kill "
									+ String.valueOf(pd.getPid())
									+ ". That process was not found or not eligible for killing.");
				}
			} else {
				killStatuses
						.add("FAILED to kill "
								+ String.valueOf(pd.getPid())
								+ ". Server config not found for server process host: "
								+ pd.getHost());
			}
		}

		return killStatuses;
	}

	/**
	 * Writes the manifest for a given process to the passed OutputStream.
	 * 
	 * @param pd
	 *            The process descriptor that needs the manifest.
	 * @param out
	 *            The output stream for manifest content.
	 * @throws IOException
	 */
	public void writeManifestForProcess(final ProcessDescriptor pd,
			final OutputStream out) throws IOException {
		final ServerRemoteConnection con = getConnectionForProcessDescriptor(pd);

		final String command = getProcessGetManifestCommand();
		final RCommandClient client = new RCommandClient();
		final Map allProcsForCon = new HashMap();

		if (con != null) {
			List allProcesses = null;
			if (!allProcsForCon.containsKey(con)) {
				allProcesses = getProcessDescriptors(con, false, null);
				allProcsForCon.put(con, allProcesses);
			} else {
				allProcesses = (List) allProcsForCon.get(con);
			}

			// Find the remote process to retrieve manifest from.
			ProcessDescriptor foundPd = pd;
			boolean foundProcess = false;
			for (int j = 0; j < allProcesses.size(); j++) {
				if (pd.getPid() == ((ProcessDescriptor) allProcesses.get(j))
						.getPid()) {
					foundPd = (ProcessDescriptor) allProcesses.get(j);
					foundProcess = true;
					break;
				}
			}

			// Only connect to server if a valid process that we can see
			// exists on the server
			if (foundProcess) {
				try {
					logger.debug("connecting to client " + con.getHostname());
					client.connect(con.getHostname());
					client.rcommand(con.getUsername(), con.getUsername(),
							command.replace("$1", shellWord(String.valueOf(foundPd
									.getSasworkPath()))));
					final InputStream in = client.getInputStream();
					if (in == null) {
						logger
								.error("Error connecting to rexec server in writeManifestForProcess");
						throw new IOException(
								"Error connecting to rexec server");
					}
					IOUtils.copy(in, out);
				} catch (SocketException se) {
					logger.error(
							"Error connecting to rexec server in writeManifestForProcess",
							se);
					throw new IOException("Error connecting to rexec server '"
							+ con.getHostname() + "'.");
				} catch (Exception ex) {
					logger.error("Error reading manifest", ex);
					throw new IOException("Error reading manifest info.");
				} finally {
					if (client != null) {
						client.disconnect();
					}
				}
			}
		}
	}

	/**
	 * Writes the log content for a given process to the passed OutputStream.
	 * 
	 * @param pd
	 *            The process descriptor that needs the logged info.
	 * @param out
	 *            The output stream for log content.
	 * @throws IOException
	 */
	public void writeLogsForProcess(final ProcessDescriptor pd,
			final OutputStream out) throws IOException {
		final ServerRemoteConnection con = getConnectionForProcessDescriptor(pd);

		final String command = getProcessGetLogCommand();
		final RCommandClient client = new RCommandClient();
		final Map allProcsForCon = new HashMap();

		if (con != null) {
			List allProcesses = null;
			if (!allProcsForCon.containsKey(con)) {
				allProcesses = getProcessDescriptors(con, false, null);
				allProcsForCon.put(con, allProcesses);
			} else {
				allProcesses = (List) allProcsForCon.get(con);
			}

			// Find the remote process to retrieve logs from.
			ProcessDescriptor foundPd = pd;
			boolean foundProcess = false;
			for (int j = 0; j < allProcesses.size(); j++) {
				if (pd.getPid() == ((ProcessDescriptor) allProcesses.get(j))
						.getPid()) {
					foundPd = (ProcessDescriptor) allProcesses.get(j);
					foundProcess = true;
					break;
				}
			}

			// Only connect to server if a valid process that we can see
			// exists on the server
			if (foundProcess) {
				try {
					logger.debug("connecting to client " + con.getHostname());
					client.connect(con.getHostname());
					client.rcommand(con.getUsername(), con.getUsername(),
							command.replace("$1", shellWord(String.valueOf(foundPd
									.getSasworkPath()))));
					final InputStream in = client.getInputStream();
					if (in == null) {
						logger
								.error("Error connecting to rexec server in writeLogsForProcess");
						throw new IOException(
								"Error connecting to rexec server");
					}
					IOUtils.copy(in, out);
				} catch (SocketException se) {
					final IOException ioe = new IOException(
							"Error connecting to rexec server '"
									+ con.getHostname() + "'. " + se.toString());
					ioe.initCause(se);
					throw ioe;
				} catch (Exception e) {
					final IOException ioe = new IOException(
							"Error in writeLogsForProcess from '"
									+ con.getHostname() + "'. " + e.toString());
					ioe.initCause(e);
					throw ioe;
				} finally {
					if (client != null) {
						client.disconnect();
					}
				}
			}
		}
	}

	/**
	 * Gets the remote connection information for the server where the process
	 * lives. If the remote connection information cannot be found, null will be
	 * returned.
	 * 
	 * @param pd
	 *            The process descriptor of interest.
	 * @return The valid ServerRemoteConnection is a valid one that matches, or
	 *         null if is could not be located.
	 */
	private ServerRemoteConnection getConnectionForProcessDescriptor(
			final ProcessDescriptor pd) {
		ServerRemoteConnection ret = null;
		for (int i = 0; i < serverCons.size(); i++) {
			final ServerRemoteConnection con = (ServerRemoteConnection) serverCons
					.get(i);
			if (con.getHostname().equalsIgnoreCase(pd.getHost())) {
				ret = con;
			}
		}
		return ret;
	}

	/**
	 * Quotes a path that a process reports for the remote shell, as the $1
	 * of a command.
	 */
	private static String shellWord(String path) {
		return "'" + path.replace("'", "'\\''") + "'";
	}

	/**
	 * @return Returns the processUsersAllowed.
	 */
	public Set getProcessUsersAllowed() {
		return processUsersAllowed;
	}

	/**
	 * @return Returns the processUsersDenied.
	 */
	public Set getProcessUsersDenied() {
		return processUsersDenied;
	}

	/**
	 * @return Returns the processListCommand.
	 */
	public String getProcessListCommand() {
		return processListCommand;
	}

	/**
	 * @param processListCommand
	 *            The processListCommand to set.
	 */
	public void setProcessListCommand(String processListCommand) {
		this.processListCommand = processListCommand;
	}

	/**
	 * @return Returns the processKillCommand.
	 */
	public String getProcessKillCommand() {
		return processKillCommand;
	}

	/**
	 * @param processKillCommand
	 *            The processKillCommand to set.
	 */
	public void setProcessKillCommand(String processKillCommand) {
		this.processKillCommand = processKillCommand;
	}

	/**
	 * @return processForceKillCommand
	 */
	public String getProcessForceKillCommand() {
		return processForceKillCommand;
	}
	
	/**
	 * @param processForceKillCommand
	 *            The processForceKillCommand to set.
	 */
	public void setProcessForceKillCommand(String processForceKillCommand) {
		this.processForceKillCommand = processForceKillCommand;
	}

	/**
	 * @return Returns the processGetManifestCommand.
	 */
	public String getProcessGetManifestCommand() {
		return processGetManifestCommand;
	}

	/**
	 * @param processGetManifestCommand
	 *            The processGetManifestCommand to set.
	 */
	public void setProcessGetManifestCommand(String processGetManifestCommand) {
		this.processGetManifestCommand = processGetManifestCommand;
	}

	/**
	 * @return Returns processGetLogCommand
	 */
	public String getProcessGetLogCommand() {
		return processGetLogCommand;
	}

	/**
	 * @param processGetLogCommand
	 *            The processGetLogCommand to set
	 */
	public void setProcessGetLogCommand(String processGetLogCommand) {
		this.processGetLogCommand = processGetLogCommand;
	}

	/**
	 * @return Returns processGetMostRecentLogFileCommand
	 */
	public String getProcessGetMostRecentLogFileCommand() {
		return processGetMostRecentLogFileCommand;
	}

	/**
	 * @param processGetMostRecentLogFileCommand
	 *            The processGetMostRecentLogFileCommand to set
	 */
	public void setProcessGetMostRecentLogFileCommand(
			String processGetMostRecentLogFileCommand) {
		this.processGetMostRecentLogFileCommand = processGetMostRecentLogFileCommand;
	}

	/**
	 * @return Returns processGetLogFileListCommand
	 */
	public String getProcessGetLogFileListCommand() {
		return processGetLogFileListCommand;
	}

	/**
	 * @param processGetLogFileListCommand
	 *            The processGetLogFileListCommand to set
	 */
	public void setProcessGetLogFileListCommand(
			String processGetLogFileListCommand) {
		this.processGetLogFileListCommand = processGetLogFileListCommand;
	}

	/**
	 * @return Returns the process info file's absolute path
	 */
	public String getSddProcessInformationFilePath() {
		return sddProcessInformationFilePath;
	}

	/**
	 * @param sddProcessInformationFilePath
	 *            The absolute path for the process info file
	 */
	public void setSddProcessInformationFilePath(
			String sddProcessInformationFilePath) {
		this.sddProcessInformationFilePath = sddProcessInformationFilePath;
	}

	/**
	 * @return Returns the process info log directory path
	 */
	public String getSddProcessInformationDirectoryPath() {
		return sddProcessInformationDirectoryPath;
	}

	/**
	 * @param sddProcessInformationDirectoryPath
	 *            The directory path for the process info log files
	 */
	public void setSddProcessInformationDirectoryPath(
			String sddProcessInformationDirectoryPath) {
		this.sddProcessInformationDirectoryPath = sddProcessInformationDirectoryPath;
	}

	/**
	 * @return processStartedMatchWindow
	 */
	public int getProcessStartedMatchWindow() {
		return processStartedMatchWindow;
	}

	/**
	 * @param processStartedMatchWindow
	 *            The window for matching the started date
	 *            with SASApplication Tracker info
	 */
	public void setProcessStartedMatchWindow(int processStartedMatchWindow) {
		this.processStartedMatchWindow = processStartedMatchWindow;
	}

	/**
	 * @param tagDefinitions
	 * @return TaggingController
	 */
	private TaggingController convertTagDefinitions(String tagDefinitions)
			throws IOException {
		logger.debug(">>> convertTagDefinitions\n" + tagDefinitions);
		TaggingController tagController = new TaggingController();

		if (tagDefinitions != null) {
			// try to read and parse the XML
			DocumentBuilderFactory factory = newDocumentBuilderFactory();
			DocumentBuilder builder = null;
			try {
				builder = factory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				logger.error("Exception caught", e);
				throw new IOException("Error building XML parser");
			}

			try {
				StringReader sr = new StringReader(tagDefinitions);
				InputSource is = new InputSource(sr);
				org.w3c.dom.Document w3cd = builder.parse(is);
				(new DOMBuilder()).build(w3cd);
				
				// Read the string as XML
				Document doc = (new DOMBuilder()).build(builder
						.parse(new InputSource(new StringReader(tagDefinitions))));
				Element eRoot = doc.getRootElement();

				if (eRoot != null) {
					tagController.setupFromXml(eRoot);
				}
			} catch (SAXException saxe) {
				logger.error("Exception caught", saxe);
			}
		}

		logger.debug("<<< convertTagDefinitions");
		return tagController;
	}

	/**
	 * find the SAS log file that we will be examining via tagging
	 * 
	 * @param rootPath
	 * @return a List of the log lines to search
	 */
	private List findLogFileToTag(String rootPath, boolean findAllLogFiles,
			int maxLinesToSearch, ProcessDescriptor pd) throws IOException {

		logger.debug(">>> findLogFileToTag");
		List linesToSearch = new ArrayList();
		ServerRemoteConnection con = getConnectionForProcessDescriptor(pd);

		if (con != null) {
			// Run command to search for latest logfile on rexec server.
			String command = getProcessGetMostRecentLogFileCommand();
			final RCommandClient client = new RCommandClient();
			try {
				logger.debug("connecting to client " + con.getHostname());
				client.connect(con.getHostname());
				client.rcommand(con.getUsername(), con.getUsername(), command
						.replace("$1", shellWord(String.valueOf(rootPath))));
				logger.debug("ran command to get recent logfile");
				final InputStream in = client.getInputStream();
				if (in == null) {
					logger
							.error("Error connecting to rexec server in writeManifestForProcess");
					throw new IOException(
							"Error connecting to rexec server");
				}

				final BufferedReader input = new BufferedReader(
						new InputStreamReader(in));
				// copy logfile up to maxLinesToSearch lines
				String line = null;
				try {
					while ((line = input.readLine()) != null
							&& linesToSearch.size() < maxLinesToSearch) {
						linesToSearch.add(line);
					}
				} catch (Exception ex) {
					logger.error("Error while reading SAS log file");
				} finally {
					in.close();
					input.close();
				}
			} catch (IOException se) {
				logger.error(
						"Error connecting to rexec server in findLogFileToTag",
						se);
				throw new IOException("Error connecting to rexec server '"
						+ con.getHostname() + "'.");
			} catch (Exception ex) {
				logger.error("Error finding log file", ex);
				throw new IOException("Error finding log file");
			} finally {
				client.disconnect();
			}
		}
		logger.debug("<<< findLogFileToTag");
		return linesToSearch;
	}

	/**
	 * read the SAS Process Info file. We will store this information and use it
	 * to match with the processes read from PS
	 * 
	 * @param logFiles
	 * @throws Exception
	 */
	protected void readSASProcessInfo(ArrayList logFiles) throws Exception {
		logger.debug(">>> readSASProcessInfo ");
		// try to read and parse the process info XML
		DocumentBuilderFactory factory = newDocumentBuilderFactory();
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			logger.error("Exception caught", e);
			throw new IOException("Error building XML parser");
		}

		DateFormat dateFormat = new SimpleDateFormat(
				"EEE MMM d HH:mm:ss z yyyy");

		// Clear process information as it will now read in all the new
		// information
		// from the new log files.
		sasAppProcessInfoStore.clear();

		try {
			// Get process info from each log file
			String line = null;
			Integer pid = null;
			String filepath = null;
			String managedServer = null;

			for (int i = 0; i < logFiles.size(); i++) {
				filepath = (String) logFiles.get(i);
				InputStream in = new FileInputStream(new File(filepath));
				BufferedReader input = new BufferedReader(
						new InputStreamReader(in));

				// Get managed server from file path name (substring between
				// 'web_' and '.log'
				managedServer = filepath.substring(
						(filepath.lastIndexOf("web_") + 4), filepath
								.lastIndexOf(".log"));

				// Read info from one of the SAS log files
				while ((line = input.readLine()) != null) {
					// Only attempt to read the file if it has SASPROCESS
					// start and end
					// tags. There is at least one case where other info is
					// concatenated to the line.
					int index = line.indexOf("<SASPROCESS");
					if (index > -1) {
						// get substring from '<SASPROCESS'
						line = line.substring(index);

						try {
							// Parse element for each line of XML (a process)
							logger.trace("   reading process line");
							Document doc = (new DOMBuilder())
									.build(builder
											.parse(new InputSource(
													new StringReader(line))));
							Element el = doc.getRootElement();

							// Create process's structure
							SasAppProcess sasProcess = new SasAppProcess();
							// add to sasAppProcessInfoStore
							sasProcess
									.setPid(Integer.parseInt(el
											.getAttributeValue("pid")));
							sasProcess.setHostname(el
									.getAttributeValue("hostname"));
							sasProcess.setUser(el
									.getAttributeValue("user"));
							sasProcess.setDateStarted(dateFormat
									.parse(el.getAttributeValue("date")));
							sasProcess.setManagedServer(managedServer);
							sasAppProcessInfoStore.addProcess(sasProcess);
						} catch (SAXException saxe) {
							logger.error("Exception caught", saxe);
						}
					}
				}
				input.close();
				in.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace(); 
		} catch (StringIndexOutOfBoundsException se) {
			se.printStackTrace();
		}

		if (logger.isTraceEnabled()) {
			// Print to log
			sasAppProcessInfoStore.printToLog("trace");
		}
		logger.debug("<<< readSASProcessInfo");
	}
}
