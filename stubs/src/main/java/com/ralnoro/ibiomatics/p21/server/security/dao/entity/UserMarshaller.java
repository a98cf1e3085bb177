/*
 * Stand-in for the repository server's security realm (p21.server.security.dao.entity):
 * turns a user into its XML and back. The shape is the one UserServerImpl reads:
 * <user id created createdby modified modifiedby> with one child element per field
 * (empty when the field has no value) and <policies><policy>name</policy>...</policies>.
 * Dates are written as XML Schema dateTimes (yyyy-MM-dd'T'HH:mm:ss.SSSXXX), as XMLUtils.convertToDate reads them.
 */
package com.ralnoro.ibiomatics.p21.server.security.dao.entity;

import java.util.Iterator;

import org.jdom.Element;

public class UserMarshaller {

	private static final String[] ATTRIBUTES = { "id", "created", "createdby", "modified", "modifiedby" };

	private static final String[] ELEMENTS = { "username", "password", "firstname", "middlename", "lastname",
			"salutation", "title", "email", "status", "status-date", "status-reason", "password-date",
			"password-reset", "authentication-provider", "provider-username", "certificate", "certificate-date",
			"employeeid", "company", "department", "office", "street", "city", "state", "postalcode", "country",
			"phone", "mobile", "pager", "fax", "imageurl", "last-login", "login-attempts", "logins", "consent" };

	public static Element toXML(User user) {
		Element ret = new Element("user");
		for (int i = 0; i < ATTRIBUTES.length; i++) {
			String value = user.get(ATTRIBUTES[i]);
			ret.setAttribute(ATTRIBUTES[i], value == null ? "" : value);
		}
		for (int i = 0; i < ELEMENTS.length; i++) {
			String value = user.get(ELEMENTS[i]);
			ret.addContent(new Element(ELEMENTS[i]).setText(value == null ? "" : value));
		}
		Element policies = new Element("policies");
		for (Iterator iter = user.getPolicies().iterator(); iter.hasNext();) {
			policies.addContent(new Element("policy").setText(((UserPolicy) iter.next()).getValue()));
		}
		ret.addContent(policies);
		return ret;
	}

	public static User fromXML(Element element) {
		User ret = new User();
		for (int i = 0; i < ATTRIBUTES.length; i++) {
			ret.set(ATTRIBUTES[i], element.getAttributeValue(ATTRIBUTES[i]));
		}
		for (int i = 0; i < ELEMENTS.length; i++) {
			ret.set(ELEMENTS[i], element.getChildText(ELEMENTS[i]));
		}
		Element policies = element.getChild("policies");
		if (policies != null) {
			for (Iterator iter = policies.getChildren("policy").iterator(); iter.hasNext();) {
				ret.getPolicies().add(new UserPolicy(((Element) iter.next()).getText()));
			}
		}
		return ret;
	}
}
