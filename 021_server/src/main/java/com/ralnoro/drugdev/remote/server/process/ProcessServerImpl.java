/*
 * Publishes, loads and runs stored process definitions, converting between ServerProcess objects
 * with their typed parameters and the hashtables the pacman server keeps for each parameter. Each
 * public entry point first calls startApplicationResources to create a pacman and a selector
 * application for the current user, then releases both through removeApplicationResources;
 * createSDDProcess and getProcessFromDomain rely on the pacmanServer field set by that step.
 * publish reads source code from a file, saves it as a process through createSDDProcess and stores
 * the saved file in the repository. getProcess and getProcessFromDomain rebuild parameter objects
 * from the stored hashtables, and execute checks the user's policy, runs the process as a job and
 * returns the saved log text. The parser and its reserved-name tables are cached on the instance
 * after the first getParser call.
 */
package com.ralnoro.drugdev.remote.server.process;

import com.ralnoro.drugdev.remote.server.ServerBase;
import com.ralnoro.drugdev.remote.server.ServerException;
import com.ralnoro.drugdev.remote.server.repository.RepositoryServerImpl;
import com.ralnoro.drugdev.remote.server.repository.ServerNode;
import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.server.repository.ServerProperty;
import com.ralnoro.drugdev.remote.server.servlet.DomainTokenHolder;
import com.ralnoro.ibiomatics.common.CodedMessage;
import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.framework.client.CodedMessageHelper;
import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorFactory;
import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface;
import com.ralnoro.ibiomatics.ofs.core.sdd.BeanManager;
import com.ralnoro.ibiomatics.ofs.core.sdd.UserManagerWrapper;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationEntry;
import com.ralnoro.ibiomatics.pacman.server.JobLog;
import com.ralnoro.ibiomatics.pacman.server.LogItem;
import com.ralnoro.ibiomatics.pacman.server.PaCManServerInterface;
import com.ralnoro.ibiomatics.pacman.server.SASCodeParser;
import com.ralnoro.ibiomatics.pacman.server.SourceInfo;
import com.ralnoro.ibiomatics.selector.fileinfo.DestinationInfo;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfoSet;
import com.ralnoro.ibiomatics.selector.server.SelectorServerInterface;
import com.ralnoro.ibiomatics.utils.FileUtils;
import com.ralnoro.ibiomatics.utils.SASutils;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of the ProcessServer interface.
 */
public class ProcessServerImpl extends ServerBase implements ProcessServer{
    /**
     * Reference to log file.
     */
	private static Log log = LogFactory.getLog(ProcessServerImpl.class.getName());

    
    
    /**
     * Reference to the PaCMan server.  This will be set by method startApplicationResources.
     */
    private PaCManServerInterface pacmanServer = null;

    /**
     * Reference to the Selector server.  This will be set by method startApplicationResources.
     */
    private SelectorServerInterface selectorServer = null;
   
    /**
     * repository server.
     */
    private RepositoryServerImpl repositoryServer = null;

    /**
     * Reference to the ResourceSupervisor.  This will be set by method startApplicationResources.
     */
    private ResourceSupervisorInterface rs = null;
    
    /**
     * Reference to SASCodeParser.  This will be set by method getParser.
     */
    private SASCodeParser parser = null;
    
    /**
     * Map of names of macro variables reserved by the system to descriptions.
     * This will be set by method getParser.
     */
    private Hashtable reservedNames = null;
    
    /**
     * List of Object[]s where the first element is the name of a group of 
     * macro variable names reserved by the system, and the second is a 
     * pattern that matches names in that group.
     * This will be set by method getParser.
     */
    private List reservedWildCards = null;

    /**
     * The user name for the user.
     * This will be set by method startApplicationResources.
     */
    private String username = null;
    
    /**
     * The application id for the PacmanServer and SelectorServer.
     * This will be set by method startApplicationResources.
     */
    private String appId = null;
    
    /**
     * Single-letter flags stored in parameter hashtables for the enable, required, readfiles,
     * writefiles, writefile and userdefined entries; when reading back, any value other than "Y",
     * including a missing one, counts as false.
     */
    protected static final String BOOLEAN_STRING_VALUE_TRUE = "Y";
    protected static final String BOOLEAN_STRING_VALUE_FALSE = "N";
    
    protected static final String API_PARAMETER_KEY_READ = "read";
    protected static final String API_PARAMETER_KEY_WRITE = "write";
    protected static final String API_PARAMETER_KEY_FILENAME = "filename";
    protected static final String API_PARAMETER_KEY_FILELIST = "filelist";
    protected static final String API_PARAMETER_KEY_DOMAINNAME = "domainname";
    protected static final String API_PARAMETER_KEY_DOMAINPATH = "domainpath";
    
    /**
     * System name given to FileInfo objects that createParameterHashtable builds for non-relative
     * domain paths.
     */
    protected static final String SDD_FILEINFO_SOURCE_SDD = "SDD";
    /**
     * Sole filter type placed in the filter set of each FileInfoSet built for a readable folder
     * parameter.
     */
    protected static final String SDD_FILEINFOSET_FILTERTYPE_ALL = "ALL";
    /**
     * Passed to parseSource as its first argument, together with the source text itself.
     */
    protected static final String SDD_PROCESS_SOURCE_STRING = "STRING";
    
    /**
     * Keys and values of the per-parameter hashtables; createSDDProcess and
     * createParameterHashtable write them and getProcessFromDomain and its builders read them, so
     * both sides must use the same strings.
     */
    protected static final String SDD_PARAMETER_KEY_ID = "id";
    /**
     * Reserved ids of the log and listing definitions that createSDDProcess places at the head of
     * every parameter list it saves.
     */
    protected static final String SDD_PARAMETER_VALUE_ID_LOGFILE = "*LOG*";
    protected static final String SDD_PARAMETER_VALUE_ID_LSTFILE = "*LST*";
    protected static final String SDD_PARAMETER_KEY_TYPE = "type";
    protected static final String SDD_PARAMETER_VALUE_TYPE_TEXT = "TEXT";
    protected static final String SDD_PARAMETER_VALUE_TYPE_LOGFILE = "LOGFILE";
    protected static final String SDD_PARAMETER_VALUE_TYPE_LISTFILE = "LSTFILE";
    protected static final String SDD_PARAMETER_VALUE_TYPE_FOLDER = "FOLDER";
    protected static final String SDD_PARAMETER_VALUE_TYPE_TEMPFOLDER = "TEMPFOLDER";
    protected static final String SDD_PARAMETER_VALUE_TYPE_INFILE = "INFILE";
    protected static final String SDD_PARAMETER_VALUE_TYPE_OUTFILE = "OUTFILE";
    /**
     * An INTERNAL resolution marks a parameter that the user does not supply; getProcessFromDomain
     * turns any entry with it into a ServerProcessIgnoredParameter, whatever its type.
     */
    protected static final String SDD_PARAMETER_KEY_RESOLUTION = "resolution";
    protected static final String SDD_PARAMETER_VALUE_RESOLUTION_INPUT = "INPUT";
    protected static final String SDD_PARAMETER_VALUE_RESOLUTION_INTERNAL = "INTERNAL";
    protected static final String SDD_PARAMETER_KEY_USERDEFINED = "userdefined";
    /**
     * Marks the log and listing entries as system-defined; createSDDProcess sets userdefined to
     * "Y" on API parameters whose ids are not found in the source.
     */
    protected static final String SDD_PARAMETER_VALUE_USERDEFINED_SYSTEM = "S";
    protected static final String SDD_PARAMETER_KEY_LABEL = "label";
    protected static final String SDD_PARAMETER_KEY_ENABLE = "enable";
    protected static final String SDD_PARAMETER_KEY_REQUIRED = "required";
    protected static final String SDD_PARAMETER_KEY_READ = "read";
    protected static final String SDD_PARAMETER_KEY_WRITE = "write";
    protected static final String SDD_PARAMETER_KEY_READFILES = "readfiles";
    protected static final String SDD_PARAMETER_KEY_WRITEFILE = "writefile";
    protected static final String SDD_PARAMETER_KEY_WRITEFILES = "writefiles";
    protected static final String SDD_PARAMETER_KEY_DEFAULT = "default";
    protected static final String SDD_PARAMETER_KEY_TARGET = "target";
    protected static final String SDD_PARAMETER_KEY_FILE = "file";
    protected static final String SDD_PARAMETER_KEY_FILESET = "fileset";
    /**
     * Key under which the client's attribute map is stored unchanged, so it can be handed back
     * through setAttributes.
     */
    protected static final String SDD_PARAMETER_KEY_APIDATA = "apidata";
    
    /**
     * Extension used for an output target when the file name has no usable extension of its own.
     */
    protected static final String SDD_PARAMETER_DEFAULT_FILE_EXTENSION = "txt";
    
    /**
     * Constructor.
     */
    public ProcessServerImpl() throws ServerException {
    	// The repository server is created here so that publish and getProcess can use it; any
    	// failure is rethrown as code 2 and the cause is dropped.
    	super();
    	try {
    		this.repositoryServer = new RepositoryServerImpl();
		} catch (Exception e) {
			throw new ProcessServerException(2, "Couldn't create RepositoryServer.");
		}
    }
    
    /**
     * Initializes the application resources needed to process a job.
     * They are:
     * <ul>
     * <li>PaCMan server</li>
     * <li>Selector server</li>
     * </ul>
     * @see #removeApplicationResources
     */
    private void startApplicationResources() throws ProcessServerException {
      
    	// Reads the current user's name from the domain token; both applications are created under
    	// this name, and removeApplicationResources removes them using the same field.
    	username = ((DomainTokenHolder.getDomainToken()).getPrincipal()).getName();
        // The pacman application id is a fixed prefix plus the current time in milliseconds, so
        // two calls in the same millisecond produce the same id.
        appId = "_RAPI_PROCESS_-" + (new Date()).getTime();
        
        try {
			// Any failure is reported as code 3 without its cause; rs then stays null, which
			// removeApplicationResources checks before shutting down.
			rs = com.ralnoro.ibiomatics.framework.server.ResourceSupervisorFactory.getResourceSupervisor();
		} catch (Exception e) {
			throw new ProcessServerException(3, "Error getting ResourceSupervisor.");
		}
                            
		try {
			// The pacman application uses the per-call appId, while the selector application uses
			// the constant id "1", which removeApplicationResources must repeat to remove it.
			pacmanServer = (PaCManServerInterface)rs.createApplication(username, "com.ralnoro.ibiomatics.pacman.server.PaCManServer", appId);    
			selectorServer = (SelectorServerInterface)rs.createApplication(username, "com.ralnoro.ibiomatics.selector.server.SelectorServer", "1");
		} catch (Exception e) {
			throw new ProcessServerException(4, 
				"Error creating pacman and selector server.");
		}
    }

    /**
     * Removes the application resources that were started when processing a job.
     * ResourceSupervisorInterface methods <CODE>removeApplication</CODE> and
     * <CODE>shutDown </CODE> are called on these resources.
     * @see #startApplicationResources
     */
    private void removeApplicationResources() {
        
    	// The two applications are removed first, then the supervisor is cleared from the factory
    	// and shut down; the finally runs the shutdown even when removal fails, and each step logs
    	// its exception instead of throwing, so an error already raised by the caller is not
    	// replaced.
    	try{
	        try {
	        	rs.removeApplication(username, "com.ralnoro.ibiomatics.pacman.server.PaCManServer", appId);
	        	rs.removeApplication(username, "com.ralnoro.ibiomatics.selector.server.SelectorServer", "1");            
	        } catch (Exception ex) {
	           log.error("Error removing PacmanServer and/or SelectorServer:"  ,ex);
	        }
		}finally{
			// rs is null when getResourceSupervisor failed in startApplicationResources, so there
			// is nothing to clear or shut down.
			if(rs != null){
		        try{
					com.ralnoro.ibiomatics.framework.server.ResourceSupervisorFactory.clearResourceSupervisor();
					rs.shutDown();  
		        }catch(Exception e){
		            log.error("Shutting down resource supervisor",e); 
		        }
			}
		}
    }

    /**
     * Publishes the specified process file to the Repository.
     * 
     * @param destFile the desintation file.
     * @param serverParameters the process parameters.
     * @param destFileProps the properties of the destination file.
     * @param serverPath the source file.
     * @return the file that was created in the Repository.
     * @throws Exception 
     */
	public ServerNode publish(ServerNodeBean destFile, ServerProcessParameter[] serverParameters, ServerProperty[] destFileProps, String serverPath) throws Exception {
		ServerNode serverNode = null;
		FileInputStream processFileInputStream = null;
		// Everything from resource startup onward sits inside the try, so the finally releases the
		// applications and closes the stream whether or not a step throws.
		try {

		// Must run before createSDDProcess, which calls the pacman server and the parser it
		// supplies.
		startApplicationResources();
		
        //	Get physical path from serverPath;
		serverPath =  getPathFromServerPath(serverPath);
        
        //	Open input stream and read SAS code from localPath, store as String
        processFileInputStream = new FileInputStream(serverPath);
        // The whole file is read into one string and wrapped in a ServerProcess with the caller's
        // parameters; createSDDProcess saves it through pacman and returns the FileInfo of the
        // saved process file.
        String sasCode = FileUtils.readStream(processFileInputStream);
        FileInfo serverProcessFileInfo = createSDDProcess(new ServerProcess(sasCode, getParmListFromArray(serverParameters)));
        
        // Existence decides between create and update; the update passes the modified time carried
        // on destFile, and both take the path of the file pacman just saved as the content to
        // store.
        boolean exists = this.repositoryServer.nodeExists(destFile);
        
        if (!exists)
        	serverNode	= this.repositoryServer.createFileInternal(destFile.getPath(), destFile.getType(), destFileProps, serverProcessFileInfo.getPath());
        else 
        	serverNode	= this.repositoryServer.updateFileInternal(destFile, destFileProps, destFile.getModified(), serverProcessFileInfo.getPath());

		} finally {
		//	End Application
        removeApplicationResources();
        // The stream is still null if startApplicationResources or getPathFromServerPath threw, so
        // only a stream that was opened gets closed.
        if (processFileInputStream != null)
        	processFileInputStream.close();
		}

		return serverNode;
	}


    
    /**
     * Copies the specified parameters into a list.
     * 
     * @param serverParameters the parameters, may be null.
     * @return a list of the parameters, empty if none were given.
     */
    private ArrayList getParmListFromArray(ServerProcessParameter[] serverParameters) {
    
    	// A null array is treated as no parameters, giving an empty list rather than null; for
    	// example three parameters give a list of three in array order.
    	ArrayList parms = new ArrayList( (serverParameters != null) ? serverParameters.length : 0);
    	for (int i=0; i<( (serverParameters != null) ? serverParameters.length : 0); i++ ) {
    		parms.add(serverParameters[i]);
    	}
    	return parms;
    }

	/**
	 * Debug aid that logs the process, its parameter count, the concrete class and id of each
	 * parameter, and the source code.
	 */
	private void printProcess(ServerProcess serverProcess) {
        log.debug("ProcessServerImpl - serverProcess is: " + serverProcess);
        List parms = serverProcess.getParameters();

        if (parms!=null) log.debug("serverProcess has " + parms.size() + " parameters: " + parms);
        
        for (int i=0; i<( (parms != null) ? parms.size() : 0); i++) {
        	if (parms.get(i) instanceof ServerProcessFileParameter) {
        		ServerProcessFileParameter fileP = (ServerProcessFileParameter)parms.get(i);
        		log.debug("Parameter " + i + " is a ServerProcessFileParameter id: " + fileP.getId());
        	}
        	else if (parms.get(i) instanceof ServerProcessFolderParameter) {
        		ServerProcessFolderParameter folderP = (ServerProcessFolderParameter)parms.get(i);
        		log.debug("Parameter " + i + " is a ServerProcessFolderParameter id: " + folderP.getId());
        	}
        	else if (parms.get(i) instanceof ServerProcessIgnoredParameter) {
        		ServerProcessIgnoredParameter ignoredP = (ServerProcessIgnoredParameter)parms.get(i);
        		log.debug("Parameter " + i + " is a ServerProcessIgnoredParameter id: " + ignoredP.toString());
        	}
        	else if (parms.get(i) instanceof ServerProcessUnknownParameter) {
        		ServerProcessUnknownParameter unknownP = (ServerProcessUnknownParameter)parms.get(i);
        		log.debug("Parameter " + i + " is a ServerProcessUnknownParameter id:" + unknownP.toString());
        	}
        	else if (parms.get(i) instanceof ServerProcessParameter) {
        		ServerProcessParameter processP = (ServerProcessParameter)parms.get(i);
        		log.debug("Parameter " + i + " is a ServerProcessParameter: " + processP.toString());
        	}
        }
        log.debug("serverProcess sas code is: " + serverProcess.getSASCode());	}

	/**
     * Returns ServerProcess object from specified filename contained in the domain.
     * 
     * @param file info about the file stored in the domain to convert.
     * @return the converted process.
     * @throws ProcessServerException
     * @throws Exception 
     */
    public ServerProcess getProcess(ServerNodeBean file) throws ProcessServerException, Exception {
        
    	ServerProcess process = null;
        FileInfo processFileInfo = null;
        try {
        
        startApplicationResources();
        
        // Must follow startApplicationResources, because the login goes through the selector
        // server created there.
        String domainName = authenticateToSelectorServer();
        
        // Prefers the path on the bean; without one it resolves the node by id through the
        // repository, and with neither it fails with code 1.
        String path = null;
        if (file.getPath() != null) {
        	path = file.getPath();
        } else {
        	if (file.getId() != null)
        			path = this.repositoryServer.getNode(file).getPath();
        	else
        		throw new ProcessServerException(1, "Process not found");
        }

        // Any failure while looking up the file, converting it or attaching the repository node is
        // reported as the same code 1 "Process not found", and the original cause is dropped.
        try {
        	processFileInfo = selectorServer.getFileInfo(domainName, path);
            process = getProcessFromDomain(processFileInfo);
            // The process is linked to the repository node for the path the selector resolved, not
            // to the bean the caller passed in.
            process.setProcessFile(this.repositoryServer.getNode(new ServerNodeBean(processFileInfo.getPath())));
        } catch(Exception e) {
        	throw new ProcessServerException(1, "Process not found");
        }
    
        if (process == null) 
        	throw new ProcessServerException(1, "Process not found");

        } finally {
        //	remove application
        removeApplicationResources();
        }
        
        return process;
    }

	/**
	 * Connects the selector server to the SDD domain, logging in with the
	 * cached credentials of the current user if the domain asks for them.
	 * 
	 * @return the name of the domain that was connected to.
	 * @throws Exception if the login fails.
	 */
	private String authenticateToSelectorServer() throws Exception {
		// The system property chooses the domain: a value Boolean.valueOf reads as true (any case
		// of "true") selects SDD_REMOTE, while anything else or no value selects SDD_LOCAL.
		String remoteProp = System.getProperty("com.ralnoro.drugdev.remote.domain");
        boolean useRemoteDomain = (remoteProp == null) ? false : Boolean.valueOf(remoteProp).booleanValue();
        String domainName = useRemoteDomain? "SDD_REMOTE" : "SDD_LOCAL";
        // A null reply means the connection needed no credentials; a non-null array lists what the
        // domain asks for, with the second element of each row naming a field such as "password"
        // or "userid".
        String[][] userInfo = selectorServer.domainConnect(domainName, null, true, true);
        if(userInfo != null) {
        	String username = null;
        	String password = null;
            // Credentials come from the cached-credentials map on the domain token; when the map
            // or an entry is missing, the value stays null and is passed on as null.
            Map authInfo = (Map)getDomainToken().getAttribute("com.ralnoro.ibiomatics.ofs.context.cachedCredentials");
            if(null != authInfo) {
                AuthenticationEntry userEntry =(AuthenticationEntry)authInfo.get("userid");
                if(userEntry != null) {
                	username = (String)userEntry.getValue();
                }
                
                AuthenticationEntry passwordEntry = (AuthenticationEntry)authInfo.get("password");
                if(passwordEntry != null) {
                	password = (String)passwordEntry.getValue();
                }
            }
            
            // Answers are written in the same row order as the domain's request, field name first
            // and value second; a request row naming neither field leaves its answer row empty.
            String[][] newArgs = new String[2][2];
            
            for(int j = 0; j < (  (userInfo != null) ? userInfo.length : 0); j++) {
                if(userInfo[j][1].equalsIgnoreCase("password"))
                {
                    newArgs[j][0] = "password";
                    newArgs[j][1] = password;
                } else
                if(userInfo[j][1].equalsIgnoreCase("userid"))
                {
                    newArgs[j][0] = "userid";
                    newArgs[j][1] = username;
                }
            }

            // A second non-null reply means the domain still wants credentials, so the login
            // counts as failed and an exception is thrown.
            userInfo = selectorServer.domainConnect(domainName, newArgs, true, true);
            if(userInfo != null)
                throw new Exception("Couldn't log in to sdd domain.");
        }
		return domainName;
	}

    /**
     * Executes the specified process.
     * 
     * @param processFile the file containing the process definition check.
     * @return the execution log.
     * @throws Exception 
     */
    public List execute(ServerNodeBean processFile, String pool) throws Exception{
        // The policy check comes first, so a user without the ProcessEditor policy fails before
        // any application is created.
        checkProcessPolicy();
        startApplicationResources();
        
        String domainName = authenticateToSelectorServer();
        
        // The returned list holds at most one element, the log text; it stays empty when no job id
        // came back, a severe message stopped the run, or no log was saved.
        List ret = new ArrayList();		//	return only the log file
        FileInfo processFileInfo;
        String logContents = null;
        
        try {

            processFileInfo = selectorServer.getFileInfo(domainName, processFile.getPath());
            // The pool is set on this call's pacman application before the job file is created
            // from the process file.
            pacmanServer.setPool(pool);

        	// The job file is built from the process file, then started and initialised in one
        	// chained call; the initializeJob result carries the job id and any messages raised
        	// while preparing it.
        	CodedMessageReturnValue cmrv = pacmanServer.createJobFileForProcess(null, null, processFileInfo, "label");
            FileInfo jobFileInfo = (FileInfo)cmrv.getReturnValues();

            //Create a job and set it up so that we can run it
            cmrv = pacmanServer.initializeJob(pacmanServer.startJob(jobFileInfo, null));
            String jobId = (String) cmrv.getReturnValues();
            log.debug("Job id from startJob is: " + jobId + ", calling runJob...");

            if (jobId != null) {
                // Any coded message with a type above 3 counts as severe and stops the run; for
                // example types 2 then 4 log both messages and end the loop at the second with
                // attemptRun false.
                boolean attemptRun = true;
                CodedMessage[] cms = cmrv.getCodedMessages();
                for (int i = 0; i < ( (cms != null) ? cms.length : 0); i++) {
                    log.debug("CodedMessage froms startJob: " + cms[i].getDefaultMessage());
                    if (cms[i].getMessageType() > 3) {
                        //A severe message means the job is not run
                        attemptRun = false;
                        break;
                    }
                }
                
                if (attemptRun) {
                    // Runs the job with true as its second argument, then labels the log after the
                    // job file's name so the saved log can be identified.
                    JobLog jobLog = pacmanServer.runJob(jobId, true);
                    jobLog.setLabel( "Run of " + jobFileInfo.getName());
                    
                    log.debug("SDDScheduableJob, after runJob, jobLog is : " + jobLog + ", calling saveJobLog...");
                    
                    //Check for coded messages
                    cms = jobLog.getMessages(true, 3);
                    
                    // Walks each child item of the job log and writes its messages of type above 3
                    // to the debug log; this does not change what is returned.
                    for (Enumeration e = jobLog.children(); e.hasMoreElements();) {
                        LogItem logItem = (LogItem) e.nextElement();
                        cms = logItem.getMessages(true);
                        
                        for (int i = 0; i < ( (cms != null) ? cms.length : 0); i++) {
                            if (cms[i].getMessageType() > 3) {
                                log.debug(CodedMessageHelper.getMessage(cms[i]));
                            }
                        }
                    }

                    //Write out the log file to the destination path
                    CodedMessageReturnValue saveLogPacmanCmrv = pacmanServer.saveJobLog(jobLog);

                    FileInfo serverPath = (FileInfo) saveLogPacmanCmrv.getReturnValues();
                    logContents = FileUtils.readStream(new FileInputStream(serverPath.getPath()));

                    log.debug("SDDScheduableJob, saveJobLog returned serverPath: " + " " + serverPath);
                }
            }
            else {
                log.error(new StringBuffer("jobId returned null when calling pacmanServer.startJob with this file: ").append(jobFileInfo).toString());
            }
        } catch (Exception e) {
        	log.error("ERROR running job", e);
        	removeApplicationResources();
        	throw e;
        }
        
        if (logContents != null)
        	ret.add(logContents);
        
        //	end Application
        removeApplicationResources();

        return ret;
    }
    
    /**
     * Returns the remoted interface of this class.
     * 
     * @return name of the remoted interface.
     * @throws Exception 
     */
    public String getRemotedInterface() throws Exception{
        // Gives the name of the interface through which clients reach this server.
        return ProcessServer.class.getName();
    }
    
	/**
	 * Creates an SDD process definition file using the data in the specified ServerProcess object.
	 * 
	 * @param apiProcess the ServerProcess object, defined using the API Java classes.
	 * @return the information about the SDD file that was created on the server.
	 * @see #getProcessFromDomain(FileInfo)
	 */
	public FileInfo createSDDProcess(ServerProcess apiProcess) throws Exception{

		FileInfo serverFile = null;
		
		log.debug(">> ProcessServerImpl: createSDDProcess: " + apiProcess);
		
		try {
		
			String source = null;
			if (apiProcess != null)
				source = apiProcess.getSASCode();
			
			// A null process, null source or whitespace-only source is rejected before any pacman
			// call is made.
			if (source == null || source.trim().length() < 1) {
				throw new Exception("No valid source code");
			}
			
			//	get process id from PaCMan
	        CodedMessageReturnValue cmrv = pacmanServer.startProcess();
	        String processID = (String)((Serializable[])cmrv.getReturnValues())[0];
	        
	        //	set source code
	        pacmanServer.setSource(processID, source);
	        
	        // Definitions are collected in this order: the system log entry, the listing entry
	        // when the process creates output, the converted API parameters, then macro variables
	        // found in the source that no API parameter covered.
	        List sddParmHashtableList = new ArrayList();
	        Hashtable logHash = new Hashtable();
	        // The log entry is disabled, optional, input-resolved and marked system-defined; the
	        // listing entry below gets the same settings.
	        logHash.put(SDD_PARAMETER_KEY_ID, SDD_PARAMETER_VALUE_ID_LOGFILE);
	        logHash.put(SDD_PARAMETER_KEY_RESOLUTION, SDD_PARAMETER_VALUE_RESOLUTION_INPUT);
	        logHash.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_LOGFILE);
	        logHash.put(SDD_PARAMETER_KEY_ENABLE, BOOLEAN_STRING_VALUE_FALSE);
	        logHash.put(SDD_PARAMETER_KEY_REQUIRED, BOOLEAN_STRING_VALUE_FALSE);
	        logHash.put(SDD_PARAMETER_KEY_USERDEFINED, SDD_PARAMETER_VALUE_USERDEFINED_SYSTEM);
	        sddParmHashtableList.add(logHash);
	        if (apiProcess.createsOutput()) {
	            Hashtable lstHash = new Hashtable();
	            lstHash.put(SDD_PARAMETER_KEY_ID, SDD_PARAMETER_VALUE_ID_LSTFILE);
	            lstHash.put(SDD_PARAMETER_KEY_RESOLUTION, SDD_PARAMETER_VALUE_RESOLUTION_INPUT);
	            lstHash.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_LISTFILE);
		    	lstHash.put(SDD_PARAMETER_KEY_ENABLE, BOOLEAN_STRING_VALUE_FALSE);
		    	lstHash.put(SDD_PARAMETER_KEY_REQUIRED, BOOLEAN_STRING_VALUE_FALSE);
		    	lstHash.put(SDD_PARAMETER_KEY_USERDEFINED, SDD_PARAMETER_VALUE_USERDEFINED_SYSTEM);
	            sddParmHashtableList.add(lstHash);
	        }
	        List apiParms = apiProcess.getParameters();
	        if (apiParms == null)
	        	apiParms = new ArrayList();
	        
	        // Ids of API parameters that produced a definition are kept upper-cased for matching
	        // against the parser's ids; for example API id "dsin" is stored as "DSIN", so a source
	        // variable reported as "DSIN" is not added a second time.
	        Set apiParmIDs = new HashSet();
	        for (int i=0; i<apiParms.size(); i++) {
	            ServerProcessParameter apiParm = (ServerProcessParameter)apiParms.get(i);
	            String apiId = apiParm.getId();
	            // Parameters without an id are dropped, as are those for which
	            // createParameterHashtable returns null; neither kind is recorded in the id set.
	            if (apiId != null) {
	                apiId = apiId.toUpperCase();
	                Hashtable sddParmHashtable = createParameterHashtable(apiParm);
	                if (sddParmHashtable != null) {
	                	// The client's attribute map is stored as is under apidata so
	                	// getProcessFromDomain can hand it back through setAttributes.
	                	Map clientMetadata = apiParm.getAttributes();
	                	if (clientMetadata != null) {
	                		sddParmHashtable.put(SDD_PARAMETER_KEY_APIDATA, clientMetadata);
	                	}
		                sddParmHashtableList.add(sddParmHashtable);
		                apiParmIDs.add(apiId);
	                }
	            }
	        }
	        
	        //	loop through source code information
	        SourceInfo sInfo = this.getParser().parseSource(SDD_PROCESS_SOURCE_STRING, source);
	        Hashtable[] sddParms = parser.getParameters(sInfo);
	        for (int i=0; i<( (sddParms == null) ? 0 : sddParms.length ); i++) {
	            String sddId = (String)sddParms[i].get(SDD_PARAMETER_KEY_ID);
	            // A source variable already covered by an API parameter is removed from the set,
	            // so after the loop the set holds only API ids with no matching variable in the
	            // source.
	            if (apiParmIDs.contains(sddId)) {
	                apiParmIDs.remove(sddId);
	            }
	            else {
	                String resName = null;
	                // Reserved variables keep the parser's own definition; all others, and every
	                // variable when ignoreReserved is set, become internally resolved ignored
	                // parameters.
	                if (!apiProcess.ignoreReserved()) {
	                    resName = getReservedName(sddId);
	                }
	                
	                if (resName != null) {
	                    sddParmHashtableList.add(sddParms[i]);
	                }
	                else {
	                    sddParmHashtableList.add(createIgnoredParameterHashtable(sddId));
	                }
	            }
	        }
	        // API ids left in the set were not found in the source and get userdefined "Y"; for
	        // example with API parameters A and B and a source using only A, B's definition is
	        // marked "Y".
	        if (apiParmIDs.size() > 0) {
	            for (int i=0; i< sddParmHashtableList.size(); i++) {
	                Hashtable sddHash = (Hashtable)sddParmHashtableList.get(i);
	                String id = (String)sddHash.get(SDD_PARAMETER_KEY_ID);
	                if (apiParmIDs.contains(id)) {
	                    sddHash.put(SDD_PARAMETER_KEY_USERDEFINED, BOOLEAN_STRING_VALUE_TRUE);
	                }
	            }
	        }
	        
	        // The full definition list replaces the process's parameters before it is saved;
	        // saveProcess returns the FileInfo of the saved file, which becomes the result.
	        pacmanServer.setParameters(processID, (Hashtable[]) sddParmHashtableList.toArray(new Hashtable[sddParmHashtableList.size()]));
	        
	        //	save process
	        cmrv = pacmanServer.saveProcess(processID);
	        
	 		serverFile = (FileInfo)cmrv.getReturnValues();   

		}catch (Exception ex) {
			// Logs the failure and rethrows the same exception unchanged.
			log.error("-> ProcessServerImpl: createSDDProcess: ", ex);
			throw ex;
		}
		
		log.debug("<< ProcessServerImpl: createSDDProcess: " + serverFile);
        
		return serverFile; 
	}


	/**
     * Creates a ServerProcess object by getting the parameters from the specified file in system and path.
     * 
     * @param domain the system where the file is located.
     * @param domainFolder the path where the file is located.
     * @param domainName the name of the file.
     * @return the ServerProcess object created using the API Java classes.
     * 
     * @see #getFileFileInfo(String, String, String, String)
     * @see #getProcessFromDomain(FileInfo)
     * @see #createSDDProcess(ServerProcess)
     */
	public ServerProcess getProcessFromDomain(String domain, String domainFolder, String domainName) throws Exception{

		// Wraps the three strings as an item FileInfo with source "DOMAIN", the folder as parent
		// and the name as file name.
		return getProcessFromDomain(getFileFileInfo("DOMAIN", domain, domainFolder, domainName));
	}
	
    /**
     * Creates a ServerProcess object by getting the parameters from the specified file on the server.
     * 
     * @param procFile the FileInfo object of the ProcessDefinition File to start.
     * @return the ServerProcess object created using the API Java classes.
     * 
     * @see #getProcessFromDomain(String, String, String)
     * @see #createSDDProcess(ServerProcess)
     */
    public ServerProcess getProcessFromDomain(FileInfo procFile) throws Exception{
        
		ServerProcess apiProcess = null;
        
        log.debug(">> ProcessServerImpl: getProcessFromDomain: " + procFile);
        
        try {
            
            //	get process id from PaCMan
            CodedMessageReturnValue cmrv = pacmanServer.startProcess(procFile);
            String processID = (String)((Serializable[])cmrv.getReturnValues())[0];
            if (processID == null)
                throw new Exception("Process could not be started");
            
            //	get source code
            String source = pacmanServer.getSource(processID);
            if (source == null && source.trim().length() == 0)
                throw new Exception("Process contains no source code");
            
            //	get SDD parameters
            cmrv = pacmanServer.getParameters(processID);
            List apiParmList = new ArrayList();
            Hashtable[] sddParmHashtableArray = ((Hashtable[])cmrv.getReturnValues());
            
            boolean createsOutput = false;
            for (int i=0; i<( (sddParmHashtableArray == null) ? 0 : sddParmHashtableArray.length ); i++) {
                // Internal resolution wins over type: such entries come back as ignored parameters
                // carrying just their id.
                if (SDD_PARAMETER_VALUE_RESOLUTION_INTERNAL.equals(sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_RESOLUTION))) {
                    apiParmList.add(new ServerProcessIgnoredParameter((String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_ID)));
                }
                else {
                    String type = (String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_TYPE);
                    // The listing entry yields no parameter; it only sets createsOutput, which
                    // createSDDProcess reads to add the entry back.
                    if (SDD_PARAMETER_VALUE_TYPE_LISTFILE.equals(type)) {
                        //	set up only if output created
                        createsOutput = true;                    
                    }
                    else if (SDD_PARAMETER_VALUE_TYPE_TEMPFOLDER.equals(type)) {
                        // A temporary folder comes back as a folder parameter with no path or
                        // files and neither read nor write, which createParameterHashtable writes
                        // out again as TEMPFOLDER.
                        ServerProcessFolderParameter apiParm = new ServerProcessFolderParameter((String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_ID), (String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_LABEL), null, false, null, false, false, false);
		            	apiParm.setAttributes((Map)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_APIDATA));
                        apiParmList.add(apiParm);                    
                    }
                    else if (SDD_PARAMETER_VALUE_TYPE_FOLDER.equals(type)) {
                        apiParmList.add( createServerProcessFolderParameter(sddParmHashtableArray[i]) );                   
                    }
                    else if (SDD_PARAMETER_VALUE_TYPE_OUTFILE.equals(type) || SDD_PARAMETER_VALUE_TYPE_INFILE.equals(type)) {
                        // Output and input files share one builder; the boolean tells it the entry
                        // is an output file.
                        apiParmList.add( createServerProcessFileParameter(sddParmHashtableArray[i], SDD_PARAMETER_VALUE_TYPE_OUTFILE.equals(type)) );                    
                    }
                    else if (!SDD_PARAMETER_VALUE_TYPE_LOGFILE.equals(type)) {
                        ServerProcessUnknownParameter apiParm = new ServerProcessUnknownParameter((String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_ID), type, (String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_LABEL) );
		                apiParm.setEnabled(BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_ENABLE)));
		                apiParm.setRequired(BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_REQUIRED)));
		            	apiParm.setAttributes((Map)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_APIDATA));
                        apiParmList.add(apiParm);
                    }
                }
            }
            // An empty parameter list is passed as null, and createsOutput reflects whether a
            // listing entry was seen.
            apiProcess = new ServerProcess(source, (apiParmList.size() == 0) ? null : apiParmList);
            apiProcess.setCreatesOutput(createsOutput);
            
        }catch (Exception ex) {
            log.error("-> ProcessServerImpl: getProcessFromDomain: ", ex);
            throw ex;
        }
        
        log.debug("<< ProcessServerImpl: getProcessFromDomain: " + apiProcess);
        
        return apiProcess;

    }

    /**
	 * Returns the SAS code parser, loading it and the reserved names on first use.
	 * 
	 * @return the SAS code parser.
	 */
	private SASCodeParser getParser() throws Exception {
		// Loaded once per instance from the pacman server, together with the reserved names and
		// wildcard groups that getReservedName reads.
		if (this.parser == null) {
	        this.parser = this.pacmanServer.getParser();
	            if (parser == null)
	                throw new Exception("SASCodeParser is null");
	        
	        this.reservedNames = this.parser.getReservedNames();
	        this.reservedWildCards = this.parser.getReservedWildCards();
		}
        return this.parser;
	}

	/**
	 * @param macVar the macro variable name.
	 * @return the reserved name or wildcard group matching the variable, or null if it is not reserved.
	 */
	private String getReservedName(String macVar) {
		// Exact names are checked first, then wildcard groups in list order; the first pattern
		// matching the whole name supplies its group name, so a variable in no table but matching
		// a group returns that group's name rather than itself. Null tables count as empty.
		String resName = null;
		if (reservedNames != null && reservedNames.containsKey(macVar)) {
		    resName = macVar;
		}
		else {
		    int j = 0;
		    while (resName == null && j < ( (reservedWildCards == null) ? 0 : reservedWildCards.size() ) ) {
		        Object[] resPatt = (Object[])reservedWildCards.get(j);
		        Matcher m = ((Pattern)resPatt[1]).matcher(macVar);
		        if (m.matches()) {
		            resName = (String)resPatt[0];
		        }
		        j++;
		    }
		}
		return resName;
	}

	/**
	 * @param apiParm the API parameter.
	 * @return the SDD parameter hashtable, or null if the parameter cannot be converted.
	 */
	private Hashtable createParameterHashtable(ServerProcessParameter apiParm) {
		// Returns null for a missing or invalid name, for an unknown parameter whose type is null
		// or "<UNKNOWN>", for a class none of the branches handle, and when a step throws; ignored
		// parameters return the internal definition at once.
		String sddParmId = apiParm.getId();
		if (sddParmId == null || !SASutils.isValidSASName(sddParmId))
		    // skip parameters without a valid SAS name
		    return null;
		if (apiParm instanceof ServerProcessIgnoredParameter) {
		    return createIgnoredParameterHashtable(sddParmId);
		}
		// Becomes true only when a branch recognises the parameter's class, so a partly filled
		// table for an unhandled class is discarded.
		boolean returnHashtable = false;
		Hashtable sddParmHashtable = new Hashtable();
		try {
		    sddParmHashtable.put(SDD_PARAMETER_KEY_ID, sddParmId);
		    // needed for both types
		    sddParmHashtable.put(SDD_PARAMETER_KEY_ENABLE, apiParm.isEnabled() ? BOOLEAN_STRING_VALUE_TRUE : BOOLEAN_STRING_VALUE_FALSE);
		    sddParmHashtable.put(SDD_PARAMETER_KEY_REQUIRED, apiParm.isRequired() ? BOOLEAN_STRING_VALUE_TRUE : BOOLEAN_STRING_VALUE_FALSE);
		    
		    //	label is optional
		    String label = apiParm.getLabel();
		    if (label != null) sddParmHashtable.put(SDD_PARAMETER_KEY_LABEL, label);
		    
		    // An unknown parameter keeps its raw type string and is resolved from input.
		    if (apiParm instanceof ServerProcessUnknownParameter) {
		        String type = apiParm.getType();
		        if (type != null && !"<UNKNOWN>".equals(type)) {
			        returnHashtable = true;
			        sddParmHashtable.put(SDD_PARAMETER_KEY_RESOLUTION, SDD_PARAMETER_VALUE_RESOLUTION_INPUT);
			        sddParmHashtable.put(SDD_PARAMETER_KEY_TYPE, type);		            
		        }
		    }
		    else if (apiParm instanceof ServerProcessPathParameter) {
		        // Path parameters are resolved from input; with a domain path the folder is built
		        // relative or under the SDD system, for example "/a/b" non-relative gives a
		        // container with parent "/a" and name "b".
		        returnHashtable = true;
		        sddParmHashtable.put(SDD_PARAMETER_KEY_RESOLUTION, SDD_PARAMETER_VALUE_RESOLUTION_INPUT);
		        ServerProcessPathParameter pathP = (ServerProcessPathParameter)apiParm;
		        String dName = SDD_FILEINFO_SOURCE_SDD;
		        String dPath = pathP.getDomainPath();
		        FileInfo folder = null;
		        if (dPath != null) {
		            if (pathP.isRelative())
		            	folder = getFolderFileInfo("RELATIVE", "RELATIVE", dPath);
		            else
		            	folder = getFolderFileInfo("DOMAIN", dName, dPath);
		        }
		        
		        if (apiParm instanceof ServerProcessFolderParameter) {
		            returnHashtable = true;
		            // With neither read nor write the folder is a temp folder and stores no
		            // location; otherwise both flags are stored and the location goes into a
		            // fileset when readable or a plain file entry when write-only.
		            if ( !pathP.isRead() && !pathP.isWrite() )
		                sddParmHashtable.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_TEMPFOLDER);
		            else {
		                sddParmHashtable.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_FOLDER);
		                sddParmHashtable.put(SDD_PARAMETER_KEY_READFILES, pathP.isRead() ? BOOLEAN_STRING_VALUE_TRUE : BOOLEAN_STRING_VALUE_FALSE);
		                sddParmHashtable.put(SDD_PARAMETER_KEY_WRITEFILES, pathP.isWrite() ? BOOLEAN_STRING_VALUE_TRUE : BOOLEAN_STRING_VALUE_FALSE);  
		                
		                if (pathP.isRead()) {
		                    List fileList = null;
		                    Set fileSet = ((ServerProcessFolderParameter)pathP).getFiles();
		                    // incType stays 0 when no files are named and becomes 1 with an
		                    // explicit list; createServerProcessFolderParameter reads file names
		                    // back only for set type 1.
		                    int incType = 0;
		                    if (fileSet != null && fileSet.size() > 0) {
		                        incType = 1;
		                        Iterator fileIter = fileSet.iterator();
		                        fileList = new ArrayList();
		                        // A single name is stored directly; several are sorted so the
		                        // stored order is fixed, for example {"c.sas", "a.sas"} stores
		                        // a.sas then c.sas, each as a relative item with an empty parent.
		                        if (fileSet.size() == 1) {
		                            fileList.add( new FileInfo("RELATIVE", "RELATIVE", "", (String)fileIter.next(), "Item", null) );
		                        }
		                        else {
		                            List nameList = new ArrayList();
		                            while (fileIter.hasNext()) {
		                                nameList.add( (String)fileIter.next() );
		                            }
		                            Collections.sort(nameList);
		                            for (int i=0; i<nameList.size(); i++) {
		                                fileList.add( new FileInfo("RELATIVE", "RELATIVE", "", (String)nameList.get(i), "Item", null) );                                
		                            }
		                        }
		                    }
		                    Set filterSet = new HashSet();
		                    filterSet.add(SDD_FILEINFOSET_FILTERTYPE_ALL);
		                    // The fileset takes the folder, which is null when no domain path was
		                    // given, as its source container, with a filter set holding only ALL.
		                    sddParmHashtable.put(SDD_PARAMETER_KEY_FILESET, new FileInfoSet(folder, (Set)filterSet, incType, fileList));
		                }
		                else if (folder != null) {
		                    // A write-only folder stores just its location, and nothing at all
		                    // when no domain path was given.
		                    sddParmHashtable.put(SDD_PARAMETER_KEY_FILE, folder);
		                }
		            }
		        }
		        else if (apiParm instanceof ServerProcessFileParameter) {
		            returnHashtable = true;
		            String fileName = ((ServerProcessFileParameter)pathP).getFileName();
		            // A readable file becomes INFILE with writefile recording read-write access; a
		            // file that is not readable becomes OUTFILE whatever its write flag.
		            if ( pathP.isRead() ) {
		                sddParmHashtable.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_INFILE); 
		                sddParmHashtable.put(SDD_PARAMETER_KEY_WRITEFILE, pathP.isWrite() ? BOOLEAN_STRING_VALUE_TRUE : BOOLEAN_STRING_VALUE_FALSE);
		            }
		            else {
		                sddParmHashtable.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_OUTFILE); 
		            }
		            
		            // Without both a folder and a file name the type is still set, but no location
		            // is stored.
		            if (folder == null || fileName == null) {
		                // leave it blank
		            }
		            else if ( pathP.isRead() ) {
		            
		                // An input file's location goes into a default map holding an item
		                // FileInfo under "file", relative or in the domain as for the folder.
		                Hashtable fHash = new Hashtable();
		                FileInfo fInfo = null;
		 				
						if (pathP.isRelative())
							fInfo = getFileFileInfo("RELATIVE", "RELATIVE", dPath, fileName);
						else
							fInfo = getFileFileInfo("DOMAIN", dName, dPath, fileName);
						fHash.put(SDD_PARAMETER_KEY_FILE, fInfo);
		                sddParmHashtable.put(SDD_PARAMETER_KEY_DEFAULT, fHash);
		            }
		            else {
		                // For example "report.rtf" gives extension "rtf", while ".hidden" (dot at
		                // position 0) and "name." (dot last) keep "txt"; the full file name is
		                // passed as the target name.
		                String extension = SDD_PARAMETER_DEFAULT_FILE_EXTENSION;
		                int pos = fileName.lastIndexOf(".");
		                if (pos > 0 && pos < (fileName.length()-1)) {
		                    extension = fileName.substring(pos+1);
		                }
		                sddParmHashtable.put(SDD_PARAMETER_KEY_TARGET, new DestinationInfo(folder, fileName, extension) );
		            }
		        }
		    }
		}
		catch(Exception ex) {
		    // Any exception while converting drops this parameter after logging; createSDDProcess
		    // then skips it.
		    log.error("-> ProcessServerImpl: createParameterHashtable: ", ex);
		    return null;
		}
		return returnHashtable ? sddParmHashtable : null;
	}

	/**
	 * @param sddParmId the parameter id.
	 * @return an SDD parameter hashtable for a parameter that is resolved internally.
	 */
	private Hashtable createIgnoredParameterHashtable(String sddParmId) {
		// A disabled, optional text entry resolved internally; getProcessFromDomain recognises it
		// by its resolution and turns it back into a ServerProcessIgnoredParameter.
		Hashtable ignoreP = new Hashtable();
		ignoreP.put(SDD_PARAMETER_KEY_ID, sddParmId);
		ignoreP.put(SDD_PARAMETER_KEY_ENABLE, BOOLEAN_STRING_VALUE_FALSE);
		ignoreP.put(SDD_PARAMETER_KEY_REQUIRED, BOOLEAN_STRING_VALUE_FALSE);
		ignoreP.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_TEXT);
		ignoreP.put(SDD_PARAMETER_KEY_RESOLUTION, SDD_PARAMETER_VALUE_RESOLUTION_INTERNAL);
		return ignoreP;
	}

	/**
	 * @param sddParmHashtable the SDD folder parameter.
	 * @return the folder parameter built from the SDD parameter.
	 */
	private ServerProcessFolderParameter createServerProcessFolderParameter(Hashtable sddParmHashtable) {
	    // Both flags start false and become true only when readfiles or writefiles holds "Y".
	    boolean read = false;
	    boolean write = false;
	    if (BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtable.get(SDD_PARAMETER_KEY_READFILES)))
	        read = true;
	    if (BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtable.get(SDD_PARAMETER_KEY_WRITEFILES)))
	        write = true;
	    
	    String domainPath = null;
	    boolean allFiles = false;
	    Set fileSet = null;
	    boolean isRelative = false;
	    FileInfo dInfo = null;
	    // A readable folder's location comes from the fileset's source container and a write-only
	    // one from the plain file entry, mirroring where createParameterHashtable stores them.
	    if (read) {
	        FileInfoSet sInfo = (FileInfoSet)sddParmHashtable.get(SDD_PARAMETER_KEY_FILESET);
	        if (sInfo != null) {
	            dInfo = sInfo.getSourceContainer();
	            // Only set type 1 with a non-empty list yields file names, gathered in a TreeSet
	            // so they come back sorted; otherwise fileSet stays null and allFiles stays false.
	            if (1 == sInfo.getSetType()) {
	                List fileList = sInfo.getFileInfoList();
	                if (fileList != null && ( fileList.size() > 0)) {
	                    allFiles = false;
	                    fileSet = new TreeSet();
	                    for (int j = 0; j < ( (fileList != null) ? fileList.size() : 0); j++) {
	                        fileSet.add( ((FileInfo)fileList.get(j)).getName() );
	                    }
	                }
	            }
	        }
	    }
	    else {
	        dInfo = (FileInfo)sddParmHashtable.get(SDD_PARAMETER_KEY_FILE);
	    }
	    if (dInfo != null) {
	        domainPath = dInfo.getPath();
	        // A folder counts as relative when the stored FileInfo has the source "RELATIVE".
	        if ("RELATIVE".equals( dInfo.getSource() ) ) {
	            isRelative = true;
	        }
	    }
	    ServerProcessFolderParameter apiParm = new ServerProcessFolderParameter((String)sddParmHashtable.get(SDD_PARAMETER_KEY_ID), (String)sddParmHashtable.get(SDD_PARAMETER_KEY_LABEL), domainPath, allFiles, fileSet, read, write, isRelative);
	    apiParm.setEnabled(BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtable.get(SDD_PARAMETER_KEY_ENABLE)));
	    apiParm.setRequired(BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtable.get(SDD_PARAMETER_KEY_REQUIRED)));
	    apiParm.setAttributes((Map)sddParmHashtable.get(SDD_PARAMETER_KEY_APIDATA));
	    return apiParm;
	}

	/**
	 * @param sddParmHashtable the SDD file parameter.
	 * @param outputOnly true for an output file, false for an input file.
	 * @return the file parameter built from the SDD parameter.
	 */
	private ServerProcessFileParameter createServerProcessFileParameter(Hashtable sddParmHashtable, boolean outputOnly) {
	    boolean read = false;
	    boolean write = false;
	    String domainPath = null;
	    String fileName = null;
	    boolean isRelative = false;
	    // An output file is write-only; its folder comes from the target's destination folder, and
	    // the name is rebuilt as root plus "." plus extension, for example "report" and "rtf" give
	    // "report.rtf"; without an extension the root name is used alone.
	    if (outputOnly) {
	        write = true;
	        DestinationInfo target = (DestinationInfo)sddParmHashtable.get(SDD_PARAMETER_KEY_TARGET);
	        if (target != null) {
	            FileInfo dInfo = target.getDestinationFolder();
	            if (dInfo != null) {
	                domainPath = dInfo.getPath();
	                if ( "RELATIVE".equals( dInfo.getSource() ) ) {
	                    isRelative = true;
	                }
	            }
	            fileName = target.getDestinationRootName();
	            if (fileName != null) {
	                String ext = target.getDestinationExtension();
	                if (ext != null)
	                    fileName += "." + ext;
	            }
	        }
	    }
	    else {
	        // An input file is readable, and also writable when writefile holds "Y"; its folder
	        // and name come from the FileInfo under "file" in the default map.
	        read = true;
	        // may be read-write
	        if (BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtable.get(SDD_PARAMETER_KEY_WRITEFILE)))
	            write = true;   
	        Hashtable def = (Hashtable)sddParmHashtable.get(SDD_PARAMETER_KEY_DEFAULT);
	        if (def != null) {
	            FileInfo dInfo = (FileInfo)def.get(SDD_PARAMETER_KEY_FILE);
	            if (dInfo != null) {
	                domainPath = dInfo.getPath();
	                fileName = dInfo.getName();
	                if ( "RELATIVE".equals( dInfo.getSource() ) ) {
	                    isRelative = true;
	                }
	            }
	        }
	    }
	    // Enable, required and the client's attributes are restored the same way as in
	    // createServerProcessFolderParameter.
	    ServerProcessFileParameter apiParm = new ServerProcessFileParameter((String)sddParmHashtable.get(SDD_PARAMETER_KEY_ID), (String)sddParmHashtable.get(SDD_PARAMETER_KEY_LABEL), domainPath, fileName, read, write, isRelative);
	    apiParm.setEnabled(BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtable.get(SDD_PARAMETER_KEY_ENABLE)));
	    apiParm.setRequired(BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtable.get(SDD_PARAMETER_KEY_REQUIRED)));
	    apiParm.setAttributes((Map)sddParmHashtable.get(SDD_PARAMETER_KEY_APIDATA));
	    return apiParm;
	}

	/**
	 * @param source the file source.
	 * @param system the file system.
	 * @param name the full path of the folder.
	 * @return the FileInfo of the folder.
	 */
	private FileInfo getFolderFileInfo(String source, String system, String name) {
		// Splits a path at its last slash into parent and name: "/a/b" gives parent "/a" and name
		// "b", "/a" gives parent "/" and name "a", and "a" has no slash so it keeps parent "/"
		// with name "a".
		String parent = "/";
		int pos = name.lastIndexOf("/");
		if (pos == 0) {
		    name = name.substring(1);
		}
		else if (pos > 0) {
		    parent = name.substring(0, pos);
		    name = name.substring(pos+1);
		}
		return new FileInfo(source, system, parent, name, "Container", null);
	}

	/**
	 * @param source the file source.
	 * @param system the file system.
	 * @param parent the parent path.
	 * @param name the file name.
	 * @return the FileInfo of the file.
	 */
	private FileInfo getFileFileInfo(String source, String system, String parent, String name) {
		// Builds an item FileInfo from the parts as given, without splitting the parent path.
		return new FileInfo(source, system, parent, name, "Item", null);
	}
	 
    /**
     * Helper method which determines whether the user has permission to execute jobs.
     * @throws ProcessServerException 
     */
    private void checkProcessPolicy() throws ProcessServerException {
        //	do check for correct policy
        boolean hasPolicy = false;
        // Access is granted when the current user's name matches, ignoring case, any user listed
        // for the "ProcessEditor" policy; an exception during the lookup is printed and leaves
        // hasPolicy false, so the call ends with code 5.
        try{
            String username = getDomainToken().getPrincipal().getName();
            UserManagerWrapper um = BeanManager.getUserManagerBean(getDomainToken());
            String[] users = um.findUsernamesByPolicy("ProcessEditor");
            for (int i = 0; i < ( (users != null) ? users.length : 0 ); i++) {
                if (users[i].equalsIgnoreCase(username)) {
                    hasPolicy = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasPolicy) {
            throw new ProcessServerException(5, "Do not have the appropriate policy to execute processes.");
        }
    }

}
