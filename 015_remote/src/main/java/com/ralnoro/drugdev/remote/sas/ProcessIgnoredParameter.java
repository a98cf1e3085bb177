package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.CommonConstants;

/*
 * This parameter is used to fill in gaps in a process' parameter list, by specifying that the SAS code is handling those unknown/unused parameters.
 * sddPhParams/param[0] = NAME
 * sddPhParams/param[0]/@type: Locked to 'IGNORE'
 */
public class ProcessIgnoredParameter extends ProcessParameter
{
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    public ProcessIgnoredParameter( String name ) { 
        super.setName(name);
        super.type = SDD_PARAMETER_VALUE_TYPE_IGNORE; 
        super.required = false; 
        super.enabled = false;
    }
}
