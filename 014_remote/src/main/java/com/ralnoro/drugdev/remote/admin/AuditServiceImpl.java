/*
 * Client-side audit access that checks caller input and forwards it to an AuditServer supplied
 * through setAuditServer, which must be called before any query because the field starts null.
 * search folds a list of typed parameters into local defaults and sends them in one positional
 * server call. All three queries handle failures the same way: Spring's RemoteAccessException is
 * wrapped in RemoteException, AuditServerException codes -1 and 1 are rethrown as RemoteException
 * with their message, and any other exception is logged and yields null.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.ServiceBase;
import com.ralnoro.drugdev.remote.server.admin.AuditRecord;
import com.ralnoro.drugdev.remote.server.admin.AuditServer;
import com.ralnoro.drugdev.remote.server.admin.AuditServerException;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.remoting.RemoteAccessException;

/**
 * Client-side implementation of the AuditService.
 * See the interface file for more information.
 */
public class AuditServiceImpl extends ServiceBase implements AuditService {

	/**
	 * Server proxy that every query delegates to; it stays null until setAuditServer is called.
	 */
	private AuditServer auditServer = null;
	private static Log log = LogFactory.getLog(AuditServiceImpl.class.getName());

	/**
	 * Returns one page of audit records matching all given parameters, or throws
	 * InvalidParameterException before any server call if the list is null, empty or holds a badly
	 * typed or out-of-range value.
	 */
	public List<AuditRecord> search (List<AuditSearchParameter> parameters)
	throws InvalidParameterException, InvalidSessionException, RemoteException {

		if (parameters==null) {
			throw new InvalidParameterException("Parameters may not be null");
		}

		if (parameters.size()==0) {
			throw new InvalidParameterException("Must include at least one parameter");
		}

		// Set default values...
		String path = null;
		Date startDate = null;
		Date endDate = null;
		// A search with no paramRecordLevel entry uses the info level.
		int level = AuditSearchParameter.AUDIT_LEVEL_INFO;
		List<String> eventTypes = null;
		List<String> objectTypes = null;
		List<String> users = null;
		// Without paging parameters the first 100 records are returned; orderBy and order are not
		// set by any parameter type.
		int pageSize = 100;
		int pageNumber = 1;
		String orderBy = "recordDate";
		String order = "ascending";
		boolean includeSubcontainers = false;

		// Return object from engine...
		List<AuditRecord> ret = null;

		// Single-valued types overwrite earlier ones, so the last paramPageSize wins, while event,
		// object and user types accumulate: two paramEventType entries "a" and "b" give eventTypes
		// [a, b]. Types matching none of the names below are skipped.
		for (AuditSearchParameter param : parameters) {

			if (param.getType().equals("paramObjectPath")) {
				path = (String)param.getValue();
			}

			else if (param.getType().equals("paramRecordsAfter")) {
				if (param.getValue() instanceof Date) {
					startDate = (Date)param.getValue() ;
				} else {
					throw new InvalidParameterException("Start date is invalid. Must pass a valid java.util.Date object");
				}
			}

			else if (param.getType().equals("paramRecordsBefore")) {
				if (param.getValue() instanceof Date) {
					endDate = (Date)param.getValue();
				} else {
					throw new InvalidParameterException("End date is invalid. Must pass a valid java.util.Date object");
				}
			}

			else if (param.getType().equals("paramRecordLevel")) {
				if (param.getValue() instanceof Integer) {
					level = (Integer)param.getValue();
					// Only the two named level constants pass; any other Integer is rejected even
					// though its type is correct.
					if (level!=AuditSearchParameter.AUDIT_LEVEL_DETAIL && level!=AuditSearchParameter.AUDIT_LEVEL_INFO) {
						throw new InvalidParameterException("Level is invalid. Level must be either AUDIT_LEVEL_INFO (" +
								AuditSearchParameter.AUDIT_LEVEL_INFO + ") or AUDIT_LEVEL_DETAIL (" + AuditSearchParameter.AUDIT_LEVEL_DETAIL + ")");
					}
				} else {
					throw new InvalidParameterException("Level is invalid. Must pass a valid Integer object");
				}
			}

			else if (param.getType().equals("paramEventType")) {
				if (param.getValue() instanceof String) {
					if (eventTypes==null) {
						eventTypes = new ArrayList<String>();
					}
					eventTypes.add((String)param.getValue());
				} else {
					throw new InvalidParameterException("Event type is invalid. Must pass a valid String");
				}
			}

			else if (param.getType().equals("paramObjectType")) {
				if (param.getValue() instanceof String) {
					if (objectTypes==null) {
						objectTypes = new ArrayList<String>();
					}
					objectTypes.add((String)param.getValue());
				} else {
					throw new InvalidParameterException("Object type is invalid. Must pass a valid String");
				}
			}

			else if (param.getType().equals("paramUserId")) {
				if (param.getValue() instanceof String) {
					if (users==null) {
						users = new ArrayList<String>();
					}
					users.add((String)param.getValue());
				} else {
					throw new InvalidParameterException("User ID is invalid. Must pass a valid String");
				}
			}

			else if (param.getType().equals("paramPageSize")) {
				if (param.getValue() instanceof Integer) {
					pageSize = (Integer)param.getValue();
					// Zero or a negative value fails here, so the server always receives a page
					// size of at least 1.
					if (pageSize<1) {
						throw new InvalidParameterException("Page size is invalid. Page size must be greater than 0.");
					}
				} else {
					throw new InvalidParameterException("Page size is invalid. Must pass a valid Integer object");
				}
			}

			else if (param.getType().equals("paramPageNumber")) {
				if (param.getValue() instanceof Integer) {
					pageNumber = (Integer)param.getValue();
					if (pageNumber<1) {
						throw new InvalidParameterException("Page number is invalid. Page number must be greater than 0.");
					}
				} else {
					throw new InvalidParameterException("Page number is invalid. Must pass a valid Integer object");
				}
			}

			else if (param.getType().equals("paramIncludeSubcontainers")) {
				// The flag must be the exact String "true" or "false"; a Boolean object or "TRUE"
				// is rejected.
				if (param.getValue() instanceof String) {
					if (param.getValue().equals("true")) {
						includeSubcontainers = true;
					} else if (param.getValue().equals("false")) {
						includeSubcontainers = false;
					} else {
						throw new InvalidParameterException("Include subcontainers is invalid. Must be either true or false");
					}
				} else {
					throw new InvalidParameterException("Include subcontainers is invalid. Must be either true or false");
				}
			}

		}

		// Call the server!
		try {
			// Each filter list becomes an array only if at least one value was given, otherwise
			// null is passed, so the server sees no filter rather than an empty one.
			ret = auditServer.search(path, startDate, endDate, level,
					(eventTypes!=null ? eventTypes.toArray(new String[0]) : null),
					(objectTypes!=null ? objectTypes.toArray(new String[0]) : null),
					(users!=null ? users.toArray(new String[0]) : null),
							pageSize, pageNumber, orderBy, order, includeSubcontainers);
		} catch (RemoteAccessException e) {
			// This catch comes before the general one because RemoteAccessException is itself an
			// Exception and would otherwise be logged and turned into a null result.
			throw new RemoteException(e);
		} catch (Exception e) {
			log.error("Error from server.",e);
			// Only AuditServerException carries a code; other exception types fall through to the
			// null return.
			if (e instanceof AuditServerException) {
				switch (((AuditServerException)e).getExceptionCode()) {
				case -1:
					throw new RemoteException(e.getMessage());
				case 1:
					throw new RemoteException(e.getMessage());
				default:
					// Other codes are only logged; null is returned.
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Injection point for the server proxy used by search, getEventTypes and getObjectTypes.
	 */
	public void setAuditServer(AuditServer auditServer) {
		this.auditServer = auditServer;
	}

	/**
	 * Fetches the event type names from the server, with the same error translation as search.
	 */
	public List<String> getEventTypes()
			throws InvalidSessionException, RemoteException {
		try {
			return auditServer.getEventTypes();
		} catch (RemoteAccessException e) {
			throw new RemoteException(e);
		} catch (Exception e) {
			log.error("Error from server.",e);
			if (e instanceof AuditServerException) {
				switch (((AuditServerException)e).getExceptionCode()) {
				case -1:
					throw new RemoteException(e.getMessage());
				case 1:
					throw new RemoteException(e.getMessage());
				default:
					break;
				}
			}
		}
		// Reached only when the server threw an exception that was not rethrown above.
		return null;
	}

	/**
	 * Fetches the object type names from the server; failures are handled as in getEventTypes.
	 */
	public List<String> getObjectTypes()
			throws InvalidSessionException, RemoteException {
		try {
			return auditServer.getObjectTypes();
		} catch (RemoteAccessException e) {
			throw new RemoteException(e);
		} catch (Exception e) {
			log.error("Error from server.",e);
			if (e instanceof AuditServerException) {
				switch (((AuditServerException)e).getExceptionCode()) {
				case -1:
					throw new RemoteException(e.getMessage());
				case 1:
					throw new RemoteException(e.getMessage());
				default:
					break;
				}
			}
		}
		// Null here means a server error with a code other than -1 or 1, or a non-audit exception,
		// which was logged.
		return null;
	}

}
