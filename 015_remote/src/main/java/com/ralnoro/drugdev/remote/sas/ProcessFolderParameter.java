package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.CommonConstants;

import java.util.Set;

public class ProcessFolderParameter extends ProcessPathParameter
{
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    private boolean allFiles = false;
    private Set fileSet;
    
    public ProcessFolderParameter()
    {
        super.type = ProcessPathParameter.SDD_PARAMETER_VALUE_TYPE_FOLDER;
    }
    
    public ProcessFolderParameter( String name, String label, String path, boolean allFiles, Set fileSet, boolean read, boolean write, boolean isRelative )
    {
        super( name, label, path, read, write, isRelative );
        super.type = ProcessPathParameter.SDD_PARAMETER_VALUE_TYPE_FOLDER;
        this.allFiles = allFiles;
        this.fileSet = fileSet;
    }
    
    /**
     * Whether all files in the folder are used, or only a specific set of files (boolean)
     */
    public boolean useAllFiles  () { return allFiles; }
    public void setUseAllFiles  ( boolean allFiles ) { this.allFiles = allFiles; }
    
    
    /**
     * The set of files to include when allFiles is false
     */
    public Set getFiles  () { return fileSet; }
    public void setFiles  ( Set fileSet ) { this.fileSet = fileSet; }
}
