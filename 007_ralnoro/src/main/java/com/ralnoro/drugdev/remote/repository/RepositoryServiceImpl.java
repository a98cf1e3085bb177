package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.FilePoster;
import com.ralnoro.drugdev.remote.client.ServiceBase;
import com.ralnoro.drugdev.remote.client.SessionBase;
import com.ralnoro.drugdev.remote.repository.security.AccessControlEntryImpl;
import com.ralnoro.drugdev.remote.repository.security.AccessControlList;
import com.ralnoro.drugdev.remote.repository.security.AccessControlListImpl;
import com.ralnoro.drugdev.remote.repository.security.Permission;
import com.ralnoro.drugdev.remote.server.RepositoryServerException;
import com.ralnoro.drugdev.remote.server.ServerExceptionHelper;
import com.ralnoro.drugdev.remote.server.repository.RepositoryServer;
import com.ralnoro.drugdev.remote.server.repository.ServerNode;
import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.server.repository.ServerProperty;
import com.ralnoro.drugdev.remote.server.repository.security.ServerAce;
import com.ralnoro.drugdev.remote.server.repository.security.ServerAcl;
import com.ralnoro.drugdev.remote.server.repository.security.ServerAclBean;
import com.ralnoro.drugdev.remote.server.repository.security.ServerContainerAce;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** RepositoryService implementation for the remote API. This class is used to
 *  interact with the remote API repository service.
 **/
public class RepositoryServiceImpl
        extends ServiceBase
        implements RepositoryService {

    /**
     * The logger category is the class name, found through the lazily filled static field below.
     * The ternary fills repositoryServiceImplClass on first use. Any failure to load the class
     * surfaces as NoClassDefFoundError during class initialization.
     */
    private static Log         log                          = LogFactory
            .getLog(RepositoryServiceImpl.repositoryServiceImplClass == null ? (repositoryServiceImplClass = classForName("com.ralnoro.drugdev.remote.repository.RepositoryServiceImpl"))
                    .getName()
                    : RepositoryServiceImpl.repositoryServiceImplClass.getName());

    private static final String REPOSITORY_SERVER_CLASSNAME = "com.ralnoro.drugdev.remote.server.repository.RepositoryServer";

    /** repository server interface for interacting with server **/
    private RepositoryServer    server                      = null;

    /** Initializes the service. **/
    protected void init( SessionBase session ) {
        super.init(session);
        // Every public method calls this server object, so init must run before any of them.
        server = (RepositoryServer) getSession().getServerObject(REPOSITORY_SERVER_CLASSNAME);
    }

    /** Overloaded function to call the main checkin method using default
     * comments.
     *
     * @param repFile
     *            file object to checkin.
     * @throws IllegalStateException
     *             if the file is not checked out by the user.
     * @throws InvalidNodeException
     *             if the given file is invalid.
     * @throws InvalidTypeException
     *             if the given file points to a container.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     * @return a RemoteFile object representing the newly checked in file.
     */
    public RemoteFile checkinFile( File repFile ) throws InvalidNodeException, IllegalStateException, RemoteException, InvalidTypeException, InvalidSessionException {
        // This default text is sent as the check-in comment to the server.
        return this.checkinFile(repFile, "Checked in via the Remote API.");
    }

    /**
     * Checks in the given file object.
     *
     * @param repFile
     *            file object to checkin.
     * @param description
     *            check-in comment passed to the server.
     * @throws IllegalStateException
     *             if the file is not checked out by the user.
     * @throws InvalidNodeException
     *             if the given file is invalid.
     * @throws InvalidTypeException
     *             if the given file points to a container.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     * @return a RemoteFile object representing the newly checked in file.
     */
    public RemoteFile checkinFile( File repFile, String description ) throws InvalidNodeException, IllegalStateException, RemoteException, InvalidTypeException, InvalidSessionException {
        // The session is checked first, so an invalid session fails before any bean conversion or
        // server call.
        checkSession();
        ServerNode node = null;
        // The conversion runs outside the try, so its exceptions are not mapped to the server
        // exception types.
        ServerNodeBean serverNodeBean = this.getServerNodeBean(repFile);
        try {
            node = server.checkinFile(serverNodeBean, description);
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            // The server exception may arrive wrapped. The helper unwraps it so its exception code
            // can be read.
            Throwable t = ServerExceptionHelper.getServerException(ex);
            if ( t instanceof RepositoryServerException ) {
                RepositoryServerException rse = (RepositoryServerException)t;
                // Each case throws, so there is no fall-through. Codes not listed leave the switch
                // and reach the generic RemoteException below.
                switch ( rse.getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException(t.getMessage());
                    case 2:
                        throw new InvalidTypeException(t.getMessage());
                    case 3:
                        throw new IllegalStateException(t.getMessage());
                }
            }
            // The message comes from the outer exception, not from the unwrapped server exception
            // t.
            throw new RemoteException("Error from server: " + ex.getMessage());
        }

        return (RemoteFile) this.getRemoteNode(node);
    }

    /**
     * Checks out the given file to the user.
     *
     * @param repFile
     *            file object to checkout.
     *
     * @throws InvalidNodeException
     *             if the given file is invalid.
     * @throws IllegalStateException
     *             if the file cannot be checked out in its current state.
     * @throws InvalidTypeException
     *             if the given file points to a container.
     * @throws PermissionException
     *             if the user does not have permission to checkout the given
     *             node.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     * @return information about the checked out file.
     */
    public RemoteFile checkoutFile( File repFile ) throws InvalidNodeException,
                                                  PermissionException, IllegalStateException,
                                                  InvalidTypeException, RemoteException,
                                                  InvalidSessionException {
        checkSession();
        ServerNode node = null;
        ServerNodeBean serverNodeBean = this.getServerNodeBean(repFile);
        try {
            node = server.checkoutFile(serverNodeBean);
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            Throwable t = ServerExceptionHelper.getServerException(ex);
            if ( t instanceof RepositoryServerException ) {
                RepositoryServerException rse = (RepositoryServerException)t;
                switch ( rse.getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException(t.getMessage());
                    case 2:
                        throw new InvalidTypeException(t.getMessage());
                    case 3:
                        throw new IllegalStateException(t.getMessage());
                    // Only checkout maps code 4, because permission is checked when a file is
                    // checked out.
                    case 4:
                        throw new PermissionException(t.getMessage());
                }
            }
            throw new RemoteException("Error from server: " + ex.getMessage());
        }

        return (RemoteFile) this.getRemoteNode(node);
    }

    /**
     * Check in a checked out file without applying the changes made to the
     * checked out version.
     *
     * @param repFile
     *            file object to checkin.
     * @throws IllegalStateException
     *             if the file is not checked out by the user.
     * @throws InvalidNodeException
     *             if the given file is invalid.
     * @throws InvalidTypeException
     *             if the given file points to a container.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     * @return a RemoteFile object representing the newly checked in file.
     */
    public RemoteFile undoCheckout( File repFile ) throws InvalidNodeException,
                                                  IllegalStateException, RemoteException,
                                                  InvalidTypeException, InvalidSessionException {
        checkSession();
        ServerNode node = null;
        ServerNodeBean serverNodeBean = this.getServerNodeBean(repFile);
        try {
            node = server.undoCheckoutFile(serverNodeBean);
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            Throwable t = ServerExceptionHelper.getServerException(ex);
            if ( t instanceof RepositoryServerException ) {
                RepositoryServerException rse = (RepositoryServerException)t;
                switch ( rse.getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException(t.getMessage());
                    case 2:
                        throw new InvalidTypeException(t.getMessage());
                    case 3:
                        throw new IllegalStateException(t.getMessage());
                }
            }
            throw new RemoteException("Error from server: " + ex.getMessage());
        }

        return (RemoteFile) this.getRemoteNode(node);
    }

    /**
     * Copies a node to a different location in the repository.
     *
     * @param srcNode
     *            the node to copy.
     * @param destNode
     *            location to copy the node to.
     * @throws InvalidNodeException
     *             if the source or destination is invalid.
     * @throws ValidationException
     *             if required attributes are missing or invalid.
     * @throws NodeModifiedException
     *             if the node has been modified since being retrieved.
     * @throws ContainmentException
     *             if the destination is a child of the source.
     * @throws PermissionException
     *             if the user does not have read/write permission on both nodes.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     * @return a RemoteNode representing the new node that was created at the new location.
     */
    public RemoteNode copyNode( Node srcNode, Node destNode )
        throws InvalidNodeException, RemoteException, NodeModifiedException,
            ContainmentException, PermissionException, ValidationException, InvalidSessionException {
        checkSession();
        ServerNodeBean srcServerBean = this.getServerNodeBean(srcNode);
        ServerNodeBean destServerBean = this.getServerNodeBean(destNode);
        // The source's last-modified date lets the server detect a change made since the node was
        // retrieved, reported as code 12 (NodeModifiedException). For a plain bean without a date,
        // null is sent.
        Date lastModified = getLastModified(srcNode);

        try {
            ServerNode ret = server.copyNode(srcServerBean,
                    destServerBean,
                    lastModified)
                    ;
            // The conversion is inside the try, unlike most methods here. Any exception thrown by
            // getRemoteNode is also logged and reported as a RemoteException.
            return this.getRemoteNode(ret);
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            Throwable t = ServerExceptionHelper.getServerException(ex);
            if ( t instanceof RepositoryServerException ) {
                RepositoryServerException rse = (RepositoryServerException)t;
                switch ( rse.getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException(t.getMessage());
                    case 4:
                        throw new PermissionException(t.getMessage());
                    case 8:
                        throw new ValidationException(t.getMessage());
                    case 11:
                        throw new ContainmentException(t.getMessage());
                    case 12:
                        throw new NodeModifiedException(t.getMessage());
                }
            }
            throw new RemoteException("Error from server: " + ex.getMessage());
        }
    }

    /**
     * Utility method to retrieve a last modified date from a NodeBean or RemoteNode.
     *
     * @param node  "node" to retrieve last modified date from
     *
     * @return java.util.Date   last modified date, null if unknown (the user is creating a new node typically)
     */
    private Date getLastModified(Node node) {
        // Only RemoteNode and NodeBean carry a date. Any other Node implementation yields null,
        // just like a new node.
        Date ret = null;
        if ( node instanceof RemoteNode ) {
            ret = ((RemoteNode)node).getLastModifiedDate();
        } else if ( node instanceof NodeBean ) {
            ret = ((NodeBean)node).getLastModified();
        }
        return ret;
    }

    /**
     * Creates a new container in the repository.
     *
     * @param containerBean
     *            container to create.
     * @throws PermissionException
     *             if the user does not have permission to create the given
     *             container.
     * @throws InvalidNodeException
     *             if the parent folder is invalid.
     * @throws InvalidNodeBeanException
     *             if the container bean fails validation.
     * @throws ValidationException
     *             if required attributes are missing or invalid.
     * @throws ContainmentException
     *             the path for this container is nested within the path of the
     *             container.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     * @return a RemoteContainer that represents the newly created container.
     */
    public RemoteContainer createContainer( ContainerBean containerBean )
        throws PermissionException, InvalidNodeException,
        InvalidNodeBeanException, ValidationException, ContainmentException, RemoteException, InvalidTypeException,
        InvalidSessionException {
        checkSession();
        // The bean is validated locally before its properties are converted or anything is sent to
        // the server.
        validateCreateBean(containerBean);
        ServerProperty[] props = getPropArrayFromMap(containerBean.getProperties());
        ServerNode serverNode;
        try {
            serverNode = server.createContainer(containerBean.getPath(),
                    containerBean.getType(),
                    props
                    );
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            Throwable t = ServerExceptionHelper.getServerException(ex);
            if ( t instanceof RepositoryServerException ) {
                RepositoryServerException rse = (RepositoryServerException)t;
                switch ( rse.getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException(t.getMessage());
                    case 2:
                        throw new InvalidTypeException(t.getMessage());
                    case 4:
                        throw new PermissionException(t.getMessage());
                    case 8:
                        throw new ValidationException(t.getMessage());
                    case 11:
                        throw new ContainmentException(t.getMessage());
                }
            }
            throw new RemoteException("Error from server: " + ex.getMessage());
        }

        return (RemoteContainer) getRemoteNode(serverNode);
    }

    /**
     * Creates a file from the given file bean. Note: the session timeout
     * will be automatically set to -1 during this process. The timeout value
     * will be reset to its previous value before this method returns.
     *
     * @param fileBean
     *            information about the file.
     * @throws PermissionException
     *             if the user does not have permission to create the given
     *             file.
     * @throws InvalidNodeException
     *             if the parent folder is invalid.
     * @throws ContainmentException
     *             the path for this child is nested within the path of the parent.
     * @throws ValidationException
     *             if required attributes are missing or invalid.
     * @throws InvalidNodeBeanException
     *             if the file bean does not have content or if a local file
     *             was specified and does not exist.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     * @return a RemoteFile that represents the newly created file.
     */
    public RemoteFile createFile( FileBean fileBean ) throws PermissionException,
                                                     InvalidNodeException,
                                                     ContainmentException,
                                                     InvalidNodeBeanException,
                                                     ValidationException, RemoteException, InvalidTypeException, InvalidSessionException {
        checkSession();
        validateCreateBean(fileBean);
        String serverPath = null;
        // The session timeout is suspended for the upload and restored in the outer finally. For
        // example, a timeout of 30 is set to -1 during the transfer and set back to 30 afterwards.
        // When getTimeout already returns -1, nothing is changed and nothing is restored.
        int timeout = testAndSetTimeout();
        try {
            // The contents are posted first because the server's createFile takes the posted
            // server path, not the bytes. If posting throws, the inner finally is never entered,
            // but the outer finally still restores the timeout.
            serverPath = this.postContentsToFile(fileBean);

            ServerProperty[] props = getPropArrayFromMap(fileBean.getProperties());
            ServerNode file;
            try {
                file = server.createFile(fileBean.getPath(), fileBean
                        .getType(), props, serverPath);
            } catch ( Exception ex ) {
                log.error("Error from server.", ex);
                Throwable t = ServerExceptionHelper.getServerException(ex);
                if ( t instanceof RepositoryServerException ) {
                    RepositoryServerException rse = (RepositoryServerException)t;
                    switch ( rse.getExceptionCode() ) {
                        case 1:
                            throw new InvalidNodeException(t.getMessage());
                        case 2:
                            throw new InvalidTypeException(t.getMessage());
                        case 4:
                            throw new PermissionException(t.getMessage());
                        case 8:
                            throw new ValidationException(t.getMessage());
                        case 11:
                            throw new ContainmentException(t.getMessage());
                    }
                }
                throw new RemoteException("Error from server: " + ex.getMessage());
            } finally {
                // delete the posted file from the server once the create call is done
                this.getSession().getFilePoster().deleteFile(serverPath);
            }

            return (RemoteFile) this.getRemoteNode(file);
        } finally {
            // -1 means either that no timeout scheme exists or that the timeout was already
            // unlimited. In both cases there is no previous value to put back.
            if (timeout != -1) {
                getSession().setTimeout(timeout);
            }
        }
    }

    /**
     * Set the timeout for this service to "infinity" so the file upload/download can complete.
     * Returns the current timeout as an integer. Negative numbers basically imply there is no
     * 'timeout' scheme available for the current Session.
     * The "container" methods (delete, updates, etc) shouldn't transfer files so
     * they shouldn't be affected by these changes.
     *
     * setTimeout(int) from Session should reset back to previous value.
     *
     * @return int  timeout previous timeout value or -1 if no timeout available
     *
     * @throws RemoteException if there is an error from the server when handling this method call
     */
    private int testAndSetTimeout() throws RemoteException {
        // -1 is overloaded. It is the value getTimeout reports when the session has no timeout,
        // and it is also the value set while a transfer runs. Callers must not restore when this
        // returns -1.
        int timeout = getSession().getTimeout();
        if (timeout != -1) {
            getSession().setTimeout(-1);
        }
        return timeout;
    }

    /**
     * Deletes the given node.
     *
     * @param node
     *            the node to delete.
     * @throws InvalidNodeException if the given node is invalid.
     * @throws PermissionException if the user does not have permission to delete the given node.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     */
    public void deleteNode( Node node ) throws InvalidNodeException,
                                       PermissionException, RemoteException, InvalidSessionException {
        checkSession();
        try {
            server.deleteNode(this.getServerNodeBean(node));
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            Throwable t = ServerExceptionHelper.getServerException(ex);
            if ( t instanceof RepositoryServerException ) {
                RepositoryServerException rse = (RepositoryServerException)t;
                switch ( rse.getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException(t.getMessage());
                    case 4:
                        throw new PermissionException(t.getMessage());
                    // Code 7 is distinct from code 4: it carries a payload listing every path that
                    // could not be processed, which is folded into the PermissionException
                    // message.
                    case 7:
                        // if we deleted a container, data is the list of string paths that couldn't be
                        // deleted
                        String msg = getRecursivePermissionExceptionMessage(rse);
                        throw new PermissionException(msg);
                }
            }
            throw new RemoteException("Error from server: " + ex.getMessage());
        }
    }

    /**
     * Takes the recursive permission exception and generates a basic message containing all offending
     * paths
     *
     * @param exception Exception to process
     *
     * @return String error message
     */
    private String getRecursivePermissionExceptionMessage(RepositoryServerException exception) {
        StringWriter strwriter = new StringWriter();
        PrintWriter printer = new PrintWriter(strwriter);
        printer.println("Error deleting due to the following objects:");
        // The payload for code 7 must be an ArrayList of String paths, or the casts throw
        // ClassCastException. With paths "/a" and "/b" the message is the heading line followed by
        // "/a" and "/b", each on its own line. An empty list yields only the heading.
        ArrayList paths = (ArrayList) exception.getPayload();
        Iterator iter = paths.iterator();
        while ( iter.hasNext() )
        {
            String path = (String)iter.next();
            printer.println(path);
        }
        String msg = strwriter.toString();
        return msg;
    }

    /**
     * Turns on versioning for the given file.
     *
     * @param file
     *            the file to turn versioning on for.
     * @throws InvalidTypeException
     *             if the given file points to a container.
     * @throws PermissionException
     *             if the user does not have permission to update the given
     *             file.
     * @throws InvalidNodeException
     *             if the given file is an invalid node.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     * @return a RemoteFile object representing the file that had versioning turned on.
     */
    public RemoteFile enableVersioning( File file ) throws InvalidTypeException,
                                                   PermissionException,
                                                   InvalidNodeException, RemoteException, InvalidSessionException {
        checkSession();
        ServerNodeBean serverNodeBean = this.getServerNodeBean(file);
        ServerNode ret = null;
        try {
            ret =  server.enableVersioning(serverNodeBean);
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            Throwable t = ServerExceptionHelper.getServerException(ex);
            if ( t instanceof RepositoryServerException ) {
                RepositoryServerException rse = (RepositoryServerException)t;
                switch ( rse.getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException(t.getMessage());
                    case 2:
                        throw new InvalidTypeException(t.getMessage());
                    case 4:
                        throw new PermissionException(t.getMessage());
                }
            }
            throw new RemoteException("Error from server: " + ex.getMessage());
        }

        return (RemoteFile) this.getRemoteNode(ret);
    }

    /**
     * Checks the repository to see if the given node exists.
     *
     * @param node
     *            the node to lookup
     * @throws RemoteException  if an error occurs on the server/wire
     * @throws InvalidSessionException  if the session is invalid when this method is called
     *
     * @return true if the node exists, false if otherwise
     */
    public boolean nodeExists( NodeBean node ) throws RemoteException, InvalidSessionException {
        checkSession();
        boolean ret = false;
        ServerNodeBean serverNodeBean = this.getServerNodeBean(node);
        try {
            // No exception codes are mapped here. Every failure, including an invalid node,
            // becomes RemoteException.
            ret = server.nodeExists(serverNodeBean);
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            throw new RemoteException("Error from server: " + ex.getMessage());
        }

        return ret;
    }

    /**
     * Returns a list of children for the given container.
     *
     * @param c
     *            the container to find children for.
     * @throws InvalidTypeException
     *             if the container does not point to a container.
     * @throws InvalidNodeException
     *             if the container is invalid.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     * @return a list of child objects for the given container or an empty list
     *         if this container has no children.
     */
    public List getChildren( Container c ) throws InvalidTypeException,
                                          InvalidNodeException, RemoteException, InvalidSessionException {
        checkSession();
        ServerNodeBean serverNodeBean = this.getServerNodeBean(c);
        ServerNode[] kids = null;
        try {
            kids = server.getChildren(serverNodeBean);
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            Throwable t = ServerExceptionHelper.getServerException(ex);
            if ( t instanceof RepositoryServerException ) {
                RepositoryServerException rse = (RepositoryServerException)t;
                switch ( rse.getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException(t.getMessage());
                    case 2:
                        throw new InvalidTypeException(t.getMessage());

                }
            }
            throw new RemoteException("Error from server: " + ex.getMessage());
        }

        // The list keeps the server's order, and each child is converted to a RemoteFile or
        // RemoteContainer individually.
        ArrayList ret = new ArrayList(kids.length);
        for ( int i = 0; i < kids.length; i++ ) {
            ServerNode node = kids[i];
            ret.add(this.getRemoteNode(node));
        }

        return ret;
    }

    /**
     * Return a RemoteContainer based on a container bean.
     *
     * @param container  bean to return as RemoteContainer
     *
     * @throws InvalidTypeException if the bean is pointing to a file
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     *
     * @return RemoteContainer  from the information in the bean
     */
    public RemoteContainer getContainer( ContainerBean container ) throws InvalidTypeException, RemoteException, InvalidSessionException {
        checkSession();
        ServerNode serverNode = null;
        ServerNodeBean serverNodeBean = this.getServerNodeBean(container);
        try {
            serverNode = server.getNode(serverNodeBean);
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            // As in getNode, no codes are mapped. All server failures become RemoteException.
            throw new RemoteException("Error from server: " + ex.getMessage());
        }

        // A null node skips the type check and is handed to getRemoteNode as is. Only a non-null
        // file node is rejected.
        if ( (null != serverNode) && !serverNode.isContainer()) {
            throw new InvalidTypeException("Requested container was a file: " + serverNode.getPath());
        }

        return (RemoteContainer) this.getRemoteNode(serverNode);
    }

    /**
     * Retrieves the file contents of a file to the given output stream.
     *
     * @param file
     *            the file whose contents should be retrieved.
     * @param oStream
     *            output stream to write the contents to.
     * @throws InvalidNodeException
     *             if the given file is invalid.
     * @throws InvalidTypeException
     *             if the given node points to a container.
     * @throws IOException
     *             if there is an error writing to the given output stream.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     */
    public void getContents( File file, OutputStream oStream )
        throws InvalidNodeException, InvalidTypeException, IOException, RemoteException, InvalidSessionException {

        checkSession();
        ServerNodeBean serverNodeBean = this.getServerNodeBean(file);
        String serverPath = null;
        // Same timeout handling as createFile. The download from the file poster may take longer
        // than the normal session timeout.
        int timeout = testAndSetTimeout();
        try {
            try {
                serverPath = server.getContents(serverNodeBean);
            } catch ( Exception ex ) {
                log.error("Error from server.", ex);
                Throwable t = ServerExceptionHelper.getServerException(ex);
                if ( t instanceof RepositoryServerException ) {
                    RepositoryServerException rse = (RepositoryServerException)t;
                    switch ( rse.getExceptionCode() ) {
                        case 1:
                            throw new InvalidNodeException(t.getMessage());
                        case 2:
                            throw new InvalidTypeException(t.getMessage());
                    }
                }
                throw new RemoteException("Error from server: " + ex.getMessage());
            }

            FilePoster poster = this.getSession().getFilePoster();
            // The server only returns a path to a staged copy, so the file poster must stream that
            // copy into oStream before it is deleted on the next line. IOException from writing to
            // oStream propagates unchanged.
            poster.getFile(serverPath, oStream);
            poster.deleteFile(serverPath);
        } finally {
            if (timeout != -1) {
                this.getSession().setTimeout(timeout);
            }
        }
    }

    /**
     * Returns a RemoteNode containing the node information for the given node.
     *
     * @param node
     *            the node to retrieve.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     *
     * @return a RemoteNode object for the given node. If the node in the server
     *         repository is a file, then the object will be a RemoteFile,
     *         otherwise it will be a RemoteContainer.
     */
    public RemoteNode getNode( NodeBean node ) throws RemoteException, InvalidSessionException {
        checkSession();
        ServerNode serverNode = null;
        ServerNodeBean serverNodeBean = this.getServerNodeBean(node);
        try {
            serverNode = server.getNode(serverNodeBean);
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            throw new RemoteException("Error from server: " + ex.getMessage());
        }

        return getRemoteNode(serverNode);
    }

    /**
     * Return a RemoteFile based on a file bean.
     *
     * @param file  bean to return as RemoteFile
     *
     * @throws InvalidTypeException if FileBean is pointing to a container
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     *
     * @return RemoteFile from the information in the bean
     */
    public RemoteFile getFile( FileBean file ) throws InvalidTypeException, RemoteException, InvalidSessionException {
        checkSession();
        RemoteNode remoteNode = getNode(file);
        // A null node passes through unchanged. Only a node that resolved to a container is
        // rejected.
        if ( (null != remoteNode) && !(remoteNode instanceof RemoteFile)) {
            // if someone goofed and thought this was a container but passed in a FileBean
            // by accident, we'll toss an exception so they know it.
            throw new InvalidTypeException("FileBean points to a container");
        }

        return (RemoteFile) remoteNode;
    }

    /**
     * Moves the source node to the destination node.
     *
     * @param srcNode
     *            source node to move.
     * @param destNode
     *            destination node to move to.
     * @throws NodeModifiedException if the node has been modified since being retrieved.
     * @throws InvalidSessionException if the session has been invalidated
     * @throws InvalidNodeException if either the source or destination is invalid.
     * @throws PermissionException if the user does not have sufficient permission on the nodes.
     * @throws ContainmentException if the destination is a child of the source.
     * @throws RemoteException if an error occurs on the server/wire.
     *
     * @return a node object representing the new moved node at the destination provided. If
     *  the node moved was a container, a RemoteContainer is returned, otherwise a RemoteFile
     *  is provided
     */
    public RemoteNode moveNode( Node srcNode, Node destNode )
        throws InvalidNodeException, PermissionException, RemoteException, ContainmentException, NodeModifiedException, InvalidSessionException {
        checkSession();
        ServerNodeBean srcServerBean = this.getServerNodeBean(srcNode);
        ServerNodeBean destServerBean = this.getServerNodeBean(destNode);
        try {
            ServerNode ret = server.moveNode(srcServerBean,
                    destServerBean,
                    getLastModified(srcNode)
                    );
           // As in copyNode, the conversion of the result sits inside the try. A failure there is
           // reported as a server error.
           return getRemoteNode(ret);
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            Throwable t = ServerExceptionHelper.getServerException(ex);
            if ( t instanceof RepositoryServerException ) {
                RepositoryServerException rse = (RepositoryServerException)t;
                switch ( rse.getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException(t.getMessage());
                    case 4:
                        throw new PermissionException(t.getMessage());
                    case 7:
                        // data is the list of string paths that couldn't be processed
                        String msg = getRecursivePermissionExceptionMessage(rse);
                        throw new PermissionException(msg);
                    case 11:
                        throw new ContainmentException(t.getMessage());
                    case 12:
                        throw new NodeModifiedException(t.getMessage());
                }
            }
            throw new RemoteException("Error from server: " + ex.getMessage());
        }
    }

    /**
     * Renames the given node to have the given name.
     *
     * @param srcNode
     *            node to rename, user must have write permission on it.
     * @param newName
     *            the new name.
     * @throws PermissionException
     *             if the user does not have permission on the node.
     * @throws InvalidNodeException
     *             if the given node is invalid.
     * @throws NodeModifiedException if the node has been modified since being retrieved.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException  if the session is invalid when this method is called
     * @return the node representing the renamed node.
     */
    public RemoteNode renameNode( Node srcNode, String newName )
        throws InvalidNodeException, PermissionException, RemoteException, NodeModifiedException, InvalidSessionException {
        checkSession();
        RemoteNode ret = null;
        ServerNodeBean srcServerBean = this.getServerNodeBean(srcNode);
        ServerNode serverNode;
        try {
            serverNode = server.renameNode(srcServerBean, newName, this.getLastModified(srcNode));
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            Throwable t = ServerExceptionHelper.getServerException(ex);
            if ( t instanceof RepositoryServerException ) {
                RepositoryServerException rse = (RepositoryServerException)t;
                switch ( rse.getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException(t.getMessage());
                    case 4:
                        throw new PermissionException(t.getMessage());
                    case 7:
                        // data is the list of string paths that couldn't be processed
                        String msg = getRecursivePermissionExceptionMessage(rse);
                        throw new PermissionException(msg);
                    case 12:
                        throw new NodeModifiedException(t.getMessage());
                }
            }
            throw new RemoteException("Error from server: " + ex.getMessage());
        }
        ret = this.getRemoteNode(serverNode);

        return ret;
    }

    /**
     * Set the default (and recursive) versioning state for the container. When a new item is created
     * within the container (and, optionally, all child contain) it will have its version state set
     * to this value.
     *
     * Throws IllegalArgumentException if depth is not one of two ContainerDepth objects:
     *  ContainerDepth.DEPTH_INFINITE or ContainerDepth.DEPTH_ZERO
     *
     * @param container Container to set property on (and children if depth is infinite)
     * @param depth depth to apply this property to. one of ContainerDepth.DEPTH_ZERO or ContainerDepth.DEPTH_INFINITE
     * @param onOff true/false on/off
     *
     * @throws InvalidNodeException if container points to an invalid item
     * @throws InvalidTypeException if container is not a container
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException if the session has been invalidated
     * @throws IllegalArgumentException if depth is not one of ContainerDepth.DEPTH_ZERO or ContainerDepth.DEPTH_INFINITE
     * @throws PermissionException if the user does not have sufficient permission on the container and all recursive children
     *
     * @return RemoteContainer  Container object for container passed in containing all properties at time of method call
     */
    public RemoteContainer setDefaultContainerVersioning(Container container, ContainerDepth depth, boolean onOff) throws
                                                         InvalidNodeException,
                                                         InvalidTypeException,
                                                         IllegalArgumentException,
                                                         PermissionException,
                                                         RemoteException,
                                                         InvalidSessionException {
        checkSession();
        ServerNode serverNode = null;
        ServerNodeBean serverBean = getServerNodeBean(container);
        // depth is validated before the server call. A null or any other ContainerDepth value is
        // rejected here with IllegalArgumentException.
        if (   !ContainerDepth.DEPTH_INFINITE.equals(depth) &&
               !ContainerDepth.DEPTH_ZERO.equals(depth) ) {
            throw new IllegalArgumentException("Depth must either be ContainerDepth.DEPTH_INFINITE or ContainerDepth.DEPTH_ZERO and was: " + depth);
        }
        // Once validated, depth is compared by identity with the DEPTH_INFINITE constant. true
        // recurses into all children; DEPTH_ZERO gives false.
        boolean recurse = (depth == ContainerDepth.DEPTH_INFINITE);
        try{
            serverNode = server.setDefaultContainerVersioning(serverBean, onOff, recurse);
        } catch ( Exception ex ){
            log.error("Error from server.", ex);
            Throwable t = ServerExceptionHelper.getServerException(ex);
            if (t instanceof RepositoryServerException) {
                RepositoryServerException rse = (RepositoryServerException)t;
                switch( rse.getExceptionCode() ){
                case 1:
                    throw new InvalidNodeException(t.getMessage());
                case 2:
                    throw new InvalidTypeException(t.getMessage());
                case 4:
                    throw new PermissionException(t.getMessage());
                }
            }
            throw new RemoteException("Error from server: " + ex.getMessage());
        }

        return (RemoteContainer) this.getRemoteNode(serverNode);
    }

    /**
     * Set the owner on this container and, if specified, recurse down and reset all
     * contained items (both containers AND files).
     *
     * Throws IllegalArgumentException if the userid doesn't exist on the system.
     *
     * @param container Container to apply property change to
     * @param depth depth to apply change to
     * @param userid userid to set
     *
     * @throws IllegalArgumentException if userid does not exist
     * @throws InvalidNodeException if container points to an invalid item
     * @throws InvalidTypeException if container is not a container
     * @throws PermissionException if the user doesn't have valid permissions to take ownership
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException if the session has been invalidated
     *
     * @return RemoteContainer  Container object for container passed in containing all properties at time of method call
     */
    public RemoteContainer setOwnerOnContainer( Container container, ContainerDepth depth, String userid ) throws InvalidNodeException, InvalidTypeException, IllegalArgumentException, PermissionException, RemoteException, InvalidSessionException {
        checkSession();
        ServerNodeBean nodeBean = this.getServerNodeBean(container);
        ServerNode ret = null;
        try {
            // depth is not restricted here. Its getDepth() value is passed to the server as is.
            // Code 10 is mapped to IllegalArgumentException, as documented for an unknown userid.
            ret = server.setOwnerOnContainer(nodeBean, depth.getDepth(), userid);
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            Throwable t = ServerExceptionHelper.getServerException(ex);
            if ( t instanceof RepositoryServerException ) {
                RepositoryServerException rse = (RepositoryServerException)t;
                switch ( rse.getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException(t.getMessage());
                    case 2:
                        throw new InvalidTypeException(t.getMessage());
                    case 4:
                        throw new PermissionException(t.getMessage());
                    case 10:
                        throw new IllegalArgumentException(t.getMessage());
                }
            }
            throw new RemoteException("Error from server: " + ex.getMessage());
        }

        return (RemoteContainer) this.getRemoteNode(ret);
    }

    /**
     * Set the owner on the supplied file item.
     *
     * Throws IllegalArgumentException if the user's userid is not found by the system.
     *
     * @param file RepositoryFile to set owner on
     * @param userid String userid to set owner to
     *
     * @throws IllegalArgumentException if userid doesn't exist on system
     * @throws InvalidNodeException if file is invalid
     * @throws InvalidTypeException if the file points to a container
     * @throws PermissionException if the user doesn't have the proper permissions to take ownership
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException if the session has been invalidated
     *
     * @return RemoteFile   File object for file with all properties current as of time of method call
     */
    public RemoteFile setOwnerOnFile ( File file, String userid ) throws InvalidNodeException, InvalidTypeException, IllegalArgumentException, PermissionException, RemoteException, InvalidSessionException {
        checkSession();
        ServerNodeBean nodeBean = this.getServerNodeBean(file);
        ServerNode ret = null;
        try {
            // Code 10 becomes IllegalArgumentException, matching the documented unknown-userid
            // case.
            ret = server.setOwnerOnFile(nodeBean, userid);
        } catch ( Exception ex ) {
            log.error("Error from server.", ex);
            Throwable t = ServerExceptionHelper.getServerException(ex);
            if ( t instanceof RepositoryServerException ) {
                RepositoryServerException rse = (RepositoryServerException)t;
                switch ( rse.getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException(t.getMessage());
                    case 2:
                        throw new InvalidTypeException(t.getMessage());
                    case 4:
                        throw new PermissionException(t.getMessage());
                    case 10:
                        throw new IllegalArgumentException(t.getMessage());
                }
            }
            throw new RemoteException("Error from server: " + ex.getMessage());
        }

        return (RemoteFile) this.getRemoteNode(ret);
    }

    /**
     * Gets the access control list for a repository node.  If the node does not exist an
     * exception will be thrown.
     *
     * @param node
     *            repository node. The node must exist in the repository.
     * @throws PermissionException if the user lacks permission to access the ACL.
     * @throws InvalidNodeException if the node is invalid.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException if the session had been invalidated.
     *
     * @return the ACL on success
     */
      public AccessControlList getAccessControlList(Node node)
        throws InvalidNodeException, PermissionException, RemoteException, InvalidSessionException {
          checkSession();
          ServerNodeBean serverBean = getServerNodeBean(node);
          ServerAcl serverAcl = null;
          try
          {
              serverAcl = server.getAcl(serverBean);
          } catch ( Exception ex )
          {
              log.error("Error from server.", ex);
              Throwable t = ServerExceptionHelper.getServerException(ex);
              if (t instanceof RepositoryServerException)
              {
                  RepositoryServerException rse = (RepositoryServerException) t;
                  switch (rse.getExceptionCode())
                    {
                    case 1: throw new InvalidNodeException(t.getMessage());
                    case 4: throw new PermissionException(t.getMessage());
                    }
              }
              throw new RemoteException("Error from server: " + ex.getMessage());
          }

          // The ACL wraps the node returned with the server ACL, not the node passed in. Its node
          // state and date are the server's as of this call.
          RemoteNode remoteNode = this.getRemoteNode(serverAcl.getServerNode());
          // The returned ACL tracks later entry changes, which updateAccessControlList sends as
          // modified, new and deleted lists.
          AccessControlList acl = new AccessControlListImpl(remoteNode, serverAcl);
          return acl;
      }

      /**
       * Converts a list of ACEs into an array of ServerAces which can be passed
       * down to server side.
       */
      private ServerAce[] getServerAcesFromAces(List aces, boolean container)
      {
        // Container ACEs also carry the four inherit flags, and file ACEs never do. Every entry
        // must be an AccessControlEntryImpl, or the cast throws ClassCastException. An empty list
        // gives an empty array.
        ArrayList serverAces = new ArrayList(aces.size());
        Iterator iter = aces.iterator();
        while (iter.hasNext())
        {
          AccessControlEntryImpl ace = (AccessControlEntryImpl) iter.next();
          ServerAce serverAce = null;
            if ( container )
			{
          serverAce = new ServerContainerAce(ace.getName(),
            ace.hasPermission(Permission.DELETE_PERMISSION),
            ace.hasPermission(Permission.MANAGE_PERMISSION),
            ace.hasPermission(Permission.READ_PERMISSION),
            ace.hasPermission(Permission.WRITE_PERMISSION),
            ace.isUserEntry(),
                    ace.isGroupEntry(),
                    ace.hasPermission(Permission.INHERIT_DELETE_PERMISSION),
                    ace.hasPermission(Permission.INHERIT_MANAGE_PERMISSION),
                    ace.hasPermission(Permission.INHERIT_READ_PERMISSION),
                    ace.hasPermission(Permission.INHERIT_WRITE_PERMISSION),
                    ace.getPrincipalId()
                    );
			}
			else
			{
				serverAce = new ServerAce(ace.getName(),
					ace.hasPermission(Permission.DELETE_PERMISSION),
					ace.hasPermission(Permission.MANAGE_PERMISSION),
					ace.hasPermission(Permission.READ_PERMISSION),
					ace.hasPermission(Permission.WRITE_PERMISSION),
					ace.isUserEntry(),
					ace.isGroupEntry(),
					ace.getPrincipalId()
					);
			}
          serverAces.add(serverAce);
        }
        // The typed zero-length argument makes toArray return a ServerAce[] rather than Object[],
        // so the cast succeeds.
        return (ServerAce[])serverAces.toArray(new ServerAce[0]);
      }

    /**
     * Issues an updateAcl on the server and specifies whether or not the update should cause
     * a recursive update on the contents of the container.
     *
     * @param acl
     *            repository access control list for the node.
     * @param recurse
           AclRecurseBehavior  update behavior to export to children. Valid options
           are AclRecurseBehavior.RECURSE_ALL, AclRecurseBehavior.RECURSE_NONE and
           AclRecurseBehavior.RECURSE_WITH_ACL. See the javadoc in AclRecurseBehavior
           for details.

     *
     * @throws InvalidNodeException if the node is invalid.
     * @throws PermissionException if the user lacks permission to change the ACL.
     * @throws NodeModifiedException if the node has been modified since being retrieved.
     * @throws IllegalArgumentException if recurse specifies an invalid operation
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidTypeException if the given node points to a file.
     * @throws InvalidSessionException if the session has been invalidated.
     */
      public void updateContainerAccessControlList(AccessControlList acl, AclRecurseBehavior recurse)
        throws InvalidNodeException, InvalidTypeException, IllegalArgumentException, NodeModifiedException, PermissionException, RemoteException, InvalidSessionException
          {
              checkSession();
              // A file ACL is rejected before any conversion or server call. Container ACLs are
              // the only ones that may recurse.
              if (!acl.isContainerAcl())
              {
                  throw new InvalidTypeException("AccessControlList points to a file: " + acl.getNode().getPath());
              }
              updateAccessControlList(acl, recurse);
          }

    /**
     * Issues an updateAcl on the server for a file access control list, without recursion.
     *
     * @param acl
     *            repository access control list for the node.
     *
     * @throws InvalidNodeException if the node is invalid.
     * @throws PermissionException if the user lacks permission to change the ACL.
     * @throws NodeModifiedException if the node has been modified since being retrieved.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidTypeException if the given node is a container.
     */
      public void updateFileAccessControlList(AccessControlList acl)
        throws InvalidNodeException, InvalidTypeException, NodeModifiedException, PermissionException, RemoteException
          {
              // A container ACL is rejected here because file updates never recurse.
              if (acl.isContainerAcl())
              {
                  throw new InvalidTypeException("AccessControlList points to a container: " + acl.getNode().getPath());
              }
              // File ACLs always use RECURSE_NONE, since a file has no children to pass entries
              // down to.
              updateAccessControlList(acl, AclRecurseBehavior.RECURSE_NONE);
          }

      /**
       * Common method that does the updateAcl remote call, passing the modified, deleted and
       * new entries together with the given recurse behavior.
       */
      private void updateAccessControlList(AccessControlList acl, AclRecurseBehavior recurse)
        throws InvalidNodeException, NodeModifiedException, PermissionException, RemoteException
        {
            // The ACL must be the implementation returned by getAccessControlList, or this cast
            // throws ClassCastException. Only the modified, new and deleted entries are sent, not
            // the full list.
            AccessControlListImpl aclImpl = (AccessControlListImpl) acl;
            ArrayList modified = aclImpl.getModifiedEntries();
            ArrayList newEntries = aclImpl.getNewEntries();
            ArrayList deleted = aclImpl.getDeletedEntries();
            ServerNodeBean nodeBean = this.getServerNodeBean(acl.getNode());
            // The container flag is passed to every conversion, so all three arrays use the same
            // ACE class.
            ServerAce[] modifiedArray = getServerAcesFromAces(modified, acl.isContainerAcl());
            ServerAce[] deletedArray = getServerAcesFromAces(deleted, acl.isContainerAcl());
            ServerAce[] newArray = getServerAcesFromAces(newEntries, acl.isContainerAcl());

            ServerAclBean aclBean = new ServerAclBean(nodeBean,
                modifiedArray,
                deletedArray,
                newArray);
            try
            {
                // The date from the ACL's node is the one captured when the ACL was fetched. Edits
                // made on the server since then are reported as code 12 (NodeModifiedException).
                server.updateAcl(aclBean, recurse.getRecurseBehavior(), acl.getNode().getLastModifiedDate());
            } catch ( Exception ex )
            {
                log.error("Error from server.", ex);
                Throwable t = ServerExceptionHelper.getServerException(ex);
                if (t instanceof RepositoryServerException)
                {
                    RepositoryServerException rse = (RepositoryServerException) t;
                    switch (rse.getExceptionCode())
                    {
                        case 1: throw
                        new InvalidNodeException(t.getMessage());
                        case 4: throw
                        new PermissionException(t.getMessage());
                        case 12: throw
                        new NodeModifiedException(t.getMessage());
                    }
                }

                throw new RemoteException("Error from server: " + ex.getMessage());
            }
      }

    /**
     * Common exception handler for updateNode on the remote side
     *
     * @param ex exception thrown by the server call
     * @throws InvalidNodeException if the node is invalid.
     * @throws NodeModifiedException if the node has been modified since being retrieved.
     * @throws ValidationException if one or more properties are missing or don't match validation rules.
     * @throws PermissionException if the user lacks permission to change the node.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidTypeException if the given node points to a container
     */
    private void handleUpdateNodeRepositoryServerException(Exception ex)
    throws InvalidNodeException, NodeModifiedException, ValidationException, PermissionException, RemoteException, InvalidTypeException {
        log.error("Error from server.", ex);
        Throwable t = ServerExceptionHelper.getServerException(ex);
        if ( t instanceof RepositoryServerException ) {
            RepositoryServerException rse = (RepositoryServerException)t;
            switch ( rse.getExceptionCode() ) {
                case 1:
                    throw new InvalidNodeException(t.getMessage());
                case 2:
                    throw new InvalidTypeException(t.getMessage());
                case 4:
                    throw new PermissionException(t.getMessage());
                case 8:
                    throw new ValidationException(t.getMessage());
                case 12:
                    throw new NodeModifiedException(t.getMessage());
            }
        }
        throw new RemoteException("Error from server: " + ex.getMessage());
    }

    /**
     * Updates an existing repository node. If the bean is a FileBean, the file is updated
     * (with new contents if the bean carries any); otherwise the node is updated as a container.
     *
     * @param node
     *            the node bean containing modification information.
     * @throws PermissionException
     *             if the user lacks permission to change the node.
     * @throws InvalidNodeException
     *            if the node is invalid.
     * @throws InvalidNodeBeanException
     *            if a local file was specified and does not exist.
     * @throws NodeModifiedException if the node has been modified since being retrieved.
     * @throws ValidationException if one or more properties are missing or don't match validation rules.
     * @throws InvalidTypeException if the given node points to a node of the wrong type.
     * @throws RemoteException if an error occurs on the server/wire.
     * @throws InvalidSessionException if the session has been invalidated.
     *
     * @return The node updated by this method
     */
    public RemoteNode updateNode( NodeBean node )
        throws InvalidNodeException, 
               InvalidNodeBeanException,
               NodeModifiedException,
               ValidationException,
               PermissionException,
               RemoteException,
               InvalidTypeException,
               InvalidSessionException {
        checkSession();
        ServerNodeBean serverNodeBean = this.getServerNodeBean(node);
        ServerNode ret = null;
        // For a file bean, any contents are posted first, because updateFile takes a server path
        // rather than the bytes.
        if ( node instanceof FileBean ) {
            FileBean fileBean = (FileBean)node;

            String serverPath = null;
            // In-memory contents take precedence over a local file when both are set. With neither
            // set, serverPath stays null and only properties and other fields are sent.
            if (fileBean.getContents() != null) {
                serverPath = this.getSession().getFilePoster().postFile(fileBean.getContents());
            } else if (fileBean.getFileContents() != null) {
                try {
                    serverPath = this.getSession().getFilePoster().postFile(fileBean.getFileContents());
                } catch ( FileNotFoundException ex ) {
                    // postFile reports a missing local file as FileNotFoundException. It is turned
                    // into a bean error here, before any server update is attempted, so no posted
                    // file is left behind.
                    throw new InvalidNodeBeanException("Local file specified doesn't exist: " + fileBean.getFileContents().getAbsolutePath());
                }
            }

            try {
                if ( serverPath != null ) {
                    ret = server.updateFile(
                        serverNodeBean,
                        getPropArrayFromMap(node.getProperties()),
                        serverPath,
                        getLastModified(node));
                } else {
                    // no contents, but other fields
                    ret = server.updateFile(
                        serverNodeBean,
                        getPropArrayFromMap(node.getProperties()),
                        getLastModified(node));
                }
            } catch ( Exception ex ) {
                handleUpdateNodeRepositoryServerException(ex);
            } finally {
                // delete the posted file from the server once the update call is done
                if ( serverPath != null ) {
                    // The posted copy is removed whether updateFile succeeded or threw. The null
                    // check skips the delete for property-only updates, where nothing was posted.
                    this.getSession().getFilePoster().deleteFile(serverPath);
                }
            }
        }

        // ret is null here when the bean is not a FileBean, or when updateFile returned null. A
        // failed file update cannot get here, because the handler always throws.
        if ( null == ret ) {
            // no file was updated, so update the node as a container
            try {
                ret = server.updateContainer(
                    serverNodeBean,
                    getPropArrayFromMap(node.getProperties()),
                    getLastModified(node));
            } catch ( Exception ex ) {
                handleUpdateNodeRepositoryServerException(ex);
            }
        }

        return this.getRemoteNode(ret);
    }

    /**
     * Utility method to turn a map of properties into a ServerProperty array.
     *
     * @param propMap  map to convert to server array format
     *
     * @return ServerProperty[]   ServerProperty array of properties
     */
    private ServerProperty[] getPropArrayFromMap(Map propMap) {
        // Keys and values must be Strings, or the casts throw ClassCastException. The array
        // follows the map's iteration order, and an empty map gives an empty array.
        ArrayList props = new ArrayList(propMap.size());
        Iterator iter = propMap.entrySet().iterator();
        while ( iter.hasNext() ) {
            Map.Entry entry = (Map.Entry)iter.next();
            props.add(new ServerProperty((String)entry.getKey(), (String)entry.getValue()));
        }
        return (ServerProperty[])props.toArray(new ServerProperty[0]);
    }
    
    /**
     * The checked ClassNotFoundException is rethrown as NoClassDefFoundError. Static field
     * initializers cannot throw checked exceptions, and this method is called from one.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
       {
           throw new NoClassDefFoundError(e.getMessage());
       }
    }

    
    /**
     * This field has no initializer on purpose. Static fields are initialized in textual order, so
     * the log initializer above has already stored the class here. An explicit "= null" on this
     * line would run afterwards and clear that value again.
     */
    static Class repositoryServiceImplClass;

}
