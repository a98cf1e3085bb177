/*
 * Gives callers the AdminServer operations by packing each call into an array of Serializable
 * values and passing it to the inherited invoke. Slot 0 of every array holds an Integer index,
 * numbered 0 to 6 in declaration order. Later slots hold the arguments in parameter order, and the
 * object invoke returns is cast to the declared return type. init must run before any call: with
 * no token it asks the base class to create the named server proxy from params, otherwise it
 * registers this instance in the shared RemoteProxyTable.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.ibiomatics.framework.client.remote.ClientProxy;
import com.ralnoro.ibiomatics.framework.client.remote.RemoteProxyTable;
import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;
import com.ralnoro.ibiomatics.framework.remote.Token;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AdminServer_ClientProxy extends ClientProxy implements
        AdminServer {
    // Set up the logger for this class
    private static Log logger = LogFactory.getLog(
            AdminServer_ClientProxy.class.getName());

    /**
     * The Client Proxy Implementation
     */

    public AdminServer_ClientProxy() throws Exception {
        super();
    }

    /**
     * The base init runs first in both branches, so the token (possibly null) and the helper reach
     * the base class before create or register is called.
     */
    public void init(Token t, ServletApplicationHelper servletApplicationHelper
            , LinkedHashMap params) throws Exception {
        super.init(t, servletApplicationHelper);
        if (null == t){
            // A null token is the only case that reaches create, and params is passed along
            // unchanged; the server proxy class is named by a plain string, so the compiler will
            // not catch a rename of that class.
            super.create("com.ralnoro.drugdev.remote.server.admin.AdminServer_ServerProxy", params);
        }else{
            // This token exists on the server so we are good go
            RemoteProxyTable.getRemoteProxyTable().register(this);
        }
    }

    public java.lang.String[] getGroupNames()  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  java.lang.String[] getGroupNames() throws Exception");
        }
        // The array length is one plus the parameter count, so a call with no arguments needs only
        // the index slot.
        Serializable[] objs = new Serializable[1];

        // Only this index tells the array apart from those built by the other methods; each of the
        // seven methods here uses a different number.
        objs[0] = new Integer(0);

        return (java.lang.String[])invoke(objs);
    }
    public java.lang.String[] getUserIds()  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  java.lang.String[] getUserIds() throws Exception");
        }
        Serializable[] objs = new Serializable[1];

        objs[0] = new Integer(1);

        return (java.lang.String[])invoke(objs);
    }
    public boolean userExists(java.lang.String arg0)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  boolean userExists(java.lang.String arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];

        objs[0] = new Integer(2);

        objs[1] = arg0;


        // booleanValue throws NullPointerException if invoke returns null, and the cast throws
        // ClassCastException for any result that is not a Boolean.
        return ((java.lang.Boolean)invoke(objs)).booleanValue();
    }
    public boolean groupExists(java.lang.String arg0)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  boolean groupExists(java.lang.String arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];

        objs[0] = new Integer(3);

        objs[1] = arg0;


        return ((java.lang.Boolean)invoke(objs)).booleanValue();
    }
    public java.util.Date getPasswordExpiration()  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  java.util.Date getPasswordExpiration() throws Exception");
        }
        Serializable[] objs = new Serializable[1];

        objs[0] = new Integer(4);

        return (java.util.Date)invoke(objs);
    }
    public void changePassword(char[] arg0, char[] arg1)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  void changePassword(char[] arg0, char[] arg1) throws Exception");
        }
        // Three slots: the index, then the two char arrays as given, in argument order.
        Serializable[] objs = new Serializable[3];

        objs[0] = new Integer(5);

        objs[1] = arg0;

        objs[2] = arg1;

        // The result of invoke is discarded, so failure can only surface as a thrown exception.
        invoke(objs);
    }
    public java.lang.String getRemotedInterface()  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  java.lang.String getRemotedInterface() throws Exception");
        }
        Serializable[] objs = new Serializable[1];

        // Index 6 is the highest here, following indexes 0 to 5 of the six earlier methods.
        objs[0] = new Integer(6);

        return (java.lang.String)invoke(objs);
    }
}
