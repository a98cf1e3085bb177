package com.ralnoro.ibiomatics.framework.server;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This single accessor to all ResourceSupervisors
 */
public class ResourceSupervisorFactory {
    private final static String CLASS_NAME = ResourceSupervisorFactory.class.getName();

    private final static Log logger = LogFactory.getLog(CLASS_NAME);

    // //////////////////////////////////////////////////////////////////
    //
    // Methods
    //                                   
    // //////////////////////////////////////////////////////////////////
    private static ThreadLocal rsTls = new ThreadLocal();

    /**
     * Creates an ManagedSession ResourceSupervisor and binds it to RMI registry under idToBind.
     * 
     * @param idToBind
     * @return the supervisor instance.
     * @throws Exception
     */
    public static ResourceSupervisorInterface createResourceSupervisor(String idToBind) throws Exception {

        ResourceSupervisorManagedSession rs = new ResourceSupervisorManagedSession();

        if (idToBind != null) {
            rs.rmiBind(idToBind);
        }

        return rs;
    }

    public static ResourceSupervisorInterface createResourceSupervisor() throws Exception {

        return createResourceSupervisor(null);
    }

    /**
     * Registers the specified RS on this calling thread.
     * 
     * @param rs the RS to register
     */
    public static void setResourceSupervisor(ResourceSupervisorInterface rs) {

        logger.debug("Setting ResourceSupervisor TLS on thread: " + Thread.currentThread().getName());

        rsTls.set(rs);
    }

    public static void clearResourceSupervisor() {

        logger.debug("Clearing ResourceSupervisor TLS on thread: " + Thread.currentThread().getName());

        rsTls.set(null);
    }

    /**
     * Retrieves the RS registered on this thread.
     * 
     * @return the RS registered
     * @throws Exception when there is no RS registered for this thread.
     */
    public static ResourceSupervisorInterface getResourceSupervisor() throws Exception {

        ResourceSupervisorInterface ret = (ResourceSupervisorInterface) rsTls.get();

        if (ret == null) {
            throw new Exception("ResourceSupervisor not initialized for this thread");
        }

        return ret;
    }


}
