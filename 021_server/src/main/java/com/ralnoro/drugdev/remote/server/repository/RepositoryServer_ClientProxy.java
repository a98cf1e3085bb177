/*
 * Client half of a remote call bridge for the RepositoryServer interface. Each interface method
 * packs its arguments into a Serializable array, passes the array to the inherited invoke, and
 * casts the returned object to the declared return type. Slot 0 of each array is an Integer method
 * index, and the remaining slots hold the arguments in declaration order, with primitives boxed.
 * RepositoryServer_ServerProxy reads the same index in its switch and casts the same slots back,
 * so the two files must change together. The string passed with each call names the interface and
 * method, but overloads share that string, so only the index tells them apart. init uses the token
 * to choose between asking the framework to create the matching server proxy and registering this
 * instance in the RemoteProxyTable.
 */
package com.ralnoro.drugdev.remote.server.repository;

import com.ralnoro.drugdev.remote.server.repository.security.ServerAcl;
import com.ralnoro.drugdev.remote.server.repository.security.ServerAclBean;
import com.ralnoro.ibiomatics.framework.client.remote.ClientProxy;
import com.ralnoro.ibiomatics.framework.client.remote.RemoteProxyTable;
import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;
import com.ralnoro.ibiomatics.framework.remote.Token;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Every call goes through ClientProxy.invoke, and no method keeps per-call state. The only shared
 * state is the static logger and the cached Class object.
 */
public class RepositoryServer_ClientProxy extends ClientProxy implements RepositoryServer {
    /**
     * Gets the logger name through the cached Class object. On first use clientProxyClass is null,
     * so classForName loads this class and stores it, and getName then gives the fully qualified
     * class name.
     */
    private static Log logger = LogFactory.getLog((RepositoryServer_ClientProxy.clientProxyClass == null ? (RepositoryServer_ClientProxy.clientProxyClass = classForName("com.ralnoro.drugdev.remote.server.repository.RepositoryServer_ClientProxy")) : RepositoryServer_ClientProxy.clientProxyClass).getName());
    /**
     * This cache is filled while the logger field above is initialized. It has no initializer of
     * its own, so the value stored at that point is not overwritten afterwards.
     */
    static Class clientProxyClass;
    
    public RepositoryServer_ClientProxy() throws Exception { }
    
    /**
     * The token picks one of two paths. With a null token, a server-side counterpart is requested
     * through create, and args is passed on. With a token, this instance is registered in the
     * shared remote proxy table.
     */
    public void init(Token token, ServletApplicationHelper helper, LinkedHashMap args) throws Exception {
        // The inherited state is set up first, so that create or register, which run next, see a
        // proxy that already holds the token and helper.
        super.init(token, helper);
        if (null == token) {
            // The class named here must be the server proxy whose switch cases match the indices
            // this class sends.
            create("com.ralnoro.drugdev.remote.server.repository.RepositoryServer_ServerProxy", args);
        }
        else {
            // Registration happens only on the token path; the null-token path never touches the
            // table here.
            RemoteProxyTable.getRemoteProxyTable().register(this);
        }
    }
    
    public ServerNode getNode(ServerNodeBean node) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode getNode(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
        }
        // The array is one slot longer than the argument count because slot 0 carries the method
        // index. For example, getNode(node) becomes {0, node}, which the server proxy's case 0
        // turns back into target.getNode((ServerNodeBean) args[1]).
        Serializable[] objs = new Serializable[2];
        objs[0] = new Integer(0);
        objs[1] = node;
        // The result comes back as an Object and is cast here. A returned value of any other type
        // fails with ClassCastException at this point.
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::getNode");
    }

    public ServerNode[] getChildren(ServerNodeBean parent) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode[] getChildren(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];
        // Index 1 is this one-argument getChildren. The two-argument overload further down uses 23
        // with the same method string, so the index alone selects the overload on the server.
        objs[0] = new Integer(1);
        objs[1] = parent;
        return (ServerNode[]) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::getChildren");
    }

    public void deleteNode(ServerNodeBean node) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  void deleteNode(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];
        objs[0] = new Integer(2);
        objs[1] = node;
        // deleteNode returns nothing, so whatever invoke returns is discarded. Server case 2
        // leaves its result null.
        invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::deleteNode");
    }

    public ServerNode createContainer(String name, String type, ServerProperty[] props) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode createContainer(java.lang.String arg0, java.lang.String arg1, com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg2) throws Exception");
        }
        // Three arguments plus the index make four slots. name, type and props must stay in slots
        // 1 to 3, because server case 3 casts them there as String, String and ServerProperty[].
        Serializable[] objs = new Serializable[4];
        objs[0] = new Integer(3);
        objs[1] = name;
        objs[2] = type;
        objs[3] = props;
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::createContainer");
    }

    public ServerNode createFile(String name, String type, ServerProperty[] props, String content) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode createFile(java.lang.String arg0, java.lang.String arg1, com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg2, java.lang.String arg3) throws Exception");
        }
        // Five slots are needed: index 4, then name, type, props and content, in the order server
        // case 4 casts them.
        Serializable[] objs = new Serializable[5];
        objs[0] = new Integer(4);
        objs[1] = name;
        objs[2] = type;
        objs[3] = props;
        objs[4] = content;
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::createFile");
    }

    public ServerNode updateContainer(ServerNodeBean node, ServerProperty[] props, Date lastModified) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode updateContainer(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg1, java.util.Date arg2) throws Exception");
        }
        Serializable[] objs = new Serializable[4];
        objs[0] = new Integer(5);
        objs[1] = node;
        objs[2] = props;
        objs[3] = lastModified;
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::updateContainer");
    }

    public ServerNode updateFile(ServerNodeBean node, ServerProperty[] props, String content, Date lastModified) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode updateFile(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg1, java.lang.String arg2, java.util.Date arg3) throws Exception");
        }
        Serializable[] objs = new Serializable[5];
        // Index 6 marks the overload that carries content, sent as {6, node, props, content,
        // lastModified}. The overload without content below sends index 7, one slot shorter, under
        // the same method string.
        objs[0] = new Integer(6);
        objs[1] = node;
        objs[2] = props;
        objs[3] = content;
        objs[4] = lastModified;
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::updateFile");
    }

    public ServerNode updateFile(ServerNodeBean node, ServerProperty[] props, Date lastModified) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode updateFile(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, com.ralnoro.drugdev.remote.server.repository.ServerProperty[] arg1, java.util.Date arg2) throws Exception");
        }
        Serializable[] objs = new Serializable[4];
        // Index 7 makes the server call the three-argument updateFile, which reads lastModified
        // from slot 3 instead of slot 4.
        objs[0] = new Integer(7);
        objs[1] = node;
        objs[2] = props;
        objs[3] = lastModified;
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::updateFile");
    }

    public boolean nodeExists(ServerNodeBean node) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  boolean nodeExists(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];
        objs[0] = new Integer(8);
        objs[1] = node;
        // Server case 8 boxes the boolean in a Boolean, so the result is cast to Boolean and
        // unwrapped here to fit the primitive return type.
        return ((Boolean) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::nodeExists")).booleanValue();
    }

    public ServerNode moveNode(ServerNodeBean source, ServerNodeBean target, Date lastModified) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode moveNode(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg1, java.util.Date arg2) throws Exception");
        }
        Serializable[] objs = new Serializable[4];
        // moveNode sends {9, source, target, lastModified}. Swapping source and target would still
        // pass the server's casts, since both are ServerNodeBean, and would reverse the move.
        objs[0] = new Integer(9);
        objs[1] = source;
        objs[2] = target;
        objs[3] = lastModified;
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::moveNode");
    }

    public ServerNode renameNode(ServerNodeBean source, String name, Date lastModified) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode renameNode(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, java.lang.String arg1, java.util.Date arg2) throws Exception");
        }
        Serializable[] objs = new Serializable[4];
        // renameNode sends {10, source, name, lastModified}, and the server casts slot 2 as a
        // String.
        objs[0] = new Integer(10);
        objs[1] = source;
        objs[2] = name;
        objs[3] = lastModified;
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::renameNode");
    }

    public ServerNode checkoutFile(ServerNodeBean node) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode checkoutFile(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];
        objs[0] = new Integer(11);
        objs[1] = node;
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::checkoutFile");
    }

    public ServerNode checkinFile(ServerNodeBean file, String comment) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode checkinFile(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, java.lang.String arg1) throws Exception");
        }
        // Three slots are sent: index 12, the file, and the check-in comment.
        Serializable[] objs = new Serializable[3];
        objs[0] = new Integer(12);
        objs[1] = file;
        objs[2] = comment;
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::checkinFile");
    }

    public ServerNode undoCheckoutFile(ServerNodeBean node) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode undoCheckoutFile(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];
        objs[0] = new Integer(13);
        objs[1] = node;
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::undoCheckoutFile");
    }

    public ServerNode enableVersioning(ServerNodeBean node) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode enableVersioning(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];
        objs[0] = new Integer(14);
        objs[1] = node;
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::enableVersioning");
    }

    public ServerNode setDefaultContainerVersioning(ServerNodeBean node, boolean versioning, boolean recursive) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode setDefaultContainerVersioning(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, boolean arg1, boolean arg2) throws Exception");
        }
        Serializable[] objs = new Serializable[4];
        objs[0] = new Integer(15);
        objs[1] = node;
        // The booleans are boxed because the array holds Serializable objects. Server case 15
        // unwraps them with booleanValue in the same order: versioning, then recursive.
        objs[2] = new Boolean(versioning);
        objs[3] = new Boolean(recursive);
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::setDefaultContainerVersioning");
    }

    public ServerNode setOwnerOnFile(ServerNodeBean node, String owner) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode setOwnerOnFile(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, java.lang.String arg1) throws Exception");
        }
        Serializable[] objs = new Serializable[3];
        objs[0] = new Integer(16);
        objs[1] = node;
        objs[2] = owner;
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::setOwnerOnFile");
    }

    public ServerNode setOwnerOnContainer(ServerNodeBean node, int recurseMode, String owner) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode setOwnerOnContainer(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, int arg1, java.lang.String arg2) throws Exception");
        }
        Serializable[] objs = new Serializable[4];
        objs[0] = new Integer(17);
        objs[1] = node;
        // recurseMode is boxed as an Integer in slot 2, ahead of owner in slot 3. Server case 17
        // reads it back with intValue.
        objs[2] = new Integer(recurseMode);
        objs[3] = owner;
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::setOwnerOnContainer");
    }

    public String getContents(ServerNodeBean node) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  java.lang.String getContents(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];
        objs[0] = new Integer(18);
        objs[1] = node;
        // getContents is the only call in this group that returns a String rather than a node, so
        // the cast is to String.
        return (String) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::getContents");
    }

    public ServerNode copyNode(ServerNodeBean source, ServerNodeBean target, Date lastModified) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode copyNode(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg1, java.util.Date arg2) throws Exception");
        }
        Serializable[] objs = new Serializable[4];
        objs[0] = new Integer(19);
        objs[1] = source;
        objs[2] = target;
        objs[3] = lastModified;
        return (ServerNode) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::copyNode");
    }

    public ServerAcl getAcl(ServerNodeBean node) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.security.ServerAcl getAcl(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];
        objs[0] = new Integer(20);
        objs[1] = node;
        // The request carries a ServerNodeBean, but the reply is cast to ServerAcl, the type
        // server case 20 gets from getAcl.
        return (ServerAcl) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::getAcl");
    }

    public void updateAcl(ServerAclBean acl, int recurseMode, Date lastModified) throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  void updateAcl(com.ralnoro.drugdev.remote.server.repository.security.ServerAclBean arg0, int arg1, java.util.Date arg2) throws Exception");
        }
        Serializable[] objs = new Serializable[4];
        objs[0] = new Integer(21);
        // updateAcl sends the ACL bean instead of a node, and server case 21 casts slot 1 as
        // ServerAclBean.
        objs[1] = acl;
        objs[2] = new Integer(recurseMode);
        objs[3] = lastModified;
        // This is a void call, so nothing returned by invoke is used.
        invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::updateAcl");
    }

    public String getRemotedInterface() throws Exception { 
        if (logger.isTraceEnabled()) {
            logger.trace("Calling:  java.lang.String getRemotedInterface() throws Exception");
        }
        // There are no arguments, so the array holds only index 22.
        Serializable[] objs = new Serializable[1];
        objs[0] = new Integer(22);
        return (String) invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::getRemotedInterface");
    }
   
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, which is an Error. That
     * lets the call sit in a static field initializer, which cannot throw checked exceptions.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Only the message text of the ClassNotFoundException is carried into the Error.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	// getChildren = 23
	public com.ralnoro.drugdev.remote.server.repository.ServerNode[] getChildren(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, java.lang.String arg1) throws java.lang.Exception
	{
if (logger.isTraceEnabled()) logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode[] getChildren(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, java.lang.String arg1) throws java.lang.Exception");
		// Uses the same packing as above, written as an array initializer: {23, arg0, arg1}. arg1
		// is the extra String that separates this overload from index 1.
		Serializable objs[] = { new Integer(23), (com.ralnoro.drugdev.remote.server.repository.ServerNodeBean)arg0, (java.lang.String)arg1 };
		return (com.ralnoro.drugdev.remote.server.repository.ServerNode[])invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::getChildren");
	}

	// getServerVersion = 24
	public java.lang.String getServerVersion()
	{
if (logger.isTraceEnabled()) logger.trace("Calling:  java.lang.String getServerVersion()");
		// Only the index is sent, and server case 24 calls getServerVersion on the target.
		Serializable objs[] = { new Integer(24) };
		// Unlike the other methods, this one declares no checked exception. Any Exception from
		// invoke is therefore wrapped in a RuntimeException and rethrown.
		try {
		return (java.lang.String)invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::getServerVersion");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// setTrashcan = 25
	public void setTrashcan(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, java.lang.String arg1, boolean arg2) throws java.lang.Exception
	{
if (logger.isTraceEnabled()) logger.trace("Calling:  void setTrashcan(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0, java.lang.String arg1, boolean arg2) throws java.lang.Exception");
		// Sends {25, arg0, arg1, Boolean(arg2)}. The boolean is boxed into slot 3, and server case
		// 25 unwraps it with booleanValue.
		Serializable objs[] = { new Integer(25), (com.ralnoro.drugdev.remote.server.repository.ServerNodeBean)arg0, (java.lang.String)arg1, (Boolean)new Boolean(arg2) };
		invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::setTrashcan");
	}

	// getTrashcan = 26
	public com.ralnoro.drugdev.remote.server.repository.ServerNode getTrashcan(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws java.lang.Exception
	{
if (logger.isTraceEnabled()) logger.trace("Calling:  com.ralnoro.drugdev.remote.server.repository.ServerNode getTrashcan(com.ralnoro.drugdev.remote.server.repository.ServerNodeBean arg0) throws java.lang.Exception");
		// Sends {26, arg0}, and the reply is cast to a single ServerNode rather than an array.
		Serializable objs[] = { new Integer(26), (com.ralnoro.drugdev.remote.server.repository.ServerNodeBean)arg0 };
		return (com.ralnoro.drugdev.remote.server.repository.ServerNode)invoke(objs, "com.ralnoro.drugdev.remote.server.repository.RepositoryServer::getTrashcan");
	}
}
