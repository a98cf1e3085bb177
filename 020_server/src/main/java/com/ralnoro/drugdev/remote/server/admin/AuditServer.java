package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.ibiomatics.framework.remote.Remotable;

import java.util.Date;
import java.util.List;

/**
 *  Interface for the Audit server
 */
public interface AuditServer extends Remotable {


	public List<AuditRecord> search(String path, Date startdate, Date enddate, int level, String[] eventtypes, 
			String[] objecttypes, String[] users, int pagesize, int pagenumber, String orderby, String order, boolean includesubfolders) throws Exception;

	/**
	 * @return the audit event types
	 * @throws Exception
	 */
	public List<String> getEventTypes() throws Exception;

	/**
	 * @return the object type names
	 * @throws Exception
	 */
	public List<String> getObjectTypes() throws Exception;

	/**
	 * @return the server version
	 */
	public String getServerVersion();
}
