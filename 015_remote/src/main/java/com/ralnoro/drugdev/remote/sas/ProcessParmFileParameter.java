/*
 * System file parameter for the SAS parameter dataset, with the name SDDPARMS, the type PARMFILE
 * and the default extension sas7bdat fixed in both constructors.
 */
package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.CommonConstants;

/*
 * Process system file for the parameter dataset (SDDPARMS).
 */
public class ProcessParmFileParameter extends ProcessSystemFileParameter
{
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    public ProcessParmFileParameter()
    {
        super.name = "SDDPARMS";
        super.type = SDD_PARAMETER_VALUE_TYPE_PARMFILE;
        this.defaultExtension = "sas7bdat";
    }
    
    public ProcessParmFileParameter( String label, String path, String fileName, boolean isRelative )
    {
        super( label, path, fileName, isRelative );
        // Set after super, so the fixed name, type and extension override what the superclass
        // constructor assigned, whatever the caller passed.
        super.name = "SDDPARMS";
        super.type = SDD_PARAMETER_VALUE_TYPE_PARMFILE;
        this.defaultExtension = "sas7bdat";
    }
    
}
