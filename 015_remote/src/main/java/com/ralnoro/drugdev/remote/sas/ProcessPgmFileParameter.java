/*
 * System file parameter for the SAS program, with the name *PGM*, the type PGMFILE and the default
 * extension sas fixed in both constructors.
 */
package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.CommonConstants;

/*
 * Process system file for the SAS program (*PGM*).
 */
public class ProcessPgmFileParameter extends ProcessSystemFileParameter
{
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
    
    public ProcessPgmFileParameter()
    {
        super.name = "*PGM*";
        super.type = SDD_PARAMETER_VALUE_TYPE_PGMFILE;
        this.defaultExtension = "sas";
    }
    
    public ProcessPgmFileParameter( String label, String path, String fileName, boolean isRelative )
    {
        super( label, path, fileName, isRelative );
        // Set after super, so these values replace the superclass ones; the name bypasses setName
        // because it is already upper case.
        super.name = "*PGM*";
        super.type = SDD_PARAMETER_VALUE_TYPE_PGMFILE;
        this.defaultExtension = "sas";
    }
    
}
