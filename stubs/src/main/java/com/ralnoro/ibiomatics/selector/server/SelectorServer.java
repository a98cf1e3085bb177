/*
 * Stand-in for the Selector's server (selector.server.SelectorServer), one per user (the
 * resource supervisor creates it by name). It runs in the web app next to the user's SDD
 * session: asked to connect to the domain of the request's DomainToken (DomainTokenHolder) it
 * joins that session; any other domain it logs in to with the entries given (the user name and
 * password of the domain's authentication service). The FileInfo of a file it finds carries
 * the DomainToken through which the file's content is read.
 */
package com.ralnoro.ibiomatics.selector.server;

import com.ralnoro.drugdev.remote.server.servlet.DomainTokenHolder;
import com.ralnoro.ibiomatics.ofs.core.context.Domain;
import com.ralnoro.ibiomatics.ofs.core.context.DomainManager;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.SessionManager;
import com.ralnoro.ibiomatics.ofs.core.context.SessionToken;
import com.ralnoro.ibiomatics.ofs.core.repository.Container;
import com.ralnoro.ibiomatics.ofs.core.repository.Entity;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationEntry;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationToken;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SelectorServer implements SelectorServerInterface {

	private static Log log = LogFactory.getLog(SelectorServer.class.getName());

	/** domain name -> DomainToken */
	private Map connections = new HashMap();

	public synchronized String[][] domainConnect(String domainName, String[][] login, boolean interactive, boolean keep) throws Exception {
		DomainToken token = DomainTokenHolder.getDomainToken();
		String userid = token == null ? null : token.getPrincipal().getName();
		for (int i = 0; login != null && i < login.length; i++) {
			if ("userid".equals(login[i][0])) {
				userid = login[i][1];
			}
		}
		SessionToken session = SessionManager.createSession(userid);
		Domain domain = DomainManager.getInstance().getDomain(session, domainName);
		if (domain == null) {
			throw new Exception("No domain " + domainName);
		}
		LinkedHashMap info = domain.getAuthenticationService().getAuthenticationInfo();
		if (login != null) {
			for (int i = 0; i < login.length; i++) {
				AuthenticationEntry entry = login[i][0] == null ? null : (AuthenticationEntry) info.get(login[i][0]);
				if (entry != null) {
					entry.setValue(login[i][1]);
				}
			}
			try {
				token = domain.access(session, new AuthenticationToken(info));
			}
			catch (Exception e) {
				log.debug("Login to " + domainName + " failed: " + e);
				token = null;
			}
		}
		if (token == null || !domainName.equals(token.getDomain().getId())) {
			String[][] ret = new String[info.size()][];
			int i = 0;
			for (Iterator it = info.values().iterator(); it.hasNext(); i++) {
				AuthenticationEntry entry = (AuthenticationEntry) it.next();
				ret[i] = new String[] { entry.getDisplayName(), entry.getName() };
			}
			return ret;
		}
		connections.put(domainName, token);
		return null;
	}

	public synchronized FileInfo getFileInfo(String domainName, String path) throws Exception {
		DomainToken token = (DomainToken) connections.get(domainName);
		if (token == null) {
			throw new Exception("Not connected to " + domainName);
		}
		Entity entity = token.getDomain().getServiceManager().getHierarchyService().getEntity(token, path);
		if (entity == null) {
			throw new Exception("No file " + path + " in " + domainName);
		}
		return new FileInfo("DOMAIN", domainName, path, entity instanceof Container ? "Container" : "Item", token);
	}
}
