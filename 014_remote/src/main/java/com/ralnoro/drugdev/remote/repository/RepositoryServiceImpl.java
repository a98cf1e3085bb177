/*
 * Carries out repository operations for a client by converting caller nodes, beans and access
 * control lists into server beans, making one call on the injected RepositoryServer, and wrapping
 * each returned ServerNode back into a remote node. Most public operations call checkSession
 * first, build a ServerNodeBean from the argument, call the server, and then translate failures. A
 * RemoteAccessException becomes a RemoteException through remoteAccessMessage. A
 * RepositoryServerException is logged, and its numeric code selects a more specific exception.
 * File contents move through the session's FilePoster under a server path that is deleted
 * afterwards, and the data-moving calls clear the session timeout while they run. The server must
 * be set through setRepositoryServer before any operation is called.
 */
package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.FilePoster;
import com.ralnoro.drugdev.remote.client.ServiceBase;
import com.ralnoro.drugdev.remote.repository.security.AccessControlEntryImpl;
import com.ralnoro.drugdev.remote.repository.security.AccessControlList;
import com.ralnoro.drugdev.remote.repository.security.AccessControlListImpl;
import com.ralnoro.drugdev.remote.repository.security.Permission;
import com.ralnoro.drugdev.remote.server.RepositoryServerException;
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
import org.springframework.remoting.RemoteAccessException;

/**
 * Relies on inherited helpers (checkSession, getSession, getServerNodeBean, getRemoteNode,
 * remoteAccessMessage, validateCreateBean, postContentsToFile) for session checks, bean conversion
 * and uploads; everything defined here is the server call and the error translation around it.
 */
public class RepositoryServiceImpl extends ServiceBase implements RepositoryService  {

    /**
     * A single static logger shared by all instances; each server-side failure is logged here,
     * with its stack trace, before it is rethrown as a client exception.
     */
    private static Log log = LogFactory.getLog( RepositoryServiceImpl.class.getName() );

    /**
     * Stays null until setRepositoryServer is called, and every operation dereferences it, so it
     * must be injected before the first call.
     */
    private RepositoryServer server = null;

    /**
     * Injection point for the server proxy; a later call replaces the server used by all following
     * operations.
     */
    public void setRepositoryServer( RepositoryServer repositoryServer ) {
        this.server = repositoryServer;
    }

    /**
     * Reads the version straight from the injected server on each call, so it fails if no server
     * has been set.
     */
    protected String getServerVersion() {
        return server.getServerVersion();
    }

    public RemoteFile checkinFile( File file )
        throws InvalidNodeException, IllegalStateException, RemoteException, InvalidTypeException,
               InvalidSessionException {

        // Supplies a fixed check-in comment and delegates, so the session check and error mapping
        // happen in the two-argument form.
        return checkinFile( file, "Checked in via the Remote API." );
    }

    public RemoteFile checkinFile( File file, String comment )
        throws InvalidNodeException, IllegalStateException, RemoteException, InvalidTypeException,
               InvalidSessionException {

        // Runs before any bean is built, so no server work starts for a session that fails the
        // check.
        checkSession();

        ServerNode serverNode = null;
        ServerNodeBean serverNodeBean = getServerNodeBean( file );
        try {
            serverNode = server.checkinFile( serverNodeBean, comment );
        } catch ( RemoteAccessException rae ) {
            // Transport failures are rewrapped with the inherited message helper and are not
            // logged, unlike the server errors caught in the next branch.
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                // Codes 1, 2 and 3 become InvalidNodeException, InvalidTypeException and
                // IllegalStateException. Any other code, and any exception that is not a
                // RepositoryServerException, leaves the switch and reaches the generic
                // RemoteException below.
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 2:
                        throw new InvalidTypeException( e.getMessage() );
                    case 3:
                        throw new IllegalStateException( e.getMessage() );
                }
            }
            // Keeps the server text behind a fixed prefix; for example, a server message "locked"
            // becomes "Error from server: locked".
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }

        // The cast assumes the server handed back a file node; any other remote node type here
        // would raise ClassCastException to the caller.
        return (RemoteFile) getRemoteNode( serverNode );
    }

    public RemoteFile checkoutFile( File file )
        throws InvalidNodeException, PermissionException, IllegalStateException, InvalidTypeException,
               RemoteException, InvalidSessionException {

        checkSession();

        ServerNode serverNode = null;
        ServerNodeBean serverNodeBean = getServerNodeBean( file );
        try {
            serverNode = server.checkoutFile( serverNodeBean );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                // Same mapping as check-in, with code 4 added as PermissionException, because
                // checkout is the only one of the three check operations that maps it.
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 2:
                        throw new InvalidTypeException( e.getMessage() );
                    case 3:
                        throw new IllegalStateException( e.getMessage() );
                    case 4:
                        throw new PermissionException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }

        return (RemoteFile) getRemoteNode( serverNode );
    }

    public RemoteFile undoCheckout( File file )
        throws InvalidNodeException, IllegalStateException, RemoteException, InvalidTypeException,
               InvalidSessionException {

        checkSession();

        ServerNode serverNode = null;
        ServerNodeBean serverNodeBean = getServerNodeBean( file );
        try {
            // Uses the same code mapping as check-in: 1, 2 and 3 only. A permission code from the
            // server therefore arrives as a plain RemoteException.
            serverNode = server.undoCheckoutFile( serverNodeBean );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 2:
                        throw new InvalidTypeException( e.getMessage() );
                    case 3:
                        throw new IllegalStateException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }

        return (RemoteFile) getRemoteNode( serverNode );
    }

    public RemoteNode copyNode( Node srcNode, Node destNode )
        throws InvalidNodeException, RemoteException, NodeModifiedException, ContainmentException,
               PermissionException, ValidationException, InvalidSessionException {

        checkSession();

        ServerNodeBean srcServerBean = getServerNodeBean( srcNode );
        ServerNodeBean destServerBean = getServerNodeBean( destNode );
        // Captures the source node's last-modified date to send with the copy. It is null when
        // srcNode is neither a RemoteNode nor a NodeBean.
        Date lastModified = getLastModified( srcNode );
        try {
            ServerNode ret = server.copyNode( srcServerBean,
                                              destServerBean,
                                              lastModified );
            // getRemoteNode runs inside the try here, so any exception it throws is also logged
            // and rewrapped as RemoteException rather than reaching the caller unchanged.
            return getRemoteNode( ret );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                // Maps code 1 to InvalidNodeException, 4 to PermissionException, 8 to
                // ValidationException, 11 to ContainmentException and 12 to NodeModifiedException;
                // copy does not map code 2.
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 4:
                        throw new PermissionException( e.getMessage() );
                    case 8:
                        throw new ValidationException( e.getMessage() );
                    case 11:
                        throw new ContainmentException( e.getMessage() );
                    case 12:
                        throw new NodeModifiedException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }
    }

    /**
     * Retrieves the node's lastModified date.
     * @param node is expected to be an implementation of Node
     * @return lastModified date of the node
     */
    private Date getLastModified( Node node ) {
        Date ret = null;
        // RemoteNode is tested first, so an object that implements both types reports
        // getLastModifiedDate rather than the bean's getLastModified.
        if ( node instanceof RemoteNode ) {
            ret = ( (RemoteNode) node ).getLastModifiedDate();
        }
        else if ( node instanceof NodeBean ) {
            ret = ( (NodeBean) node ).getLastModified();
        }
        // Returns null for any other Node implementation; callers pass that null on to the server
        // unchanged.
        return ret;
    }

    public RemoteContainer createContainer( ContainerBean containerBean )
        throws PermissionException, InvalidNodeException, InvalidNodeBeanException, ValidationException,
               ContainmentException, RemoteException, InvalidTypeException, InvalidSessionException {

        checkSession();

        // Validation happens locally, before the server is contacted, so a malformed bean fails
        // without a round trip.
        validateCreateBean( containerBean );

        ServerNode serverNode = null;
        // The property conversion sits outside the try, so a ClassCastException from a non-String
        // key or value reaches the caller directly and is not wrapped as RemoteException.
        ServerProperty[] props = getPropArrayFromMap( containerBean.getProperties() );
        try {
            serverNode = server.createContainer( containerBean.getPath(), containerBean.getType(),
                                                 props );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 2:
                        throw new InvalidTypeException( e.getMessage() );
                    case 4:
                        throw new PermissionException( e.getMessage() );
                    case 8:
                        throw new ValidationException( e.getMessage() );
                    case 11:
                        throw new ContainmentException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }

        return (RemoteContainer) getRemoteNode( serverNode );
    }

    public RemoteFile createFile( FileBean fileBean )
        throws PermissionException, InvalidNodeException, ContainmentException, InvalidNodeBeanException,
               ValidationException, RemoteException, InvalidTypeException, InvalidSessionException {

        checkSession();

        validateCreateBean( fileBean );

        ServerNode serverNode = null;
        String serverPath = null;
        // Saves the current session timeout and clears it before the upload. The outer finally
        // puts the saved value back even when the upload or the server call fails.
        int timeout = testAndSetTimeout();
        try {
            // Stages the bean's contents on the server and gets back the path the create call
            // refers to. If this throws, the inner try is never entered and only the timeout
            // restore runs.
            serverPath = postContentsToFile( fileBean );
            ServerProperty[] props = getPropArrayFromMap( fileBean.getProperties() );
            try {
                serverNode = server.createFile( fileBean.getPath(), fileBean.getType(), props,
                                                serverPath );
            } catch ( RemoteAccessException rae ) {
                throw new RemoteException( remoteAccessMessage( rae ) );
            } catch ( Exception e ) {
                log.error( "Error from server.", e );
                // Maps codes 1, 2, 4, 8 and 11 the same way as createContainer, so files and
                // containers report creation failures with the same exception types.
                if ( e instanceof RepositoryServerException ) {
                    switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                        case 1:
                            throw new InvalidNodeException( e.getMessage() );
                        case 2:
                            throw new InvalidTypeException( e.getMessage() );
                        case 4:
                            throw new PermissionException( e.getMessage() );
                        case 8:
                            throw new ValidationException( e.getMessage() );
                        case 11:
                            throw new ContainmentException( e.getMessage() );
                    }
                }
                throw new RemoteException( "Error from server: " + e.getMessage() );

            } finally {
                // Deletes the staged upload whether the create succeeded or failed, so the server
                // keeps only the node the create call made from it.
                FilePoster poster = getSession().getFilePoster();
                poster.deleteFile( serverPath );
            }

            return (RemoteFile) getRemoteNode( serverNode );
        } finally {
            // A saved value of -1 means the timeout was never changed, so nothing is restored in
            // that case.
            if ( timeout != -1 ) {
                getSession().setTimeout( timeout );
            }
        }
    }

    /**
     * Returns the session timeout as it was and sets -1 in its place. For example, a timeout of 30
     * is returned and replaced by -1, and the caller later restores 30. A timeout that is already
     * -1 is returned and left unchanged.
     */
    private int testAndSetTimeout() throws RemoteException {
        int timeout = getSession().getTimeout();
        if ( timeout != -1 ) {
            getSession().setTimeout( -1 );
        }
        return timeout;
    }

    public void deleteNode( Node node )
        throws InvalidNodeException, PermissionException, RemoteException, InvalidSessionException {

        checkSession();

        try {
            // The bean is built inside the try, so a failure while converting the node is also
            // reported as RemoteException.
            server.deleteNode( getServerNodeBean( node ) );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 4:
                        throw new PermissionException( e.getMessage() );
                    // Code 7 carries a list of blocking paths in its payload, and that list is
                    // turned into the PermissionException message instead of the server's own
                    // text.
                    case 7:
                        String msg = getRecursivePermissionExceptionMessage( (RepositoryServerException)e );
                        throw new PermissionException( msg );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }
    }

    /**
     * @param serverException contains an ArrayList of Strings in getPayload() object containing
     *                        the list of objects that the user doesn't have permission to delete
     * @return a String message listing each of the objects.
     */
    private String getRecursivePermissionExceptionMessage( RepositoryServerException serverException ) {
        StringWriter strwriter = new StringWriter();
        PrintWriter printer = new PrintWriter( strwriter );
        printer.println( "Error deleting due to the following objects:" );
        // The payload must be an ArrayList of Strings, or a ClassCastException is thrown. For
        // example, a payload of ["/a", "/b"] produces the header line followed by "/a" and "/b",
        // each on its own line with the platform line separator.
        ArrayList paths = (ArrayList)serverException.getPayload();
        Iterator iter = paths.iterator();
        while ( iter.hasNext() ) {
            String path = (String)iter.next();
            printer.println( path );
        }
        String msg = strwriter.toString();
        return msg;
    }

    public RemoteFile enableVersioning( File file )
        throws InvalidTypeException, PermissionException, InvalidNodeException, RemoteException,
               InvalidSessionException {

        checkSession();

        ServerNodeBean serverNodeBean = getServerNodeBean( file );
        ServerNode ret = null;
        try {
            // Maps codes 1, 2 and 4; a versioning request on a node of the wrong type surfaces as
            // InvalidTypeException when the server reports code 2.
            ret = server.enableVersioning( serverNodeBean );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 2:
                        throw new InvalidTypeException( e.getMessage() );
                    case 4:
                        throw new PermissionException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }

        return (RemoteFile)getRemoteNode( ret );
    }

    public boolean nodeExists( NodeBean node )
        throws RemoteException, InvalidSessionException {

        checkSession();

        boolean ret = false;
        ServerNodeBean serverNodeBean = getServerNodeBean( node );
        try {
            // No server code is mapped here: every failure, including a RepositoryServerException,
            // becomes a RemoteException, so false comes only from a successful server answer.
            ret = server.nodeExists( serverNodeBean );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }
        return ret;
    }

    public List getChildren( Container container )
        throws InvalidTypeException, InvalidNodeException, RemoteException, InvalidSessionException {
        // A null query makes the two-argument form call the server's unfiltered getChildren
        // overload.
        return getChildren( container, null );
    }

    public List getChildren( Container container, String query )
        throws InvalidTypeException, InvalidNodeException, RemoteException, InvalidSessionException {

        checkSession();

        ServerNodeBean serverNodeBean = getServerNodeBean( container );
        ServerNode[] kids = null;
        try {
            // The query string goes to the server as given and is not checked locally.
            kids = ( query == null ? server.getChildren( serverNodeBean ) : server.getChildren( serverNodeBean, query ) );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 2:
                        throw new InvalidTypeException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }

        // The list is sized to the server array and filled in the same order, with each ServerNode
        // converted to a remote node; an empty array gives an empty list.
        ArrayList ret = new ArrayList( kids.length );
        for ( int i = 0; i < kids.length; i++ ) {
            ServerNode node = (ServerNode) kids[i];
            ret.add( getRemoteNode( node ) );
        }
        return ret;
    }

    public RemoteContainer getContainer( ContainerBean container )
        throws InvalidTypeException, RemoteException, InvalidSessionException {

        checkSession();

        ServerNode serverNode = null;
        ServerNodeBean serverNodeBean = getServerNodeBean( container );
        try {
            // Failures are not mapped by code here; every server error, whatever its code, becomes
            // RemoteException.
            serverNode = server.getNode( serverNodeBean );
        } catch (RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }

        // A null result skips the type check and goes to getRemoteNode as is. A non-container node
        // is rejected with its path in the message.
        if ( serverNode != null && ! serverNode.isContainer() ) {
            throw new InvalidTypeException( "Requested container was a file: " + serverNode.getPath() );
        }
        return (RemoteContainer) getRemoteNode( serverNode );
    }

    public void getContents( File file, OutputStream stream )
        throws InvalidNodeException, InvalidTypeException, IOException, RemoteException,
               InvalidSessionException {

        checkSession();

        ServerNodeBean serverNodeBean = getServerNodeBean( file );
        String serverPath;
        // Clears the session timeout for the transfer, and the outer finally restores it, as in
        // createFile.
        int timeout = testAndSetTimeout();
        try {
            try {
                // The server stages the file's contents and returns a server path instead of the
                // bytes themselves.
                serverPath = server.getContents( serverNodeBean );
            } catch ( RemoteAccessException rae ) {
                throw new RemoteException( remoteAccessMessage( rae ) );
            } catch ( Exception e ) {
                log.error( "Error from server.", e );
                if ( e instanceof RepositoryServerException ) {
                    // Only codes 1 and 2 are mapped; other server codes arrive as RemoteException.
                    switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                        case 1:
                            throw new InvalidNodeException( e.getMessage() );
                        case 2:
                            throw new InvalidTypeException( e.getMessage() );
                    }
                }
                throw new RemoteException( "Error from server: " + e.getMessage() );
            }
            // The staged copy is streamed into the caller's stream first and deleted only after
            // that. The stream is written to but not closed here.
            FilePoster poster = getSession().getFilePoster();
            poster.getFile( serverPath, stream );
            poster.deleteFile( serverPath );
        } finally {
            if ( timeout != -1 ) {
                getSession().setTimeout( timeout );
            }
        }
    }

    public RemoteNode getNode( NodeBean node )
        throws RemoteException, InvalidSessionException {

        checkSession();

        ServerNode serverNode = null;
        ServerNodeBean serverNodeBean = getServerNodeBean( node );
        try {
            // As in nodeExists, no code mapping is applied, so an unknown node gives either a
            // RemoteException or whatever the server returns for it.
            serverNode = server.getNode( serverNodeBean );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }
        return getRemoteNode( serverNode );
    }

    public RemoteFile getFile( FileBean file )
        throws InvalidTypeException, RemoteException, InvalidSessionException {

        checkSession();

        // Goes through getNode, so the session is checked a second time. A null node passes the
        // type check and, because casting null is allowed, is returned as null.
        RemoteNode remoteNode = getNode( file );
        if ( remoteNode != null && ! ( remoteNode instanceof RemoteFile ) ) {
            throw new InvalidTypeException( "FileBean points to a container" );
        }
        return (RemoteFile) remoteNode;
    }

    public RemoteNode moveNode( Node srcNode, Node destNode )
        throws InvalidNodeException, PermissionException, RemoteException, ContainmentException,
               NodeModifiedException, InvalidSessionException {

        checkSession();

        ServerNodeBean srcServerBean = getServerNodeBean( srcNode );
        ServerNodeBean destServerBean = getServerNodeBean( destNode );

        try {
            ServerNode ret = server.moveNode( srcServerBean,
                                              destServerBean,
                                              getLastModified( srcNode ) );
            return getRemoteNode( ret );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                // Besides codes 1, 4, 11 and 12, code 7 builds a PermissionException from the
                // payload path list, as deleteNode does.
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 4:
                        throw new PermissionException( e.getMessage() );
                    case 7:
                        String msg = getRecursivePermissionExceptionMessage( (RepositoryServerException)e );
                        throw new PermissionException( msg );
                    case 11:
                        throw new ContainmentException( e.getMessage() );
                    case 12:
                        throw new NodeModifiedException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }
    }

    public RemoteNode renameNode( Node srcNode, String newName )
        throws InvalidNodeException, PermissionException, RemoteException, NodeModifiedException,
               InvalidSessionException  {

        checkSession();

        RemoteNode ret = null;
        ServerNodeBean srcServerBean = getServerNodeBean( srcNode );
        ServerNode serverNode = null;

        try {
            // Sends the new name as given, without local checks, together with the source's
            // last-modified date.
            serverNode = server.renameNode( srcServerBean,
                                            newName,
                                            getLastModified( srcNode ) );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                // Maps codes 1, 4, 7 and 12; code 11 is not mapped for rename, so it arrives as
                // RemoteException.
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 4:
                        throw new PermissionException( e.getMessage() );
                    case 7:
                        String msg = getRecursivePermissionExceptionMessage( (RepositoryServerException)e );
                        throw new PermissionException( msg );
                    case 12:
                        throw new NodeModifiedException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }

        ret = getRemoteNode( serverNode );

        return ret;
    }

    public RemoteContainer setDefaultContainerVersioning( Container container,
                                                          ContainerDepth depth, boolean onOff )
        throws InvalidNodeException, InvalidTypeException, IllegalArgumentException,
               PermissionException, RemoteException, InvalidSessionException {

        checkSession();

        ServerNode serverNode = null;
        ServerNodeBean serverBean = getServerNodeBean( container );
        // Only the two named depths are accepted, checked before the server is contacted; any
        // other depth fails with the rejected value in the message.
        if ( !( ContainerDepth.DEPTH_INFINITE.equals( depth ) ||
                ContainerDepth.DEPTH_ZERO.equals( depth ) ) ) {
            throw new IllegalArgumentException( "Depth must either be ContainerDepth.DEPTH_INFINITE or "+
                    "ContainerDepth.DEPTH_ZERO and was: " + depth );
        }
        // Turns the depth into a flag: DEPTH_INFINITE gives true, so the setting applies to the
        // whole subtree, and DEPTH_ZERO gives false.
        boolean recurse = depth == ContainerDepth.DEPTH_INFINITE;
        try {
            serverNode = server.setDefaultContainerVersioning( serverBean, onOff, recurse );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 2:
                        throw new InvalidTypeException( e.getMessage() );
                    case 4:
                        throw new PermissionException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }

        return (RemoteContainer) getRemoteNode( serverNode );
    }

    public RemoteContainer setOwnerOnContainer( Container container, ContainerDepth depth, String userid )
        throws InvalidNodeException, InvalidTypeException, IllegalArgumentException,
               PermissionException, RemoteException, InvalidSessionException {

        checkSession();

        ServerNodeBean nodeBean = getServerNodeBean( container );
        ServerNode ret = null;
        try {
            // Unlike setDefaultContainerVersioning, the depth is not checked locally; its numeric
            // value goes to the server, and a rejected value or user comes back as code 10, which
            // is mapped to IllegalArgumentException.
            ret = server.setOwnerOnContainer( nodeBean, depth.getDepth(), userid );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 2:
                        throw new InvalidTypeException( e.getMessage() );
                    case 4:
                        throw new PermissionException( e.getMessage() );
                    case 10:
                        throw new IllegalArgumentException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }

        return (RemoteContainer) getRemoteNode( ret );
    }

    public RemoteFile setOwnerOnFile( File file, String userid )
        throws InvalidNodeException, InvalidTypeException, IllegalArgumentException,
               PermissionException, RemoteException, InvalidSessionException {

        checkSession();

        ServerNodeBean nodeBean = getServerNodeBean( file );
        ServerNode ret = null;
        try {
            // Has the same code mapping as setOwnerOnContainer but no depth, because it acts on
            // the single file only.
            ret = server.setOwnerOnFile( nodeBean, userid );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 2:
                        throw new InvalidTypeException( e.getMessage() );
                    case 4:
                        throw new PermissionException( e.getMessage() );
                    case 10:
                        throw new IllegalArgumentException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }

        return (RemoteFile) getRemoteNode( ret );
    }

    public AccessControlList getAccessControlList( Node node )
    throws InvalidNodeException, PermissionException, RemoteException, InvalidSessionException  {

        checkSession();

        ServerNodeBean serverBean = getServerNodeBean( node );
        ServerAcl serverAcl = null;
        try {
            serverAcl = server.getAcl( serverBean );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 4:
                        throw new PermissionException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }
        // The wrapped list is built around the node the server returned with the ACL, not the
        // caller's node, so its last-modified date reflects the server's state.
        RemoteNode remoteNode = getRemoteNode( serverAcl.getServerNode() );
        AccessControlList acl = new AccessControlListImpl( remoteNode, serverAcl );
        return acl;
    }

    /**
     * Converts client entries into server entries in list order, and an empty list gives an empty
     * array. The container flag decides which server entry type is built.
     */
    private ServerAce[] getServerAcesFromAces( List aces, boolean container ) {
        ArrayList serverAces = new ArrayList( aces.size() );
        Iterator iter = aces.iterator();

        while ( iter.hasNext() ) {
            // Each element must be an AccessControlEntryImpl, or a ClassCastException is thrown.
            AccessControlEntryImpl ace = (AccessControlEntryImpl) iter.next();
            ServerAce serverAce = null;
            // Container entries carry four extra inherit flags (delete, manage, read, write) in
            // addition to the four direct permissions and the user or group markers.
            if ( container ) {
                serverAce = new ServerContainerAce( ace.getName(),
                    ace.hasPermission( Permission.DELETE_PERMISSION ),
                    ace.hasPermission( Permission.MANAGE_PERMISSION ),
                    ace.hasPermission( Permission.READ_PERMISSION ),
                    ace.hasPermission( Permission.WRITE_PERMISSION ),
                    ace.isUserEntry(),
                    ace.isGroupEntry(),
                    ace.hasPermission( Permission.INHERIT_DELETE_PERMISSION ),
                    ace.hasPermission( Permission.INHERIT_MANAGE_PERMISSION ),
                    ace.hasPermission( Permission.INHERIT_READ_PERMISSION ),
                    ace.hasPermission( Permission.INHERIT_WRITE_PERMISSION ),
                    ace.getPrincipalId() );
            } else {
                serverAce = new ServerAce( ace.getName() ,
                    ace.hasPermission( Permission.DELETE_PERMISSION ),
                    ace.hasPermission( Permission.MANAGE_PERMISSION ),
                    ace.hasPermission( Permission.READ_PERMISSION ),
                    ace.hasPermission( Permission.WRITE_PERMISSION ),
                    ace.isUserEntry(),
                    ace.isGroupEntry(),
                    ace.getPrincipalId() );
            }
            serverAces.add( serverAce );
        }
        // Passing a zero-length array makes toArray return a correctly typed ServerAce array of
        // the list's size.
        return (ServerAce[]) serverAces.toArray( new ServerAce[ 0 ] );
    }

    public void updateContainerAccessControlList( AccessControlList acl, AclRecurseBehavior recurse )
    throws InvalidNodeException, InvalidTypeException, IllegalArgumentException, NodeModifiedException,
           PermissionException, RemoteException, InvalidSessionException {

        checkSession();

        // Rejects a file ACL before anything is sent, putting the node's path in the message.
        if ( !acl.isContainerAcl() ) {
            throw new InvalidTypeException( "AccessControlList points to a file: " +
                                            acl.getNode().getPath() );
        }
        updateAccessControlList( acl, recurse );
    }

    public void updateFileAccessControlList( AccessControlList acl )
    throws InvalidNodeException, InvalidTypeException, NodeModifiedException,
           PermissionException, RemoteException {

        // Does not call checkSession itself and does not declare InvalidSessionException. It
        // rejects container ACLs and always sends RECURSE_NONE.
        if ( acl.isContainerAcl() ) {
            throw new InvalidTypeException( "AccessControlList points to a container: " +
                                            acl.getNode().getPath() );
        }
        updateAccessControlList( acl, AclRecurseBehavior.RECURSE_NONE );
    }

    private void updateAccessControlList( AccessControlList acl, AclRecurseBehavior recurse )
    throws InvalidNodeException, NodeModifiedException, PermissionException, RemoteException {

        // The cast requires the ACL to have been produced by this service, for example by
        // getAccessControlList, because only the implementation records changes as they are made.
        AccessControlListImpl aclImpl = (AccessControlListImpl)acl;
        ArrayList modified = aclImpl.getModifiedEntries();
        ArrayList newEntries = aclImpl.getNewEntries();
        ArrayList deleted = aclImpl.getDeletedEntries();
        ServerNodeBean nodeBean = getServerNodeBean( acl.getNode() );
        // Sends only the changes, split into modified, deleted and new entries; entries left
        // untouched are not part of the request.
        ServerAce[] modifiedArray = getServerAcesFromAces( modified, acl.isContainerAcl() );
        ServerAce[] deletedArray = getServerAcesFromAces( deleted, acl.isContainerAcl() );
        ServerAce[] newArray = getServerAcesFromAces( newEntries, acl.isContainerAcl() );

        ServerAclBean aclBean =
            new ServerAclBean( nodeBean, modifiedArray, deletedArray, newArray );
        try {
            // The node's last-modified date goes with the update, and the server's code 12 comes
            // back as NodeModifiedException.
            server.updateAcl( aclBean, recurse.getRecurseBehavior(), acl.getNode().getLastModifiedDate() );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 4:
                        throw new PermissionException( e.getMessage() );
                    case 12:
                        throw new NodeModifiedException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }
    }

    /**
     * Always throws and never returns normally, so callers can rely on ret being set whenever
     * control passes their catch block.
     */
    private void handleUpdateNodeRepositoryServerException( Exception e )
        throws InvalidNodeException, NodeModifiedException, ValidationException, PermissionException,
               RemoteException, InvalidTypeException {

        log.error( "Error from server.", e );
        // Unlike the other operations, transport failures are logged here too, because this helper
        // does the logging before it looks at the type.
        if ( e instanceof RemoteAccessException ) {
            throw new RemoteException( remoteAccessMessage( ( RemoteAccessException ) e ) );
        } else if ( e instanceof RepositoryServerException ) {
            int exceptionCode = ( (RepositoryServerException) e ).getExceptionCode();
            // Maps codes 1, 2, 4, 8 and 12. Any other code, or an exception of another type,
            // becomes the generic RemoteException.
            switch ( exceptionCode ) {
                case 1:
                    throw new InvalidNodeException( e.getMessage() );
                case 2:
                    throw new InvalidTypeException( e.getMessage() );
                case 4:
                    throw new PermissionException( e.getMessage() );
                case 12:
                    throw new NodeModifiedException( e.getMessage() );
                case 8:
                    throw new ValidationException( e.getMessage() );
            }
        }
        throw new RemoteException( "Error from server: " + e.getMessage() );

    }

    public RemoteNode updateNode( NodeBean node )
        throws InvalidNodeException, InvalidNodeBeanException, NodeModifiedException, ValidationException,
               PermissionException, RemoteException, InvalidTypeException, InvalidSessionException {

        checkSession();

        ServerNodeBean serverNodeBean = getServerNodeBean( node );
        ServerNode ret = null;

        // Only a FileBean can carry contents, so only this branch uploads data and calls
        // updateFile.
        if ( node instanceof FileBean ) {
            FileBean fileBean = (FileBean) node;
            String serverPath = null;
            // In-memory contents take precedence: when both are set, the local file is ignored.
            // When neither is set, serverPath stays null and only properties are updated.
            if ( fileBean.getContents() != null ) {
                serverPath = ( (FilePoster) getSession().getFilePoster() ).postFile( fileBean.getContents() );
            } else if ( fileBean.getFileContents() != null ) {
                try {
                    serverPath = ( (FilePoster) getSession().getFilePoster() ).postFile( fileBean.getFileContents() );
                } catch ( RemoteAccessException rae ) {
                    throw new RemoteException( remoteAccessMessage( rae ) );
                } catch ( FileNotFoundException fnfe ) {
                    // A missing local file is reported as a bad bean, with the file's absolute
                    // path, before the server is called.
                    throw new InvalidNodeBeanException( "Local file specified doesn't exist: " +
                                                        fileBean.getFileContents().getAbsolutePath() );
                }
            }
            try {
                // Picks the updateFile overload that carries new contents only when something was
                // uploaded, so a properties-only update leaves the stored contents alone.
                if ( serverPath != null) {
                    ret = server.updateFile( serverNodeBean, getPropArrayFromMap( node.getProperties() ), serverPath, getLastModified( node ) );
                } else {
                    ret = server.updateFile( serverNodeBean, getPropArrayFromMap( node.getProperties() ), getLastModified( node ));
                }
            } catch ( Exception e ) {
                handleUpdateNodeRepositoryServerException( e );
            } finally {
                // Removes the staged upload after the update, whether it succeeded or failed.
                if ( serverPath != null ) {
                    FilePoster poster = getSession().getFilePoster();
                    poster.deleteFile( serverPath );
                }
            }

        }
        // Anything not updated as a file falls through to updateContainer
        if ( null == ret ) {
            try {
                // Non-file beans, and file updates for which the server returned null, are sent as
                // container updates.
                ret = server.updateContainer( serverNodeBean, getPropArrayFromMap( node.getProperties() ), getLastModified( node ) );
            } catch ( Exception e ) {
                handleUpdateNodeRepositoryServerException( e );
            }
        }

        return getRemoteNode( ret );
    }

    private ServerProperty[] getPropArrayFromMap( Map propMap ) {
        // The list is sized to the map, and an empty map gives an empty array.
        ArrayList props = new ArrayList( propMap.size() );;
        Iterator iter = propMap.entrySet().iterator();
        while ( iter.hasNext() ) {
            Map.Entry entry = (Map.Entry) iter.next();
            // Keys and values must both be Strings or a ClassCastException is thrown; the array
            // follows the map's own iteration order.
            props.add( new ServerProperty( (String) entry.getKey(), (String) entry.getValue() ) );
        }
        return (ServerProperty[]) props.toArray( new ServerProperty[0] );
    }

    public void setTrashcan( Container container, String trashcanPath, boolean recurse )
        throws InvalidNodeException, InvalidTypeException, IllegalArgumentException,
               PermissionException, RemoteException, InvalidSessionException {

        checkSession();

        ServerNodeBean nodeBean = getServerNodeBean( container );
        // A null path is rejected here with IllegalArgumentException before the server is
        // contacted.
        if ( trashcanPath == "" | trashcanPath == null ) {
            throw new IllegalArgumentException( "trashcan name must not be missing" );
        }
        try {
            server.setTrashcan( nodeBean, trashcanPath, recurse );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    // Codes 1 and 6 both map to InvalidNodeException. Code 10 becomes
                    // IllegalArgumentException, so the server can also reject the path.
                    case 6:
                        throw new InvalidNodeException( e.getMessage() );
                    case 2:
                        throw new InvalidTypeException( e.getMessage() );
                    case 4:
                        throw new PermissionException( e.getMessage() );
                    case 10:
                        throw new IllegalArgumentException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }
    }

    public RemoteContainer getTrashcan( Container container )
        throws InvalidNodeException, InvalidTypeException, PermissionException, RemoteException,
               InvalidSessionException {

        checkSession();

        ServerNodeBean nodeBean = getServerNodeBean( container );
        try {
            ServerNode ret = server.getTrashcan( nodeBean );
            // A null from the server means no trashcan is set, and it is returned as null without
            // going through getRemoteNode.
            if ( ret == null ) return null;
            return (RemoteContainer)getRemoteNode( ret );
        } catch ( RemoteAccessException rae ) {
            throw new RemoteException( remoteAccessMessage( rae ) );
        } catch ( Exception e ) {
            log.error( "Error from server.", e );
            if ( e instanceof RepositoryServerException ) {
                // Uses the same code mapping as setTrashcan except code 10, and wraps any failure
                // in the cast or conversion above as RemoteException.
                switch ( ( ( RepositoryServerException )e ).getExceptionCode() ) {
                    case 1:
                        throw new InvalidNodeException( e.getMessage() );
                    case 6:
                        throw new InvalidNodeException( e.getMessage() );
                    case 2:
                        throw new InvalidTypeException( e.getMessage() );
                    case 4:
                        throw new PermissionException( e.getMessage() );
                }
            }
            throw new RemoteException( "Error from server: " + e.getMessage() );
        }
    }
}
