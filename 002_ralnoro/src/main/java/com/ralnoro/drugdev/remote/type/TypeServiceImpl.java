package com.ralnoro.drugdev.remote.type;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.ServiceBase;
import com.ralnoro.drugdev.remote.server.type.ServerType;
import com.ralnoro.drugdev.remote.server.type.TypeServer;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.remoting.RemoteAccessException;

/**
 * Per-instance cache of remote types; entries are only added, never removed or refreshed.
 */
public class TypeServiceImpl
    extends ServiceBase
    	implements TypeService
{
    private static Log log = LogFactory.getLog(TypeServiceImpl.class.getName());
    
	private TypeServer server = null;
	private Map typeMap = new HashMap();
	private List typeList = new ArrayList();
	private boolean typesAlreadyGotten  = false;
	
	public void setTypeServer(TypeServer typeServer)
	{
		this.server = typeServer;
	}

	protected String getServerVersion()
	{
		return server.getServerVersion();
	}
	
	/**
     * @see com.ralnoro.drugdev.remote.type.TypeService#getType(java.lang.String)
     */
    public RemoteType getType(String name) throws RemoteException, InvalidSessionException
    {
        checkSession();
        
        // if already have it, just return
        RemoteType ret;
        synchronized (this)
        {
            ret = (RemoteType)typeMap.get(name);
        }
        if (ret == null)
		{
            synchronized (this)
	        {
                // if we do not already have that type in our cache, get it from the service
		        try
		        {
		            ServerType serverType = server.getServerType(name);
		            // A missing type is not cached, so each request for an unknown name queries
		            // the server again.
		            if (serverType == null)
		            {
		                return null;
		            }
		            ret = new TypeImpl( serverType );
		        }
		        catch (RemoteAccessException rae) 
		        {
		             throw new RemoteException(remoteAccessMessage(rae));
		        }
		        catch (Exception e)
		        {
		            log.error("Getting type: " + name, e);
		            throw new RemoteException("Getting type: " + name + " - " + e.getMessage());
		        }
			    
			    // register the newly received type in our cache
			    typeMap.put(ret.getName(), ret);
			    typeList.add(ret);
	        }
		}
        
        return ret;
    }

    /**
     * @see com.ralnoro.drugdev.remote.type.TypeService#getTypes()
     */
    public List getTypes() throws RemoteException, InvalidSessionException
    {
        checkSession();
        
        // if we have already received it, just return
	    if (!typesAlreadyGotten)
	    {
            synchronized (this)
	        {
                // if we do not already have the types, get them from the type service
			    RemoteType curType;
			    ServerType[] serverTypes;
			    
			    try
		        {
		            serverTypes = server.getServerTypes();
		        }
		        catch (Exception e)
		        {
		            log.error("Getting types", e);
		            throw new RemoteException("Getting types - " + e.getMessage());
		        }
		            
		        for (int i = 0; i < serverTypes.length; i++)
			    {
			        curType = new TypeImpl(serverTypes[i]);
			        
			        // types already cached by getType are in the list already
			        if (typeMap.containsKey(curType.getName()))
			        {
			            continue;
			        }
			        
			        // register this just-received type in our cache
			        typeList.add(curType);
			        typeMap.put(curType.getName(), curType);		        
			    }
				    
			    // Set only after the whole loop succeeds; an exception leaves it false, so the
			    // next call fetches again.
			    typesAlreadyGotten = true;
	        }
	    }	    
	    
	    // Read-only view of the shared list, so it also shows types added later by getType.
	    return Collections.unmodifiableList(typeList);
    }
}
