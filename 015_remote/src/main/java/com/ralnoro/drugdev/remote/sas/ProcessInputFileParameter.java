/*
 * File parameter for a process input, tagged with the INFILE type.
 */
package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.CommonConstants;

/*
 * Process input file parameter; always readable.
 */
public class ProcessInputFileParameter extends ProcessFileParameter
{
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    public ProcessInputFileParameter()
    {
        super.type = ProcessFileParameter.SDD_PARAMETER_VALUE_TYPE_INFILE;
    }
    
    public ProcessInputFileParameter( String name, String label, String path, String fileName, boolean write, boolean isRelative )
    {
        // Passes true for the flag before write, while the caller chooses write;
        // ProcessOutputFileParameter passes false and true in these two places instead.
        super( name, label, path, fileName, true, write, isRelative );
        // Set after super, so INFILE replaces any type the superclass constructor assigned.
        super.type = ProcessFileParameter.SDD_PARAMETER_VALUE_TYPE_INFILE;
    }
    
}
