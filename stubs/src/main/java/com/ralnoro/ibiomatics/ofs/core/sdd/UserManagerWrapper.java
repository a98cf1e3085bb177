/*
 * Stand-in for the repository server's user manager (ofs.core.sdd): keeps the users in
 * memory, each as its XML (the shape of UserMarshaller, with the password), shared by all
 * instances. At start it holds the administrator of repository-server.properties with
 * every policy.
 */
package com.ralnoro.ibiomatics.ofs.core.sdd;

import com.ralnoro.drugdev.remote.admin.Policy;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.p21.server.security.SecurityRealmException;
import com.ralnoro.ibiomatics.p21.server.security.dao.entity.Account;
import com.ralnoro.ibiomatics.p21.server.security.dao.entity.User;
import com.ralnoro.ibiomatics.p21.server.security.dao.entity.UserMarshaller;
import com.ralnoro.ibiomatics.p21.server.security.dao.entity.UserPolicy;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;

public class UserManagerWrapper {

	private static Log log = LogFactory.getLog(UserManagerWrapper.class.getName());

	/** The only authentication provider: the stand-in's own users and passwords. */
	private static final String PROVIDER = "sdd";

	private static final int MIN_PASSWORD_LENGTH = 8;

	/** The users by user id, in the order created; each the user's XML Element, password included. */
	private static final Map users = new LinkedHashMap();

	static {
		Properties settings = BeanManager.getSettings();
		String userid = settings.getProperty("admin.userid");
		Date now = new Date();
		User admin = new User();
		admin.setId(userid);
		admin.setUsername(userid);
		admin.setPassword(settings.getProperty("admin.password"));
		admin.setPasswordDate(now);
		admin.setPasswordReset(false);
		admin.setAuthenticationProvider(PROVIDER);
		admin.setStatus("active");
		admin.setStatusReason("active");
		admin.setStatusDate(now);
		admin.setCreated(now);
		admin.setCreatedBy(userid);
		admin.setModified(now);
		admin.setModifiedBy(userid);
		List policies = new ArrayList(Policy.getAll());
		policies.add(Policy.USER_POLICY_JREVIEW);
		for (Iterator iter = policies.iterator(); iter.hasNext();) {
			admin.getPolicies().add(new UserPolicy(((Policy) iter.next()).getValue()));
		}
		users.put(userid, UserMarshaller.toXML(admin));
		log.info("Administrator " + userid + " ready");
	}

	private DomainToken domainToken;

	UserManagerWrapper(DomainToken domainToken) {
		this.domainToken = domainToken;
	}

	public boolean userExists(String userid) {
		synchronized (users) {
			return users.containsKey(userid);
		}
	}

	public String[] findAllUsernames() {
		synchronized (users) {
			return (String[]) users.keySet().toArray(new String[0]);
		}
	}

	/** The users as <users><user>...</user>...</users>, without passwords. */
	public Document findAll() {
		Element root = new Element("users");
		synchronized (users) {
			for (Iterator iter = users.values().iterator(); iter.hasNext();) {
				root.addContent(withoutPassword((Element) iter.next()));
			}
		}
		return new Document(root);
	}

	/** The user as <user>...</user>, without the password. */
	public Document findByUsername(String userid) throws SecurityRealmException {
		return new Document(withoutPassword(stored(userid)));
	}

	public Account findAccountByUsername(String userid) throws SecurityRealmException {
		return UserMarshaller.fromXML(stored(userid));
	}

	public String[] findUsernamesByPolicy(String policy) {
		List ret = new ArrayList();
		synchronized (users) {
			for (Iterator iter = users.keySet().iterator(); iter.hasNext();) {
				String userid = (String) iter.next();
				if (hasPolicy(userid, policy)) {
					ret.add(userid);
				}
			}
		}
		return (String[]) ret.toArray(new String[0]);
	}

	/** Whether the user holds the policy; false for an unknown user. */
	public boolean hasPolicy(String userid, String policy) {
		Element user;
		synchronized (users) {
			user = (Element) users.get(userid);
		}
		if (user == null) {
			return false;
		}
		for (Iterator iter = user.getChild("policies").getChildren("policy").iterator(); iter.hasNext();) {
			if (((Element) iter.next()).getText().equals(policy)) {
				return true;
			}
		}
		return false;
	}

	/** The providers users can be authenticated by, as <authentication-providers><provider name=".."/></authentication-providers>. */
	public Document getAuthenticationProviders() {
		Element root = new Element("authentication-providers");
		root.addContent(new Element("provider").setAttribute("name", PROVIDER));
		return new Document(root);
	}

	/**
	 * Adds the user the document holds (UserMarshaller's shape, password included); a user
	 * given no authentication provider gets the stand-in's own. Returns it as findByUsername does.
	 */
	public Document create(Document doc) throws SecurityRealmException {
		User user = UserMarshaller.fromXML(doc.getRootElement());
		String userid = doc.getRootElement().getChildText("username");
		String provider = doc.getRootElement().getChildText("authentication-provider");
		if (provider == null || provider.length() == 0) {
			user.setAuthenticationProvider(PROVIDER);
		}
		synchronized (users) {
			if (users.containsKey(userid)) {
				throw new SecurityRealmException("User " + userid + " already exists");
			}
			users.put(userid, UserMarshaller.toXML(user));
		}
		AuditWrapper.record(actor(), AuditWrapper.EVENT_CREATE, AuditWrapper.OBJECT_USER, null, userid, "User created");
		return findByUsername(userid);
	}

	/**
	 * Replaces the user's fields and policies by those of the document; the password and its
	 * date stay as they are (changePassword changes them). Returns the user as findByUsername does.
	 */
	public Document update(Document doc) throws SecurityRealmException {
		User user = UserMarshaller.fromXML(doc.getRootElement());
		String userid = doc.getRootElement().getChildText("username");
		Date now = new Date();
		synchronized (users) {
			Account old = UserMarshaller.fromXML(stored(userid));
			user.setPassword(old.getPassword());
			user.setPasswordDate(old.getPasswordDate());
			if (user.getStatus() != null && !user.getStatus().equals(old.getStatus())) {
				user.setStatusDate(now);
			}
			user.setModified(now);
			user.setModifiedBy(actor());
			users.put(userid, UserMarshaller.toXML(user));
		}
		AuditWrapper.record(actor(), AuditWrapper.EVENT_UPDATE, AuditWrapper.OBJECT_USER, null, userid, "User updated");
		return findByUsername(userid);
	}

	public void setPolicies(String userid, String[] policies) throws SecurityRealmException {
		StringBuffer names = new StringBuffer();
		synchronized (users) {
			User user = UserMarshaller.fromXML(stored(userid));
			user.getPolicies().clear();
			for (int i = 0; i < policies.length; i++) {
				user.getPolicies().add(new UserPolicy(policies[i]));
				names.append(i == 0 ? "" : ", ").append(policies[i]);
			}
			users.put(userid, UserMarshaller.toXML(user));
		}
		AuditWrapper.record(actor(), AuditWrapper.EVENT_UPDATE, AuditWrapper.OBJECT_USER, null, userid, "Policies set: " + names);
	}

	/** Sets a new password for the user (done by a user manager). */
	public void changePassword(String userid, String newPassword) throws SecurityRealmException {
		setPassword(userid, newPassword, false);
	}

	/** The user changes their own password: the current one must be given; no reset is pending after. */
	public void changePassword(String userid, String currentPassword, String newPassword) throws SecurityRealmException {
		Account account = findAccountByUsername(userid);
		if (account.getPassword() == null || !account.getPassword().equals(currentPassword)) {
			throw new SecurityRealmException("The current password given for user " + userid + " is wrong");
		}
		setPassword(userid, newPassword, true);
	}

	private void setPassword(String userid, String password, boolean byUser) throws SecurityRealmException {
		synchronized (users) {
			Element stored = stored(userid);
			validatePassword(userid, password, stored.getChildText("firstname"), stored.getChildText("middlename"),
					stored.getChildText("lastname"));
			User user = UserMarshaller.fromXML(stored);
			user.setPassword(password);
			user.setPasswordDate(new Date());
			if (byUser) {
				user.setPasswordReset(false);
			}
			users.put(userid, UserMarshaller.toXML(user));
		}
		AuditWrapper.record(actor(), AuditWrapper.EVENT_UPDATE, AuditWrapper.OBJECT_USER, null, userid, "Password changed");
	}

	/** Refuses a user id that is empty or holds other characters than letters, digits, '.', '_' and '-'. */
	public void validateUsername(String userid) throws SecurityRealmException {
		if (userid == null || userid.length() == 0) {
			throw new SecurityRealmException("The user id is empty");
		}
		for (int i = 0; i < userid.length(); i++) {
			char c = userid.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '.' || c == '_' || c == '-')) {
				throw new SecurityRealmException("The user id " + userid + " may not contain the character: " + c);
			}
		}
	}

	/** Refuses a password shorter than MIN_PASSWORD_LENGTH or holding the user id or one of the user's names. */
	public void validatePassword(String userid, String password, String firstname, String middlename, String lastname)
			throws SecurityRealmException {
		if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
			throw new SecurityRealmException("The password must have at least " + MIN_PASSWORD_LENGTH + " characters");
		}
		String[] names = { userid, firstname, middlename, lastname };
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null && names[i].length() > 0 && password.toLowerCase().indexOf(names[i].toLowerCase()) != -1) {
				throw new SecurityRealmException("The password may not contain the user id or the user's names");
			}
		}
	}

	private static Element stored(String userid) throws SecurityRealmException {
		synchronized (users) {
			Element ret = (Element) users.get(userid);
			if (ret == null) {
				throw new SecurityRealmException("User " + userid + " does not exist");
			}
			return ret;
		}
	}

	private static Element withoutPassword(Element user) {
		Element ret = (Element) user.clone();
		ret.removeChild("password");
		return ret;
	}

	private String actor() {
		return domainToken.getPrincipal().getName();
	}
}
