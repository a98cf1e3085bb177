package com.ralnoro.drugdev.remote.admin;

import java.util.logging.Level;

/**
 * Search Parameters to be passed to AuditService.search method
 */
public class AuditSearchParameter {
	public static final String PARAM_OBJECT_PATH = "paramObjectPath";
	public static final String PARAM_RECORDS_AFTER = "paramRecordsAfter";
	public static final String PARAM_RECORDS_BEFORE = "paramRecordsBefore";
	public static final String PARAM_RECORD_LEVEL = "paramRecordLevel";
	public static final Integer AUDIT_LEVEL_DETAIL = Integer.valueOf(Level.CONFIG.intValue());
	public static final Integer AUDIT_LEVEL_INFO = Integer.valueOf(Level.INFO.intValue());
	public static final String PARAM_EVENT_TYPE = "paramEventType";
	public static final String PARAM_OBJECT_TYPE = "paramObjectType";
	public static final String PARAM_USER_ID = "paramUserId";
    public static final String PARAM_INCLUDE_SUBCONTAINERS = "paramIncludeSubcontainers";
	public static final String PARAM_PAGE_NUMBER = "paramPageNumber";
    public static final String PARAM_PAGE_SIZE = "paramPageSize";
	
        
	private String type;
	private Object value;

	/**
	 * Parameterized constructor
	 *
	 * @param type the type of the parameter(objectPath,entryType) to be passed to the service
	 * @param value the value of the parameter to be passed to the service
	 */
	public AuditSearchParameter(String type, Object value) {
		this.type = type;
		this.value = value;
	}
	
	/**
	 * Accessor method to change the type of parameter to be passed to the service
	 * @param type the type of the parameter to be passed to the service
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Accessor method to fetch the type of audit search parameter
	 * 
	 * @return type the type of the parameter to be searched 
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Accessor method to change the value of the parameter to be passed to the service
	 * @param value the value of the parameter to be passed
	 */
	public void setValue(Object value) {
		this.value = value;
	}
	
	/**
	 * Accessor method to fetch the value of the audit search parameter
	 * 
	 * @return value the value of the parameter to be searched 
	 */
	public Object getValue() {
		return value;
	}
}
