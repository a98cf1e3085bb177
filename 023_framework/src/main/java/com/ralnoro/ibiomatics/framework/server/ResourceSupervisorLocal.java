package com.ralnoro.ibiomatics.framework.server;

import java.rmi.RemoteException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This this extended RS for use with a local server-side. Extra, local-specifics may be implemented here.
 * 
 */
public class ResourceSupervisorLocal extends ResourceSupervisorAdapter {
    // //////////////////////////////////////////////////////////////////
    //
    // Data Members
    //                                   
    // //////////////////////////////////////////////////////////////////
    private final static String CLASS_NAME = ResourceSupervisorLocal.class.getName();

    private final static Log logger = LogFactory.getLog(CLASS_NAME);

    // //////////////////////////////////////////////////////////////////
    //
    // CTORS
    //                                   
    // //////////////////////////////////////////////////////////////////
    /**
     * Registers a JVM shutdown hook that shuts this RS down.
     */
    public ResourceSupervisorLocal() throws RemoteException {

        super();

        logger.debug("Creating ResourceSupervisorLOCAL");

        // get the runtime environment (JRE in which this application runs)
        Runtime exEnv = Runtime.getRuntime();
        exEnv.addShutdownHook(new Thread("shutdown") {
            @Override
            public void run() {
                ResourceSupervisorLocal.this.shutDown();
            }
        });
    }

    // //////////////////////////////////////////////////////////////////
    //
    // Methods
    //                                   
    // //////////////////////////////////////////////////////////////////

    /**
     * Simply close-up and report shutdown message.
     */
    @Override
    public void shutDown() {

        logger.debug("Shutting down ResourceSupervisorLocal.......");

        super.shutDown();

        logger.debug("Done.");
    }
}
