/*
 * Publishes process files to a SAS server and reads back their parameter lists. Each public call
 * checks the session, validates its input, and converts client-side Process*Parameter objects to
 * and from their ServerProcess*Parameter counterparts by runtime type. publishProcess sends the
 * node bean, the converted parameters, the properties and the posted contents' server path, then
 * wraps the returned node for the client. Both remote calls turn server exceptions into client
 * exceptions using each exception's numeric code. All of this runs through the shared sasServer
 * field, which must be set through setSASServer before any call, because every call dereferences
 * it.
 */
package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.ServiceBase;
import com.ralnoro.drugdev.remote.repository.ContainmentException;
import com.ralnoro.drugdev.remote.repository.File;
import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.InvalidNodeBeanException;
import com.ralnoro.drugdev.remote.repository.InvalidNodeException;
import com.ralnoro.drugdev.remote.repository.InvalidTypeException;
import com.ralnoro.drugdev.remote.repository.PermissionException;
import com.ralnoro.drugdev.remote.repository.RemoteFile;
import com.ralnoro.drugdev.remote.repository.ValidationException;
import com.ralnoro.drugdev.remote.server.RepositoryServerException;
import com.ralnoro.drugdev.remote.server.repository.ServerNode;
import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.server.repository.ServerProperty;
import com.ralnoro.drugdev.remote.server.sas.SASServer;
import com.ralnoro.drugdev.remote.server.sas.SASServerException;
import com.ralnoro.drugdev.remote.server.sas.ServerProcessFolderParameter;
import com.ralnoro.drugdev.remote.server.sas.ServerProcessIgnoredParameter;
import com.ralnoro.drugdev.remote.server.sas.ServerProcessInputFileParameter;
import com.ralnoro.drugdev.remote.server.sas.ServerProcessListFileParameter;
import com.ralnoro.drugdev.remote.server.sas.ServerProcessLogFileParameter;
import com.ralnoro.drugdev.remote.server.sas.ServerProcessOutputFileParameter;
import com.ralnoro.drugdev.remote.server.sas.ServerProcessParameter;
import com.ralnoro.drugdev.remote.server.sas.ServerProcessParmFileParameter;
import com.ralnoro.drugdev.remote.server.sas.ServerProcessPgmFileParameter;
import com.ralnoro.drugdev.remote.server.sas.ServerProcessSystemFileParameter;
import com.ralnoro.drugdev.remote.server.sas.ServerProcessUnknownParameter;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.remoting.RemoteAccessException;

/**
 * Relies on inherited ServiceBase helpers for session checks, bean validation, bean conversion,
 * content posting and remote-node wrapping; this class adds only the SAS-specific steps.
 */
public class SASServiceImpl extends ServiceBase implements SASService {

    /**
     * Static, so all instances share one log; it records each server exception with its stack
     * trace before that exception is translated.
     */
    private static Log log = LogFactory.getLog(SASServiceImpl.class.getName());
    /**
     * Stays null until setSASServer runs; getServerVersion, publishProcess and
     * getProcessParameters all throw NullPointerException if it is still unset.
     */
    private SASServer sasServer = null;

    /**
     * Injection point for the server; a second call replaces the earlier server for all later
     * calls on this instance.
     */
    public void setSASServer(SASServer server){
        sasServer = server;
    }

    /**
     * Passes the version straight through from the injected server, with no caching.
     */
    protected String getServerVersion() {
        return sasServer.getServerVersion();
    }

    /**
     * Validates in a fixed order before anything reaches the server: session, bean, type, then
     * parameters. It then posts the contents, publishes, and returns the new node as a RemoteFile.
     */
    public RemoteFile publishProcess(FileBean destFile, List parameters)
                throws RemoteException, InvalidSessionException,
                      PermissionException, InvalidProcessException, InvalidNodeBeanException, ValidationException,
                      InvalidTypeException, ContainmentException, InvalidParameterException {
        // Runs first, so an invalid session fails before any validation work or server traffic.
        checkSession();
        // Must run before the type check below, which reads the bean's type.
        validateCreateBean(destFile);
        //make sure the type is "process"
        if(!destFile.getType().equals("process")){
            throw new InvalidProcessException("FileBean must be of type process.");
        }
        // Parameters are checked before the contents are posted, so a bad parameter list fails
        // without any upload.
        this.validateParameters(parameters);

        // getPropArrayFromMap needs a non-null property map and String keys and values.
        ServerProperty[] destFileProps = this.getPropArrayFromMap(destFile.getProperties());

        //convert the client bean to a server node bean
        ServerNodeBean serverNodeBean = this.getServerNodeBean(destFile);

        ServerNode serverNode = null;
        String serverPath = null;
        try{
            // The server path returned by this upload is what the publish call below receives as
            // the location of the contents.
            serverPath = this.postContentsToFile(destFile);
            serverNode = sasServer.publishProcess(serverNodeBean, this.getServerParameters(parameters),
                                                  destFileProps, serverPath);
        }catch(RemoteAccessException e){
            throw new RemoteException(remoteAccessMessage(e));
        }catch(Exception e){
            // Logs the original exception in full, because the translated exception keeps only its
            // message.
            log.error("Exception received from server", e);
            // SASServerException code 1 becomes InvalidProcessException. Any other SAS code falls
            // out of the switch to the generic RemoteException below.
            if (e instanceof SASServerException){
                switch(((SASServerException) e).getExceptionCode()){
                    case 1:
                        throw new InvalidProcessException(e.getMessage());
                }
            }else if (e instanceof RepositoryServerException){
                // Maps repository codes 1, 2, 4, 8 and 11 to specific exceptions. For example,
                // code 4 throws PermissionException, while code 3 has no case and ends at the
                // generic RemoteException.
                switch(((RepositoryServerException) e).getExceptionCode()){
                    case 1:
                        throw new InvalidNodeBeanException(e.getMessage());
                    case 2:
                        throw new InvalidTypeException(e.getMessage());
                    case 4:
                        throw new PermissionException(e.getMessage());
                    case 8:
                        throw new ValidationException(e.getMessage());
                    case 11:
                        throw new ContainmentException(e.getMessage());
                }
            }
            // Reached by any exception not matched above, including matched exception types whose
            // code has no case.
            throw new RemoteException("Exception received from server - " + e.getMessage());
        }
        // getRemoteNode returns a general node, and the result is cast to RemoteFile.
        return(RemoteFile) this.getRemoteNode(serverNode);
    }

    /**
     * A null list passes. Otherwise it checks each parameter in order and throws on the first one
     * that fails. The rules are: unique names, no unknown parameters, no null names, plus extra
     * path and file rules for folder and file parameters.
     */
    private void validateParameters(List parms) throws InvalidParameterException{
        if(parms != null){
            // Holds the names of parameters already accepted. A name is added only after its
            // parameter passes every check, so for names [a, b, a] the third entry throws.
            Set apiParmIDs = new HashSet();
            Iterator iter = parms.iterator();
            while (iter.hasNext()){
                ProcessParameter processParm = (ProcessParameter) iter.next();
                // This test runs before the null-name test. A first parameter with a null name is
                // not in the set, so it reaches the null check below and throws there.
                if(apiParmIDs.contains(processParm.getName())){
                    throw new InvalidParameterException("Duplicate parameter names: " + processParm.getName() +
                            ".  Parameter names must be unique.");
                }else if(processParm instanceof ProcessUnknownParameter){
                    throw new InvalidParameterException("Unknown parameters cannot be passed to publish.");
                }else if(processParm.getName() == null){
                    throw new InvalidParameterException("Parameter name cannot be null");
                }else if (processParm instanceof ProcessFolderParameter){
                    ProcessFolderParameter folderP = (ProcessFolderParameter) processParm;
                    if(folderP.isRead() && folderP.useAllFiles() == false &&
                       (folderP.getFiles() == null || folderP.getFiles().isEmpty())){
                        throw new InvalidParameterException("The folder parameter is set to not use all files however the file set is null or empty.");
                    }else if(folderP.isRequired() && folderP.isEnabled() == false &&
                             (folderP.getPath() == null || folderP.getPath().trim().length() < 1) &&
                             (folderP.isRead() || folderP.isWrite())){
                        throw new InvalidParameterException("The folder parameter path value is invalid.  Path is required when the parameter is required and not enabled.");
                    }
                }else if(processParm instanceof ProcessFileParameter){
                    ProcessFileParameter fileP = (ProcessFileParameter) processParm;
                    if(fileP.isRequired() && fileP.isEnabled() == false &&
                            (fileP.getPath() == null || fileP.getPath().trim().length() < 1 ||
                             fileP.getFileName() == null || fileP.getFileName().trim().length() < 1)){
                        throw new InvalidParameterException("The file parameter path value or fileName is invalid.  Path is required when the parameter is required and not enabled.");
                    }
                }
                // Runs only for parameters that threw nothing above, so a null name never enters
                // the set.
                apiParmIDs.add(processParm.getName());
            }
        }
    }

    /**
     * Builds one server parameter for each client parameter it recognises and keeps the list
     * order. A null list gives an empty array. Unknown parameters match no branch, and
     * validateParameters has already rejected them.
     */
    private ServerProcessParameter[] getServerParameters(List parms){
        List serverParms = new ArrayList(parms != null ? parms.size() : 0);
        if(parms != null){
            Iterator iter = parms.iterator();
            while (iter.hasNext()){
                ProcessParameter processParm = (ProcessParameter) iter.next();
                // Input files carry name, label, path, fileName, the write and relative flags, and
                // required and enabled, all through the constructor.
                if (processParm instanceof ProcessInputFileParameter){
                    ProcessInputFileParameter infileP = (ProcessInputFileParameter) processParm;
                    ServerProcessInputFileParameter serverInFileP = new ServerProcessInputFileParameter(
                            infileP.getName(), infileP.getLabel(),
                            infileP.getPath(), infileP.getFileName(),
                            infileP.isWrite(), infileP.isRelative(),
                            infileP.isRequired(), infileP.isEnabled());
                    serverInFileP.setAttributes(infileP.getAttributes());
                    serverParms.add(serverInFileP);
                }else if (processParm instanceof ProcessOutputFileParameter){
                    // A system file parameter reaches this branch only if it is also an output
                    // file parameter. Testing it here, before the generic output branch, gives it
                    // its specific server type instead of a plain output parameter.
                    if (processParm instanceof ProcessSystemFileParameter){
                        if (processParm instanceof ProcessLogFileParameter){
                            ProcessLogFileParameter logFileP = (ProcessLogFileParameter) processParm;
                            // The log, list, pgm and parm constructors take label, path, fileName
                            // and relative but not the client's name. Required, enabled and
                            // attributes are copied afterwards through setters.
                            ServerProcessLogFileParameter serverLogFileP =
                                new ServerProcessLogFileParameter(
                                    logFileP.getLabel(), logFileP.getPath(),
                                    logFileP.getFileName(), logFileP.isRelative());
                            serverLogFileP.setRequired(logFileP.isRequired());
                            serverLogFileP.setEnabled(logFileP.isEnabled());
                            serverLogFileP.setAttributes(logFileP.getAttributes());
                            serverParms.add(serverLogFileP);
                        }else if(processParm instanceof ProcessListFileParameter){
                            ProcessListFileParameter lstFileP = (ProcessListFileParameter) processParm;
                            ServerProcessListFileParameter serverLstFileP =
                                    new ServerProcessListFileParameter(
                                            lstFileP.getLabel(), lstFileP.getPath(),
                                            lstFileP.getFileName(), lstFileP.isRelative());
                            serverLstFileP.setRequired(lstFileP.isRequired());
                            serverLstFileP.setEnabled(lstFileP.isEnabled());
                            serverLstFileP.setAttributes(lstFileP.getAttributes());
                            serverParms.add(serverLstFileP);
                        }else if(processParm instanceof ProcessPgmFileParameter){
                            ProcessPgmFileParameter pgmFileP = (ProcessPgmFileParameter) processParm;
                            ServerProcessPgmFileParameter serverPgmFileP =
                                    new ServerProcessPgmFileParameter(
                                            pgmFileP.getLabel(), pgmFileP.getPath(),
                                            pgmFileP.getFileName(), pgmFileP.isRelative());
                            serverPgmFileP.setRequired(pgmFileP.isRequired());
                            serverPgmFileP.setEnabled(pgmFileP.isEnabled());
                            serverPgmFileP.setAttributes(pgmFileP.getAttributes());
                            serverParms.add(serverPgmFileP);
                        }else if(processParm instanceof ProcessParmFileParameter){
                            ProcessParmFileParameter parmFileP = (ProcessParmFileParameter) processParm;
                            ServerProcessParmFileParameter serverParmFileP =
                                    new ServerProcessParmFileParameter(
                                            parmFileP.getLabel(), parmFileP.getPath(),
                                            parmFileP.getFileName(), parmFileP.isRelative());
                            serverParmFileP.setRequired(parmFileP.isRequired());
                            serverParmFileP.setEnabled(parmFileP.isEnabled());
                            serverParmFileP.setAttributes(parmFileP.getAttributes());
                            serverParms.add(serverParmFileP);
                        }
                    }else{
                        // Non-system output files pass name, label, path, fileName, relative,
                        // required and enabled; unlike input files, no write flag is passed.
                        ProcessOutputFileParameter outfileP = (ProcessOutputFileParameter) processParm;
                        ServerProcessOutputFileParameter serverOutFileP =
                                new ServerProcessOutputFileParameter(
                                        outfileP.getName(), outfileP.getLabel(),
                                        outfileP.getPath(), outfileP.getFileName(),
                                        outfileP.isRelative(), outfileP.isRequired(),
                                        outfileP.isEnabled());
                        serverOutFileP.setAttributes(outfileP.getAttributes());
                        serverParms.add(serverOutFileP);
                    }
                }else if (processParm instanceof ProcessFolderParameter){
                    ProcessFolderParameter folderP = (ProcessFolderParameter) processParm;
                    // Folders carry the all-files flag and the file set as well as both read and
                    // write flags, mirroring the rules checked in validateParameters.
                    ServerProcessFolderParameter serverFolderP = new ServerProcessFolderParameter(
                            folderP.getName(), folderP.getLabel(),
                            folderP.getPath(), folderP.useAllFiles(), folderP.getFiles(), folderP.isRead(),
                            folderP.isWrite(), folderP.isRelative(), folderP.isRequired(), folderP.isEnabled());
                    serverFolderP.setAttributes(folderP.getAttributes());
                    serverParms.add(serverFolderP);
                }else if (processParm instanceof ProcessIgnoredParameter){
                    ProcessIgnoredParameter ignoredP = (ProcessIgnoredParameter) processParm;
                    // Only the name and attributes are carried for an ignored parameter.
                    ServerProcessIgnoredParameter serverIgnoredP = new ServerProcessIgnoredParameter(ignoredP.getName());
                    serverIgnoredP.setAttributes(ignoredP.getAttributes());
                    serverParms.add(serverIgnoredP);
                }
            }
        }
        //return array
        return(ServerProcessParameter[])serverParms.toArray(new ServerProcessParameter[0]);
    }

    /**
     * Fetches a process file's parameter list from the server and converts it into client
     * parameter objects, in the order the server returns them.
     */
    public List getProcessParameters(File file)
            throws RemoteException, InvalidSessionException, PermissionException,
             InvalidNodeException, InvalidProcessException {

        //need a valid session
        checkSession();

        // A null file is rejected. A file needs at least one of path or id; either one alone
        // passes.
        if(file == null){
            throw new InvalidNodeException("File may not be null");
        }else if(file.getPath() == null && file.getId() == null){
            throw new InvalidNodeException("No path or id specified");
        }

        ServerNodeBean nodeBean = getServerNodeBean(file);

        ServerProcessParameter[] serverParms = null;
        try{
            // The node bean alone identifies the process whose parameters are read.
            serverParms = sasServer.getProcessParameters(nodeBean);
        }catch(RemoteAccessException e){
            throw new RemoteException(remoteAccessMessage(e));
        }catch(Exception e){
            log.error("Exception received from server", e);
            // This mapping differs from publishProcess: repository code 1 becomes
            // InvalidNodeException here, not InvalidNodeBeanException. Only codes 1 and 4 get
            // specific exceptions.
            if (e instanceof SASServerException){
                switch(((SASServerException) e).getExceptionCode()){
                    case 1:
                        throw new InvalidProcessException(e.getMessage());
                }
            }else if (e instanceof RepositoryServerException){
                switch(((RepositoryServerException) e).getExceptionCode()){
                    case 1:
                        throw new InvalidNodeException(e.getMessage());
                    case 4:
                        throw new PermissionException(e.getMessage());
                }
            }
            throw new RemoteException("Exception received from server - " + e.getMessage());
        }
        //make a client list of parameters
        return getParmListFromArray(serverParms);
    }

    /**
     * Reverses getServerParameters. A null array gives an empty list. Unlike publishing, unknown
     * parameters are kept here, with their server type, so a caller passing this list straight
     * back to publishProcess would have it rejected.
     */
    private List getParmListFromArray(ServerProcessParameter[] serverParms){
        List clientParms = new ArrayList(serverParms != null ? serverParms.length : 0);
        // The loop bound repeats the null guard, so a null array runs zero times instead of
        // throwing.
        for(int i=0; i<(serverParms != null ? serverParms.length : 0); i++){
            ServerProcessParameter serverParm = serverParms[i];
            if(serverParm instanceof ServerProcessInputFileParameter){
                ServerProcessInputFileParameter serverInFileP = (ServerProcessInputFileParameter) serverParm;
                // The client constructor takes name, label, path, fileName, write and relative.
                // Required and enabled are set afterwards.
                ProcessInputFileParameter infileP =
                        new ProcessInputFileParameter(
                                serverInFileP.getName(), serverInFileP.getLabel(),
                                serverInFileP.getPath(), serverInFileP.getFileName(),
                                serverInFileP.isWrite(), serverInFileP.isRelative());
                infileP.setRequired(serverInFileP.isRequired());
                infileP.setEnabled(serverInFileP.isEnabled());
                infileP.setAttributes(serverInFileP.getAttributes());
                clientParms.add(infileP);
            }else if(serverParm instanceof ServerProcessOutputFileParameter){
                // Checked before the generic output case, so log, list, parm and pgm files come
                // back as their specific client types. A system subtype matching none of the four
                // is not added.
                if (serverParm instanceof ServerProcessSystemFileParameter){
                    ServerProcessSystemFileParameter serverSysFileP =
                            (ServerProcessSystemFileParameter) serverParm;
                    if (serverSysFileP instanceof ServerProcessLogFileParameter){
                        ServerProcessLogFileParameter serverLogP = (ServerProcessLogFileParameter) serverSysFileP;
                        ProcessLogFileParameter logP =
                                new ProcessLogFileParameter(
                                        serverLogP.getLabel(), serverLogP.getPath(),
                                        serverLogP.getFileName(), serverLogP.isRelative());
                        logP.setRequired(serverLogP.isRequired());
                        logP.setEnabled(serverLogP.isEnabled());
                        logP.setAttributes(serverLogP.getAttributes());
                        clientParms.add(logP);
                    }else if (serverSysFileP instanceof ServerProcessListFileParameter){
                        ServerProcessListFileParameter serverListP = (ServerProcessListFileParameter) serverSysFileP;
                        ProcessListFileParameter listP =
                                new ProcessListFileParameter(
                                        serverListP.getLabel(), serverListP.getPath(),
                                        serverListP.getFileName(), serverListP.isRelative());
                        listP.setRequired(serverListP.isRequired());
                        listP.setEnabled(serverListP.isEnabled());
                        listP.setAttributes(serverListP.getAttributes());
                        clientParms.add(listP);
                    }else if (serverSysFileP instanceof ServerProcessParmFileParameter){
                        ServerProcessParmFileParameter serverParmP = (ServerProcessParmFileParameter) serverSysFileP;
                        ProcessParmFileParameter parmP =
                                new ProcessParmFileParameter(
                                        serverParmP.getLabel(), serverParmP.getPath(),
                                        serverParmP.getFileName(), serverParmP.isRelative());
                        parmP.setRequired(serverParmP.isRequired());
                        parmP.setEnabled(serverParmP.isEnabled());
                        parmP.setAttributes(serverParmP.getAttributes());
                        clientParms.add(parmP);
                    }else if(serverSysFileP instanceof ServerProcessPgmFileParameter){
                        ServerProcessPgmFileParameter serverPgmP = (ServerProcessPgmFileParameter) serverSysFileP;
                        ProcessPgmFileParameter pgmP =
                                new ProcessPgmFileParameter(
                                        serverPgmP.getLabel(), serverPgmP.getPath(),
                                        serverPgmP.getFileName(), serverPgmP.isRelative());
                        pgmP.setRequired(serverPgmP.isRequired());
                        pgmP.setEnabled(serverPgmP.isEnabled());
                        pgmP.setAttributes(serverPgmP.getAttributes());
                        clientParms.add(pgmP);
                    }
                }else{
                    // Plain output files keep their name; required and enabled are restored
                    // through setters.
                    ServerProcessOutputFileParameter serverOutFileP = (ServerProcessOutputFileParameter) serverParm;
                    ProcessOutputFileParameter outfileP =
                            new ProcessOutputFileParameter(
                                    serverOutFileP.getName(), serverOutFileP.getLabel(),
                                    serverOutFileP.getPath(), serverOutFileP.getFileName(),
                                    serverOutFileP.isRelative());
                    outfileP.setRequired(serverOutFileP.isRequired());
                    outfileP.setEnabled(serverOutFileP.isEnabled());
                    outfileP.setAttributes(serverOutFileP.getAttributes());
                    clientParms.add(outfileP);
                }
            }else if (serverParm instanceof ServerProcessFolderParameter){
                // Restores the all-files flag, the file set and the read/write flags, so a folder
                // read here can pass the folder rules in validateParameters if it is sent back.
                ServerProcessFolderParameter serverFolderP = (ServerProcessFolderParameter) serverParm;
                ProcessFolderParameter folderP =
                        new ProcessFolderParameter(
                                serverFolderP.getName(), serverFolderP.getLabel(),
                                serverFolderP.getPath(), serverFolderP.useAllFiles(),
                                serverFolderP.getFiles(),
                                serverFolderP.isRead(), serverFolderP.isWrite(),
                                serverFolderP.isRelative());
                folderP.setRequired(serverFolderP.isRequired());
                folderP.setEnabled(serverFolderP.isEnabled());
                folderP.setAttributes(serverFolderP.getAttributes());
                clientParms.add(folderP);
            }else if (serverParm instanceof ServerProcessUnknownParameter){
                // Keeps the server's type string and label, so the client can see what kind of
                // parameter could not be mapped.
                ServerProcessUnknownParameter serverUnknownP = (ServerProcessUnknownParameter) serverParm;
                ProcessUnknownParameter unknownP =
                        new ProcessUnknownParameter(
                                serverUnknownP.getName(), serverUnknownP.getType());
                unknownP.setRequired(serverUnknownP.isRequired());
                unknownP.setEnabled(serverUnknownP.isEnabled());
                unknownP.setLabel(serverUnknownP.getLabel());
                unknownP.setAttributes(serverUnknownP.getAttributes());
                clientParms.add(unknownP);
            }else if (serverParm instanceof ServerProcessIgnoredParameter){
                ServerProcessIgnoredParameter serverIgnoredP = (ServerProcessIgnoredParameter) serverParm;
                // Unlike the outbound conversion, the required and enabled flags are copied here
                // as well as the name and attributes.
                ProcessIgnoredParameter ignoredP = new ProcessIgnoredParameter(serverIgnoredP.getName());
                ignoredP.setRequired(serverIgnoredP.isRequired());
                ignoredP.setEnabled(serverIgnoredP.isEnabled());
                ignoredP.setAttributes(serverIgnoredP.getAttributes());
                clientParms.add(ignoredP);
            }
        }
        // Returns a new ArrayList that the caller may modify freely.
        return clientParms;
    }

    /**
     * Turns each map entry into a ServerProperty in the map's iteration order; for example,
     * {"a"="1"} gives one ServerProperty("a", "1"). A null map throws NullPointerException, and a
     * key or value that is not a String throws ClassCastException.
     */
    private ServerProperty[] getPropArrayFromMap(Map propMap){
        // Pre-sized to the map's size, since each entry yields exactly one property.
        ArrayList props = new ArrayList(propMap.size());
        Iterator iter = propMap.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry entry = (Map.Entry) iter.next();
            props.add(new ServerProperty((String) entry.getKey(), (String) entry.getValue()));
        }
        return (ServerProperty[]) props.toArray(new ServerProperty[0]);
    }
}
