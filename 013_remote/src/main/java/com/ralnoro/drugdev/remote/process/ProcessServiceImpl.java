/*
 * Client-side process service that turns caller-side process files and parameters into server-side
 * beans and forwards publish, parameter lookup and execute calls to a ProcessServer proxy obtained
 * from the session. setSession must run before any other public method, because it is what fills
 * processServer. Each public method first calls checkSession, then builds a ServerNodeBean from
 * the file, then calls the proxy. Every server failure is unwrapped with ServerExceptionHelper,
 * and its numeric code picks a typed client exception. A code that no case matches falls back to a
 * plain RemoteException.
 */
package com.ralnoro.drugdev.remote.process;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.ServiceBase;
import com.ralnoro.drugdev.remote.client.SessionBase;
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
import com.ralnoro.drugdev.remote.server.ServerExceptionHelper;
import com.ralnoro.drugdev.remote.server.process.ProcessServer;
import com.ralnoro.drugdev.remote.server.process.ProcessServerException;
import com.ralnoro.drugdev.remote.server.process.ServerProcess;
import com.ralnoro.drugdev.remote.server.process.ServerProcessFileParameter;
import com.ralnoro.drugdev.remote.server.process.ServerProcessFolderParameter;
import com.ralnoro.drugdev.remote.server.process.ServerProcessIgnoredParameter;
import com.ralnoro.drugdev.remote.server.process.ServerProcessParameter;
import com.ralnoro.drugdev.remote.server.repository.ServerNode;
import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.server.repository.ServerProperty;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** This service describes the methods that can be used to perform operations on
and with processes.
 */

public class ProcessServiceImpl extends ServiceBase implements ProcessService {
    private static Log log = LogFactory.getLog(ProcessServiceImpl.class.getName());

    /**
     * The classname of the ProcessServer on the server side.
     */
    private static final String PROCESS_SERVER_CLASSNAME = "com.ralnoro.drugdev.remote.server.process.ProcessServer";

    /**
     * The Process server on the back end
     */
    private ProcessServer processServer = null;

    /**
     * Sets the local and remote objects.
     */

    public void setSession(SessionBase session) {
        // The parent class stores the session first, so getSession() on the next line returns it;
        // until this method runs, processServer stays null and every proxy call depends on it.
        super.setSession(session);

        //get the process server from the session
        processServer =
            (ProcessServer)getSession().getServerObject(PROCESS_SERVER_CLASSNAME);
    }

    /**
     * Wraps a server process in a client RemoteProcessImpl, pairing it with the remote node for
     * the process file that the server reports.
     */
    private RemoteProcess getRemoteProcess(ServerProcess serverProcess) {

        RemoteProcessImpl ret = null;

        // A null server process gives back null rather than an empty process.
        if (serverProcess != null) {
            ret = new RemoteProcessImpl(serverProcess, (RemoteFile) this
                    .getRemoteNode(serverProcess.getProcessFile()));
        }

        return ret;

    }

	/**
	 * Publishes a file resource as a process
	 */
    
	public RemoteFile publish(FileBean destFile, List parameters)
        throws RemoteException, InvalidSessionException, PermissionException,
        InvalidProcessException, InvalidNodeException, ValidationException,
        InvalidTypeException, ContainmentException {

        //check the connection
        checkSession();

        ServerNode serverNode = null;

        // Checks that the bean is fit to create a node; a bean rejected here is reported as a
        // process problem that names the missing SAS code.
        try {
            validateCreateBean(destFile);
        }
        catch (InvalidNodeBeanException e) {
            throw new InvalidProcessException(
                "SAS code must be set on the FileBean in order to publish the process.");
        }

        // The bean's property map becomes ServerProperty pairs sent with the publish call, next to
        // the node bean built from the same FileBean.
        ServerProperty[] destFileProps =
            getPropArrayFromMap(destFile.getProperties());
        ServerNodeBean serverNodeBean = getServerNodeBean(destFile);

        //post the contents of the file to the server
        String serverPath = null;

        // The upload and the publish share one try block, so a failed upload goes through the same
        // code-to-exception mapping as a failed publish.
        try {
            serverPath = postContentsToFile(destFile);
            //save the file contents in the repository
            serverNode =
                processServer.publish(serverNodeBean, getServerParameters(parameters),
                    destFileProps, serverPath);

        }
        catch (Exception e) {
            //here's where we should decompose the exceptions
            log.error("Exception received from server", e);
            // Gets the server-side exception from whatever wrapped it, so that its exception code
            // can be read.
            Throwable cause =
                ServerExceptionHelper.getServerException(e);
            if (cause instanceof ProcessServerException) {
                // Process code 1 is the only process code mapped; any other code skips the switch
                // and ends as a RemoteException.
                switch (((ProcessServerException)cause).getExceptionCode()) {
                    case 1: //invalid process
                        throw new InvalidProcessException(cause.getMessage());
                }
            } else if (cause instanceof RepositoryServerException) {
                // Repository codes map as follows: 1 to node, 2 to type, 4 to permission, 8 to
                // validation and 11 to containment. For example, code 4 throws
                // PermissionException, while code 3 matches no case and falls through to the
                // RemoteException below.
                switch (((RepositoryServerException)cause).getExceptionCode()) {
                    case 1: //invalid node
                        throw new InvalidNodeException(cause.getMessage());
                    case 2: //invalid type
                        throw new InvalidTypeException(cause.getMessage());
                    case 4: //permission
                        throw new PermissionException(cause.getMessage());
                    case 8: //validation
                        throw new ValidationException(cause.getMessage());
                    case 11: //containment
                        throw new ContainmentException(cause.getMessage());
                }
            }
            //if we got here then just instantiate a normal exception
            throw new RemoteException("Exception received from server - "
                + e.getMessage());
        }

        // The node the server returns for the published file is turned into a client node and cast
        // to RemoteFile.
        return(RemoteFile) getRemoteNode(serverNode);
    }

	/**
	 * Converts the parameter objects into server parameter objects.
	 */

    private ServerProcessParameter[] getServerParameters(List parms) {
        // A null list is treated as empty, so the method returns a zero-length array instead of
        // failing.
        List serverParms =
                new ArrayList(parms != null ? parms.size() : 0);
        ProcessFileParameter fileP;
        ServerProcessFileParameter serverFileP;
        ProcessFolderParameter folderP;
        ServerProcessFolderParameter serverFolderP;
        ProcessIgnoredParameter ignoredP;
        ServerProcessIgnoredParameter serverIgnoredP;
        // Converts elements in list order, one server object per file, folder or ignored
        // parameter. Any other element type, including a null entry, fails every instanceof test
        // and is left out of the result.
        for (int i = 0; i < (parms != null ? parms.size() : 0); i++) {
            if (parms.get(i) instanceof ProcessFileParameter) {
                fileP =
                        (ProcessFileParameter)parms.get(i);
                serverFileP = new ServerProcessFileParameter(
                        fileP.getId(),
                        fileP.getLabel(),
                        fileP.getDomainPath(),
                        fileP.getFileName(),
                        fileP.isRead(),
                        fileP.isWrite(),
                        fileP.isRelative());
                serverParms.add(serverFileP);
            } else if (parms.get(i) instanceof ProcessFolderParameter) {
                folderP =
                        (ProcessFolderParameter)parms.get(i);
                serverFolderP = new ServerProcessFolderParameter(
                        folderP.getId(),
                        folderP.getLabel(),
                        folderP.getDomainPath(),
                        folderP.isAllFiles(),
                        folderP.getFiles(),
                        folderP.isRead(),
                        folderP.isWrite(),
                        folderP.isRelative());
                serverParms.add(serverFolderP);
            } else if (parms.get(i) instanceof ProcessIgnoredParameter) {
                ignoredP =
                        (ProcessIgnoredParameter)parms.get(i);
                serverIgnoredP = new ServerProcessIgnoredParameter(
                        ignoredP.getId());
                serverParms.add(serverIgnoredP);
            }
        }
        // Passing a zero-length typed array makes toArray return a ServerProcessParameter[] sized
        // to the converted list.
        return
                (ServerProcessParameter[])serverParms.toArray(
                new ServerProcessParameter[0]);
    }

	/**
	 * Implements ProcessService.getParameters()
	 */
    
	public List getParameters(File file)
        throws RemoteException, InvalidSessionException, PermissionException,
        InvalidNodeException, InvalidProcessException {
        //check the connection
        checkSession();

        // Either a path or an id is enough to find the node; only when both are missing is the
        // file rejected.
        if (file == null) {
            throw new InvalidNodeException("File may not be null");
        }

        if (file.getPath() == null && file.getId() == null) {
            throw new InvalidNodeException("No path or id specified");
        }

        //map the node into a server node bean
        ServerNodeBean nodeBean = getServerNodeBean(file);

        RemoteProcess ret = null;

        // The server process is converted into a RemoteProcess, whose constructor turns the server
        // parameter objects into client parameter objects.
        try {
            ret = this.getRemoteProcess(processServer.getProcess(nodeBean));
        }
        catch (Exception e) {
            //here's where we should decompose the exceptions
            log.error("Exception received from server", e);
            // Only process code 1 and repository codes 1 and 4 are mapped here; everything else
            // becomes a RemoteException.
            Throwable cause =
                    ServerExceptionHelper.getServerException(e);
            if (cause instanceof ProcessServerException) {
                switch (((ProcessServerException)cause).getExceptionCode()) {
                    case 1: //invalid process
                        throw new InvalidProcessException(cause.getMessage());
                }
            } else if (cause instanceof RepositoryServerException) {
                switch (((RepositoryServerException)cause).getExceptionCode()) {
                    case 1: //invalid node
                        throw new InvalidNodeException(cause.getMessage());
                    case 4: //permission
                        throw new PermissionException(cause.getMessage());
                }
            }
            //if we got here then just instantiate a normal exception
            throw new RemoteException("Exception received from server - " + e.getMessage());
        }

	return(ret.getParameters());
    }

	/**
	 * Executes a process given a process File and returns its results.
	 */
    
	public List execute(File processFile, String pool)
        throws RemoteException, InvalidSessionException, PermissionException,
        InvalidProcessException {

        //check the connection
        checkSession();

        // A null file is reported as an invalid process before any server call is made.
        if (processFile == null) {
            throw new InvalidProcessException("Error publishing process. Process is null.");
        }

        List ret = null;

        //map the node into a server node bean
        ServerNodeBean serverNodeBean = getServerNodeBean(processFile);

        // The pool name is passed to the server unchanged, and the list the server returns is
        // handed back as is.
        try {
            //execute the SAS code
            ret = processServer.execute(serverNodeBean, pool);
        } catch (Exception e) {
            //here's where we should decompose the exceptions
            log.error("Exception received from server", e);
            Throwable cause =
                ServerExceptionHelper.getServerException(e);
            // Process code 1 is the only code mapped in this method; repository errors are not
            // broken out and end as a RemoteException.
            if (cause instanceof ProcessServerException) {
                switch (((ProcessServerException)cause).getExceptionCode()) {
                    case 1: //invalid process
                        throw new InvalidProcessException(cause.getMessage());
                }
            }
            //if we got here then just instantiate a normal exception
            throw new RemoteException("Exception received from server - " + e.getMessage());
        }

        return ret;
    }

	/**
	 * Converts a map into properties that the server can understand.
	 */
    
	private ServerProperty[] getPropArrayFromMap(Map propMap) {
        //
        // Convert the map to an array of ServerProperty objects
        //
        ArrayList props = new ArrayList(propMap.size());
        // The map must not be null, and each key and value must be a String, or the casts below
        // fail. The array order follows the map's iteration order.
        Iterator iter = propMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            props.add(new ServerProperty(
                (String)entry.getKey(),
                (String)entry.getValue()));
        }
        // As with the parameter conversion, the zero-length typed array yields a ServerProperty[]
        // of exactly the number of map entries.
        return(ServerProperty[])props.toArray(new ServerProperty[0]);
    }
}
