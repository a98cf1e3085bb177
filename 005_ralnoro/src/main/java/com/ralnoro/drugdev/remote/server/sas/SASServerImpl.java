/*
 * Publishes SAS program files into the repository as SDD process files, and reads their parameter
 * definitions back as ServerProcessParameter objects. Each public operation first calls
 * startApplicationResources, which gets a resource supervisor and creates a PaCMan server and a
 * selector server for the current principal, and removes them in a finally block when it is done.
 * On publish, the SAS source is read from disk and merged with the caller's parameters and the
 * parameters the SAS parser detects into SDD hashtables. These are saved through PaCMan, and the
 * saved file becomes a new or updated repository node. On read, the repository file is copied to a
 * temporary file, loaded through PaCMan, and each SDD hashtable is turned back into a typed
 * parameter; the two conversions mirror each other key for key.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.RepositoryServerException;
import com.ralnoro.drugdev.remote.server.ServerBase;
import com.ralnoro.drugdev.remote.server.ServerException;
import com.ralnoro.drugdev.remote.server.repository.RepositoryServerImpl;
import com.ralnoro.drugdev.remote.server.repository.ServerNode;
import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.server.repository.ServerProperty;
import com.ralnoro.drugdev.remote.server.servlet.DomainTokenHolder;
import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorFactory;
import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface;
import com.ralnoro.ibiomatics.p21.server.model.ObjectModelException;
import com.ralnoro.ibiomatics.pacman.server.PaCManServerInterface;
import com.ralnoro.ibiomatics.pacman.server.SASCodeParser;
import com.ralnoro.ibiomatics.pacman.server.SourceInfo;
import com.ralnoro.ibiomatics.selector.fileinfo.DestinationInfo;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfoSet;
import com.ralnoro.ibiomatics.selector.server.SelectorServerInterface;
import com.ralnoro.ibiomatics.utils.FileUtils;
import com.ralnoro.ibiomatics.utils.SASutils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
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

/** This class provides implementation of SASServer interface. 
 * 
 * 
 */
public class SASServerImpl 
	extends ServerBase
	implements SASServer {

    private static Log            log               = LogFactory.getLog(SASServerImpl.class.getName());

    /**
     * Set by startApplicationResources and released by removeApplicationResources; only valid
     * between those two calls within one public operation.
     */
    private PaCManServerInterface pacmanServer      = null;
    /**
     * Created once in the constructor and reused by every call; used for node lookup, creation and
     * update.
     */
    private RepositoryServerImpl  repositoryServer  = null;
    private SelectorServerInterface selectorServer  = null;
    /**
     * Resource supervisor that creates and removes the PaCMan and selector applications under
     * username and appId.
     */
    private ResourceSupervisorInterface rs          = null;
    /**
     * Fetched lazily by getParser from the PaCMan server and kept for the life of this object,
     * together with the reserved names and wildcards read at the same time.
     */
    private SASCodeParser         parser            = null;
    /**
     * Reserved SAS names keyed by name; only containsKey is used, so the values are not read here.
     */
    private Hashtable             reservedNames     = null;
    /**
     * Each element is an Object[] holding a String label at index 0 and a compiled Pattern at
     * index 1, as getReservedName reads it.
     */
    private List                  reservedWildCards = null;
    private String                username          = null;
    /**
     * Application id for the PaCMan server, unique per start because it includes the current time
     * in milliseconds.
     */
    private String                appId             = null;

    /**
     * Boolean flags in SDD hashtables are stored as these strings; any value other than "Y" reads
     * back as false.
     */
    protected static final String BOOLEAN_STRING_VALUE_TRUE = "Y";
    protected static final String BOOLEAN_STRING_VALUE_FALSE = "N";
    /**
     * Key names for API-side parameter data; the SDD_ constants below are the keys and values of
     * the hashtables exchanged with PaCMan.
     */
    protected static final String API_PARAMETER_KEY_READ = "read";
    protected static final String API_PARAMETER_KEY_WRITE = "write";
    protected static final String API_PARAMETER_KEY_FILENAME = "filename";
    protected static final String API_PARAMETER_KEY_FILELIST = "filelist";
    protected static final String API_PARAMETER_KEY_DOMAINNAME = "domainname";
    protected static final String API_PARAMETER_KEY_DOMAINPATH = "domainpath";

    /**
     * Used as the root name for non-relative (domain) folder and file infos.
     */
    protected static final String SDD_FILEINFO_SOURCE_SDD = "SDD";
    /**
     * Placed in the filter set of every FileInfoSet built for a readable folder, so no file type
     * is filtered out.
     */
    protected static final String SDD_FILEINFOSET_FILTERTYPE_ALL = "ALL";
    /**
     * Source kind passed to parseSource, meaning the SAS code is given as a string and not as a
     * file.
     */
    protected static final String SDD_PROCESS_SOURCE_STRING = "STRING";
    /**
     * Every SDD parameter hashtable carries this key; ids from API parameters are upper-cased
     * before they are compared with it.
     */
    protected static final String SDD_PARAMETER_KEY_ID = "id";
    protected static final String SDD_PARAMETER_KEY_TYPE = "type";
    protected static final String SDD_PARAMETER_VALUE_TYPE_TEXT = "TEXT";
    protected static final String SDD_PARAMETER_VALUE_TYPE_LOGFILE = "LOGFILE";
    protected static final String SDD_PARAMETER_VALUE_TYPE_LISTFILE = "LSTFILE";
    protected static final String SDD_PARAMETER_VALUE_TYPE_PGMFILE = "PGMFILE";
    protected static final String SDD_PARAMETER_VALUE_TYPE_PARMFILE = "PARMFILE";
    protected static final String SDD_PARAMETER_VALUE_TYPE_FOLDER = "FOLDER";
    protected static final String SDD_PARAMETER_VALUE_TYPE_TEMPFOLDER = "TEMPFOLDER";
    protected static final String SDD_PARAMETER_VALUE_TYPE_INFILE = "INFILE";
    protected static final String SDD_PARAMETER_VALUE_TYPE_OUTFILE = "OUTFILE";
    protected static final String SDD_PARAMETER_KEY_RESOLUTION = "resolution";
    /**
     * INPUT marks a parameter the user supplies; INTERNAL marks one that is ignored and read back
     * as ServerProcessIgnoredParameter.
     */
    protected static final String SDD_PARAMETER_VALUE_RESOLUTION_INPUT = "INPUT";
    protected static final String SDD_PARAMETER_VALUE_RESOLUTION_INTERNAL = "INTERNAL";
    protected static final String SDD_PARAMETER_KEY_USERDEFINED = "userdefined";
    /**
     * A userdefined flag is set in createSDDProcess, which writes the literal "Y" and not this
     * constant.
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
     * Holds the caller's attribute map so it survives the round trip through the SDD file and is
     * restored with setAttributes on read.
     */
    protected static final String SDD_PARAMETER_KEY_APIDATA = "apidata";

	
	/**
	 * Creates the repository server eagerly; any failure becomes SASServerException code 2, so the
	 * object cannot exist without one.
	 */
	public SASServerImpl() throws ServerException {
		super();
		try {
			repositoryServer = new RepositoryServerImpl();
		}
		catch (Exception e1) {
            throw new SASServerException(2,
            							 "Couldn't create RepositoryServer.");
		}
	}

	/**
	 * Must run before any use of pacmanServer, selectorServer or the parser, and must be paired
	 * with removeApplicationResources. For example, a start at time 1700 ms gives appId
	 * "_RAPI_PROCESS_-1700", while the selector server always uses the fixed id "1". The principal
	 * comes from the domain token of the current request, so this runs in a request thread.
	 * Failures map to error code 3 for the supervisor and 4 for the applications.
	 */
	private void startApplicationResources() throws SASServerException {
		username = DomainTokenHolder.getDomainToken().getPrincipal().getName();
		appId = "_RAPI_PROCESS_-" + (new Date()).getTime();
		
		try {
			rs = ResourceSupervisorFactory.getResourceSupervisor();
		}
		catch (Exception e) {
			log.error("Error calling ResourceSupervisorFactory.getResourceSupervisor(): ", e);
			throw new SASServerException(3,
					 					 "Error getting ResourceSupervisor.");
		}
		
        try {
        	pacmanServer = (PaCManServerInterface)rs.createApplication(username,
					  								    	  "com.ralnoro.ibiomatics.pacman.server.PaCManServer",
															  appId);
           	selectorServer = (SelectorServerInterface)rs.createApplication(username,
  					      														   "com.ralnoro.ibiomatics.selector.server.SelectorServer",
  					      														   "1");
        }
        catch (Exception e) {
          	log.error("Error creating pacmanServer and selectorServer: ", e);
			throw new SASServerException(4,
					 					 "Error creating pacman and selector server.");
        }
		
	}
	
    /**
     * Removes both applications using the same username and appId that startApplicationResources
     * stored. Errors are only logged, so cleanup in a finally block never hides the operation's
     * own result or exception.
     */
    private void removeApplicationResources() {
        try {
       		rs.removeApplication(username, "com.ralnoro.ibiomatics.pacman.server.PaCManServer", appId);
      		rs.removeApplication(username, "com.ralnoro.ibiomatics.selector.server.SelectorServer", "1");
        }
        catch (Exception ex) {
          	log.error("Error removing PacmanServer and/or SelectorServer:", ex);
        }
    }
	
	/**
	 * Returns the created or updated repository node whose contents come from the SDD file PaCMan
	 * saved. The application resources live only for this call; the finally block releases them on
	 * success and on any exception.
	 */
	public ServerNode publishProcess(ServerNodeBean destFile,
			                         ServerProcessParameter[] parms,
			                         ServerProperty[] props,
			                         String sasFileName) throws java.lang.Exception {
		
		startApplicationResources();
		try {
		// The server path is converted to a local file system path before the file is opened.
		sasFileName = getPathFromServerPath(sasFileName);
        FileInfo serverProcFile = null;

        String encoding = null;
        
        // getSessionEncoding is looked up by reflection so this code also works with selector
        // servers that lack the method; only NoSuchMethodException is absorbed, and any exception
        // from the invoked method itself propagates.
        try {
        	Method method = SelectorServerInterface.class.getMethod("getSessionEncoding", (Class[]) null);
        	encoding = (String)method.invoke(selectorServer, (Object[]) null);
        }
        catch (NoSuchMethodException ex ) {
        	// encoding stays null
        }
        
        log.debug("publishProcess: encoding is: " + encoding); 

        String sasCode = null;
        // With no session encoding the file goes through FileUtils.readStream; otherwise it is
        // decoded line by line in the given encoding.
        if (encoding == null) {
        	sasCode = FileUtils.readStream(new FileInputStream(sasFileName));
        }
        else {
            File sasFile = new File(sasFileName);
        	sasCode = readFileWithEncoding(sasFile, encoding);
        }

        // First upload an sdd file to convert the code from a src file
        serverProcFile = createSDDProcess(new ServerProcess(sasCode, getParmListFromArray(parms)));
        log.debug("serverProcessFileInfo on publish is: " + serverProcFile.getPath());

        // A missing node is created from the bean's path and type, and an existing one is updated
        // with the bean's modified value passed along.
        boolean exists = repositoryServer.nodeExists(destFile);
        ServerNode node = null;
        if (exists == false) {
        	node = repositoryServer.createFileInternal(destFile.getPath(), 
                    				                   destFile.getType(), 
                    				                   props, 
                    				                   serverProcFile.getPath());
        }
        else {
        	node = repositoryServer.updateFileInternal(destFile, props, destFile.getModified(), 
                    				                   serverProcFile.getPath());
        }
        
		return node;
		}
		finally {
			removeApplicationResources();
		}
	}

	/**
	 * Copies the array into a new list in the same order; a null array gives an empty list, not
	 * null.
	 */
	private ArrayList getParmListFromArray(ServerProcessParameter[] parms) {
		ArrayList array = new ArrayList(parms != null ? parms.length : 0);
		
		for (int i = 0; i < (parms != null ? parms.length : 0); i++) {
			array.add(parms[i]);
		}

		return array;
	}
	
	/**
	 * A null list gives an empty array. Every element must be a ServerProcessParameter, or the
	 * cast throws ClassCastException.
	 */
	private ServerProcessParameter[] getParmArrayFromList(List list) {
		int length = list != null ? list.size() : 0;
		ArrayList array = new ArrayList(length);
		if (list != null) {
			Iterator iter = list.iterator();
			while(iter.hasNext()) {
				ServerProcessParameter parm = (ServerProcessParameter)iter.next();
				array.add(parm);
			}
		}
        return (ServerProcessParameter[])array.toArray(new ServerProcessParameter[0]);
	}

	/**
	 * Resolves the process path from the bean's path, or else from its id through the repository.
	 * If neither is set, it fails with code 1 before any file is read.
	 */
	public ServerProcessParameter[] getProcessParameters(ServerNodeBean file) throws SASServerException,
                                                                                     java.lang.Exception {
		startApplicationResources();
		try {
        String path = null;
		
        if (file.getPath() != null) {
			path = file.getPath();
        }
        else if (file.getId() != null) {
			path = repositoryServer.getNode(file).getPath();
        }
        else {
        	throw new SASServerException(1, "Process not found");
        }

        ServerProcess process = null;

        File tempFile = null;
        
        try {
            // The repository file is copied to a local temp file because PaCMan loads processes
            // from a FileInfo path.
            com.ralnoro.ibiomatics.ofs.core.repository.File destFile
               = getHierarchyService().getFile(getDomainToken(), path, null);

            tempFile = File.createTempFile("tempProcess", ".sas");
            destFile.getContentsToFile(tempFile.getPath());

            log.debug("Process temp file is: " + tempFile);
            
            // Source and root are both "SERVERTEMP" for this temporary item.
            FileInfo procFile = new FileInfo("SERVERTEMP", "SERVERTEMP", tempFile.getPath(), "Item", null);

            process = getProcessFromDomain(procFile);
            process.setProcessFile(repositoryServer.getNode(new ServerNodeBean(procFile.getPath())));
        }
        catch (ObjectModelException e) {
            throw new RepositoryServerException(4,
                                                "Insufficient permissions");
        }
        catch (Exception e) {
        	throw new SASServerException(1, "Process not found");
        }
        finally {
           	if (tempFile != null) {
           		tempFile.delete();
           	}
        }

        if (process == null) {
        	throw new SASServerException(1, "Process not found");
        }

		return getParmArrayFromList(process.getParameters());
		}
		finally {
			removeApplicationResources();
		}
	}

    /**
     * Starts a fresh PaCMan process, sets the SAS source, builds the SDD parameter list and saves
     * it, returning the saved file info. The list is built in three passes. First, one hashtable
     * per valid API parameter is added, with ids upper-cased and duplicates dropped. Second, each
     * parser-detected id that matches no API id is added as a reserved parameter or an ignored
     * one. Third, API ids the parser never found are marked userdefined. Blank or missing source
     * fails before PaCMan is touched.
     */
    private FileInfo createSDDProcess(ServerProcess theProcess) throws Exception {
        
    	log.debug(">> ProcessServerImpl: createSDDProcess: " + theProcess);
        
    	FileInfo dest = null;
        try {
        	String source = null;
            if (theProcess != null) {
            	source = theProcess.getSASCode();
            }
            if (source == null || source.trim().length() < 1) {
                throw new Exception("No valid source code");
            }
        
            CodedMessageReturnValue result = pacmanServer.startProcess();
            // startProcess returns its values as a Serializable array whose first element is the
            // new process id.
            String id = (String)((Serializable[])result.getReturnValues())[0];
        	pacmanServer.setSource(id,source);
        
            List sddParms = new ArrayList();
            List apiParms = theProcess.getParameters();
            if (apiParms == null) {
            	apiParms = new ArrayList();
            }
            // Holds the upper-cased ids accepted so far. After the parser pass it holds only the
            // ids the parser did not detect.
            Set apiIds = new HashSet();
            for (int i = 0; i < apiParms.size(); i++) {
            	ServerProcessParameter parm = (ServerProcessParameter)apiParms.get(i);
                log.debug("\n*** apiParm = " + parm);
            	String sddId = parm.getName();
            	if (sddId != null) {
            		sddId = sddId.toUpperCase();
                    log.debug("*** apiId = " + sddId);
            		// Only the first parameter with a given upper-cased name is kept; for example
            		// "dsIn" and "DSIN" collide and the second is skipped.
            		if (! apiIds.contains(sddId)) {
                		Hashtable table = createParameterHashtable(parm);
            			// A null table means the parameter was rejected by
            			// createParameterHashtable, for example because of an invalid SAS name, so
            			// it is neither added nor tracked.
            			if (table != null) {
            				// Keep round-trippable api metadata for client
                			Map metadata = parm.getAttributes();
            				if (metadata != null) {
            					table.put(SDD_PARAMETER_KEY_APIDATA, metadata);
            				}
            				log.debug("*** Hashtable created and added");
            				// Integrate with SDD parameters and keep track of ID
            				sddParms.add(table);
            				apiIds.add(sddId);
            			}
                        else {
                        	log.debug("*** ERROR no Hashtable created");
                        }
            		}
                    else {
                    	log.debug("*** ERROR duplicate ID!");
                    }
            	}
                else {
                	log.debug("*** ERROR null ID!");
                }
            }
            
            // Get sas code info, such as system/reserved and other unknown params
            SourceInfo processSourceInfo = getParser().parseSource(SDD_PROCESS_SOURCE_STRING,source);
            Hashtable[] command = parser.getParameters(processSourceInfo);
            for (int i = 0; i < ((command == null) ? 0 : command.length); i++) {
            	String cmdId = (String)command[i].get(SDD_PARAMETER_KEY_ID);
            	// Removing the matched id from apiIds is what leaves only undetected user ids for
            	// the later userdefined pass.
            	if (apiIds.contains(cmdId)) {
            		apiIds.remove(cmdId);
            	}
            	else {
                	// When the process asks to ignore reserved names, every unmatched parser id
                	// becomes an ignored parameter. Otherwise only ids matching a reserved name or
                	// wildcard keep the parser's own hashtable.
                	String resName = theProcess.ignoreReserved() ? null : getReservedName(cmdId);
                	if (resName != null) {
                		// its a system name, save it
                		sddParms.add(command[i]);
                	}
                	else {
                		sddParms.add(createIgnoredParameterHashtable(cmdId));
                	}
            	}
            }

            // Deal with user defined parms which were not detected by parser
            if (apiIds.size() > 0) {
            	for (int j = 0; j < sddParms.size(); j++) {
            		Hashtable table = (Hashtable)sddParms.get(j);
            		String tableId = (String)table.get(SDD_PARAMETER_KEY_ID);
            		if (apiIds.contains(tableId)) {
            			table.put(SDD_PARAMETER_KEY_USERDEFINED, "Y");
            		}
            	}
            }
            
            // setParameters is skipped when there are no parameters at all; saveProcess is still
            // called.
            if (sddParms.size() > 0) {
            	pacmanServer.setParameters(
            			id, (Hashtable[])sddParms.toArray(new Hashtable[sddParms.size()]));
            }
            result = pacmanServer.saveProcess(id);
            // Unlike startProcess, saveProcess returns the FileInfo itself as its return value,
            // not an array.
            dest = (FileInfo)result.getReturnValues();
        }
        catch (Exception ex) {
        	log.error("-> ProcessServerImpl: createSDDProcess: ", ex);
        	throw ex;
        }
        
        log.debug("<< ProcessServerImpl: createSDDProcess: " + dest);
                    
    	return dest;
    }

	/**
	 * Loads a process from the given file through PaCMan and converts each SDD hashtable into an
	 * API parameter. Parameters with INTERNAL resolution become ignored parameters. The rest are
	 * chosen by type: TEMPFOLDER, FOLDER, file types, and anything else as an unknown parameter.
	 * Missing id or empty source raises an exception.
	 */
	private ServerProcess getProcessFromDomain(FileInfo source) 
    throws Exception {
		
		log.debug(">> ProcessServerImpl: getProcessFromDomain: " + source);

		ServerProcess process = null;
		try {
	    	CodedMessageReturnValue result = pacmanServer.startProcess(source);
	    	String id = (String)((Serializable[])result.getReturnValues())[0];
	    	if (id == null) {
	    		throw new Exception("Process could not be started");
	    	}
	    	String code = pacmanServer.getSource(id);
			if (code == null || code.trim().length() == 0) {
				throw new Exception("Process contains no source code");
			}
			
			// ok convert code to api parameters

	        result = pacmanServer.getParameters(id);
	        List apiParms = new ArrayList();
	        Hashtable[] sddParms = (Hashtable[])result.getReturnValues();
	        
	        // Set when any non-internal parameter is a listing file, and stored on the process so
	        // callers know it produces output.
	        boolean createsOutput = false;
	        
	        for (int i = 0; i < ((sddParms == null) ? 0 : sddParms.length); i++) {
		        if (SDD_PARAMETER_VALUE_RESOLUTION_INTERNAL.equals((String)sddParms[i].get(SDD_PARAMETER_KEY_RESOLUTION))) {
		        	apiParms.add(new ServerProcessIgnoredParameter((String)sddParms[i].get(SDD_PARAMETER_KEY_ID)));
		        }
		        else {
                    String type = (String)sddParms[i].get(SDD_PARAMETER_KEY_TYPE);
                    if (SDD_PARAMETER_VALUE_TYPE_LISTFILE.equals(type)) {
                    	createsOutput = true;
                    }
			        if (SDD_PARAMETER_VALUE_TYPE_TEMPFOLDER.equals(type)) {
			        	// Temporary folders carry no path, file set or read/write flags; only id,
			        	// label and attributes are restored, and enable and required are not read.
			        	ServerProcessFolderParameter parm =
			        		new ServerProcessFolderParameter((String)sddParms[i].get(SDD_PARAMETER_KEY_ID),
			        				                         (String)sddParms[i].get(SDD_PARAMETER_KEY_LABEL),
                                                             null, false, null, false, false, false);
                        parm.setAttributes((Map)sddParms[i].get(SDD_PARAMETER_KEY_APIDATA));
			        	apiParms.add(parm);
			        }
			        else if (SDD_PARAMETER_VALUE_TYPE_FOLDER.equals(type)) {
				        apiParms.add(createServerProcessFolderParameter(sddParms[i]));
			        }
			        else if (isOutfileType(type) || SDD_PARAMETER_VALUE_TYPE_INFILE.equals(type)) {
				        apiParms.add(createServerProcessFileParameter(sddParms[i], type));
			        }
			        else {
			        	ServerProcessUnknownParameter parm = new ServerProcessUnknownParameter((String)sddParms[i].get(SDD_PARAMETER_KEY_ID),
                                                                                               type,
			        				                                                           (String)sddParms[i].get(SDD_PARAMETER_KEY_LABEL));
                        parm.setEnabled(BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParms[i].get(SDD_PARAMETER_KEY_ENABLE)));
                        parm.setRequired(BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParms[i].get(SDD_PARAMETER_KEY_REQUIRED)));
                        parm.setAttributes((Map)sddParms[i].get(SDD_PARAMETER_KEY_APIDATA));
                        apiParms.add(parm);
			        }
		        }
	        }
	        
	        // An empty parameter list is passed to ServerProcess as null.
	        process = new ServerProcess(code, apiParms.size() == 0 ? null : apiParms);
	        
	        process.setCreatesOutput(createsOutput);
	        
		}
        catch (Exception ex) {
        	log.error("-> ProcessServerImpl: getProcessFromDomain: ", ex);
        	throw ex;
        }
        
        log.debug("<< ProcessServerImpl: getProcessFromDomain: " + process);

        return process;
	}

	/**
	 * The parser, reserved names and reserved wildcards are fetched together on the first call
	 * only. Later calls return the cached parser even when a new PaCMan server was created since.
	 */
	private SASCodeParser getParser() throws Exception {
	    if (parser == null) {
	        parser = pacmanServer.getParser();
	        if (parser == null) {
	            throw new Exception("SASCodeParser is null");
	        }
	        reservedNames = parser.getReservedNames();
	        reservedWildCards = parser.getReservedWildCards();
	    }
	    return parser;
	}

	/**
	 * Returns the name itself when it is an exact reserved name. Otherwise it returns the label of
	 * the first wildcard whose pattern matches the whole name, or null. The loop stops as soon as
	 * resName is set, so the wildcard order decides which label wins.
	 */
	private String getReservedName(String name) {
		String resName = null;
		if (reservedNames != null && reservedNames.containsKey(name)) {
			resName = name;
		}
		else {
		    for (int j = 0; resName == null && j < ((reservedWildCards == null) ? 0 : reservedWildCards.size()); j++) {
			    Object[] patCred = (Object[])reservedWildCards.get(j);
			    Matcher m = ((Pattern)patCred[1]).matcher(name); 
			    if (m.matches()) resName = (String)patCred[0];
		    }
		}
		return resName;
	}
	
    /**
     * Builds the SDD hashtable for one API parameter, or returns null when it cannot be expressed.
     * That happens for a name that is not a valid SAS name (system file parameters are exempt from
     * this check), an unknown type of null or "<UNKNOWN>", a parameter of no handled class, or any
     * exception.
     */
    private Hashtable createParameterHashtable(ServerProcessParameter parm) {
    	
    	String sddId = parm.getName();
        log.debug("*** in createParameterHashtable: id = " + sddId);
    	if (! (parm instanceof ServerProcessSystemFileParameter) &&
    		(sddId == null || ! SASutils.isValidSASName(sddId))) {
    		return null;
    	}
        log.debug("*** in createParameterHashtable - passed id check");
    	
    	// Ignored parameters skip all other fields and get the fixed disabled INTERNAL TEXT form.
    	if (parm instanceof ServerProcessIgnoredParameter) {
    		return createIgnoredParameterHashtable(sddId);
    	}
    	else {
    		// Stays false unless one of the branches below recognises the parameter, so
    		// unrecognised parameters yield null even though id and flags were already put.
    		boolean result = false;
            Hashtable table = new Hashtable();
            try {
                table.put(SDD_PARAMETER_KEY_ID, sddId);
                table.put(SDD_PARAMETER_KEY_ENABLE,   (parm.isEnabled()   ? BOOLEAN_STRING_VALUE_TRUE : BOOLEAN_STRING_VALUE_FALSE));
                table.put(SDD_PARAMETER_KEY_REQUIRED, (parm.isRequired() ? BOOLEAN_STRING_VALUE_TRUE : BOOLEAN_STRING_VALUE_FALSE));
            
            	String label = parm.getLabel();
            	if (label != null) {
            		table.put(SDD_PARAMETER_KEY_LABEL, label);
                }

            	if (parm instanceof ServerProcessUnknownParameter) {
            		String type = parm.getType();
            		if (type != null && ! "<UNKNOWN>".equals(type)) {
                		result = true;
                		table.put(SDD_PARAMETER_KEY_RESOLUTION, SDD_PARAMETER_VALUE_RESOLUTION_INPUT);
                		table.put(SDD_PARAMETER_KEY_TYPE, type);
            		}
            	}
            	else if (parm instanceof ServerProcessPathParameter) {
            		result = true;
            		table.put(SDD_PARAMETER_KEY_RESOLUTION, SDD_PARAMETER_VALUE_RESOLUTION_INPUT);

                	ServerProcessPathParameter pathParm = (ServerProcessPathParameter)parm;
                    // Domain paths use "SDD" as their root name; relative paths use "RELATIVE" for
                    // both source and root.
                    String dName = SDD_FILEINFO_SOURCE_SDD;
               	    String dPath = pathParm.getPath();
                    FileInfo folder = null;
               	    // A null path leaves folder null, so no fileset source, file or target gets a
               	    // location below.
               	    if (dPath != null) {
               	        if (pathParm.isRelative()) {
               	        	folder = getFolderFileInfo("RELATIVE", "RELATIVE", dPath);
                    	}
                    	else {
                            folder = getFolderFileInfo("DOMAIN", dName, dPath);
                    	}
                    }
                    
            		if (parm instanceof ServerProcessFolderParameter) {
            			result = true;
            			// A folder that is neither read nor written is stored as TEMPFOLDER with
            			// no path data, which is how getProcessFromDomain recognises it again.
            			if (pathParm.isRead() || pathParm.isWrite()) {
                    	    table.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_FOLDER);
                    	    table.put(SDD_PARAMETER_KEY_READFILES, pathParm.isRead()  ? BOOLEAN_STRING_VALUE_TRUE : BOOLEAN_STRING_VALUE_FALSE);
                    	    table.put(SDD_PARAMETER_KEY_WRITEFILES, pathParm.isWrite() ? BOOLEAN_STRING_VALUE_TRUE : BOOLEAN_STRING_VALUE_FALSE);
                    		if (pathParm.isRead()) {
                    			List fileInfoList = null;
                    			// 0 = all files of the folder, 1 = only the listed files
                    			int setType = 0;
                    			// With useAllFiles, or with an empty or null file set, setType
                    			// stays 0 and the list stays null, meaning the whole folder.
                    			if (! ((ServerProcessFolderParameter)pathParm).useAllFiles()) {
                    				Set fileSet = ((ServerProcessFolderParameter)pathParm).getFiles();
                    				if (fileSet != null && fileSet.size() > 0) {
                        				setType = 1;
                    					Iterator iter = fileSet.iterator();
                    					fileInfoList = new ArrayList();
                    					// A single name needs no sort. Larger sets are sorted so
                    					// the stored order is stable whatever the iteration order
                    					// of the set.
                    					if (fileSet.size() == 1) {
                                            fileInfoList.add(new FileInfo("RELATIVE", "RELATIVE",
                                                                          "", (String)iter.next(), "Item", null));
                    					}
                    					else {
                    						// must sort the set
                    						List nameList = new ArrayList();
                    						while (iter.hasNext()) {
                                                nameList.add((String)iter.next());
                    						}
                    						Collections.sort(nameList);
                    						for (int i = 0; i < nameList.size(); i++) {
                                                fileInfoList.add(new FileInfo("RELATIVE", "RELATIVE",
                                                		                      "", (String)nameList.get(i), "Item", null));
                    					    }
                    					}
                    				}
                    			}
                                Set sSet = new HashSet();
                                sSet.add(SDD_FILEINFOSET_FILTERTYPE_ALL);
                                table.put(SDD_PARAMETER_KEY_FILESET, new FileInfoSet(folder, sSet, setType, fileInfoList));
                    		}
                    		else if (folder != null) {
                    		    table.put(SDD_PARAMETER_KEY_FILE, folder);
                    		}
            			}
                    	else {
                           	table.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_TEMPFOLDER);
                    	}
                    }	 
            		else if (parm instanceof ServerProcessFileParameter) {
            			result = true;
                        String name = ((ServerProcessFileParameter)pathParm).getFileName();
            			// Readable files become INFILE with a writefile flag; other files keep the
            			// type the parameter reports, such as OUTFILE or one of the system file
            			// types.
            			if (pathParm.isRead()) {
                	        table.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_INFILE);
                    	    table.put(SDD_PARAMETER_KEY_WRITEFILE, pathParm.isWrite() ? BOOLEAN_STRING_VALUE_TRUE : 
                    		                                                            BOOLEAN_STRING_VALUE_FALSE);
                        }
            			else {
                	        table.put(SDD_PARAMETER_KEY_TYPE, parm.getType());
            			}
            			// Without both a folder and a file name, no default or target is stored,
            			// only the type and flags.
            			if (folder != null && name != null) {
                			if (pathParm.isRead()) {
                				Hashtable fileTable = new Hashtable();
                				FileInfo fileInfo = null;
                				if (pathParm.isRelative()) {
                                    // Input files keep the full folder path as the parent, not
                                    // split like the folder info.
                                    fileInfo = getFileFileInfo("RELATIVE", "RELATIVE",
                                    		                   dPath, name);
                				}
                				else {
                                    fileInfo = getFileFileInfo("DOMAIN", dName, dPath, name);
                				}
                    			fileTable.put(SDD_PARAMETER_KEY_FILE, fileInfo);
                			    table.put(SDD_PARAMETER_KEY_DEFAULT, fileTable);
                			}
                			else {
                				String ext = ((ServerProcessFileParameter)pathParm).getDefaultExtension();
                                // The extension comes from the name only when a dot is neither
                                // first nor last. "report.rtf" gives "rtf"; ".rtf" and "report."
                                // keep the default extension.
                                int pos = name.lastIndexOf(".");
                                if (pos > 0 && pos < name.length() - 1) {
                                	ext = name.substring(pos + 1);
                                }
                				table.put(SDD_PARAMETER_KEY_TARGET, new DestinationInfo(folder, name, ext));
                			}
            			}
            		}
            	}
            	
            }
            catch (Exception ex) {
            	log.error("-> ProcessServerImpl: createParameterHashtable: ", ex);
            	return null;
            }
            // Returns the table only when a branch above recognised the parameter.
            return (result == true) ? table : null;
    	}
    }
    
    /**
     * Fixed form for ids that are ignored: disabled, not required, TEXT type and INTERNAL
     * resolution. getProcessFromDomain maps INTERNAL back to ServerProcessIgnoredParameter.
     */
    private Hashtable createIgnoredParameterHashtable(String id) {
	    Hashtable table = new Hashtable();
	    table.put(SDD_PARAMETER_KEY_ID, id);
	    table.put(SDD_PARAMETER_KEY_ENABLE, BOOLEAN_STRING_VALUE_FALSE);
	    table.put(SDD_PARAMETER_KEY_REQUIRED, BOOLEAN_STRING_VALUE_FALSE);
	    table.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_TEXT);
	    table.put(SDD_PARAMETER_KEY_RESOLUTION, SDD_PARAMETER_VALUE_RESOLUTION_INTERNAL);
	    return table;
    }
    
    /**
     * Reverses the FOLDER branch of createParameterHashtable. Readable folders take their location
     * from the fileset's source container, while others take it from the file key. A fileset of
     * type 1 with entries restores a sorted name set and turns useAll off; anything else keeps
     * useAll on with a null set.
     */
    private ServerProcessFolderParameter createServerProcessFolderParameter(Hashtable table) {
    	
    	boolean read = false, write = false;
    	
    	if (BOOLEAN_STRING_VALUE_TRUE.equals((String)table.get(SDD_PARAMETER_KEY_READFILES))) read = true;
    	if (BOOLEAN_STRING_VALUE_TRUE.equals((String)table.get(SDD_PARAMETER_KEY_WRITEFILES))) write = true;
    	
        String dPath = null;
        boolean fUseAll = true;
        Set fSet = null;
        boolean relative = false;
        FileInfo fInfo = null;
        if (read) {
        	FileInfoSet sInfo = (FileInfoSet)table.get(SDD_PARAMETER_KEY_FILESET);
        	if (sInfo != null) {
        		fInfo = sInfo.getSourceContainer();
        		// set type 1 holds only the listed files
        		if (1 == sInfo.getSetType()) {
        			List fList = sInfo.getFileInfoList();
        			if (fList != null && fList.size() > 0) {
        				fUseAll = false;
        				fSet = new TreeSet();
        				for (int j = 0; j < fList.size(); j++) {
        					fSet.add(((FileInfo)fList.get(j)).getName());
        				}
        			}
        		}
        	}
        }
        else {
        	fInfo = (FileInfo)table.get(SDD_PARAMETER_KEY_FILE);
        }
        // The relative flag is recovered from the source name "RELATIVE" that
        // createParameterHashtable used when building the info.
        if (fInfo != null) {
           	dPath = fInfo.getPath();
            if ("RELATIVE".equals(fInfo.getSource())) {
            	relative = true;
            }
        }
        ServerProcessFolderParameter parm = 
        	new ServerProcessFolderParameter((String)table.get(SDD_PARAMETER_KEY_ID),
        				                     (String)table.get(SDD_PARAMETER_KEY_LABEL),
        				                     dPath, fUseAll, fSet, read, write, relative);
    	parm.setEnabled(BOOLEAN_STRING_VALUE_TRUE.equals((String)table.get(SDD_PARAMETER_KEY_ENABLE)));
    	parm.setRequired(BOOLEAN_STRING_VALUE_TRUE.equals((String)table.get(SDD_PARAMETER_KEY_REQUIRED)));
        parm.setAttributes((Map)table.get(SDD_PARAMETER_KEY_APIDATA));
        return parm;
    }

    /**
     * Reverses the file branches of createParameterHashtable. Output and system file types read
     * their location and name from the target DestinationInfo; input files read them from the
     * default table's file info. Only OUTFILE and INFILE parameters get the stored id; the four
     * system file classes are built from the label only.
     */
    private ServerProcessFileParameter createServerProcessFileParameter(Hashtable table, String type) {
    	ServerProcessFileParameter parm = null;
    	String dPath = null;
    	String name = null;
    	boolean relative = false;
    	if (isOutfileType(type)) {
        	DestinationInfo fInfo = (DestinationInfo)table.get(SDD_PARAMETER_KEY_TARGET);
        	if (fInfo != null) {
        	    FileInfo dInfo = fInfo.getDestinationFolder();
        	    if (dInfo != null) {
        	    	dPath = dInfo.getPath();
        	        if ("RELATIVE".equals(dInfo.getSource())) {
        	        	relative = true;
        	        }
        	    }
        	    // The name is rebuilt from root and extension; for example root "report" and
        	    // extension "rtf" give "report.rtf", and a null extension leaves the root alone.
        	    name = fInfo.getDestinationRootName();
        	    if (name != null) {
        	    	String ext = fInfo.getDestinationExtension();
        	    	if (ext != null) {
        	    	    name += "." + ext;
        	    	}
        	    }
        	}
        	if (SDD_PARAMETER_VALUE_TYPE_OUTFILE.equals(type)) {
        		parm = new ServerProcessOutputFileParameter((String)table.get(SDD_PARAMETER_KEY_ID),
        				                                    (String)table.get(SDD_PARAMETER_KEY_LABEL),
        				                                    dPath, name, relative);
        	}
        	else if (SDD_PARAMETER_VALUE_TYPE_LOGFILE.equals(type)) {
        		parm = new ServerProcessLogFileParameter((String)table.get(SDD_PARAMETER_KEY_LABEL), 
        				                                 dPath, name, relative);
        	}
        	else if (SDD_PARAMETER_VALUE_TYPE_LISTFILE.equals(type)) {
        		parm = new ServerProcessListFileParameter((String)table.get(SDD_PARAMETER_KEY_LABEL), 
        				                                  dPath, name, relative);
        	}
        	else if (SDD_PARAMETER_VALUE_TYPE_PGMFILE.equals(type)) {
        		parm = new ServerProcessPgmFileParameter((String)table.get(SDD_PARAMETER_KEY_LABEL), 
        				                                 dPath, name, relative);
        	}
        	else if (SDD_PARAMETER_VALUE_TYPE_PARMFILE.equals(type)) {
        		parm = new ServerProcessParmFileParameter((String)table.get(SDD_PARAMETER_KEY_LABEL), 
        				                                  dPath, name, relative);
        	}
    	}
    	else {
    		boolean write = false;
        	if (BOOLEAN_STRING_VALUE_TRUE.equals((String)table.get(SDD_PARAMETER_KEY_WRITEFILE))) write = true;
        	Hashtable fileTable = (Hashtable)table.get(SDD_PARAMETER_KEY_DEFAULT);
        	if (fileTable != null) {
        		FileInfo fileInfo = (FileInfo)fileTable.get(SDD_PARAMETER_KEY_FILE);
        		if (fileInfo != null) {
        	    	// The parent of the file info is the folder path that createParameterHashtable
        	    	// stored as the path for input files.
        	    	dPath = fileInfo.getParent();
        	    	name  = fileInfo.getName();
        	        if ("RELATIVE".equals(fileInfo.getSource())) {
        	        	relative = true;
        	        }
        		}
        	} 
        	parm = new ServerProcessInputFileParameter((String)table.get(SDD_PARAMETER_KEY_ID),
        			                                   (String)table.get(SDD_PARAMETER_KEY_LABEL),
            			                               dPath,
            			                               name,
            			                               write,
            			                               relative);
    	}
    	parm.setEnabled(BOOLEAN_STRING_VALUE_TRUE.equals((String)table.get(SDD_PARAMETER_KEY_ENABLE)));
    	parm.setRequired(BOOLEAN_STRING_VALUE_TRUE.equals((String)table.get(SDD_PARAMETER_KEY_REQUIRED)));
        parm.setAttributes((Map)table.get(SDD_PARAMETER_KEY_APIDATA));
    	return parm;
    }

   /**
    * True for the four system file types PARMFILE, LOGFILE, LSTFILE and PGMFILE; null gives false.
    */
   private boolean isSystemFileType(String type) {
    	boolean result = false;
    	if (  SDD_PARAMETER_VALUE_TYPE_PARMFILE.equals(type) ||
              SDD_PARAMETER_VALUE_TYPE_LOGFILE.equals(type) ||
              SDD_PARAMETER_VALUE_TYPE_LISTFILE.equals(type) ||
              SDD_PARAMETER_VALUE_TYPE_PGMFILE.equals(type))  {
    		result = true;
    	}
    	return result;
    }

    /**
     * Output types are OUTFILE plus the four system file types.
     */
    private boolean isOutfileType(String type) {
    	return SDD_PARAMETER_VALUE_TYPE_OUTFILE.equals(type) ? true : isSystemFileType(type);
    }

   /**
    * Splits a path at its last slash into parent and name for a container info. "/a/b" gives
    * parent "/a" and name "b", "/b" gives parent "/" and name "b", and "b" gives a null parent and
    * name "b". A null path throws NullPointerException.
    */
   private FileInfo getFolderFileInfo(String source, String root, String path) {
        String parentPath = null;
        int pos = path.lastIndexOf("/");
        if (pos > -1) {
            parentPath = pos == 0 ? "/" : path.substring(0, pos);
            path = path.substring(pos+1);
        }
        return new FileInfo(source, root, parentPath, path, "Container", null);
    }

    private FileInfo getFileFileInfo(String source, String root, String path, String name) {
        return new FileInfo(source, root, path, name, "Item", null);
    }

    /**
     * Decodes the file in the given encoding and rejoins its lines with "\n", so "\r\n" line ends
     * become "\n" and a non-empty result always ends with a newline. The reader is closed even
     * when reading fails.
     */
    private String readFileWithEncoding(File inputFile, String encoding) throws IOException
    {
    	log.debug("SASServerImpl: readFileWithEncoding - encoding is: " + encoding);
        String sourceCode = null;
        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(new FileInputStream(inputFile), encoding));
        StringBuffer code = new StringBuffer();
        try {
        String line = "";

        while (line != null)
        {
            line = reader.readLine();
            if (line != null)
            {
            	code.append(line + "\n");
            }
        }
        }
        finally {
            reader.close();
        }
        sourceCode = code.toString();
        return sourceCode;
    }
    
    /**
     * Tells the remoting layer which interface this object is exposed as.
     */
    public String getRemotedInterface() throws Exception {
		return SASServer.class.getName();
	}

}
