/*
 * System file parameter for the SAS list output, with the name *LST*, the type LSTFILE and the
 * default extension lst fixed in both constructors.
 */
package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.CommonConstants;

/*
 * Process system file for the SAS list output (*LST*).
 */
public class ProcessListFileParameter extends ProcessSystemFileParameter
{
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    public ProcessListFileParameter()
    {
        super.name = "*LST*";
        super.type = SDD_PARAMETER_VALUE_TYPE_LISTFILE;
        this.defaultExtension = "lst";
    }
    
    public ProcessListFileParameter( String label, String path, String fileName, boolean isRelative )
    {
        super( label, path, fileName, isRelative );
        // These three values are set after super, so they override what the superclass constructor
        // assigned; the name is written directly, not through setName, and is already upper case.
        super.name = "*LST*";
        super.type = SDD_PARAMETER_VALUE_TYPE_LISTFILE;
        this.defaultExtension = "lst";
    }
    
}
