package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.CommonConstants;

/*
 * This class represents the base class for process system files (e.g. *LOG*, *LST*, and *PGM*). 
 * Each system parameter is rendered as an output file parameter that is not required.
 */
public abstract class ProcessSystemFileParameter extends ProcessOutputFileParameter
{
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
    
    public ProcessSystemFileParameter()
    {
        super.required = false;
    }
    
    public ProcessSystemFileParameter( String label, String path, String fileName, boolean isRelative )
    {
        super( null, label, path, fileName, isRelative );
        super.required = false;
    }
    
}
