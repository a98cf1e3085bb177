package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.server.admin.AuditRecord;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.List;

/**
 * Service used to deal with auditing features.
 */
public interface AuditService {
	
	/**
	 *  Perform a search based on the criteria specified.
	 *
	 *  @param paramList A list of parameters containing the search parameters to be passed.
	 *
	 *  @return List list of AuditRecords matching the search criteria
	 *  
	 *  @exception InvalidParameterException If the search criteria do not match any parameter.
	 *  @exception InvalidSessionException If the session is not
	 *   recognized by the ServiceManager.   The user may need
	 *   to log in to the server again.
	 *  @exception RemoteException Any unknown server related error.
	 */
	List<AuditRecord> search(List<AuditSearchParameter> paramList) throws InvalidParameterException, InvalidSessionException, RemoteException;
        
	/**
         * Retrieves a list of type strings for each possible event type of an audit record.
         * 
         * @return list List of all possible event types.
	 * 
	 * @exception InvalidSessionException If the session is not
	 *   recognized by the ServiceManager.   The user may need
	 *   to log in to the server again.
	 * @exception RemoteException Any unknown server related error.
         */
        List<String> getEventTypes() throws InvalidSessionException, RemoteException;
       
	/**
         * Retrieves a list of type strings for each possible object type of an audit record.
         * @return list List of all possible object types.
	 *
	 * @exception InvalidSessionException If the session is not
	 *   recognized by the ServiceManager.   The user may need
	 *   to log in to the server again.
	 * @exception RemoteException Any unknown server related error.
         */
        List<String> getObjectTypes() throws InvalidSessionException, RemoteException;
}
