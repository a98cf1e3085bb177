/*
 * Forwards the GroupServer operations through the inherited invoke, one Serializable array per
 * call. Slot 0 holds an Integer index, 0 to 9 in declaration order, and the remaining slots hold
 * the arguments in parameter order. Each result is cast to the declared type: a Boolean for the
 * yes/no queries, a raw List for the list queries, and a ServerGroup for get, create and update.
 * init must run before any call: with a null token it creates the named server proxy from params,
 * otherwise it registers this instance in RemoteProxyTable.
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

/**
 * Each method follows one pattern: an optional trace log, an array built from the index and the
 * arguments, then a cast of invoke's result.
 */
public class GroupServer_ClientProxy extends ClientProxy implements GroupServer {
    // Set up the logger for this class
    private static Log logger = LogFactory.getLog(
            GroupServer_ClientProxy.class.getName());

    /**
     * The Client Proxy Implementation
     */

    public GroupServer_ClientProxy() throws Exception {
        super();
    }

    public void init(Token t, ServletApplicationHelper servletApplicationHelper
            , LinkedHashMap params) throws Exception {
        // The base init runs before either branch, so both create and register see a base class
        // that already holds the token and helper.
        super.init(t, servletApplicationHelper);
        if (null == t){
            // super.create is written out because this class declares its own
            // create(ServerGroupBean); the explicit super reaches the base class's create(String,
            // LinkedHashMap) and not the group operation below.
            super.create("com.ralnoro.drugdev.remote.server.admin.GroupServer_ServerProxy", params);
        }else{
            // This token exists on the server so we are good go
            RemoteProxyTable.getRemoteProxyTable().register(this);
        }
    }

    public com.ralnoro.drugdev.remote.server.admin.ServerGroup get(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.admin.ServerGroup get(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0) throws Exception");
        }
        // The length is one index slot plus one slot for the single ServerGroupBean.
        Serializable[] objs = new Serializable[2];

        objs[0] = new Integer(0);

        objs[1] = arg0;

        return (com.ralnoro.drugdev.remote.server.admin.ServerGroup)invoke(objs);
    }
    public void delete(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  void delete(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];

        objs[0] = new Integer(1);

        objs[1] = arg0;

        // No value is returned, so any failure in delete can only surface as an exception from
        // invoke.
        invoke(objs);
    }
    /**
     * This is the group operation at index 2; it has no link to the super.create call in init.
     */
    public com.ralnoro.drugdev.remote.server.admin.ServerGroup create(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.admin.ServerGroup create(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];

        objs[0] = new Integer(2);

        objs[1] = arg0;

        return (com.ralnoro.drugdev.remote.server.admin.ServerGroup)invoke(objs);
    }
    public boolean exists(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  boolean exists(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];

        objs[0] = new Integer(3);

        objs[1] = arg0;

        // Unboxing throws NullPointerException if invoke returns null, and the cast throws
        // ClassCastException for any result that is not a Boolean.
        return ((java.lang.Boolean)invoke(objs)).booleanValue();
    }
    public com.ralnoro.drugdev.remote.server.admin.ServerGroup update(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  com.ralnoro.drugdev.remote.server.admin.ServerGroup update(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];

        objs[0] = new Integer(4);

        objs[1] = arg0;

        return (com.ralnoro.drugdev.remote.server.admin.ServerGroup)invoke(objs);
    }
    public boolean canManage()  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  boolean canManage() throws Exception");
        }
        // canManage takes no arguments, so the array holds only index 5.
        Serializable[] objs = new Serializable[1];

        objs[0] = new Integer(5);

        return ((java.lang.Boolean)invoke(objs)).booleanValue();
    }
    public java.util.List getAll()  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  java.util.List getAll() throws Exception");
        }
        Serializable[] objs = new Serializable[1];

        objs[0] = new Integer(6);

        // The cast is to a raw List, so the element types are not checked here; a caller's own
        // cast of each element is where a wrong type would fail.
        return (java.util.List)invoke(objs);
    }
    public boolean isUserInGroup(com.ralnoro.drugdev.remote.server.admin.ServerUserBean arg0, com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg1)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  boolean isUserInGroup(com.ralnoro.drugdev.remote.server.admin.ServerUserBean arg0, com.ralnoro.drugdev.remote.server.admin.ServerGroupBean arg1) throws Exception");
        }
        // Three slots: the index, then the user bean in slot 1 and the group bean in slot 2,
        // matching the parameter order.
        Serializable[] objs = new Serializable[3];

        objs[0] = new Integer(7);

        objs[1] = arg0;

        objs[2] = arg1;

        return ((java.lang.Boolean)invoke(objs)).booleanValue();
    }
    public java.util.List getUserGroups(com.ralnoro.drugdev.remote.server.admin.ServerUserBean arg0)  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  java.util.List getUserGroups(com.ralnoro.drugdev.remote.server.admin.ServerUserBean arg0) throws Exception");
        }
        Serializable[] objs = new Serializable[2];

        objs[0] = new Integer(8);

        objs[1] = arg0;

        // Index 8 carries the user bean alone; the result is again an unchecked raw List.
        return (java.util.List)invoke(objs);
    }
    public java.lang.String getRemotedInterface()  throws Exception {
        if(logger.isTraceEnabled()){
            logger.trace("Calling:  java.lang.String getRemotedInterface() throws Exception");
        }
        Serializable[] objs = new Serializable[1];

        // Index 9 is the highest, so each of the ten methods uses a distinct number from 0 to 9.
        objs[0] = new Integer(9);

        return (java.lang.String)invoke(objs);
    }
}
