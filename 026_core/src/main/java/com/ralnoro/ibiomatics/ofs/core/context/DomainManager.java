/*
 * Process-wide registry of domains, held as a single instance that is built when the class loads.
 * Each DomainBean is turned into a Domain created by reflection, initialised with a
 * DomainConfigImpl copied from the bean, and stored in a HashMap keyed by domain id. Lookups
 * validate the caller's SessionToken before touching the map. The static access helpers find a
 * domain, call its access method with the authentication key, and add the returned DomainToken to
 * the session, so a session gathers one token per domain it accesses.
 */
package com.ralnoro.ibiomatics.ofs.core.context;

import com.ralnoro.ibiomatics.ofs.core.context.impl.DomainBean;
import com.ralnoro.ibiomatics.ofs.core.context.impl.DomainConfigImpl;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationException;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationToken;
import com.ralnoro.ibiomatics.ofs.core.security.AuthorizationException;
import com.ralnoro.ibiomatics.ofs.core.service.ServiceBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DomainManager {

	private static Log log = LogFactory.getLog(DomainManager.class.getName());

	/**
	 * Created eagerly during class initialisation, so the built-in domains are registered before
	 * getInstance can return.
	 */
	private static DomainManager domainManager = new DomainManager();

	/**
	 * Stays null until setDefault is called; init does not set it.
	 */
	private String defaultDomainId;

	/**
	 * Maps domain id to Domain; a second addDomain with the same id replaces the earlier entry.
	 */
	private Map domains;

	private DomainManager() {
		try {
			init();
		}

		catch (Exception e) {
			// The failure is logged and swallowed, so the instance still exists and keeps whatever
			// domains were registered before the failure.
			log.fatal("Domain initialization failed", e);
		}
	}

	private void init() throws Exception {
		log.info("Initializing domains");
		domains = new HashMap();

		// remote domain
		DomainBean db = new DomainBean();
		// Both built-in domains register the same four service ids, so a caller can ask either one
		// for, say, typeservice; they differ in init parameters such as remote being true or
		// false.
		db.setId("SDD_REMOTE");
		db.setLabel("SDD Remote API");
		db.addInitParam("remote", "true");
		db.addInitParam("cacheCredentials", "true");
		db.addInitParam("provider", "jboss");
		db.addInitParam("tempDir", "c:/temp");
		ServiceBean sb = new ServiceBean();
		sb.setClassname("com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelHierarchyService");
		sb.setId("hierarchyservice");
		sb.addInitParam("tempDir", "c:/temp");
		db.addService(sb);
		sb = new ServiceBean();
		sb.setClassname("com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelTypeService");
		sb.setId("typeservice");
		db.addService(sb);
		sb = new ServiceBean();
		sb.setClassname("com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelAuthenticationService");
		sb.setId("authenticationservice");
		db.addService(sb);
		sb = new ServiceBean();
		sb.setClassname("com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelSupportsService");
		sb.setId("supportsservice");
		db.addService(sb);
		addDomain(db);

		// local domain
		db = new DomainBean();
		db.setId("SDD_LOCAL");
		db.setLabel("SDD Local API");
		db.addInitParam("remote", "false");
		db.addInitParam("tempDir", "/Users/devuser/tmp");
		sb = new ServiceBean();
		sb.setClassname("com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelHierarchyService");
		sb.setId("hierarchyservice");
		sb.addInitParam("tempDir", "/Users/devuser/tmp");
		db.addService(sb);
		sb = new ServiceBean();
		sb.setClassname("com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelTypeService");
		sb.setId("typeservice");
		db.addService(sb);
		sb = new ServiceBean();
		sb.setClassname("com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelSupportsService");
		sb.setId("supportsservice");
		db.addService(sb);
		sb = new ServiceBean();
		sb.setClassname("com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelAuthenticationService");
		sb.setId("authenticationservice");
		db.addService(sb);
		addDomain(db);

		log.info("Domains initialized");
	}

	public void setDefault (String domainId) {
		defaultDomainId = domainId;
	}

	public void addDomain (DomainBean bean) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		// The Domain implementation comes from the bean's class name and is built with its no-arg
		// constructor; a missing class or a failing constructor throws here before anything is
		// stored.
		Domain domain = (Domain)Class.forName(bean.getClassname()).newInstance();
		DomainConfigImpl config = new DomainConfigImpl();
		config.setId(bean.getId());
		config.setDisplayName(bean.getLabel());
		config.setInitParams(bean.getInitParams());
		config.setServices(bean.getServices());
		config.setRequiredRoles(bean.getRoles());
		// The map entry is written only after init returns, so a domain whose init throws
		// InitializationException is never registered.
		domain.init(config);
		domains.put(bean.getId(), domain);
	}

	public Iterator getDomains(SessionToken token) {
		// The token is validated before the iterator is created; the iterator runs over the map's
		// live values.
		token.validate();
		return domains.values().iterator();
	}

	public Domain getDefaultDomain(SessionToken token) {
		// When no default has been set the id is null, and containsKey(null) is false on this map,
		// so getDomain returns null and the error below is logged.
		Domain domain = getDomain(token, defaultDomainId);
		if (domain == null)
			log.error("Default domain does not exist:  '" + defaultDomainId + "'");
		return domain;
	}

	public Domain getDomain(SessionToken token, String domainId) {
		token.validate();
		if (!domains.containsKey(domainId))
			return null;
		Domain domain = (Domain)domains.get(domainId);
		return domain;
	}

	public static DomainManager getInstance() {
		return domainManager;
	}

	public static DomainToken accessDefaultDomain(SessionToken token, AuthenticationToken key) throws AuthenticationException, AuthorizationException {
		// The DomainToken is added to the session only after access returns, so an authentication
		// or authorization failure leaves the session unchanged.
		DomainToken domainToken = getInstance().getDefaultDomain(token).access(token, key);
		token.addDomainToken(domainToken);
		return domainToken;
	}

	public static DomainToken accessDomain(SessionToken token, String domainId, AuthenticationToken key) throws AuthenticationException, AuthorizationException {
		DomainToken domainToken = getInstance().getDomain(token, domainId).access(token, key);
		token.addDomainToken(domainToken);
		return domainToken;
	}

	public static void main(String[] args) {
		try {
			DomainManager dm = DomainManager.getInstance();
			// Demo entry point that prints the default domain, then each registered domain and the
			// services its ServiceManager holds.
			SessionToken token = SessionManager.createSession("testid");
			System.out.println("Default domain: " + dm.getDefaultDomain(token));
			Iterator i = dm.getDomains(token);
			while (i.hasNext()) {
				Domain domain = (Domain)i.next();
				System.out.println(domain);
				ServiceManager sm = domain.getServiceManager();
				Iterator j = sm.getServices();
				while (j.hasNext())
					System.out.println("  Service " + j.next());
			}
		}

		catch (Exception e) {
			log.error("Error in main", e);
		}
	}
}
