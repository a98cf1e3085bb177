package com.ralnoro.drugdev.remote.server;

import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.server.servlet.DomainTokenHolder;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.hierarchy.HierarchyService;
import com.ralnoro.ibiomatics.ofs.core.repository.Container;
import com.ralnoro.ibiomatics.ofs.core.repository.Entity;
import com.ralnoro.ibiomatics.ofs.core.sdd.BeanManager;
import com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelWrapper;
import com.ralnoro.ibiomatics.ofs.core.sdd.WebDAVWrapper;
import com.ralnoro.ibiomatics.ofs.core.type.TypeService;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for remote servers.
 * This will track the DomainToken and various other resources that remoted
 * Server instances need to have.
 */
@SuppressWarnings("boxing")
public class ServerBase
{

private static Log log = LogFactory.getLog(ServerBase.class.getName());

    /** System property; if true, the domain token is not initialized at construction. */
    private static final String REMOTE_DOMAIN_PROP = "com.ralnoro.drugdev.remote.domain";

private DomainToken domainToken = null;

private File tmpDir = null;

/**
 * Default constructor.
 */
protected ServerBase() throws ServerException
{
        String remoteProp = System.getProperty(REMOTE_DOMAIN_PROP);

        try {
                tmpDir = DomainTokenHolder.getTempDir();
        } catch (Exception e) {
                throw new ServerException(ServerException.INTERNAL_EXCEPTION, e);
        }
        boolean useRemoteDomain = remoteProp == null ? false : Boolean.valueOf(remoteProp).booleanValue();
        if (!useRemoteDomain)
        {
            init();
        }
}
/**
 * Associate a DomainToken to the instance
 * @param domainToken
 */
public void init(DomainToken domainToken)
{
    this.domainToken = domainToken;
}

public void init()
{
    this.domainToken = DomainTokenHolder.getDomainToken();
}

/**
 * @return Returns the domainToken.
 */
protected synchronized DomainToken getDomainToken()
{
    return domainToken;
}

/**
 * Returns a reference to the EMA HierarchyService
 * @return HierarchyService Reference to hierarchy service
 * @throws Exception an exception occurred retrieving hierarchy service
 */
protected HierarchyService getHierarchyService() throws Exception
{

        return getDomainToken()
                        .getDomain().getServiceManager()
                        .getHierarchyService();
}

/**
 * Returns a reference to the EMA TypeService
 * @return TypeService Reference to Type service
 * @throws Exception an exception occurred retrieving type service
 */
protected TypeService getTypeService() throws Exception
{

        return getDomainToken()
                .getDomain().getServiceManager()
                        .getTypeService();
}

/**
 * Get an Entity object given a path or id. The id will take priority over the path if both are
 * given. If are both null this method will throw a RepositoryServerException (with type
 * RepositoryServerException.INVALID_BEAN_EXCEPTION).
 * 
 * @param nodeBean container holding either an id or path for an entity
 * @param exceptionOnNull if true, indicates that a RepositoryServerException should be thrown if
 *            the entity doesn't exist.
 * @return the Entity object or null if it doesn't exist
 */
protected Entity getEntityInternal(ServerNodeBean nodeBean, boolean exceptionOnNull)
    throws RepositoryServerException
{
    Entity ret = null;
    String version = nodeBean.getVersion();
    // The entity is only retrieved if it exists in the ObjectModel and is
    // readable in WebDAV.
    WebDAVWrapper webdav;
    ObjectModelWrapper om;
    try
    {
        webdav = BeanManager.getWebDAVBean(domainToken);
        om = BeanManager.getObjectModelBean(domainToken);
    }
    catch (Exception e)
    {
            log.error("Error getting webdav or object model bean",e);
            throw new RepositoryServerException(RepositoryServerException.INTERNAL_EXCEPTION,"Error getting webdav or object model bean - "+e.getMessage());
    }

    if (nodeBean.getId() != null)
    {
        try
        {
            String path = om.getEntityPathFromId(nodeBean.getId());
            if ((path != null) && (webdav.isReadable(path) == true ))
            {
                if (version != null)
                {
                    ret = getHierarchyService().getFile(getDomainToken(), path, version);
                }
                else
                {
                    ret = getHierarchyService().getEntity(getDomainToken(), path);
                }
            }
        }
        catch (Exception e)
        {
                log.error("Exception getting node by id: "+nodeBean,e);
                throw new RepositoryServerException(RepositoryServerException.INTERNAL_EXCEPTION,"Internal error trying to retrieve entity by id: "+e.getMessage());
        }
    }
    else if (nodeBean.getPath() != null)
    {
        try
        {
            if ((om.entityExistsByPath(nodeBean.getPath()) == true ) && (webdav.isReadable(nodeBean.getPath()) == true ))
            {
                if (version != null)
                {
                    ret = getHierarchyService().getFile(getDomainToken(), nodeBean.getPath(),
                        version);
                }
                else
                {
                    ret = getHierarchyService().getEntity(getDomainToken(), nodeBean.getPath());
                }
            }
        }
        catch (Exception e)
        {
                log.error("Exception getting node by path: "+nodeBean,e);
                throw new RepositoryServerException(RepositoryServerException.INTERNAL_EXCEPTION,"Internal error trying to retrieve node by path: "+e.getMessage());
        }
    }
    else
    {
        throw new RepositoryServerException(RepositoryServerException.INVALID_BEAN_EXCEPTION,
            "Must specify either a path or id.");
    }

    // Check if we should throw an exception
    if ((ret == null) && (exceptionOnNull == true))
    {
        throw new RepositoryServerException(RepositoryServerException.INVALID_NODE_EXCEPTION,
                "Entity doesn't exist: " + nodeBean.toString());
    }

    return ret;
}

/**
 * Get a File object given a path or id. The id will take priority over the path if both are given.
 * If are both null this method will throw a RepositoryServerException (with type
 * RepositoryServerException.INVALID_BEAN_EXCEPTION). If the entity with the path or id specified
 * exists, but is not of type File, a RepositoryServerException will be generated (with type
 * RepositoryServerException.INVALID_TYPE_EXCEPTION).
 * 
 * @param nodeBean container holding either an id or path for an entity
 * @param exceptionOnNull if true, indicates that a RepositoryServerException should be thrown if
 *            the File doesn't exist.
 * @return the File object or null if it doesn't exist
 */
protected com.ralnoro.ibiomatics.ofs.core.repository.File getFileInternal(ServerNodeBean nodeBean,
    boolean exceptionOnNull) throws RepositoryServerException
{
    Entity entity = getEntityInternal(nodeBean, exceptionOnNull);
    if (entity instanceof com.ralnoro.ibiomatics.ofs.core.repository.File)
    {
        return (com.ralnoro.ibiomatics.ofs.core.repository.File) entity;
    }
    else if (entity != null)
    {
        throw new RepositoryServerException(RepositoryServerException.INVALID_TYPE_EXCEPTION,
            "Entity exists, but is a container: " + entity.getPath());
    }
    else
    {
        // Entity doesn't exist and exceptionOnNull is false
        return null;
    }
}

/**
 * Get a Container object given a path or id. The id will take priority over the path if both are
 * given. If are both null this method will throw a RepositoryServerException (with type
 * RepositoryServerException.INVALID_BEAN_EXCEPTION). If the entity with the path or id specified
 * exists, but is not of type Directory, a RepositoryServerException will be generated (with type
 * RepositoryServerException.INVALID_TYPE_EXCEPTION).
 * 
 * @param nodeBean container holding either an id or path for an entity
 * @param exceptionOnNull if true, indicates that a RepositoryServerException should be thrown if
 *            the File doesn't exist.
 * @return the Container object or null if it doesn't exist
 */
protected Container getContainerInternal(ServerNodeBean nodeBean, boolean exceptionOnNull)
    throws RepositoryServerException
{
    Entity entity = getEntityInternal(nodeBean, exceptionOnNull);
    if (entity instanceof Container)
    {
        return (Container) entity;
    }
    else if (entity != null)
    {
        throw new RepositoryServerException(RepositoryServerException.INVALID_TYPE_EXCEPTION,
            "Entity exists, but is a file: " + entity.getPath());
    }
    else
    {
        // Entity doesn't exist and exceptionOnNull is false
        return null;
    }
}

/**
 * Given a path that comes from the server, generate a file reference to where the client would
 * recieve the file.
 * @param serverPath path from the server temp directory
 * @return clientPath path where the file needs to go for the client
 */
protected String getPathFromServerPath(String serverPath)
{
    return tmpDir + File.separator + serverPath;

}

/**
 * Return the tmp dir that the server instance is configured to use for temp file operations
 * @return File reference to directory
 */
protected File getTmpDir()
{
    return tmpDir;
}

} // End ServerBase class

// End ServerBase.java
