package com.ralnoro.drugdev.remote.repository;

import java.util.Date;

/**
 * This interface represents a subset of the capabilities which are supported
 * by the remote services.
 * 
 */
public interface RemoteNode extends Node {

	/**
	 * Determines whether the current user can delete the object which was 
	 * returned by the service.
	 *  
	 * @return Indicator of whether the operation is permitted based on the state of this current
	 *         representation of this object.
	 */
	public boolean canDelete();
	
	/**
	 * Determines whether the current user can write the object which was 
	 * returned by the service.
	 *  
	 * @return Indicator of whether the operation is permitted based on the state of this current
	 *          representation of this object.
	 */
	public boolean canWrite();
		
	/**
	 * Determines whether the current user can read the object which was 
	 * returned by the service.
	 *  
	 * @return Indicator of whether the operation is permitted based on the 
	 *         state of this current representation of this object.
	 */
	public boolean canRead();
	
	/**
	 * Determines whether the current user can manage the object which was 
	 * returned by the service.
	 *  
	 * @return Indicator of whether the operation is permitted based on the state of this current
	 *          representation of this object.
	 */
	public boolean canManage();
	
	/** 
	 * Used to determine when the resource was last modified,
	 * e.g., updated 
	 * 
	 * @return Date representing the last modified date
	 */
	public Date getLastModifiedDate();
	
	/** 
	 * Used to determine when the resource was created.
	 * 
	 * @return Date representing the date when the resource was created
	 */
	public Date getCreationDate();

	/**
	 * Returns the user name of the last user to modify this node 
	 * if the repository supports it.
	 * 
	 * @return the name of the last person to modify this node or NULL if not supported.
	 */
	public String getLastModifiedBy();
	
	/**
	 * Returns the user name of the user who created this node 
	 * if the repository supports it.
	 * 
	 * @return the name of the person who created this node or NULL if not supported.
	 */
	public String getCreatedBy();
	
	/**
	 * Returns the user id of the user or group who owns 
	 * this node
	 * 
	 * @return the user id of the person who owns this node.
	 */
	public String getOwner();
	
	/**
	 * Returns the short name of the node if it is known.
	 * 
	 * @return the short name of the node or null if not supported.
	 */
	public String getName();
}
