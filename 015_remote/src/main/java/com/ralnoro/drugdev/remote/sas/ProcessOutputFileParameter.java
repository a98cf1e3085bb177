/*
 * File parameter for a process output, tagged with the OUTFILE type; the caller cannot choose its
 * read and write flags.
 */
package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.CommonConstants;

/*
 * Process output file parameter; written but not read.
 * sddPhParams/param[0]/@type: 'OUTFILE'
 */
public class ProcessOutputFileParameter extends ProcessFileParameter
{
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    public ProcessOutputFileParameter()
    {
        super.type = ProcessFileParameter.SDD_PARAMETER_VALUE_TYPE_OUTFILE;
    }
    
    public ProcessOutputFileParameter( String name, String label, String path, String fileName, boolean isRelative )
    {
        // Fixes the two flags after fileName to false and true, so the caller chooses only
        // isRelative; the type line then overrides the superclass type.
        super( name, label, path, fileName, false, true, isRelative );
        super.type = ProcessFileParameter.SDD_PARAMETER_VALUE_TYPE_OUTFILE;
    }
    
    
}
