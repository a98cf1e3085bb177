/*
 * Publishes SAS programs as stored processes in a repository and reads back their parameter
 * definitions. publishProcess and getProcessParameters each create PaCMan and Selector
 * applications for the current principal first and remove them in a finally block; the other
 * methods rely on those live applications. Publishing reads the program, merges the caller's
 * parameters with the macro variables the PaCMan parser finds in the source, saves the process
 * through PaCMan and then creates or updates the repository node. Reading copies the stored
 * process to a temporary file, reopens it through PaCMan and turns each parameter hashtable back
 * into a typed parameter object. Hashtables with string keys and Y/N flags are the exchange
 * format, and the create and convert helpers mirror each other.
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

/**
 * SASServerImpl exposes an implementation of process related API services.
 * This allows a developer to publish and fetch "processes." A process is considered to
 * be one of the following:
 * <ul>
 * <li>SAS code</li>
 * <li>SAS code with process-specific parameters</li>
 * </ul>
**/
public class SASServerImpl extends ServerBase implements SASServer {

    private static Log log = LogFactory.getLog( SASServerImpl.class.getName());

    /**
     * PaCMan application created anew by startApplicationResources for each public call and
     * removed afterwards; every process start, source, parameter, parser and save request goes
     * through it.
     */
    private PaCManServerInterface pacmanServer = null;
    private RepositoryServerImpl repositoryServer = null;
    /**
     * Selector application from the same startup; here it is only queried, by reflection, for a
     * session encoding.
     */
    private SelectorServerInterface selectorServer = null;
    private ResourceSupervisorInterface rs = null;
    /**
     * Filled by getParser on first use together with reservedNames and reservedWildCards and kept
     * for the life of this object, so later calls reuse it without asking pacmanServer again.
     */
    private SASCodeParser parser = null;
    /**
     * Keys are exact reserved macro-variable names; only containsKey is used on it.
     */
    private Hashtable reservedNames = null;
    /**
     * Each element is an Object[] whose index 0 is the reserved name String and index 1 a compiled
     * Pattern, as getReservedName reads them.
     */
    private List reservedWildCards = null;
    /**
     * username and appId are recorded at startup so removeApplicationResources can remove the same
     * two applications.
     */
    private String username = null;
    private String appId = null;

    /**
     * Y and N are the only flag values written into parameter hashtables; readers treat anything
     * other than Y, including a missing key, as false.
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
     * System name given to non-relative folders and files in parameter hashtables.
     */
    protected static final String SDD_FILEINFO_SOURCE_SDD = "SDD";
    /**
     * Sole filter placed in every folder file set.
     */
    protected static final String SDD_FILEINFOSET_FILTERTYPE_ALL = "ALL";
    /**
     * Source kind passed with the program text to parseSource.
     */
    protected static final String SDD_PROCESS_SOURCE_STRING = "STRING";

    /**
     * Keys and values of the parameter hashtables exchanged with pacmanServer;
     * createParameterHashtable writes them and the createServerProcess*Parameter helpers read them
     * back, so both sides must change together.
     */
    protected static final String SDD_PARAMETER_KEY_ID = "id";
    protected static final String SDD_PARAMETER_KEY_TYPE = "type";
    protected static final String SDD_PARAMETER_VALUE_TYPE_TEXT = "TEXT";
    /**
     * PARMFILE, LOGFILE, LSTFILE and PGMFILE form the system-file group tested by
     * isSystemFileType; OUTFILE joins them in isOutfileType.
     */
    protected static final String SDD_PARAMETER_VALUE_TYPE_LOGFILE = "LOGFILE";
    protected static final String SDD_PARAMETER_VALUE_TYPE_LISTFILE = "LSTFILE";
    protected static final String SDD_PARAMETER_VALUE_TYPE_PGMFILE = "PGMFILE";
    protected static final String SDD_PARAMETER_VALUE_TYPE_PARMFILE = "PARMFILE";
    protected static final String SDD_PARAMETER_VALUE_TYPE_FOLDER = "FOLDER";
    protected static final String SDD_PARAMETER_VALUE_TYPE_TEMPFOLDER = "TEMPFOLDER";
    protected static final String SDD_PARAMETER_VALUE_TYPE_INFILE = "INFILE";
    protected static final String SDD_PARAMETER_VALUE_TYPE_OUTFILE = "OUTFILE";
    /**
     * INPUT marks parameters built from caller data; INTERNAL marks ignored placeholders, which
     * getProcessFromDomain turns back into ServerProcessIgnoredParameter.
     */
    protected static final String SDD_PARAMETER_KEY_RESOLUTION = "resolution";
    protected static final String SDD_PARAMETER_VALUE_RESOLUTION_INPUT = "INPUT";
    protected static final String SDD_PARAMETER_VALUE_RESOLUTION_INTERNAL = "INTERNAL";
    /**
     * Set to Y on parameters the caller supplied whose IDs the parser did not find in the source.
     */
    protected static final String SDD_PARAMETER_KEY_USERDEFINED = "userdefined";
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
     * Holds the caller's attribute Map so it returns on the parameter objects built when reading.
     */
    protected static final String SDD_PARAMETER_KEY_APIDATA = "apidata";

	/**
	 * Constructs an instance of SASServer
	 */
    public SASServerImpl() throws ServerException {
        // Only the repository server is built here; the PaCMan and Selector applications are
        // created per call, since startApplicationResources reads the principal from the current
        // domain token.
        try {
            repositoryServer = new RepositoryServerImpl();
        } catch (Exception e1) {
            // Any construction failure is reported as code 2; the cause is neither logged nor
            // chained.
            throw new SASServerException(2,
                    "Couldn't create RepositoryServer.");
        }
    }

    /**
     * Must run before any use of pacmanServer or selectorServer; it is called at the start of each
     * public method that needs them, and each later call replaces username, appId and both
     * applications.
     */
    private void startApplicationResources() throws SASServerException {
        username = DomainTokenHolder.getDomainToken().getPrincipal().getName();
        // A millisecond timestamp keeps the PaCMan application ID distinct per call, e.g. time
        // 1000 gives _RAPI_PROCESS_-1000; the selector application always uses ID 1.
        appId = "_RAPI_PROCESS_-" + new Date().getTime();
        try {
            rs = ResourceSupervisorFactory.getResourceSupervisor();
        } catch (Exception e) {
            // Failure to obtain the supervisor is logged and reported as code 3; no application
            // has been created yet at this point.
            log.error("Error calling ResourceSupervisorFactory.getResourceSupervisor(): ",e);
            throw new SASServerException(3,
                                         "Error getting ResourceSupervisor.");
        }
        try {
            // Both applications are created by class name for this principal; a failure in either
            // one is logged and reported as code 4.
            pacmanServer = (PaCManServerInterface) rs.createApplication(username, "com.ralnoro.ibiomatics.pacman.server.PaCManServer", appId);
            selectorServer = (SelectorServerInterface) rs.createApplication(username, "com.ralnoro.ibiomatics.selector.server.SelectorServer", "1");
        } catch (Exception e) {
            log.error("Error creating pacmanServer and selectorServer: ",e);
            throw new SASServerException(4,
                                         "Error creating pacman and selector server.");
        }

    }

    /**
     * Called from each public method's finally block; removes both applications by the same
     * username, class names and IDs used at creation.
     */
    private void removeApplicationResources() {
        try {
            // Removal errors are only logged, so they never replace the caller's result or
            // exception.
            rs.removeApplication(username, "com.ralnoro.ibiomatics.pacman.server.PaCManServer", appId);
            rs.removeApplication(username, "com.ralnoro.ibiomatics.selector.server.SelectorServer", "1");
        } catch (Exception ex) {
                // log, but don't rethrow - allow operation to complete
            log.error("Error removing PacmanServer and/or SelectorServer:",ex);
        }
    }

    /**
     * Creates or overwrites a process.
     *
     * @param destFile is a ServerNode representing the location where the
     *        published process should exist. The node is created if it does not
     *        exist yet, otherwise it is updated.
     * @param serverParameters is an array of ServerProcessParameter
     *            representing process specific metadata that should be saved with the process.
     *            May be null.
     * @param destFileProps file property key-value pairs stored with the process node.
     * @param serverPath is the server path of the SAS program file
     *            that will be published as the process source code.
     * @return ServerNode representing the process that was just created or updated.
     * @throws Exception if the source code is empty or the process cannot be
     *            created or saved.
     */
    public ServerNode publishProcess(ServerNodeBean destFile, ServerProcessParameter[] serverParameters,
                              ServerProperty[] destFileProps, String serverPath) throws Exception {
        // Called before the try, so if startup fails no removal is attempted and the exception
        // reaches the caller directly.
        startApplicationResources();
        try {
        // The incoming path is replaced by the result of the inherited getPathFromServerPath and
        // is then opened as a local file.
        serverPath = getPathFromServerPath(serverPath);
        String encoding = null;
        try {
        	// The lookup goes through reflection, so a selector interface without
        	// getSessionEncoding yields NoSuchMethodException, which leaves encoding null; other
        	// reflection errors propagate to the caller.
        	Method method = SelectorServerInterface.class.getMethod("getSessionEncoding", (Class[]) null);
        	encoding = (String)method.invoke(selectorServer, (Object[]) null);
        }
        catch (NoSuchMethodException e) { }
        log.debug("publishProcess: encoding is: " + encoding);

        String sasCode = null;
        // With no encoding the file is read by FileUtils.readStream; otherwise
        // readFileWithEncoding decodes it, which also normalises line ends to \n.
        if(encoding == null) {
        	sasCode = FileUtils.readStream(new java.io.FileInputStream(serverPath));
        }
        else {
        	sasCode = readFileWithEncoding(new File(serverPath), encoding);
        }
        // Program text and caller parameters are merged and saved through PaCMan; the path of the
        // returned FileInfo is the content given to the repository node below.
        FileInfo serverProcessFileInfo = createSDDProcess( new ServerProcess(sasCode,getParmListFromArray(serverParameters)));

        log.debug("serverProcessFileInfo on publish is: " + serverProcessFileInfo.getPath());

        // An existing node is updated with the caller's properties and the modification value
        // carried by destFile; a missing node is created from destFile's path and type.
        boolean exists = repositoryServer.nodeExists(destFile);
        ServerNode serverNode = null;
        if (!exists) {
            serverNode = repositoryServer.createFileInternal(destFile.getPath(),
                                                     destFile.getType(),
                                                     destFileProps,
                                                     serverProcessFileInfo.getPath());
        } else {
            serverNode = repositoryServer.updateFileInternal(destFile,
                                                     destFileProps,
                                                     destFile.getModified(),
                                                     serverProcessFileInfo.getPath());
        }
        return serverNode;
        } finally {
            // Runs whether publishing succeeded or threw, so the per-call applications are
            // released once startup has succeeded.
            removeApplicationResources();
        }
    }

    /**
     * Copies the array into a new list in the same order; a null array gives an empty list, so
     * createSDDProcess never sees a null parameter list from this path.
     */
    private ArrayList getParmListFromArray(ServerProcessParameter[] serverParameters) {
        ArrayList parms = new ArrayList(serverParameters != null ? serverParameters.length:0);
        for (int i=0; i < (serverParameters != null ? serverParameters.length:0);i++) {
            parms.add(serverParameters[i]);
        }
        return parms;
    }

    /**
     * Inverse of getParmListFromArray: a null list gives an empty array, and each element is cast,
     * so a non-parameter element throws ClassCastException.
     */
    private ServerProcessParameter[] getParmArrayFromList(List serverParmList) {
        ArrayList parmList = new ArrayList(serverParmList != null ? serverParmList.size():0);
        if(serverParmList != null) {
	        Iterator iter = serverParmList.iterator();
    	    while(iter.hasNext()) {
            	ServerProcessParameter serverParm = (ServerProcessParameter) iter.next();
	            parmList.add(serverParm);
    	    }
		}
        return (ServerProcessParameter[])parmList.toArray(new ServerProcessParameter[0]);
    }

    /**
     * Returns the stored parameter definitions of a process node. The path is taken from file when
     * set, else looked up by its ID, else code 1 is thrown; the stored process is then copied to a
     * temporary .sas file, reopened through PaCMan and each hashtable turned back into a typed
     * parameter.
     */
    public ServerProcessParameter[] getProcessParameters(ServerNodeBean file)
        throws SASServerException, Exception {
        // Started before the try, as in publishProcess, so the removal in the outer finally runs
        // only after a successful start.
        startApplicationResources();
        try {

        String path = null;
        if (file.getPath() != null) {
            path = file.getPath();
        } else if (file.getId() != null) {
            path = repositoryServer.getNode(file).getPath();
        } else {
            throw new SASServerException(1,
                                         "Process not found");
        }
        ServerProcess process = null;

        File tempFile = null;
        try {
            // The content is fetched with the domain token and written to a temporary file with a
            // tempProcess prefix and .sas suffix, which PaCMan then opens as a SERVERTEMP item.
            com.ralnoro.ibiomatics.ofs.core.repository.File f = getHierarchyService().getFile(getDomainToken(), path, null);
            tempFile = File.createTempFile("tempProcess", ".sas");
            f.getContentsToFile(tempFile.getPath());
            log.debug("Process temp file is: " + tempFile);
            FileInfo processFileInfo = new FileInfo("SERVERTEMP", "SERVERTEMP", tempFile.getPath(),
                                                    "Item", null);
            process = getProcessFromDomain(processFileInfo);
            process.setProcessFile(repositoryServer.getNode(new ServerNodeBean(processFileInfo.getPath())));
        } catch(ObjectModelException e) {
            throw new RepositoryServerException(4,
                                                "Insufficient permissions");
        } catch(Exception e) {
            throw new SASServerException(1,"Process not found");
        }
        finally   {
             // The temporary copy is deleted on every path once conversion is done; the process
             // object already holds the source and parameters by then.
             if (tempFile != null) {
                 tempFile.delete();
             }
        }
        // getProcessFromDomain either returns a process or throws, so this check only covers a
        // null result.
        if (process == null) {
            throw new SASServerException(1,"Process not found");
        }
        // A process without parameters carries a null list, which getParmArrayFromList turns into
        // an empty array.
        return getParmArrayFromList(process.getParameters());
        } finally {
            removeApplicationResources();
        }
    }

    /**
     * Builds a PaCMan process from apiProcess, saves it and returns the saved file's FileInfo.
     * Caller parameters become hashtables tracked by upper-cased name, then are merged with the
     * parser's macro variables: matched ones keep the caller's definition, reserved ones keep the
     * parser's, the rest become ignored placeholders, and caller parameters absent from the source
     * are flagged user-defined.
     */
    private FileInfo createSDDProcess(ServerProcess apiProcess) throws Exception {
        log.debug(">> ProcessServerImpl: createSDDProcess: "  + apiProcess);
        FileInfo serverFile = null;
        try {
            String source = null;
            if (apiProcess != null) {
                source = apiProcess.getSASCode();
            }
            // Blank or whitespace-only source is rejected before any PaCMan process is started.
            if ((source == null) || (source.trim().length() < 1)) {
                throw new Exception("No valid source code");
            }
            com.ralnoro.ibiomatics.common.CodedMessageReturnValue cmrv = pacmanServer.startProcess();
            // The process ID is the first element of the Serializable[] returned by startProcess;
            // every later PaCMan call addresses the process by it.
            String processID = (String)((Serializable[])cmrv.getReturnValues())[0];
            pacmanServer.setSource(processID, source);

            List sddParmHashtableList = new java.util.ArrayList();
            List apiParms = apiProcess.getParameters();
            if (apiParms == null) apiParms = new java.util.ArrayList();
            Set apiParmIDs = new java.util.HashSet();
            ServerProcessParameter apiParm;
            // Caller parameters are checked in order: a null name or an upper-cased name already
            // seen is skipped with only a debug log, so of two names differing only in case the
            // first wins; a parameter createParameterHashtable rejects is dropped and its name not
            // recorded.
            for (int i=0; i < apiParms.size(); i++) {
                apiParm = (ServerProcessParameter)apiParms.get(i);
                log.debug("\n*** apiParm = " + apiParm);
                String apiId = apiParm.getName();
                if (apiId != null) {
                    apiId = apiId.toUpperCase();
                    log.debug("*** apiId = " + apiId);
                    if (!apiParmIDs.contains(apiId)) {
                        Hashtable sddParmHashtable = createParameterHashtable(apiParm);
                        if (sddParmHashtable != null) {
                            Map clientMetadata = apiParm.getAttributes();
                            if(clientMetadata != null) {
                                // The caller's attribute map travels inside the hashtable under
                                // apidata so reads can restore it.
                                sddParmHashtable.put(SDD_PARAMETER_KEY_APIDATA, clientMetadata);
                            }
                            log.debug("*** Hashtable created and added");
                            sddParmHashtableList.add(sddParmHashtable);
                            apiParmIDs.add(apiId);
                        } else {
                            log.debug("*** ERROR no Hashtable created");
                        }
                    } else {
                        log.debug("*** ERROR duplicate ID!");
                    }
                } else {
                    log.debug("*** ERROR null ID!");
                }
            }

            Hashtable[] sddParms;
            // getParser must run first: it fills parser, reservedNames and reservedWildCards,
            // which the next line and getReservedName use directly.
            SourceInfo sInfo = getParser().parseSource(SDD_PROCESS_SOURCE_STRING, source);
            sddParms = parser.getParameters(sInfo);
            for (int i=0; i < (sddParms == null ? 0:sddParms.length); i++) {
                String sddId = (String)sddParms[i].get(SDD_PARAMETER_KEY_ID);
                // Each parser ID found among the caller IDs is removed from the set, so after the
                // loop the set holds only caller parameters the source does not reference.
                // Example: caller IDs INDIR and X, source IDs INDIR and Y: INDIR is removed, Y
                // becomes a reserved or placeholder entry, and X stays in the set.
                if (apiParmIDs.contains(sddId)) {
                    apiParmIDs.remove(sddId);
                } else {
                    String resName = null;
                    // When the process asks to ignore reserved names, every unmatched source ID
                    // becomes an ignored placeholder, reserved or not.
                    if (!apiProcess.ignoreReserved()) {
                        resName = getReservedName(sddId);
                    }
                    // Reserved names keep the parser's own hashtable; other unmatched names are
                    // stored disabled with INTERNAL resolution.
                    if (resName != null) {
                        sddParmHashtableList.add(sddParms[i]);
                    } else {
                        sddParmHashtableList.add(createIgnoredParameterHashtable(sddId));
                    }
                }
            }

            // Caller parameters left in the set are marked userdefined=Y; in the example above
            // only X is marked.
            if (apiParmIDs.size() > 0) {
                for (int i=0; i < sddParmHashtableList.size(); i++) {
                    Hashtable sddHash = (Hashtable)sddParmHashtableList.get(i);
                    String id = (String)sddHash.get(SDD_PARAMETER_KEY_ID);
                    if (apiParmIDs.contains(id)) {
                        sddHash.put(SDD_PARAMETER_KEY_USERDEFINED, BOOLEAN_STRING_VALUE_TRUE);
                    }
                }
            }

            // Parameters are sent only when at least one exists; the process is saved either way
            // and the returned value is cast to FileInfo.
            if (sddParmHashtableList.size() > 0) {
                pacmanServer.setParameters(processID, (Hashtable[])sddParmHashtableList.toArray(new Hashtable[sddParmHashtableList.size()]));
            }
            cmrv = pacmanServer.saveProcess(processID);
            serverFile = (FileInfo) cmrv.getReturnValues();
        } catch (Exception ex) {
            log.error("-> ProcessServerImpl: createSDDProcess: " , ex);
            // The exception is logged and rethrown unchanged, so the caller sees its original
            // type.
            throw ex;
        }
        log.debug("<< ProcessServerImpl: createSDDProcess: " + serverFile);
        return serverFile;
    }

    /**
     * Opens a stored process through PaCMan and converts it back into a ServerProcess, the reverse
     * of createSDDProcess.
     */
    private ServerProcess getProcessFromDomain(FileInfo procFile) throws Exception {
        log.debug(">> ProcessServerImpl: getProcessFromDomain: "  + procFile);
        ServerProcess apiProcess = null;
        try {
            CodedMessageReturnValue cmrv = pacmanServer.startProcess(procFile);
            String processID = (String)((Serializable[])cmrv.getReturnValues())[0];
            // A null ID or blank source aborts the read with an exception, which
            // getProcessParameters reports as code 1.
            if (processID == null) {
                throw new Exception("Process could not be started");
            }
            String source = pacmanServer.getSource(processID);
            if ((source == null) || (source.trim().length() == 0)) {
                throw new Exception("Process contains no source code");
            }
            cmrv = pacmanServer.getParameters(processID);
            List apiParmList = new java.util.ArrayList();
            Hashtable[] sddParmHashtableArray = (Hashtable[])cmrv.getReturnValues();
            boolean createsOutput = false;
            for (int i=0; i < (sddParmHashtableArray == null ? 0:sddParmHashtableArray.length); i++) {
                // INTERNAL resolution identifies placeholders written by
                // createIgnoredParameterHashtable; they become ServerProcessIgnoredParameter with
                // only their ID, whatever their type.
                if (SDD_PARAMETER_VALUE_RESOLUTION_INTERNAL.equals((String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_RESOLUTION))) {
                    apiParmList.add(new ServerProcessIgnoredParameter((String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_ID)));
                } else {
                    String type = (String) sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_TYPE);
                    // An LSTFILE parameter sets createsOutput and still reaches the file branch
                    // below, because LSTFILE is one of the outfile types.
                    if (SDD_PARAMETER_VALUE_TYPE_LISTFILE.equals(type)) {
                        createsOutput = true;
                    }
                    // A TEMPFOLDER stores no location or file set, so it is rebuilt with a null
                    // path and set, allFiles false and read, write and relative all false,
                    // mirroring the neither-read-nor-write case in createParameterHashtable.
                    if (SDD_PARAMETER_VALUE_TYPE_TEMPFOLDER.equals(type)) {
                        ServerProcessFolderParameter apiParm = new ServerProcessFolderParameter((String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_ID),
                                                                              (String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_LABEL),
                                                                              null,
                                                                              false,
                                                                              null,
                                                                              false,
                                                                              false,
                                                                              false);
                        apiParm.setAttributes((Map) sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_APIDATA));
                        apiParmList.add(apiParm);
                    } else if (SDD_PARAMETER_VALUE_TYPE_FOLDER.equals(type)) {
                        apiParmList.add(createServerProcessFolderParameter(sddParmHashtableArray[i]));
                    } else if (isOutfileType(type) || SDD_PARAMETER_VALUE_TYPE_INFILE.equals(type)) {
                        apiParmList.add(createServerProcessFileParameter(sddParmHashtableArray[i],type));
                    } else {
                        // Any other type, including TEXT and caller-defined types, becomes an
                        // unknown parameter that keeps its type string, label, flags and
                        // attributes.
                        ServerProcessUnknownParameter apiParm = new ServerProcessUnknownParameter((String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_ID),
                                                                                (String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_TYPE),
                                                                                (String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_LABEL));
                        apiParm.setEnabled(BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_ENABLE)));
                        apiParm.setRequired(BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_REQUIRED)));
                        apiParm.setAttributes((Map) sddParmHashtableArray[i].get(SDD_PARAMETER_KEY_APIDATA));
                        apiParmList.add(apiParm);
                    }
                }
            }
            // An empty parameter list is stored as null rather than as an empty list.
            apiProcess = new ServerProcess(source, (apiParmList.size() == 0 ? null:apiParmList));
            apiProcess.setCreatesOutput(createsOutput);
        } catch (Exception ex) {
            log.error("-> ProcessServerImpl: getProcessFromDomain: ", ex);
            throw ex;
        }
        log.debug("<< ProcessServerImpl: getProcessFromDomain: " + apiProcess);
        return apiProcess;
    }

    /**
     * Fetches the parser from PaCMan once and caches it with the reserved names and wildcard
     * patterns; a null parser throws and leaves the cache empty, so a later call tries again.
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

    private String getReservedName(String macVar) {
        String resName = null;
        // An exact key match returns the name itself; otherwise wildcards are tried in list order
        // and the first whose pattern matches the whole name, via matches rather than find,
        // supplies its stored reserved name. Null tables count as empty, and no match gives null.
        if ((reservedNames != null) && (reservedNames.containsKey(macVar))) {
            resName = macVar;
        } else {
            for (int j=0; ((resName == null) && (j < (reservedWildCards == null ? 0:reservedWildCards.size()))); j++) {
                Object[] resPatt = (Object[]) reservedWildCards.get(j);
                Matcher m = ((Pattern)resPatt[1]).matcher(macVar);
                if (m.matches()) {
                    resName = (String)resPatt[0];
                }
            }
        }
        return resName;
    }

    /**
     * Converts one caller parameter into a PaCMan hashtable, or returns null when it should be
     * dropped: an invalid name, an unknown parameter without a usable type, or any exception while
     * building.
     */
    private Hashtable createParameterHashtable(ServerProcessParameter apiParm) {
        String sddParmId;
        Hashtable sddParmHashtable;
        String label;
        String dName;
        String dPath;
        String fileName;
        String type;

        sddParmId = apiParm.getName();
        log.debug("*** in createParameterHashtable: id = " + sddParmId);
        // System-file parameters are accepted without a name check; all others need a non-null
        // name that SASutils accepts as a SAS name.
        if ((apiParm instanceof ServerProcessSystemFileParameter) || ((sddParmId != null) && (SASutils.isValidSASName(sddParmId)))) {
            log.debug("*** in createParameterHashtable - passed id check");
            // Ignored parameters get the fixed placeholder table and none of the flags the caller
            // set.
            if (apiParm instanceof ServerProcessIgnoredParameter) {
                return createIgnoredParameterHashtable(sddParmId);
            }

            boolean returnHashtable = false;
            sddParmHashtable = new Hashtable();
try {
            sddParmHashtable.put(SDD_PARAMETER_KEY_ID, sddParmId);
            // Every kept table carries id, enable and required, with booleans stored as Y or N.
            sddParmHashtable.put(SDD_PARAMETER_KEY_ENABLE, (apiParm.isEnabled() ? BOOLEAN_STRING_VALUE_TRUE:BOOLEAN_STRING_VALUE_FALSE));
            sddParmHashtable.put(SDD_PARAMETER_KEY_REQUIRED, (apiParm.isRequired() ? BOOLEAN_STRING_VALUE_TRUE:BOOLEAN_STRING_VALUE_FALSE));
            label = apiParm.getLabel();
            if (label != null) {
                sddParmHashtable.put(SDD_PARAMETER_KEY_LABEL, label);
            }
            // An unknown parameter is kept only with a non-null type other than <UNKNOWN>;
            // otherwise returnHashtable stays false and null is returned.
            if (apiParm instanceof ServerProcessUnknownParameter) {
                type = apiParm.getType();
                if ((type != null) && (!"<UNKNOWN>".equals(type))) {
                    returnHashtable = true;
                    sddParmHashtable.put(SDD_PARAMETER_KEY_RESOLUTION, SDD_PARAMETER_VALUE_RESOLUTION_INPUT);
                    sddParmHashtable.put(SDD_PARAMETER_KEY_TYPE, type);
                }
            } else if (apiParm instanceof ServerProcessPathParameter) {
                // Every path parameter is kept, even one that is neither folder nor file, which
                // then carries only the base keys and INPUT resolution.
                returnHashtable = true;
                sddParmHashtable.put(SDD_PARAMETER_KEY_RESOLUTION, SDD_PARAMETER_VALUE_RESOLUTION_INPUT);
                ServerProcessPathParameter pathP = (ServerProcessPathParameter)apiParm;
                dName = SDD_FILEINFO_SOURCE_SDD;
                dPath = pathP.getPath();
                FileInfo folder = null;
                // A null path leaves folder null, so folders get no file entry and files get no
                // default or target. Relative paths use RELATIVE as source and system; others use
                // DOMAIN with system SDD.
                if (dPath != null) {
                    if (pathP.isRelative()) {
                        folder = getFolderFileInfo("RELATIVE", "RELATIVE" , dPath);
                    } else {
                        folder = getFolderFileInfo("DOMAIN", dName, dPath);
                    }
                }
                if (apiParm instanceof ServerProcessFolderParameter) {
                    returnHashtable = true;
                    // A folder neither read nor written is a temporary folder and stores no
                    // location; otherwise it is a FOLDER with readfiles and writefiles flags.
                    if (!(pathP.isRead() || pathP.isWrite())) {
                        sddParmHashtable.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_TEMPFOLDER);
                    } else {
                        sddParmHashtable.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_FOLDER);
                        sddParmHashtable.put(SDD_PARAMETER_KEY_READFILES, (pathP.isRead() ? BOOLEAN_STRING_VALUE_TRUE:BOOLEAN_STRING_VALUE_FALSE));
                        sddParmHashtable.put(SDD_PARAMETER_KEY_WRITEFILES, (pathP.isWrite() ? BOOLEAN_STRING_VALUE_TRUE:BOOLEAN_STRING_VALUE_FALSE));
                        if (pathP.isRead()) {
                            List fileList = null;
                            int incType = 0;
                            // incType stays 0 with a null list when the parameter uses all files
                            // or its set is null or empty; a non-empty set gives 1 with one
                            // RELATIVE item per name.
                            if (!((ServerProcessFolderParameter)pathP).useAllFiles()) {
                                Set fileSet = ((ServerProcessFolderParameter)pathP).getFiles();
                                if ((fileSet != null) && (fileSet.size() > 0)) {
                                    incType = 1;
                                    Iterator fileIter = fileSet.iterator();
                                    fileList = new ArrayList();
                                    // A single name is added directly; several are copied, sorted
                                    // and added in natural String order, e.g. {b.sas, a.sas} gives
                                    // a.sas then b.sas.
                                    if (fileSet.size() == 1) {
                                        fileList.add(new FileInfo("RELATIVE",
                                                                  "RELATIVE",
                                                                  "",
                                                                  (String)fileIter.next(),
                                                                  "Item",
                                                                  null));
                                    } else {
                                        List nameList = new ArrayList();
                                        while (fileIter.hasNext()) {
                                            nameList.add((String)fileIter.next());
                                        }
                                        Collections.sort(nameList);
                                        for (int i=0; i < nameList.size(); i++) {
                                            fileList.add(new FileInfo("RELATIVE",
                                                                      "RELATIVE",
                                                                      "",
                                                                      (String)nameList.get(i),
                                                                      "Item",
                                                                      null));
                                        }
                                    }
                                }
                            }
                            // A readable folder is always stored as a file set, even when folder
                            // is null.
                            Set filterSet = new HashSet();
                            filterSet.add(SDD_FILEINFOSET_FILTERTYPE_ALL);
                            sddParmHashtable.put(SDD_PARAMETER_KEY_FILESET, new FileInfoSet(folder,
                                                                                            filterSet,
                                                                                            incType,
                                                                                            fileList));
                        } else if (folder != null) {
                            // A write-only folder stores just its location, and nothing when no
                            // path was given.
                            sddParmHashtable.put(SDD_PARAMETER_KEY_FILE, folder);
                        }
                    }
                } else if (apiParm instanceof ServerProcessFileParameter) {
                    returnHashtable = true;
                    fileName = ((ServerProcessFileParameter)pathP).getFileName();
                    // A readable file is an INFILE whose writefile flag records write access; a
                    // non-readable file takes its type from the parameter itself, such as OUTFILE
                    // or a system-file type.
                    if (pathP.isRead()) {
                        sddParmHashtable.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_INFILE);
                        sddParmHashtable.put(SDD_PARAMETER_KEY_WRITEFILE, (pathP.isWrite() ? BOOLEAN_STRING_VALUE_TRUE:BOOLEAN_STRING_VALUE_FALSE));
                    } else {
                        sddParmHashtable.put(SDD_PARAMETER_KEY_TYPE, apiParm.getType());
                    }
                    if ((folder != null) && (fileName != null)) {
                        // For input the location becomes a default entry, a nested hashtable
                        // holding the FileInfo under file; for output it becomes a DestinationInfo
                        // target.
                        if (pathP.isRead()) {
                            Hashtable fHash = new Hashtable();
                            FileInfo fInfo = null;
                            if (pathP.isRelative()) {
                                fInfo = getFileFileInfo("RELATIVE", "RELATIVE", dPath, fileName);
                            } else {
                                fInfo = getFileFileInfo("DOMAIN", dName, dPath, fileName);
                            }
                            fHash.put(SDD_PARAMETER_KEY_FILE, fInfo);
                            sddParmHashtable.put(SDD_PARAMETER_KEY_DEFAULT, fHash);
                        } else {
                            // The extension comes from the file name when a dot sits after the
                            // first character and before the last, otherwise from the default
                            // extension: report.txt gives txt, while report. and .profile keep the
                            // default.
                            String extension = ((ServerProcessFileParameter)pathP).getDefaultExtension();
                            int pos = fileName.lastIndexOf(".");
                            if ((pos > 0) && (pos < (fileName.length()-1))) {
                                extension = fileName.substring(pos + 1);
                            }
                            sddParmHashtable.put(SDD_PARAMETER_KEY_TARGET, new DestinationInfo(folder, fileName, extension));
                        }
                    }
                }
            }
} catch (Exception ex) {
    // Any exception while building is logged and turns the parameter into null, which
    // createSDDProcess drops.
    log.error("-> ProcessServerImpl: createParameterHashtable: " , ex);
    return null;
}
            return (returnHashtable ? sddParmHashtable:null);
        }
        return null;
    }

    /**
     * Placeholder for a source macro variable the caller did not define: disabled, optional, TEXT
     * type and INTERNAL resolution; getProcessFromDomain recognises it by INTERNAL alone.
     */
    private Hashtable createIgnoredParameterHashtable(String sddParmId) {
        Hashtable ignoreP = new Hashtable();
        ignoreP.put(SDD_PARAMETER_KEY_ID, sddParmId);
        ignoreP.put(SDD_PARAMETER_KEY_ENABLE, BOOLEAN_STRING_VALUE_FALSE);
        ignoreP.put(SDD_PARAMETER_KEY_REQUIRED, BOOLEAN_STRING_VALUE_FALSE);
        ignoreP.put(SDD_PARAMETER_KEY_TYPE, SDD_PARAMETER_VALUE_TYPE_TEXT);
        ignoreP.put(SDD_PARAMETER_KEY_RESOLUTION, SDD_PARAMETER_VALUE_RESOLUTION_INTERNAL);
        return ignoreP;
    }

    /**
     * Rebuilds a folder parameter from a FOLDER hashtable, the reverse of the folder branch of
     * createParameterHashtable.
     */
    private ServerProcessFolderParameter createServerProcessFolderParameter(Hashtable sddParmHashtable) {
        boolean read = false;
        boolean write = false;

        if (BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtable.get(SDD_PARAMETER_KEY_READFILES))) {
            read = true;
        }
        if (BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtable.get(SDD_PARAMETER_KEY_WRITEFILES))) {
            write = true;
        }
        String domainPath = null;
        boolean allFiles = true;
        Set fileSet = null;
        boolean isRelative = false;
        FileInfo dInfo = null;
        // A readable folder takes its location from the file set's source container; a write-only
        // one from the file entry.
        if (read) {
            FileInfoSet sInfo = (FileInfoSet)sddParmHashtable.get(SDD_PARAMETER_KEY_FILESET);
            if (sInfo != null) {
                dInfo = sInfo.getSourceContainer();
                // Only set type 1 with a non-empty list restricts the files; names go into a
                // TreeSet, so they come back sorted and without duplicates. Any other case keeps
                // allFiles true with a null set.
                if (1 == sInfo.getSetType()) {
                    List fileList = sInfo.getFileInfoList();
                    if ((fileList != null) && (fileList.size() > 0)) {
                        allFiles = false;
                        fileSet = new TreeSet();
                        for (int j=0; j < fileList.size(); j++) {
                            fileSet.add(((FileInfo)fileList.get(j)).getName());
                        }
                    }
                }
            }
        } else {
            dInfo = (FileInfo)sddParmHashtable.get(SDD_PARAMETER_KEY_FILE);
        }
        if (dInfo != null) {
            domainPath = dInfo.getPath();
            // Relativity is recovered from the FileInfo source, which createParameterHashtable
            // sets to RELATIVE for relative paths.
            if ("RELATIVE".equals(dInfo.getSource())) {
                isRelative = true;
            }
        }
        ServerProcessFolderParameter apiParm = new ServerProcessFolderParameter((String)sddParmHashtable.get(SDD_PARAMETER_KEY_ID),
                                        (String)sddParmHashtable.get(SDD_PARAMETER_KEY_LABEL),
                                        domainPath,
                                        allFiles,
                                        fileSet,
                                        read,
                                        write,
                                        isRelative);


        // Missing or non-Y flags read as false.
        apiParm.setEnabled(BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtable.get(SDD_PARAMETER_KEY_ENABLE)));
        apiParm.setRequired(BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtable.get(SDD_PARAMETER_KEY_REQUIRED)));
        apiParm.setAttributes((Map) sddParmHashtable.get(SDD_PARAMETER_KEY_APIDATA));
        return apiParm;
    }

    /**
     * Rebuilds a file parameter: outfile types read the DestinationInfo target, and any other type
     * is treated as an input file read from the default entry.
     */
    private ServerProcessFileParameter createServerProcessFileParameter(Hashtable sddParmHashtable, String type) {
        ServerProcessFileParameter apiParm = null;
        String domainPath = null;
        String fileName = null;
        boolean isRelative = false;

        if (isOutfileType(type)) {
            DestinationInfo target = (DestinationInfo)sddParmHashtable.get(SDD_PARAMETER_KEY_TARGET);
            if (target != null) {
                FileInfo dInfo = target.getDestinationFolder();
                if (dInfo != null) {
                    domainPath = dInfo.getPath();
                    if ("RELATIVE".equals(dInfo.getSource())) {
                        isRelative = true;
                    }
                }
                // The file name is the root name joined to the extension with a dot, e.g. summary
                // and lst give summary.lst; a null extension leaves the root alone, and a null
                // root leaves the name null.
                fileName = target.getDestinationRootName();
                if (fileName != null) {
                    String ext = target.getDestinationExtension();
                    if (ext != null) {
                        fileName = fileName + "." + ext;
                    }
                }
            }
            // Each of the five outfile types has its own branch; only OUTFILE keeps the stored ID,
            // while the system-file classes are built from label, path, name and relativity.
            if (SDD_PARAMETER_VALUE_TYPE_OUTFILE.equals(type)) {
                apiParm = new ServerProcessOutputFileParameter((String)sddParmHashtable.get(SDD_PARAMETER_KEY_ID),
                                                   (String)sddParmHashtable.get(SDD_PARAMETER_KEY_LABEL),
                                                   domainPath,
                                                   fileName,
                                                   isRelative);
            } else if (SDD_PARAMETER_VALUE_TYPE_LOGFILE.equals(type)) {
                apiParm = new ServerProcessLogFileParameter( (String)sddParmHashtable.get(SDD_PARAMETER_KEY_LABEL),
                                                   domainPath,
                                                   fileName,
                                                   isRelative);
            } else if (SDD_PARAMETER_VALUE_TYPE_LISTFILE.equals(type)) {
                apiParm = new ServerProcessListFileParameter( (String)sddParmHashtable.get(SDD_PARAMETER_KEY_LABEL),
                                                   domainPath,
                                                   fileName,
                                                   isRelative);
            } else if (SDD_PARAMETER_VALUE_TYPE_PGMFILE.equals(type)) {
                apiParm = new ServerProcessPgmFileParameter( (String)sddParmHashtable.get(SDD_PARAMETER_KEY_LABEL),
                                                   domainPath,
                                                   fileName,
                                                   isRelative);
            } else if (SDD_PARAMETER_VALUE_TYPE_PARMFILE.equals(type)) {
                apiParm = new ServerProcessParmFileParameter( (String)sddParmHashtable.get(SDD_PARAMETER_KEY_LABEL),
                                                   domainPath,
                                                   fileName,
                                                   isRelative);
            }
        } else {
            boolean write = false;
            if (BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtable.get(SDD_PARAMETER_KEY_WRITEFILE))) {
                write = true;
            }
            // For input files the location is the default FileInfo's parent and the name its name,
            // matching how getFileFileInfo built it from path and file name.
            Hashtable def = (Hashtable)sddParmHashtable.get(SDD_PARAMETER_KEY_DEFAULT);
            if (def != null) {
                FileInfo dInfo = (FileInfo)def.get(SDD_PARAMETER_KEY_FILE);
                if (dInfo != null) {
                    domainPath = dInfo.getParent();
                    fileName = dInfo.getName();
                    if ("RELATIVE".equals(dInfo.getSource())) {
                        isRelative = true;
                    }
                }
            }
            apiParm = new ServerProcessInputFileParameter((String)sddParmHashtable.get(SDD_PARAMETER_KEY_ID),
                                               (String)sddParmHashtable.get(SDD_PARAMETER_KEY_LABEL),
                                               domainPath,
                                               fileName,
                                               write,
                                               isRelative);
        }
        // apiParm is non-null here because the input branch always builds one and the outfile
        // branch covers every type isOutfileType accepts.
        apiParm.setEnabled(BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtable.get(SDD_PARAMETER_KEY_ENABLE)));
        apiParm.setRequired(BOOLEAN_STRING_VALUE_TRUE.equals((String)sddParmHashtable.get(SDD_PARAMETER_KEY_REQUIRED)));
        apiParm.setAttributes((Map) sddParmHashtable.get(SDD_PARAMETER_KEY_APIDATA));
        return apiParm;
    }

    /**
     * True only for PARMFILE, LOGFILE, LSTFILE and PGMFILE; null or any other string gives false.
     */
    private boolean isSystemFileType(String type) {
        if ((SDD_PARAMETER_VALUE_TYPE_PARMFILE.equals(type)) ||
            (SDD_PARAMETER_VALUE_TYPE_LOGFILE.equals(type)) ||
            (SDD_PARAMETER_VALUE_TYPE_LISTFILE.equals(type)) ||
            (SDD_PARAMETER_VALUE_TYPE_PGMFILE.equals(type))) {
            return true;
        }
        return false;
    }

    /**
     * OUTFILE plus the system-file types; these are the types rebuilt from a DestinationInfo
     * target.
     */
    private boolean isOutfileType(String type) {
            if (SDD_PARAMETER_VALUE_TYPE_OUTFILE.equals(type)) {
                return true;
            } else {
                return isSystemFileType(type);
            }
    }

    /**
     * Splits a slash-separated path at its last slash into parent and name for a Container entry:
     * /a/b gives parent /a and name b, /b gives parent / and name b, and b alone gives a null
     * parent. name must not be null.
     */
    private FileInfo getFolderFileInfo(String source, String system, String name) {
        String parent = null;
        int pos = name.lastIndexOf("/");
        if (pos > -1) {
            parent = (pos == 0 ? "/":name.substring(0,pos));
            name = name.substring(pos+1);
        }
        FileInfo fInfo = new FileInfo(source, system, parent, name, "Container", null);
        return fInfo;
    }

    /**
     * Same kind of entry as getFolderFileInfo but of kind Item, with parent and name supplied
     * separately rather than split from one path.
     */
    private FileInfo getFileFileInfo(String source, String system, String parent, String name) {
        return new FileInfo(source, system, parent, name, "Item", null);
    }

    /**
     * This method converts a SAS file in a specific character encoding into a string and
    * returns the string to the method caller.
    *
    * @param file        the SAS file to read
    * @param encoding    in which the file characters are written
    * @return A String representing the file contents
    *
    **/
    private String readFileWithEncoding(File file, String encoding) throws IOException {
        log.debug("SASServerImpl: readFileWithEncoding - encoding is: " + encoding);
        String sourceCode = null;
		BufferedReader reader = new BufferedReader(
		        new InputStreamReader(new FileInputStream(file), encoding));
        try {
        	StringBuffer code = new StringBuffer();
        	String line = "";
        	// Each line is appended with \n, so CRLF or CR endings become \n and a last line
        	// without a newline gains one; an empty file gives an empty string.
        	while(line != null) {
            	line = reader.readLine();
            	if(line != null)
                	code.append(line + "\n");
        	}
        	sourceCode = code.toString();
        }
        finally {
            // Close errors are swallowed so they never hide the read result or an earlier read
            // exception.
            try {
                reader.close();
            } catch (IOException e) { }
        }
        return sourceCode;
    }

    /** Return a string representing the remoted interface as a string.
    * @return String representing the interface
    **/
    public String getRemotedInterface() throws Exception {
        // Reports the interface this class is published under, by its fully qualified name.
        return SASServer.class.getName();
    }
}
