package com.ralnoro.drugdev.remote.server;

import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.server.servlet.DomainTokenHolder;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.hierarchy.HierarchyService;
import com.ralnoro.ibiomatics.ofs.core.repository.Container;
import com.ralnoro.ibiomatics.ofs.core.repository.Entity;
import com.ralnoro.ibiomatics.ofs.core.repository.File;
import com.ralnoro.ibiomatics.ofs.core.sdd.BeanManager;
import com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelWrapper;
import com.ralnoro.ibiomatics.ofs.core.sdd.WebDAVWrapper;
import com.ralnoro.ibiomatics.ofs.core.type.TypeService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for the implementation of the Repository interfaces.
 */
public class ServerBase
{

    /** Log where we can */
    private static Log log = LogFactory.getLog(ServerBase.class.getName());

    /**
     * Construct the base class.
     * 
     * @throws ServerException if unable to create the server
     */
	protected ServerBase() throws ServerException
	{
	}
	
	
    /**
     * Get the domain token from the holder.
     *
     * @return the domain token.
     */
    protected synchronized DomainToken getDomainToken()
    {
        return DomainTokenHolder.getDomainToken();
    }
    
    /**
     * Returns the hierarchy service
     * 
     * @return The hierarchy service
     * @throws Exception the exception
     */
    protected HierarchyService getHierarchyService()
        throws Exception
    {
    	return getDomainToken().getDomain().getServiceManager().getHierarchyService();
    }

    /**
     * Returns the type service
     * 
     * @return The type service
     * @throws Exception the exception
     */
    protected TypeService getTypeService()
        throws Exception
    {
    	return getDomainToken().getDomain().getServiceManager().getTypeService();
    }


	/**
	 * Get the entity.
	 * 
	 * @param node the node definition
	 * @param exceptionOnNull set to true to throw an exception when entity can't be found
	 * @return the entity, might be null if the entity does not exist and exceptionOnNull is false
	 * @throws RepositoryServerException if entity doesn't exist
	 */
	protected Entity getEntityInternal(ServerNodeBean node, boolean exceptionOnNull) throws RepositoryServerException
	{
        Entity ret = null;
        String version = node.getVersion();
        WebDAVWrapper webdav = null;
	   	ObjectModelWrapper om = null;
		try	{
			DomainToken domainToken = DomainTokenHolder.getDomainToken();
	   	    webdav = BeanManager.getWebDAVBean( domainToken );
	   	    om = BeanManager.getObjectModelBean( domainToken );
		}
		catch (Exception e)	{
			log.error("Error getting webdav or object model bean", e);
		    throw new RepositoryServerException( -1,
		    	"Error getting webdav or object model bean - " + e.getMessage());			
		}
		
		if (node.getPath() != null)	{
			try	{
				if (om.entityExistsByPath(node.getPath()) && webdav.isReadable(node.getPath()) ) {
					if (version != null) {
			            ret = getHierarchyService().getFile(getDomainToken(), node.getPath(), version);
					}
					else {
				        ret = getHierarchyService().getEntity(getDomainToken(), node.getPath());
					}
			   	}
			}
			catch (Exception e)	{
				log.error("Exception getting node by path: " + node, e);
			    throw new RepositoryServerException( -1,
			    	"Internal error trying to retrieve node by path: " + e.getMessage());			
			}
		}
		else if (node.getId() != null)	{
			try	{
		   	    String path = om.getEntityPathFromId(node.getId());
		   	    if (path != null && webdav.isReadable(path))	{
					if (version != null) {
			            ret = getHierarchyService().getFile(getDomainToken(), path, version);
					}
					else {
			            ret = getHierarchyService().getEntity(getDomainToken(), path);						
					}
		   	    }
			}
			catch (Exception e)	{
				log.error("Exception getting node by id: " + node, e);
			    throw new RepositoryServerException( -1,
			    	"Internal error trying to retrieve entity by id: " + e.getMessage());			
			}
		}
		else{
            throw new RepositoryServerException( 6,
            "Must specify either a path or id.");
		}

		if (ret == null && exceptionOnNull)	{
            throw new RepositoryServerException( 1,
            	"Entity doesn't exist: " + node.toString());
		}
	    
		return ret;
	}
	
	
	/**
	 * Get the file.
	 * 
	 * @param node the node definition
	 * @param exceptionOnNull set to true to throw an exception when entity can't be found
	 * @return the file, might be null if the file does not exist and exceptionOnNull is false
	 * @throws RepositoryServerException if file doesn't exist
	 */
	protected File getFileInternal(ServerNodeBean node, boolean exceptionOnNull) throws RepositoryServerException
	{
		Entity entity = getEntityInternal(node, exceptionOnNull);
		if (entity == null) {
			return null;
		}
		if (entity instanceof File)	{
			return (File)entity;
		}
		else {
			throw new RepositoryServerException( 2,
	        	"Entity exists, but is a container: " + entity.getPath());
		}
	}
	
	
	/**
	 * Get the container.
	 * 
	 * @param node the node definition
	 * @param exceptionOnNull set to true to throw an exception when entity can't be found
	 * @return the container, might be null if the container does not exist and exceptionOnNull is false
	 * @throws RepositoryServerException if container doesn't exist
	 */
	protected Container getContainerInternal(ServerNodeBean node, boolean exceptionOnNull) throws RepositoryServerException
	{
		Entity entity = getEntityInternal(node, exceptionOnNull);
		if (entity == null) {
			return null;
		}
		if (entity instanceof Container)	{
			return (Container)entity;
		}
		else {
			throw new RepositoryServerException( 2,
	        	"Entity exists, but is a file: " + entity.getPath());
		}
	}


    /**
     * Get path from server path.
     * 
     * @param serverPath the server path
     * @return the path within the tmp directory
     * @throws ServerException if unable to get tmp directory
     */
	protected String getPathFromServerPath( String serverPath ) throws ServerException
	{
		return getTmpDir() + java.io.File.separator + serverPath;
	}
	
	
    /**
     * Access the tmp directory.
     * 
     * @return the tmp directory
     * @throws ServerException if unable to get tmp directory
     */
	protected java.io.File getTmpDir() throws ServerException
	{
		try {
			return DomainTokenHolder.getTempDir();
		}
		catch (Exception e) {
			throw new ServerException(-1, e);
		}
	}


	/**
	 * Get the version of the server.
	 * This method actually calls a method in the {@link CommonConstants} class 
	 * so that it can be used by both the client and the server side constructs.
     */
	public String getServerVersion()
	{
		return CommonConstants.getRAPIVersion();
	}

}
