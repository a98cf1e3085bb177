package com.ralnoro.ibiomatics.ofs.core.security;

import com.ralnoro.ibiomatics.ofs.core.CommonConstants;

import java.io.Serializable;

/**
 * <code>AuthenticationEntry</code> contains a key/displayName
 * pair, an input type, a default value and a value.
 *
 */
public
class AuthenticationEntry implements Serializable
{

    /**
     * Serial version UID
     */
    private final static long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    /**
     * Constructs a new instance of Authentication Entry.
     *
     * @param	name string key of the entry
     * @param	displayName String for display in prompt
     * @param	type String
     * @param	initial Serializable default value
     */
    public AuthenticationEntry(String name, String displayName, String type, Serializable initial){
        this.name         = name;
        this.displayName  = displayName;
        this.type         = type;
        this.defaultValue = initial;
    }

    /**
     * Fetches the default value of this AuthenticatonEntry.
     *
     * @return Object
     */
    public Object getDefaultValue(){ return this.defaultValue; }

    /**
     * Fetches the display name of this AuthenticatonEntry.
     * This is what will be presented to the user in the dialog.
     *
     * @return String
     */
    public String getDisplayName(){ return this.displayName; }

    /**
     * Fetches the data type of this AuthenticatonEntry.
     * This will be one of
     * "T,30" - text for number of characters
     * "P,30" - password with number of characters
     * "M,80" - multi-line text with number of characters
     * "L,20,ALT1,ALT2" - multiple choice with 20 char selection block
     *     with ALT1 and ALT2 selections
     * L,20,=HTML-FILE,@VALUE-FOR-ALL,VALUE1,VALUE2 - execute file HTML-FILE
     *     which will return a content-type of x-json
     *     as in 'content-type: text/x-json' with the single keys set
     *     to VALUE-FOR-ALL or VALUE1 or VALUE2
     * X,30 - checkbox with label
     *
     * @return String
     */
    public String getType(){ return this.type; }

    /**
     * Fetches the value of this AuthenticatonEntry.
     *
     * @return Serializable
     */
    public Serializable getValue(){ return this.value; }

    /**
     * Sets the value of this AuthenticatonEntry.
     *
     * @param	value Serializable
     */
    public void setValue(Serializable value){ this.value = value; }

    /**
     * Fetches the name of this AuthenticatonEntry.
     *
     * @return String
     */
    public String getName(){ return this.name; }

    private String       name         = null;
    private String       displayName  = null;
    private String       type         = null;
    private Serializable value        = null;
    private Serializable defaultValue = null;
}
