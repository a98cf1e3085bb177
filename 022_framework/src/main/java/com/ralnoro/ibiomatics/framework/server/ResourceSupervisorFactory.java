package com.ralnoro.ibiomatics.framework.server;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResourceSupervisorFactory {

    // used to store the resource supervisor in thread-local storage
    private static ThreadLocal rsTls = new ThreadLocal();
    
    private static final String CLASS_NAME = loadClass("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorFactory").getName();
	private static final Log logger = LogFactory.getLog(CLASS_NAME);

    /**
     * Creates an instance of a remote ResourceSupervisor which binds itself to the provided rmi name and 
     * returns the instance.
     *  
     * @param rmiName the rmi name to bind to, or null to skip binding
     * @return the new ResourceSupervisor
     * @throws Exception if the ResourceSupervisor cannot be created or bound
     */
    public static ResourceSupervisorInterface createResourceSupervisor(String rmiName) throws Exception
    {
        ResourceSupervisorManagedSession rs = new ResourceSupervisorManagedSession();
        if (rmiName != null)
            rs.rmiBind(rmiName);
        return rs;
    } 

    /**
     * Creates a ResourceSupervisor and returns the instance.  The RS is not bound to rmi.
     * 
     * @return the new ResourceSupervisor
     * @throws Exception if the ResourceSupervisor cannot be created
     */
    public static ResourceSupervisorInterface createResourceSupervisor() throws Exception
    {
        return createResourceSupervisor(null);
    } 
    
    /**
     * Sets the ResourceSupervisor into thread-local storage for the current thread.
     * 
     * @param rs the ResourceSupervisor to store
     * @see #clearResourceSupervisor()
     */
    public static void setResourceSupervisor(ResourceSupervisorInterface rs)
    {
    	logger.debug("Setting ResourceSupervisor TLS on thread: " + Thread.currentThread().getName());
    	rsTls.set(rs);
    }
    
    /**
     * Clears the ResourceSupervisor from thread-local storage for the current thread.
     * 
     * @see #setResourceSupervisor(ResourceSupervisorInterface)
     */
    public static void clearResourceSupervisor()
    {
    	logger.debug("Clearing ResourceSupervisor TLS on thread: " + Thread.currentThread().getName());
    	rsTls.set(null);
    }
    
    /**
     * Returns the ResourceSupervisor from thread-local storage for the current thread.
     * 
     * @throws Exception if no ResourceSupervisor has been set for this thread
     * @return ResourceSupervisorInterface
     * @see #setResourceSupervisor(ResourceSupervisorInterface)
     */
    public static ResourceSupervisorInterface getResourceSupervisor()  throws Exception
    {
    	ResourceSupervisorInterface ret = (ResourceSupervisorInterface) rsTls.get();
    	
    	if (ret == null)
    		throw new Exception("ResourceSupervisor not initialized for this thread");
    	
    	return ret;
    }

    /** Helper method:  need implementation of Class.forName that doesn't throw a checked exception */
	static Class loadClass ( String className ) {
		try {
			return Class.forName ( className );
		} catch ( ClassNotFoundException x ) {
			throw new NoClassDefFoundError ( x.getMessage ( ) );
		}
	}
} // class ResourceSupervisorFactory
