package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.CommonConstants;

/*
 * This class represents any parameter for which no more specific parameter type is available.
 * A null type falls back to TYPE_UNKNOWN when a label is given.
 */
public class ProcessUnknownParameter extends ProcessParameter
{
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    public ProcessUnknownParameter( String name, String type ) { 
        super.name = name; 
        super.type = type; 
    }

    
    public ProcessUnknownParameter  ( String name, String type, String label ) {
        super.setName( name ); 
        super.type = type;
        if (super.type == null)
            super.type = ProcessUnknownParameter.TYPE_UNKNOWN;
        super.label = label;
    }
    
}
