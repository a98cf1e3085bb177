/*
 * System file parameter for the SAS log, with the name *LOG*, the type LOGFILE and the default
 * extension log fixed in both constructors.
 */
package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.CommonConstants;

/*
 * Process system file for the SAS log (*LOG*).
 */
public class ProcessLogFileParameter extends ProcessSystemFileParameter
{
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    public ProcessLogFileParameter()
    {
        super.name = "*LOG*";
        super.type = SDD_PARAMETER_VALUE_TYPE_LOGFILE;
        this.defaultExtension = "log";
    }
    
    public ProcessLogFileParameter( String label, String path, String fileName, boolean isRelative )
    {
        super( label, path, fileName, isRelative );
        // These three values are set after super, so they replace the superclass values; the name
        // skips setName because it is already upper case.
        super.name = "*LOG*";
        super.type = SDD_PARAMETER_VALUE_TYPE_LOGFILE;
        this.defaultExtension = "log";
    }
    
}
