/*
 * Holds one entity's properties as a name-to-value map and sorts them into protected, editable and
 * user-required maps according to the type given at construction. propertiesList mirrors the map
 * as ServerProperty objects and is rebuilt by convertToList whenever the map is replaced or a
 * property is set. validateProperties must run after the map is filled to populate the category
 * maps, and each run discards earlier direct writes to them.
 */
package com.ralnoro.drugdev.remote.sasmacro.results;

import com.ralnoro.drugdev.remote.admin.UserBean;
import com.ralnoro.drugdev.remote.repository.NodeBean;
import com.ralnoro.drugdev.remote.sasmacro.command.BaseCommand;
import com.ralnoro.drugdev.remote.sasmacro.command.BasePropertyCommand;
import com.ralnoro.drugdev.remote.sasmacro.util.MacroUtil;
import com.ralnoro.drugdev.remote.server.repository.ServerProperty;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PropertiesResult extends DefaultResult {

	private static Logger log = BaseCommand.getLog();

	private Map properties = new Hashtable();

	private List propertiesList = new ArrayList();

	private String type = null;

	/**
	 * Names allowed for a non-user type. An empty map means every property is allowed.
	 */
	private Map validPropsForType = new Hashtable();

	private Map protectedProperties = new Hashtable();

	private Map editableProperties = new Hashtable();

	private Map userRequiredProperties = new Hashtable();

	public PropertiesResult(String type) {
		super();
		this.type = type;
	}

	/**
	 * Stores the caller's map itself rather than a copy, so later setProperty and
	 * clearAllPropertyMapping calls change that map.
	 */
	public void init(int returnCode, String returnMessage, Map properties) {
		super.init(returnCode, returnMessage);
		log.debug("Number of nodes in result: " + properties.size());
		this.properties = properties;
		this.propertiesList = getPropertiesAsList();
	}

	public String getType() {
		return type;
	}

	public int getPropertiesCount() {
		return properties.size();
	}

	public int getProtectedPropsCount() {
		return protectedProperties.size();
	}

	public int getEditablePropsCount() {
		return editableProperties.size();
	}

	public int getTypePropsCount() {
		return validPropsForType.size();
	}

	public int getUserRequiredCount() {
		return userRequiredProperties.size();
	}

	public Map getProperties() {
		return properties;
	}

	public Map getProtectedProperties() {
		return protectedProperties;
	}

	public Map getEditableProperties() {
		return editableProperties;
	}

	public Map getValidPropsForType() {
		return validPropsForType;
	}

	public Map getUserRequiredProperties() {
		return userRequiredProperties;
	}

	public List getPropertiesList() {
		return propertiesList;
	}

	/**
	 * Element order comes from the map's iteration order, which for a Hashtable is not insertion
	 * order. An index is therefore meaningful only against the list as last rebuilt.
	 */
	public String getPropertyName(double indx) {
		ServerProperty node = (ServerProperty) propertiesList.get((int) indx);
		return node.getName();
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
		propertiesList = getPropertiesAsList();
	}

	public void setProtectedProperty(String name, String value) {
		protectedProperties.put(name, value);
	}

	public void setEditableProperty(String name, String value) {
		editableProperties.put(name, value);
	}

	public void setUserRequiredProperty(String name, String value) {
		userRequiredProperties.put(name, value);
	}

	/**
	 * Only this getter trims the name, so " name " finds "name" here but not in the protected,
	 * editable or user-required lookups.
	 */
	public String getProperty(String name) {
		name = name.trim();
		String value = (String) properties.get(name);
		return value;
	}

	public String getProtectedProperty(String name) {
		return (String) protectedProperties.get(name);
	}

	public String getEditableProperty(String name) {
		return (String) editableProperties.get(name);
	}

	public String getUserRequiredProperty(String name) {
		return (String) userRequiredProperties.get(name);
	}

	/**
	 * Clears the maps in place, so after init or setProperties this also empties the caller's map.
	 * validPropsForType is left untouched.
	 */
	public void clearAllPropertyMapping() {
		properties.clear();
		propertiesList.clear();
		protectedProperties.clear();
		editableProperties.clear();
		userRequiredProperties.clear();
	}

	/**
	 * Clearing first empties the old map and the category maps. The new map is then stored by
	 * reference.
	 */
	public void setProperties(Map properties) {
		clearAllPropertyMapping();
		this.properties = properties;
		propertiesList = getPropertiesAsList();
	}

	public void setValidTypeProperties(Map typeProperties) {
		validPropsForType = typeProperties;
	}

	public static List convertToList(Map inProps) {
		ArrayList propsList = new ArrayList(inProps.size());
		String parsedValue = null;
		Iterator iter = inProps.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String name = (String) entry.getKey();
			String value = (String) entry.getValue();

			if (BasePropertyCommand.isProtectedDateProperty(name)) {
				// Protected dates other than the last upload date are converted to GMT.
				if (!name.equals("lastUploadDate")) {
					// If the conversion returns null, the original string is kept, so an
					// unparseable date passes through unchanged.
					parsedValue = MacroUtil.getGMTDateFromLocalSDDDateString(value);
					if (parsedValue != null) {
						value = parsedValue;
					}
				}
			}
			propsList.add(new ServerProperty(name, value));
		}
		return propsList;
	}

	public List getPropertiesAsList() {
		return convertToList(properties);
	}

	/**
	 * For type "user" (in any case), each name goes to the first match among the editable,
	 * user-required and system sets, and names in none of them are dropped. For any other type, a
	 * name is kept only if validPropsForType is empty or contains it. It then goes to protected if
	 * it is a node system property and to editable otherwise, so the user-required map stays
	 * empty. Example: a non-user type with an empty validPropsForType and two properties, one of
	 * them a node system property, gives one protected entry and one editable entry.
	 */
	public void validateProperties() {
		protectedProperties.clear();
		editableProperties.clear();
		userRequiredProperties.clear();
		Iterator iter;

		if (!properties.isEmpty()) {
			iter = properties.keySet().iterator();
			String prop;
			while (iter.hasNext()) {
				prop = (String) iter.next();
				if (type.equalsIgnoreCase("user")) {
					if (UserBean.EDITABLE_PROPERTIES.contains(prop)) {
						editableProperties.put(prop, properties.get(prop));
					} else if (BasePropertyCommand.USER_REQUIRED_PROPERTIES.contains(prop)) {
						userRequiredProperties.put(prop, properties.get(prop));
					} else if (UserBean.SYSTEM_PROPERTIES.contains(prop)) {
						protectedProperties.put(prop, properties.get(prop));
					}
				} else {
					if (validPropsForType.isEmpty() || validPropsForType.containsKey(prop)) {
						if (NodeBean.SYSTEM_PROPERTIES.contains(prop)) {
							protectedProperties.put(prop, properties.get(prop));
						} else {
							editableProperties.put(prop, properties.get(prop));
						}
					}
				}
			}
		}
	}

	public boolean hasEditableProperties() {
		return !editableProperties.isEmpty();
	}

	public boolean hasProtectedProperties() {
		return !protectedProperties.isEmpty();
	}

	public boolean hasUserRequiredProperties() {
		return !userRequiredProperties.isEmpty();
	}
}
