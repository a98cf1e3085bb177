/*
 * Server half of the RepositoryServer remote call bridge. invoke receives the argument array built
 * by RepositoryServer_ClientProxy and reads the Integer in slot 0 as a method index. It then casts
 * the remaining slots back to the parameter types and calls the matching method on the target set
 * through setTarget. Return values become the result: the boolean from nodeExists is boxed, and
 * void calls leave the result null. Any Exception raised while casting or calling inside the
 * switch is logged and returned as the result instead of thrown, so the caller receives it as an
 * ordinary value.
 */
package com.ralnoro.drugdev.remote.server.repository;

import com.ralnoro.drugdev.remote.server.repository.security.ServerAclBean;
import com.ralnoro.ibiomatics.framework.remote.Remotable;
import com.ralnoro.ibiomatics.framework.server.remote.ServerProxy;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RepositoryServer_ServerProxy extends ServerProxy {
    /**
     * Uses the same lazy Class lookup as the client proxy: serverProxyClass is loaded once, and
     * its name becomes the logger name.
     */
    private static Log logger = LogFactory.getLog((RepositoryServer_ServerProxy.serverProxyClass == null ? (RepositoryServer_ServerProxy.serverProxyClass = classForName("com.ralnoro.drugdev.remote.server.repository.RepositoryServer_ServerProxy")) : RepositoryServer_ServerProxy.serverProxyClass).getName());
    /**
     * This field receives every dispatched call. It is null until setTarget runs, so setTarget
     * must be called before invoke.
     */
    private RepositoryServer target = null;
    static Class serverProxyClass;
    
    public Object invoke(Object[] args) throws Exception {
        // If slot 0 is not an Integer, ClassCastException is thrown here, outside the try block,
        // so it propagates instead of being returned.
        int method = ((Integer) args[0]).intValue();
        Object result = null;
        try {
            // Each case number must equal the index the client proxy writes for that method. For
            // example, case 6 expects {6, node, props, content, lastModified} and case 7 expects
            // {7, node, props, lastModified}.
            switch (method) {
                case 0:
                    result = target.getNode((ServerNodeBean) args[1]);
                    break;
                case 1:
                    result = (ServerNode[]) target.getChildren((ServerNodeBean) args[1]);
                    break;
                case 2:
                    // Void call: result stays null, and that null is what the client receives.
                    target.deleteNode((ServerNodeBean) args[1]);
                    break;
                case 3:
                    result = target.createContainer((String) args[1], (String) args[2], (ServerProperty[]) args[3]);
                    break;
                case 4:
                    result = target.createFile((String) args[1], (String) args[2], (ServerProperty[]) args[3], (String) args[4]);
                    break;
                case 5:
                    result = target.updateContainer((ServerNodeBean) args[1], (ServerProperty[]) args[2], (Date) args[3]);
                    break;
                case 6:
                    result = target.updateFile((ServerNodeBean) args[1], (ServerProperty[]) args[2], (String) args[3], (Date) args[4]);
                    break;
                case 7:
                    result = target.updateFile((ServerNodeBean) args[1], (ServerProperty[]) args[2], (Date) args[3]);
                    break;
                case 8:
                    // The primitive boolean is boxed so it can be returned as an Object; the
                    // client unwraps it with booleanValue.
                    result = new Boolean(target.nodeExists((ServerNodeBean) args[1]));
                    break;
                case 9:
                    result = target.moveNode((ServerNodeBean) args[1], (ServerNodeBean) args[2], (Date) args[3]);
                    break;
                case 10:
                    result = target.renameNode((ServerNodeBean) args[1], (String) args[2], (Date) args[3]);
                    break;
                case 11:
                    result = target.checkoutFile((ServerNodeBean) args[1]);
                    break;
                case 12:
                    result = target.checkinFile((ServerNodeBean) args[1], (String) args[2]);
                    break;
                case 13:
                    result = target.undoCheckoutFile((ServerNodeBean) args[1]);
                    break;
                case 14:
                    result = target.enableVersioning((ServerNodeBean) args[1]);
                    break;
                case 15:
                    result = target.setDefaultContainerVersioning((ServerNodeBean) args[1], ((Boolean) args[2]).booleanValue(), ((Boolean) args[3]).booleanValue());
                    break;
                case 16:
                    result = target.setOwnerOnFile((ServerNodeBean) args[1], (String) args[2]);
                    break;
                case 17:
                    // recurseMode arrives boxed as an Integer and is unwrapped here. A slot of any
                    // other type fails the cast and ends up in the catch below.
                    result = target.setOwnerOnContainer((ServerNodeBean) args[1], ((Integer) args[2]).intValue(), (String) args[3]);
                    break;
                case 18:
                    result = target.getContents((ServerNodeBean) args[1]);
                    break;
                case 19:
                    result = target.copyNode((ServerNodeBean) args[1], (ServerNodeBean) args[2], (Date) args[3]);
                    break;
                case 20:
                    result = target.getAcl((ServerNodeBean) args[1]);
                    break;
                case 21:
                    target.updateAcl((ServerAclBean) args[1], ((Integer) args[2]).intValue(), (Date) args[3]);
                    break;
                case 22:
                    result = target.getRemotedInterface();
                    break;
                case 23: {
                    result = (com.ralnoro.drugdev.remote.server.repository.ServerNode[])target.getChildren((com.ralnoro.drugdev.remote.server.repository.ServerNodeBean)args[1], (java.lang.String)args[2]);
                    break;
                }
                case 24: {
                    result = (java.lang.String)target.getServerVersion();
                    break;
                }
                case 25: {
                    target.setTrashcan((com.ralnoro.drugdev.remote.server.repository.ServerNodeBean)args[1], (java.lang.String)args[2], ((Boolean)args[3]).booleanValue());
                    break;
                }
                case 26: {
                    result = (com.ralnoro.drugdev.remote.server.repository.ServerNode)target.getTrashcan((com.ralnoro.drugdev.remote.server.repository.ServerNodeBean)args[1]);
                    break;
                }
            }
        }
        catch (Exception e) {
            // The catch also covers ClassCastException from a mismatched slot, so a wrong argument
            // layout comes back as an exception value rather than a thrown one.
            logger.error("in execute", e);
            result = e;
        }
        // Holds the target's return value, null for void calls, or the caught exception.
        return result;
    }
    
    protected void setTarget(Remotable target) {
        // The cast requires the supplied Remotable to implement RepositoryServer; any other type
        // throws ClassCastException here.
        this.target = (RepositoryServer) target;
    }
    
    protected Remotable getTarget() {
        return target;
    }
    
    protected boolean useResourceSupervisor() {
        // Returns false in every case to the inherited ServerProxy code that asks for it.
        return false;
    }

    /**
     * Wraps the checked exception in an Error so the method can be called from the logger's static
     * initializer.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
