/*
 * Gives server driver classes shared access to the current domain token and its hierarchy and type
 * services, and resolves a client-supplied ServerNodeBean to a repository entity.
 * getEntityInternal does the lookup, and getFileInternal and getContainerInternal add a type check
 * on top of it. Lookup failures become RepositoryServerExceptions whose codes tell missing,
 * mistyped and internal errors apart. Temporary paths are built under the directory that
 * DomainTokenHolder supplies.
 */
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

/*******************************************************************************
 * A base class for other driver classes.
 ******************************************************************************/
public class ServerBase {

	private static Log log = LogFactory
			.getLog(ServerBase.class.getName());

	protected ServerBase() throws ServerException {
	}

	/**
	 * Each call asks DomainTokenHolder afresh, so the services fetched below belong to whatever
	 * token the holder returns at that moment.
	 */
	protected synchronized DomainToken getDomainToken() {
		return DomainTokenHolder.getDomainToken();
	}

	/**
	 * A failure anywhere in the token, domain and service-manager chain propagates as a plain
	 * Exception, which getEntityInternal wraps.
	 */
	protected HierarchyService getHierarchyService() throws Exception {
		return getDomainToken().getDomain().getServiceManager()
				.getHierarchyService();
	}

	protected TypeService getTypeService() throws Exception {
		return getDomainToken().getDomain().getServiceManager().getTypeService();
	}

	/**
	 * Returns null when the entity is missing or not readable and exceptionOnNull is false.
	 * Otherwise such a miss throws INVALID_NODE_EXCEPTION.
	 */
	protected Entity getEntityInternal(ServerNodeBean nodeBean, boolean exceptionOnNull)
			throws RepositoryServerException {

		Entity ret = null;
		// A non-null version fetches that version of a file through getFile, while null fetches
		// the current entity.
		String version = nodeBean.getVersion();

		WebDAVWrapper webdav;
		ObjectModelWrapper om;

		try {
			DomainToken domainToken = DomainTokenHolder.getDomainToken();
			webdav = BeanManager.getWebDAVBean(domainToken);
			om = BeanManager.getObjectModelBean(domainToken);
		} catch (Exception e) {
			log.error("Error getting webdav or object model bean", e);
			// Only the cause's message goes into the thrown exception; the stack trace is kept in
			// the log.
			throw new RepositoryServerException(
					RepositoryServerException.INTERNAL_EXCEPTION,
					"Error getting webdav or object model bean - "
							+ e.getMessage());
		}

		// Path wins: when both path and id are set, the id is ignored.
		if (nodeBean.getPath() != null) {
			try {
				// Existence is checked through the object model and read access through WebDAV. If
				// either check fails, ret stays null and the exceptionOnNull test at the end
				// decides the outcome.
				if (om.entityExistsByPath(nodeBean.getPath())
						&& webdav.isReadable(nodeBean.getPath())) {
					if (version != null) {
						ret = getHierarchyService().getFile(getDomainToken(),
								nodeBean.getPath(), version);
					} else {
						ret = getHierarchyService().getEntity(getDomainToken(),
								nodeBean.getPath());
					}
				}
			} catch (Exception e) {
				log.error("Exception getting node by path: " + nodeBean, e);
				throw new RepositoryServerException(
						RepositoryServerException.INTERNAL_EXCEPTION,
						"Internal error trying to retrieve node by path: "
								+ e.getMessage());
			}
		} else {
			if (nodeBean.getId() != null) {
				try {
					// The id is first turned into a path, so the same readability check and
					// path-based retrieval apply. A null path counts as not found.
					String path = om.getEntityPathFromId(nodeBean.getId());
					if (path != null && webdav.isReadable(path)) {
						if (version != null) {
							ret = getHierarchyService().getFile(
									getDomainToken(), path, version);
						} else {
							ret = getHierarchyService().getEntity(
									getDomainToken(), path);
						}
					}
				} catch (Exception e) {
					log.error("Exception getting node by id: " + nodeBean, e);
					throw new RepositoryServerException(
							RepositoryServerException.INTERNAL_EXCEPTION,
							"Internal error trying to retrieve entity by id: "
									+ e.getMessage());
				}
			} else {
				// A bean with neither path nor id is rejected even when exceptionOnNull is false.
				throw new RepositoryServerException(
						RepositoryServerException.INVALID_BEAN_EXCEPTION,
						"Must specify either a path or id.");
			}
		}

		if ((ret == null) && exceptionOnNull) {
			throw new RepositoryServerException(
					RepositoryServerException.INVALID_NODE_EXCEPTION,
					"Entity doesn't exist: " + nodeBean.toString());
		}

		return ret;
	}

	protected File getFileInternal(ServerNodeBean nodeBean, boolean exceptionOnNull)
			throws RepositoryServerException {

		Entity entity = getEntityInternal(nodeBean, exceptionOnNull);

		// Any non-File entity is rejected whatever exceptionOnNull says. A null entity passes
		// through, and the cast leaves it null.
		if (entity != null && !(entity instanceof File)) {
			throw new RepositoryServerException(
					RepositoryServerException.INVALID_TYPE_EXCEPTION,
					"Entity exists, but is a container: " + entity.getPath());
		}

		return (File) entity;
	}

	protected Container getContainerInternal(ServerNodeBean nodeBean, boolean exceptionOnNull)
			throws RepositoryServerException {

		Entity entity = getEntityInternal(nodeBean, exceptionOnNull);

		if (entity != null && !(entity instanceof Container)) {
			throw new RepositoryServerException(
					RepositoryServerException.INVALID_TYPE_EXCEPTION,
					"Entity exists, but is a file: " + entity.getPath());
		}

		return (Container) entity;
	}

	protected String getPathFromServerPath(String serverPath)
			throws ServerException {
		// Joins by plain concatenation without normalizing. For example, temp dir /tmp/work and
		// serverPath a/b give /tmp/work/a/b where the separator is /.
		return getTmpDir() + java.io.File.separator + serverPath;
	}

	protected java.io.File getTmpDir() throws ServerException {
		try {
			return DomainTokenHolder.getTempDir();
		} catch (Exception e) {
			// The original exception is kept as the cause, unlike in getEntityInternal, which
			// keeps only its message.
			throw new ServerException(
					ServerException.INTERNAL_EXCEPTION, e);
		}
	}
	
	/**
	 * Returns the same string that the exception classes parse into their serialVersionUID.
	 */
	public String getServerVersion() {
		return CommonConstants.getRAPIVersion();
	}
	
}
