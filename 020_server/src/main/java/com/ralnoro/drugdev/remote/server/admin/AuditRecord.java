/*
 * Holds one audit trail entry as a serializable bean: when it happened, its event type, level and
 * description, the object it concerns by type, path and name, the entity type and the user id.
 * Every field is a plain property with no checks, so each is null or zero until set.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.CommonConstants;

import java.io.Serializable;
import java.util.Date;

/**
 * One record of the audit trail, as the AuditServer returns it.
 */
public class AuditRecord implements Serializable
{
	/**
	 * Tied to the API version, so a record serialized under a different version fails to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

	private Date date;
	private String description;
	private String eventType;
	private int level;
	private String objectType;
	private String path;
	private String name;
	private String entityType;
	private String userid;

	/**
	 * The Date is stored and returned as is, so the caller and the record share one mutable
	 * object.
	 */
	public Date getDate() { return date; }
	public void setDate(Date date) { this.date = date; }

	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }

	public String getEventType() { return eventType; }
	public void setEventType(String eventType) { this.eventType = eventType; }

	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }

	public String getObjectType() { return objectType; }
	public void setObjectType(String objectType) { this.objectType = objectType; }

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getEntityType() { return entityType; }
	public void setEntityType(String entityType) { this.entityType = entityType; }

	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }
}
