/*
 * Hands out the session's services, creating each one only on first request and caching it in a
 * field so later calls return the same instance. Every getter follows one path: check its field,
 * and if it is null call getService with a fixed implementation class name and cast the result to
 * the service interface. getService builds the object reflectively and, when it is a ServiceBase,
 * initialises it with the session given to the constructor, so all services of one manager share
 * that session. A class that cannot be loaded or constructed is logged and rethrown as an
 * unchecked RuntimeException.
 */
package com.ralnoro.drugdev.remote.client;

import com.ralnoro.drugdev.remote.ServiceManager;
import com.ralnoro.drugdev.remote.admin.AdminService;
import com.ralnoro.drugdev.remote.admin.GroupService;
import com.ralnoro.drugdev.remote.admin.UserService;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.sas.SASService;
import com.ralnoro.drugdev.remote.type.TypeService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Standard implementation of the ServiceManager.
 * 
 */
public class ServiceManagerImpl implements ServiceManager
{
	/**
	 * The logger category is this class's name, found by loading the class by its string name once
	 * and keeping it in serviceManagerImplClass.
	 */
	private static Log log = LogFactory.getLog((ServiceManagerImpl.serviceManagerImplClass == null ?
			serviceManagerImplClass = loadClass("com.ralnoro.drugdev.remote.client.ServiceManagerImpl") :
				ServiceManagerImpl.serviceManagerImplClass).getName());

	/**
	 * These names must be loadable by Class.forName and have an accessible no-argument
	 * constructor; each getter casts the result to its interface, so a class that does not
	 * implement it fails with ClassCastException.
	 */
	private static final String REPOSITORY_SERVICE_CLASS = "com.ralnoro.drugdev.remote.repository.RepositoryServiceImpl";
	private static final String TYPE_SERVICE_CLASS = "com.ralnoro.drugdev.remote.type.TypeServiceImpl";
	private static final String ADMIN_SERVICE_CLASS = "com.ralnoro.drugdev.remote.admin.AdminServiceImpl";
	private static final String GROUP_SERVICE_CLASS = "com.ralnoro.drugdev.remote.admin.GroupServiceImpl";
	private static final String USER_SERVICE_CLASS = "com.ralnoro.drugdev.remote.admin.UserServiceImpl";
	private static final String SAS_SERVICE_CLASS = "com.ralnoro.drugdev.remote.sas.SASServiceImpl";


	/**
	 * A null field means the service has not been created yet.
	 */
	private RepositoryService repositoryService = null;
	private TypeService typeService = null;
	private SessionBase session = null;
	private AdminService adminService = null;
	private GroupService groupService = null;
	private UserService userService = null;
	private SASService sasService = null;


	/**
	 * Constructor.
	 * 
	 * @param session    The instance of the session that is using services.
	 */
	public ServiceManagerImpl(SessionBase session)
	{
		super();
		// Only stored here; getService later hands it to every ServiceBase it creates.
		this.session = session;
	}

	
	/**
	 * @return RepositoryService
	 */
	public RepositoryService getRepositoryService()
	{
		// First call builds and stores the service, later calls return the stored one; if creation
		// throws, the field stays null and the next call tries again.
		if (repositoryService == null)
		{
			repositoryService = ((RepositoryService)getService(REPOSITORY_SERVICE_CLASS));
		}
		return repositoryService;
	}


	/**
	 * @return TypeService
	 */
	public TypeService getTypeService()
	{
		if (typeService == null)
		{
			typeService = ((TypeService)getService(TYPE_SERVICE_CLASS));
		}
		return typeService;
	}


	/**
	 * @return AdminService
	 */
	public AdminService getAdminService()
	{
		if (adminService == null)
		{
			adminService = ((AdminService)getService(ADMIN_SERVICE_CLASS));
		}
		return adminService;
	}


	/**
	 * @return GroupService
	 */
	public GroupService getGroupService()
	{
		if (groupService == null)
		{
			groupService = ((GroupService)getService(GROUP_SERVICE_CLASS));
		}
		return groupService;
	}


	/**
	 * @return UserService
	 */
	public UserService getUserService()
	{
		if (userService == null)
		{
			userService = ((UserService)getService(USER_SERVICE_CLASS));
		}
		return userService;
	}


	/**
	 * @return SASService
	 */
	public SASService getSASService()
	{
		if (sasService == null)
		{
			sasService = ((SASService)getService(SAS_SERVICE_CLASS));
		}
		return sasService;
	}


	private Object getService(String classname)
	{
		Object ret;
		try
		{
			// Any failure (class not found, no usable constructor, constructor exception) lands in
			// the catch below.
			ret = Class.forName(classname).newInstance();
		}
		catch (Exception e)
		{
			log.error(new StringBuffer().append("Exception initializing service: ").append(classname).toString(), e);
			throw new RuntimeException(new StringBuffer().append("Exception initializing service: ").append(classname).toString(), e);
		}
		// Objects that are not ServiceBase are returned without any session initialisation.
		if (ret instanceof ServiceBase)
		{
			((ServiceBase)ret).init(session);
		}
		return ret;
	}

	
    /**
     * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can run
     * inside the static field initialiser above.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException exp) {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }

    static Class serviceManagerImplClass;

}
