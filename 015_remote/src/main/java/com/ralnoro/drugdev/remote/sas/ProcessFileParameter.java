/*
 * A path parameter that also names a file; the file name is set only by the full constructor and
 * stays null after the no-argument one.
 */
package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.CommonConstants;

/*
 * Process parameter for a file in the repository.
 */
public class ProcessFileParameter extends ProcessPathParameter
{
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    private String fileName;
    protected String defaultExtension;
    
    public ProcessFileParameter()
    {
    }
    
    /**
     * Name, label, path and the access flags go to the path parameter's constructor; only the file
     * name is kept here.
     */
    public ProcessFileParameter( String name, String label, String path, String fileName, boolean read, boolean write, boolean isRelative )
    {
        super( name, label, path, read, write, isRelative );
        this.fileName = fileName;
    }
    
    public String getFileName  () { return fileName; }
}
