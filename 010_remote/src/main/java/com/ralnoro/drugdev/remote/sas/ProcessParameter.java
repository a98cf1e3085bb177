package com.ralnoro.drugdev.remote.sas;

import java.io.Serializable;
import java.util.Map;

/**
 * Represents the parameter of a logical process.
 *
 */
public abstract class ProcessParameter implements Serializable {
	
	/** The name of the parameter */
	protected String name;
	/** The description of the parameter type */
	protected String type;
	/** The label shown for the parameter */
	protected String label;
	/** The attributes for the parameter */
	private Map attributes = null;
	/** Flag indicating whether or not the parameter is enabled (i.e. can appear on the SDD client),
	 * 	as opposed to update internally. */
	protected boolean enabled = false;
	/** Flag indicating whether or not the parameter is required when running the job. */
	protected boolean required = true;
	/** Dummy type name applied to process parameters that haven't been assigned a type. */
	protected static final String TYPE_UNKNOWN = "<UNKNOWN>";
	/** Constant defining text type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_TEXT = "TEXT";
	/** Constant defining numeric type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_NUMERIC = "NUMERIC";
	/** Constant defining boolean type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_BOOLEAN = "BOOLEAN";
	/** Constant defining system base path type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_BASEPATH = "BASEBATH";
	/** Constant defining system folder type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_FOLDER = "FOLDER";
	/** Constant defining system temp path type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_TEMPFOLDER = "TEMPFOLDER";
	/** Constant defining dataset type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_INTABLE = "INTABLE";
	/** Constant defining input catalog type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_INCATALOG = "INCATALOG";
	/** Constant defining input file type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_INFILE = "INFILE";
	/** Constant defining dataset type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_OUTTABLE = "OUTTABLE";
	/** Constant defining output catalog type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_OUTCATALOG = "OUTCATALOG";
	/** Constant defining output file type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_OUTFILE = "OUTFILE";
	/** Constant defining SDDFrame parameter file type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_PARMFILE = "PARMFILE";
	/** Constant defining SDDFrame program file type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_PGMFILE = "PGMFILE";
	/** Constant defining SDDFrame log file type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_LOGFILE = "LOGFILE";
	/** Constant defining SDDFrame list file type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_LISTFILE = "LSTFILE";
	/** Constant defining variable list type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_VARLIST = "VARLIST";
	/** Constant defining variable type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_VARIABLE = "VARIABLE";
	/** Constant defining value list type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_VALUELIST = "VALUELIST";
	/** Constant defining selection list type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_SELECTIONLIST = "SELECTIONLIST";
	/** Constant defining 'number of datasets selected' type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_NSELECTED = "NSELECTED";
	/** Constant defining dataset list select type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_LISTMAP = "LISTMAP";
	/** Constant defining group variable type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_GROUPVAR = "GROUPVAR";
	/** Constant defining group variable position type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_GROUPVARPOS = "GROUPVARPOS";
	/** Constant defining "in-process" type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_INPROCESS = "INPROCESS";
	/** Constant defining "ignored" type values */
	public static final String SDD_PARAMETER_VALUE_TYPE_IGNORE = "IGNORE";
	/**
	 * Gets the name of the parameter.
	 * @return The parameter name
	 */
	public String getName() { return this.name; }
	/**
	 * Sets the name of the parameter.
	 * @param paramName The name of the parameter.
	 */
	public void setName(String paramName) {
		this.name = paramName;
		if (this.name != null) { this.name = this.name.toUpperCase(); }
	}
	/**
	 * Gets the type description or type name for the parameter
	 * @return The type of the parameter
	 */
	public String getType() { return this.type; }
	/**
	 * Gets the label shown for the parameter.
	 * @return The label for the parameter.
	 */
	public String getLabel() { return this.label; }
	/**
	 * Sets the parameter label.
	 * @param newLabel The new label for the parameter
	 */
	public void setLabel(String newLabel) { this.label = newLabel; }
	/**
	 * Checks whether or not the parameter is enabled (i.e. may be set or changed
	 * on the client).
	 * @return <code>true</code> if the parameter may be changed, <code>false</code> if
	 * the parameter is updated internally (e.g. marked as disabled on the logical process).
	 */
	public boolean isEnabled() { return this.enabled; }
	/**
	 * Sets whether or not the parameter is enabled (i.e. may be set or changed
	 * on the client).
	 * @param enable <code>true</code> if the parameter may be changed, <code>false</code> if
	 * the parameter is updated internally (e.g. marked as disabled on the logical process).
	 */
	public void setEnabled(boolean enable) { this.enabled = enable; }
	/**
	 * Checks whether or not the parameter is required (i.e. must have a value before the process
	 * can be submitted).
	 * @return <code>true</code> if the parameter is required (i.e. a value is required), <code>false</code>
	 * if a value is not required.
	 */
	public boolean isRequired() {
		return required;
	}
	/**
	 * Sets whether or not the parameter is required (i.e. must have a value before the process
	 * can be submitted).
	 * @param required <code>true</code> if the parameter is required (i.e. a value is required), <code>false</code>
	 * if a value is not required.
	 */
	public void setRequired(boolean required) {
		this.required = required;
	}
	/**
	 * Returns the parameter attributes.
	 * @return Returns the attributes.
	 */
	public Map getAttributes() {
		return attributes;
	}
	/**
	 * Sets the parameter attributes.
	 * @param parameterAttributes The parameter attributes to set.
	 */
	public void setAttributes(Map parameterAttributes) {
		this.attributes = parameterAttributes;
	}
	/**
	 * Returns a string representing the parameter that includes the parameter
	 * name and type.
	 *  
	 * @return The parameter name and type.
	 */
	public String toString() { return new StringBuffer().append(this.name).append("=").append(this.type).toString(); }
}
