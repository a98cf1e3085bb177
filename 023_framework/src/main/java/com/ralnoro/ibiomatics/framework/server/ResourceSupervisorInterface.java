package com.ralnoro.ibiomatics.framework.server;

import java.rmi.Remote;
import java.util.Date;

/**
 * This is the main server interface. It is remote to allow it to be exported in a client/server env. also you can:
 * <p>
 * <ul>
 * <li>acquire handles to various services, <li>perform global management of users, sessions and resources, <li>monitor system behavior.
 * </ul>
 * </p>
 * 
 */
public interface ResourceSupervisorInterface extends Remote {
    // //////////////////////////////////////////////////////////////////
    //
    // CONST
    //                                   
    // //////////////////////////////////////////////////////////////////
    public final static String PBE_PREFIX = "{PBE}";

    public final static String CONNECTIONURL_PROP = "com.ralnoro.ibiomatics.framework.connectionURL";

    // //////////////////////////////////////////////////////////////////
    //
    // Methods
    //                                   
    // //////////////////////////////////////////////////////////////////

    /**
     * Checks that the connection to the RS is still usable.
     * 
     * @throws Exception
     */
    void checkConnection() throws Exception;

    /**
     * Runs the JVM garbage collector
     * 
     * @throws Exception
     */
    void runGarbageCollector() throws Exception;

    /**
     * Returns a string summary of the JVM's memory stats.
     * 
     * @return
     * @throws Exception
     */
    String getVMMemoryInfo() throws Exception;

    /**
     * Creates an Application and registers it with this RS.
     * 
     * @param userId
     * @param appName
     * @param appId
     * @return
     * @throws Exception
     */
    Object createApplication(String userId, String appName, String appId) throws Exception;

    /**
     * Returns a list of all Users for whom there are resources held
     * 
     * @return a array of userIds
     * @throws Exception
     */
    String[] getUsersWithResources() throws Exception;

    /**
     * For the specified user, return a list of resources being held for that user as a list of [appName][appId].
     * 
     * @param userId
     * @return a list of String[appName][appId] elements.
     * @throws Exception
     */
    String[][] getResourcesForUser(String userId) throws Exception;

    /**
     * Use this to retrieve how long all the applications of a user have been inactive.
     * 
     * @param userId
     * @param returnAndReset : if true, will reset the stored values, when the value is retrieved.
     * @return
     * @throws Exception
     */
    int getAllAppsInactiveTime(java.lang.String userId, boolean returnAndReset) throws Exception;

    /**
     * Forces the immediate clean-up of the user's resources.
     * 
     * @param userId
     * @throws Exception
     */
    void forceCleanUpForUser(String userId) throws Exception;

    /**
     * Remove all the resources held by the specified user+app App.
     * 
     * @param userId
     * @param appName
     * @param appId
     * @throws Exception
     */
    void removeApplication(String userId, String appName, String appId) throws Exception;

    /**
     * Remove all resources held by all applications currently controlled for the user.
     * 
     * @param userId
     * @throws Exception
     */
    void removeApplications(String userId) throws Exception;

    /**
     * returns a handle to the filesystem workspace of the user.
     * 
     * @param userId
     * @return a handle to the FWS
     * @throws Exception
     */
    Object getFileWorkspace(String userId) throws Exception;

    /**
     * Removes directories in the workspace for the specified user older than the date specified.
     * 
     * @param userId
     * @param olderThan : only sessions at least as old as the date will be cleared up.
     * @throws Exception
     */
    void clearFileWorkspace(String userId, Date olderThan) throws Exception;

    /**
     * Re-load the logging configuration.
     * 
     * @throws Exception
     */
    void reloadLoggingConfiguration() throws Exception;

    /**
     * shuts down the RS.
     * 
     * @throws Exception
     */
    void shutDown() throws Exception;

    /**
     * Retrieve the Scheduler service that the RS makes available.
     * 
     * @return
     * @throws Exception
     */
    Object getSchedulerService() throws Exception;

    /**
     * Set the password used in all encryption calls.
     * 
     * @param pwd
     * @throws Exception
     */
    void setEncryptionFacilityPassword(char[] pwd) throws Exception;

    /**
     * Perform encryption
     * 
     * @param in
     * @throws Exception
     */
    String encrypt(String in) throws Exception;

    /**
     * Perform decryption
     * 
     * @param in
     * @throws Exception
     */
    String decrypt(String in) throws Exception;


}
