/*
 * Forwards the UserServer operations through the inherited invoke, one Serializable array per
 * call. Slot 0 holds an Integer index, 0 to 9 in declaration order, and later slots hold the
 * arguments in parameter order. Results are cast to ServerUser, Boolean, List, Date or String as
 * each method declares, and void calls discard the result. init must run before any call: with a
 * null token it creates the named server proxy from params, otherwise it registers this instance
 * in RemoteProxyTable.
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

public class UserServer_ClientProxy extends ClientProxy implements UserServer {
    // Set up the logger for this class
    private static Log logger = LogFactory.getLog(
            UserServer_ClientProxy.class.getName());

    /**
     * The Client Proxy Implementation
     */

    public UserServer_ClientProxy() throws Exception {
        super();
    }

    public void init(Token t, ServletApplicationHelper servletApplicationHelper
            , LinkedHashMap params) throws Exception {
        // The base init runs first, so the token and helper are set in the base class before
        // create or register runs.
        super.init(t, servletApplicationHelper);
        if (null == t){
            // super is required here because this class declares create(ServerUserBean); without
            // it the call would target the base class's create(String, LinkedHashMap) only by
            // overload resolution, and super makes that explicit.
            super.create("com.ralnoro.drugdev.remote.server.admin.UserServer_ServerProxy", params);
        }else{
            // This token exists on the server so we are good go
            RemoteProxyTable.getRemoteProxyTable().register(this);
        }
    }

    public com.ralnoro.drugdev.remote.server.admin.ServerUser get(java.lang.String arg0)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.admin.ServerUser get(java.lang.String arg0) throws Exception");
        }
        // Slot 1 carries the String key as given; a null argument is stored like any other value.
        Serializable[] objs = new Serializable[2];

        objs[0] = new Integer(0);

        objs[1] = arg0;

        return (com.ralnoro.drugdev.remote.server.admin.ServerUser)invoke(objs);
    }
    public com.ralnoro.drugdev.remote.server.admin.ServerUser create(com.ralnoro.drugdev.remote.server.admin.ServerUserBean arg0)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.admin.ServerUser create(com.ralnoro.drugdev.remote.server.admin.ServerUserBean arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];

        objs[0] = new Integer(1);

        objs[1] = arg0;

        // This is the user operation at index 1; it is separate from the super.create call in
        // init.
        return (com.ralnoro.drugdev.remote.server.admin.ServerUser)invoke(objs);
    }
    public boolean exists(java.lang.String arg0)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  boolean exists(java.lang.String arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];

        objs[0] = new Integer(2);

        objs[1] = arg0;

        // Unboxing throws NullPointerException if invoke returns null, and the cast throws
        // ClassCastException for any result that is not a Boolean.
        return ((java.lang.Boolean)invoke(objs)).booleanValue();
    }
    public com.ralnoro.drugdev.remote.server.admin.ServerUser update(com.ralnoro.drugdev.remote.server.admin.ServerUserBean arg0, com.ralnoro.drugdev.remote.server.ServerProperty[] arg1, java.util.Date arg2)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.admin.ServerUser update(com.ralnoro.drugdev.remote.server.admin.ServerUserBean arg0, com.ralnoro.drugdev.remote.server.ServerProperty[] arg1, java.util.Date arg2) throws Exception");
        }
        // Four slots for three arguments: the user bean, the ServerProperty array and the Date go
        // into slots 1, 2 and 3 in parameter order after index 3.
        Serializable[] objs = new Serializable[4];

        objs[0] = new Integer(3);

        objs[1] = arg0;

        objs[2] = arg1;

        objs[3] = arg2;

        return (com.ralnoro.drugdev.remote.server.admin.ServerUser)invoke(objs);
    }
    public boolean canManageUsers()  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  boolean canManageUsers() throws Exception");
        }
        Serializable[] objs = new Serializable[1];

        objs[0] = new Integer(4);

        // No arguments, so the array holds only index 4; the Boolean result is unboxed the same
        // way as in exists.
        return ((java.lang.Boolean)invoke(objs)).booleanValue();
    }
    public java.util.List getAll()  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  java.util.List getAll() throws Exception");
        }
        Serializable[] objs = new Serializable[1];

        objs[0] = new Integer(5);

        // The result is cast to a raw List, so its elements are not checked here.
        return (java.util.List)invoke(objs);
    }
    public java.util.Date getPasswordExpiration()  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  java.util.Date getPasswordExpiration() throws Exception");
        }
        Serializable[] objs = new Serializable[1];

        objs[0] = new Integer(6);

        return (java.util.Date)invoke(objs);
    }
    public void changePassword(char[] arg0, char[] arg1)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  void changePassword(char[] arg0, char[] arg1) throws Exception");
        }
        // Both char arrays go in as given, old and new in argument order, and the result of invoke
        // is discarded.
        Serializable[] objs = new Serializable[3];

        objs[0] = new Integer(7);

        objs[1] = arg0;

        objs[2] = arg1;

        invoke(objs);
    }
    public java.util.List getUsersWithPolicy(java.lang.String arg0)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  java.util.List getUsersWithPolicy(java.lang.String arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];

        objs[0] = new Integer(8);

        objs[1] = arg0;

        // Index 8 carries the String argument and returns an unchecked raw List, like getAll.
        return (java.util.List)invoke(objs);
    }
    public java.lang.String getRemotedInterface()  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  java.lang.String getRemotedInterface() throws Exception");
        }
        Serializable[] objs = new Serializable[1];

        // Index 9 is the highest, so the ten methods use distinct numbers from 0 to 9.
        objs[0] = new Integer(9);

        return (java.lang.String)invoke(objs);
    }
}
