/*
 * Abstract serialisable base for a process parameter, holding a name, a type string, a label,
 * enabled and required flags and an optional attribute map. Subclasses set the protected type
 * field, usually to one of the SDD_PARAMETER_VALUE_TYPE constants, because there is no public
 * setter for it. setName upper-cases its input, but subclasses that write the name field directly
 * bypass that step. toString renders the parameter as name=type.
 */
package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.CommonConstants;

import java.io.Serializable;
import java.util.Map;

public abstract class ProcessParameter implements Serializable
{
    /**
     * Parsed from the remote API version string: a non-numeric string fails class loading, and
     * instances serialised under another version are rejected when read.
     */
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
    
    protected String name;
    protected String type;
    protected String label;
    /**
     * Null until setAttributes is called; the caller's map reference is stored as given, so later
     * changes to that map show through getAttributes.
     */
    private Map attributes = null;
    /**
     * A new parameter starts disabled but required.
     */
    protected boolean enabled  = false;
    protected boolean required = true;
    protected static final String TYPE_UNKNOWN = "<UNKNOWN>";
    
    // name is stored upper-cased
    public String getName () { return this.name; }
    /**
     * A null name stays null; otherwise the name is upper-cased in the default locale, so "dose"
     * is stored as "DOSE".
     */
    public void setName ( String name ) { 
        this.name = name;
        if (this.name != null)
            this.name = this.name.toUpperCase();
    }
    
    public String getType () { return this.type; }
    
    public String getLabel  () { return label; }
    public void setLabel  ( String label ) { this.label = label; }
    
    // if parameter should be enabled
    public boolean isEnabled  () { return enabled; }
    public void setEnabled  ( boolean enabled ) { this.enabled = enabled; }
    
    public boolean isRequired  () { return required; }
    public void setRequired  ( boolean required ) { this.required = required; }
    
    // Used for passing client-specific attributes to client
    public Map getAttributes  () { return attributes; }
    public void setAttributes  ( Map attributes ) { this.attributes = attributes; }
    
    /**
     * Prints "null=null" for a fresh instance with no name or type, and "*LOG*=LOGFILE" for a log
     * file parameter.
     */
    public String toString  () { return this.name + "=" + this.type; }
    

    /**
     * Values stored in the type field, such as LOGFILE, LSTFILE, PARMFILE and PGMFILE for the four
     * system file subclasses; they are plain strings, so any check against them compares text.
     */
    public static final String SDD_PARAMETER_VALUE_TYPE_TEXT = "TEXT";
    public static final String SDD_PARAMETER_VALUE_TYPE_NUMERIC = "NUMERIC";
    public static final String SDD_PARAMETER_VALUE_TYPE_BOOLEAN = "BOOLEAN";
    public static final String SDD_PARAMETER_VALUE_TYPE_BASEPATH = "BASEBATH";
    public static final String SDD_PARAMETER_VALUE_TYPE_FOLDER = "FOLDER";
    public static final String SDD_PARAMETER_VALUE_TYPE_TEMPFOLDER = "TEMPFOLDER";
    public static final String SDD_PARAMETER_VALUE_TYPE_INTABLE = "INTABLE";        // SAS table
    public static final String SDD_PARAMETER_VALUE_TYPE_INCATALOG = "INCATALOG";
    public static final String SDD_PARAMETER_VALUE_TYPE_INFILE = "INFILE";
    public static final String SDD_PARAMETER_VALUE_TYPE_OUTTABLE = "OUTTABLE";
    public static final String SDD_PARAMETER_VALUE_TYPE_OUTCATALOG = "OUTCATALOG";
    public static final String SDD_PARAMETER_VALUE_TYPE_OUTFILE = "OUTFILE";
    public static final String SDD_PARAMETER_VALUE_TYPE_PARMFILE = "PARMFILE";      // System dataset for parameters
    public static final String SDD_PARAMETER_VALUE_TYPE_PGMFILE = "PGMFILE";
    public static final String SDD_PARAMETER_VALUE_TYPE_LOGFILE = "LOGFILE";
    public static final String SDD_PARAMETER_VALUE_TYPE_LISTFILE = "LSTFILE";
    public static final String SDD_PARAMETER_VALUE_TYPE_VARLIST = "VARLIST";
    public static final String SDD_PARAMETER_VALUE_TYPE_VARIABLE = "VARIABLE";
    public static final String SDD_PARAMETER_VALUE_TYPE_VALUELIST = "VALUELIST";
    public static final String SDD_PARAMETER_VALUE_TYPE_SELECTIONLIST = "SELECTIONLIST";
    public static final String SDD_PARAMETER_VALUE_TYPE_NSELECTED = "NSELECTED";
    public static final String SDD_PARAMETER_VALUE_TYPE_LISTMAP = "LISTMAP";
    public static final String SDD_PARAMETER_VALUE_TYPE_GROUPVAR = "GROUPVAR";
    public static final String SDD_PARAMETER_VALUE_TYPE_GROUPVARPOS = "GROUPVARPOS";
    public static final String SDD_PARAMETER_VALUE_TYPE_INPROCESS = "INPROCESS";
    public static final String SDD_PARAMETER_VALUE_TYPE_IGNORE = "IGNORE";
}
