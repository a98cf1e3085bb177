/*
 * A process parameter that holds a repository path, whether it may be read or written, and whether
 * the path is relative; all of it is fixed at construction, since there are no setters.
 */
package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.CommonConstants;

/*
 * Base class for the process parameters that refer to a path in the repository:
 * a folder or a file.
 */
public class ProcessPathParameter extends ProcessParameter
{
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    private String path;
    private boolean read = false;
    private boolean write = false;
    private boolean isRelative = false;
    
    public ProcessPathParameter()
    {
        // Only this constructor sets the type; the full constructor leaves it as the base class
        // left it.
        super.type = SDD_PARAMETER_VALUE_TYPE_FOLDER;
    }
    
    public ProcessPathParameter( String name, String label, String path, boolean read, boolean write, boolean isRelative )
    {
        // The name goes through setName, unlike the label, so whatever setName does to a name
        // applies here too.
        setName( name );
        this.label = label;
        this.path = path;
        this.read = read;
        this.write = write;
        this.isRelative = isRelative;
    }
    
    public String getPath  () { return path; }
    
    public boolean isRead  () { return read; }
    
    public boolean isWrite  () { return write; }
    
    public boolean isRelative  () { return isRelative; }
}
