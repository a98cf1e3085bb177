/*
 * Shared base for client-side services that work against a remote repository through a session
 * given by setSession. Subclasses call checkSession before work, wrap server nodes as remote
 * container or file objects, and turn client nodes into server node beans. Before a create,
 * validateCreateBean rejects malformed beans, and postContentsToFile uploads a file bean's
 * contents through the session's file poster and returns the server path. Remote access failures
 * become readable messages through remoteAccessMessage.
 */
package com.ralnoro.drugdev.remote.client;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.repository.File;
import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.FileVersion;
import com.ralnoro.drugdev.remote.repository.InvalidNodeBeanException;
import com.ralnoro.drugdev.remote.repository.Node;
import com.ralnoro.drugdev.remote.repository.NodeBean;
import com.ralnoro.drugdev.remote.repository.RemoteContainerImpl;
import com.ralnoro.drugdev.remote.repository.RemoteFileImpl;
import com.ralnoro.drugdev.remote.repository.RemoteNode;
import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.drugdev.remote.server.repository.Id;
import com.ralnoro.drugdev.remote.server.repository.ServerNode;
import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.io.FileNotFoundException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.remoting.RemoteAccessException;

public class ServiceBase {
    
    /**
     * One log shared by every instance; written only when the server version can't be read after a
     * remote access failure.
     */
    private static Log log = LogFactory.getLog(ServiceBase.class.getName());
    
    /**
     * Stays null until setSession is called, and checkSession and postContentsToFile dereference
     * it, so the session must be set first.
     */
    private SessionBase session = null;
    
    protected SessionBase getSession() {
        return this.session;
    }
    
    public void setSession(SessionBase session) {
        this.session = session;
    }
    
    /**
     * the version of the server behind this service; a service that reports
     * remote access failures with remoteAccessMessage answers it from its server
     */
    protected String getServerVersion() {
        // This default always throws, so remoteAccessMessage falls back to the unreachable-server
        // message unless a subclass overrides this.
        throw new UnsupportedOperationException("No server version for " + getClass().getName());
    }
    
    /**
     * build the message for a remote access failure
     * @param rae the remote access exception
     * @return the message
     */
    protected String remoteAccessMessage(RemoteAccessException rae) {
        // If the server version can be read, the failure is reported as a client/server version
        // mismatch; any exception while reading it, including the default
        // UnsupportedOperationException, is taken to mean the server can't be reached, so the
        // original exception is logged and its message returned.
        try {
            return "Error from server: Client/server version mismatch: client = " + CommonConstants.getRAPIVersion() + "; server = " + getServerVersion();
        } catch (Exception e) {
            log.error("Exception received from server", rae);
            return "Unable to reach server - " + rae.getMessage();
        }
    }
    
    protected void checkSession() 
    throws InvalidSessionException {
        if(!session.isValid()) {
            throw new InvalidSessionException("Session is not valid.");
        }
    }
    
    /**
     * A null server node gives null; otherwise the container flag alone picks the container or
     * file wrapper.
     */
    protected RemoteNode getRemoteNode(ServerNode serverNode) {
        RemoteNode ret = null;
        
        if(serverNode != null) {
            if(serverNode.isContainer()) {
                ret = new RemoteContainerImpl(serverNode);
            } else {
                ret = new RemoteFileImpl(serverNode);
            }
        }
        
        return ret;
    }
    
    /**
     * The version is sent only for File nodes that have one, and is null for all other nodes; the
     * id is rebuilt from its string form into the server's Id type and stays null when the node
     * has none.
     */
    protected ServerNodeBean getServerNodeBean(Node node) {
        String version = null;
        if(node instanceof File) {
            FileVersion fileVersion = ((File)node).getVersion();
            if(fileVersion != null) {
                version = fileVersion.toString();
            }
        }
        
        Id id = null;
        if(node.getId() != null) {
            id = new com.ralnoro.drugdev.remote.server.repository.Id(node.getId().toString());
        }
        
        ServerNodeBean serverNodeBean = new ServerNodeBean(
                node.getPath(), 
                id, 
                version
        );
        
        serverNodeBean.setType(node.getType());
        
        return serverNodeBean;
    }
    
    protected void validateCreateBean(NodeBean nodeBean)
    throws InvalidNodeBeanException {
        // Checks run in order and the first failure throws, e.g. a bean with path "docs/a.txt", no
        // id and a type fails the leading-slash check.
        if(nodeBean == null) {
            throw new InvalidNodeBeanException("Node is null.");
        }
        if(nodeBean.getId() != null) {
        	throw new InvalidNodeBeanException("Can't create a node with an id.");
        }
        if(nodeBean.getPath() == null) {
            throw new InvalidNodeBeanException("Must specify a path to create a node.");
        }
        if(!nodeBean.getPath().startsWith("/")) {
            throw new InvalidNodeBeanException("Path to create a node is not valid: " + nodeBean.getPath());
        }
        if(nodeBean.getType() == null) {
            throw new InvalidNodeBeanException("Must specify a type to create a node.");
        }
        
        // A FileBean passes with either in-memory contents or a local file set; only when both are
        // null is it rejected.
        if(nodeBean instanceof FileBean) {
            FileBean fileBean = (FileBean)nodeBean;
            if(fileBean.getContents() == null && fileBean.getFileContents() == null) {
                throw new InvalidNodeBeanException("Contents must be set to create a File");
            }
        }
    }
    
    protected String postContentsToFile(FileBean fileBean) 
    throws RemoteException, InvalidNodeBeanException {
        String serverPath = null;
        FilePoster poster = getSession().getFilePoster();
        // In-memory contents win when both are set; otherwise the local file is posted, and a
        // missing file becomes an InvalidNodeBeanException that names its absolute path.
        if(fileBean.getContents() != null) {
            serverPath = poster.postFile(fileBean.getContents());
        } else {
            try {
                serverPath = poster.postFile(fileBean.getFileContents());
            } catch (FileNotFoundException e) {
                throw new InvalidNodeBeanException(
                        "Local file specified doesn't exist: " + fileBean.getFileContents().getAbsolutePath()
                );
            }
        }
        
        return serverPath;
    }
    
    
}
