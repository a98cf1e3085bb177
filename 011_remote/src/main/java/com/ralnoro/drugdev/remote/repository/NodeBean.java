package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.type.Type;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The NodeBean is an implementation of a Node which allows
 * the developer to store basic metadata about a node as well
 * as manage the properties associated with it. They represent 
 * objects which may be created, updated, or queried on the 
 * repository. For example, the FileBean
 * adds the ability to associate the bytes of the file with this
 * node. The ContainerBean is a convenience class for containers.
 * 
 */
public class NodeBean implements Node {

	// Commonly used properties for updates and queries
	public final static String PROPERTY_CREATED_BY = "createdBy";
	public final static String PROPERTY_CREATIONDATE = "creationdate";
	public final static String PROPERTY_MODIFIED_BY = "modifiedBy";
	public final static String PROPERTY_ID = "id";
	public final static String PROPERTY_OWNER = "owner";
	public final static String PROPERTY_TYPEDEF_NAME = "typeDefName";
	public final static String PROPERTY_TYPEDEF_ID = "typeDefId";
	public final static String PROPERTY_DISPLAYNAME = "displayname";
	public final static String PROPERTY_GETLASTMODIFIED = "getlastmodified";
	public final static String PROPERTY_LAST_UPLOADED_BY = "lastUploadedBy";
	public final static String PROPERTY_HAVE_SIGNED = "haveSigned";
	public final static String PROPERTY_LAST_UPLOAD_HOST = "lastUploadHost";
	public final static String PROPERTY_REMOTE_REFRESHABLE = "remoteRefreshable";
	public final static String PROPERTY_LAST_UPLOAD_PATH = "lastUploadPath";
	public final static String PROPERTY_SIGNING_STATUS = "signingStatus";
	public final static String PROPERTY_MUST_SIGN = "mustSign";
	public final static String PROPERTY_IS_SIGNED = "isSigned";
	public final static String PROPERTY_LAST_UPLOAD_DATE = "lastUploadDate";
 	public final static String PROPERTY_LOCKED_BY = "lockedBy";
	public final static String PROPERTY_LOCKED = "locked";
	public final static String PROPERTY_HREF = "href";
	public final static String PROPERTY_PATH = "path";
	public final static String PROPERTY_GETCONTENTLENGTH = "getcontentlength";

	// The "System" properties, which aren't used for storing external metadata
	// and cannot be set through setProperty.
	public static  Set SYSTEM_PROPERTIES = null;
	static {
		SYSTEM_PROPERTIES = new HashSet();
		SYSTEM_PROPERTIES.add(PROPERTY_DISPLAYNAME);
		SYSTEM_PROPERTIES.add(PROPERTY_GETCONTENTLENGTH);
		SYSTEM_PROPERTIES.add(PROPERTY_CREATIONDATE);
		SYSTEM_PROPERTIES.add(PROPERTY_CREATED_BY);
		SYSTEM_PROPERTIES.add(PROPERTY_OWNER);
		SYSTEM_PROPERTIES.add(PROPERTY_GETLASTMODIFIED);
		SYSTEM_PROPERTIES.add(PROPERTY_ID);
		SYSTEM_PROPERTIES.add(PROPERTY_MODIFIED_BY);
		SYSTEM_PROPERTIES.add(PROPERTY_PATH);
		SYSTEM_PROPERTIES.add(PROPERTY_HREF);
		SYSTEM_PROPERTIES.add(PROPERTY_LOCKED);
		SYSTEM_PROPERTIES.add(PROPERTY_TYPEDEF_NAME);
		SYSTEM_PROPERTIES.add(PROPERTY_TYPEDEF_ID);
		SYSTEM_PROPERTIES.add(PROPERTY_LAST_UPLOADED_BY);
		SYSTEM_PROPERTIES.add(PROPERTY_HAVE_SIGNED);
		SYSTEM_PROPERTIES.add(PROPERTY_LAST_UPLOAD_HOST);
		SYSTEM_PROPERTIES.add(PROPERTY_REMOTE_REFRESHABLE);
		SYSTEM_PROPERTIES.add(PROPERTY_LAST_UPLOAD_PATH);
		SYSTEM_PROPERTIES.add(PROPERTY_SIGNING_STATUS);
		SYSTEM_PROPERTIES.add(PROPERTY_MUST_SIGN);
		SYSTEM_PROPERTIES.add(PROPERTY_IS_SIGNED);
		SYSTEM_PROPERTIES.add(PROPERTY_LAST_UPLOAD_DATE);
 		SYSTEM_PROPERTIES = Collections.unmodifiableSet(SYSTEM_PROPERTIES);
	}
	
	// Basic fields of any node
	private String path = null;
	private String type = null;
	private NodeId id = null;
	
	private Map properties = null;
	private Date lastModified = null;
	

	/**
	 * Subclass constructor to create a nodeBean directly from another remote node.
	 */
	protected NodeBean(RemoteNode remoteNode) {
		this.path = remoteNode.getPath();
		this.type = remoteNode.getType();
		this.id = remoteNode.getId();
		this.properties = new HashMap(remoteNode.getProperties());
		this.lastModified = remoteNode.getLastModifiedDate();
	}

	/**
	 * Subclass constructor to create a nodeBean pointed to a given path
	 */
	protected NodeBean(String path) {
		this.path = path;
		properties = new HashMap();
	}

	/**
	 * Subclass constructor to create a nodeBean pointed to a given NodeId
	 */
	protected NodeBean(NodeId id) {
		this.id = id;
		properties = new HashMap();
	}

	/**
	 * Subclass constructor for creating an object of a given type
	 */
	protected NodeBean(String path, Type type) {
		this.type = type.getName();
		this.path = path;
		properties = new HashMap();
	}
	
	public NodeId getId() {
		return id;
	}

	public String getPath() {
		return path;
	}
	
	public Map getProperties() {
		return Collections.unmodifiableMap(properties);
	}
	
	public String getType() {
		return type;
	}
	
	/**
	 * Bulk set all of the properties for the node. Each entry is passed to setProperty.
	 * @param properties mapping of string property names to string values to be managed by the repository.
	 */
	public void setProperties(Map properties) {
		Iterator iter = properties.keySet().iterator();
		while (iter.hasNext()) {
			String name = (String)iter.next();
			setProperty(name, (String)properties.get(name));
		}
	}

	/**
	 * Update a given property to a new value. System properties are ignored.
	 * 
	 * @param name Name of the property to set
	 * @param value Value to be associated with the given property
	 */
	public void setProperty(String name, String value) {
		if (!SYSTEM_PROPERTIES.contains(name)) {
			properties.put(name, value);
		}
	}


	/**
	 * Returns the last modified date that the repository knows for this object. For
	 * beans created from a remote node this date will be set.
	 * 
	 * @return the last modified date
	 */
	protected Date getLastModified() {
		return this.lastModified;
	}
}
