package com.ralnoro.drugdev.remote.client;

import com.ralnoro.drugdev.remote.ServiceManager;
import com.ralnoro.drugdev.remote.admin.AdminService;
import com.ralnoro.drugdev.remote.admin.GroupService;
import com.ralnoro.drugdev.remote.admin.UserService;
import com.ralnoro.drugdev.remote.process.ProcessService;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.type.TypeService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Manages obtaining services on the client.  Services are
 * initialized with the session.  Current services may be
 * returned through this class.
 */
public class ServiceManagerImpl implements ServiceManager {
    private static Log log =
        LogFactory.getLog(
            (ServiceManagerImpl.serviceManagerImplClass == null
                ? ServiceManagerImpl.serviceManagerImplClass =
                    loadClass("com.ralnoro.drugdev.remote.client.ServiceManagerImpl")
                : ServiceManagerImpl.serviceManagerImplClass)
                .getName());

    private static final String REPOSITORY_SERVICE_CLASS =
        "com.ralnoro.drugdev.remote.repository.RepositoryServiceImpl";

    private static final String TYPE_SERVICE_CLASS =
        "com.ralnoro.drugdev.remote.type.TypeServiceImpl";

    private static final String ADMIN_SERVICE_CLASS =
        "com.ralnoro.drugdev.remote.admin.AdminServiceImpl";

    private static final String GROUP_SERVICE_CLASS =
        "com.ralnoro.drugdev.remote.admin.GroupServiceImpl";

    private static final String USER_SERVICE_CLASS =
        "com.ralnoro.drugdev.remote.admin.UserServiceImpl";

    private static final String PROCESS_SERVICE_CLASS =
        "com.ralnoro.drugdev.remote.process.ProcessServiceImpl";

    private RepositoryService repositoryService = null;

    private TypeService typeService = null;

    private SessionBase session = null;

    private AdminService adminService = null;

    private GroupService groupService = null;

    private UserService userService = null;

    private ProcessService processService = null;

    /**
     * Builds the Service Manager and stores its current session.
     * The current session comes from the SessionBase class.
     *
     * @param session Current client session
     */
    public ServiceManagerImpl(SessionBase session) {
        this.session = session;
    }

    /**
     * Returns an instance of the repository service managing the current
     * session.
     *
     * @see RepositoryService
     * @return instance of a repository service
     */
    public RepositoryService getRepositoryService() {
        if (repositoryService == null) {
            repositoryService =
                (RepositoryService) getService(REPOSITORY_SERVICE_CLASS);
        }
        return repositoryService;
    }

    /**
     * Returns an instance of the type service managing the current
     * session.
     *
     * @see TypeService
     * @return instance of a type service
     */
    public TypeService getTypeService() {
        if (typeService == null) {
            typeService = (TypeService) getService(TYPE_SERVICE_CLASS);
        }
        return typeService;
    }

    /**
     * Returns an instance of the admin service managing the current
     * session.
     *
     * @see AdminService
     * @return instance of an admin service
     */
    public AdminService getAdminService() {
        if (adminService == null) {
            adminService = (AdminService) getService(ADMIN_SERVICE_CLASS);
        }
        return adminService;
    }

    public GroupService getGroupService() {
        if (groupService == null) {
            groupService = (GroupService) getService(GROUP_SERVICE_CLASS);
        }
        return groupService;
    }

    public UserService getUserService() {
        if (userService == null) {
            userService = (UserService) getService(USER_SERVICE_CLASS);
        }
        return userService;
    }

    public ProcessService getProcessService() {
        if (processService == null) {
            processService = (ProcessService) getService(PROCESS_SERVICE_CLASS);
        }
        return processService;
    }

    /**
     * Creates and initializes a service.  The purpose of the initialization
     * here is to set the SessionBase object in the service.
     *
     * @param classname Class name of the service
     * @return The service object
     */
    private Object getService(String classname) {
        Object ret;
        try {
            ret = Class.forName(classname).newInstance();
        } catch (Exception e) {
            log.error("Exception initializing service: " + classname, e);
            throw new RuntimeException(
                "Exception initializing service: " + classname,
                e);
        }

        /* If the object is a service base object, initialize the
         * session.
         */
        if (ret instanceof ServiceBase) {
            ((ServiceBase) ret).init(session);
        }
        return ret;
    }

    /**
     * Loads a class given a classname.  Throws a "no class def found
     * error" if the class cannot be loaded.
     *
     * @param className Name of the requested class
     * @return The requested Class
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class serviceManagerImplClass;
}
