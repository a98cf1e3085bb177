package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.MethodNotFoundException;
import com.ralnoro.drugdev.remote.server.repository.ServerNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * <code>RemoteFileImpl</code> extends RemoteNode adding the methods to get information
 * about a file.  Since this object is the client side of a remote interface it
 * implements the client side RemoteFile interface.
 */
public class RemoteFileImpl extends RemoteNodeImpl implements RemoteFile {
    private String checkedOutBy = null;
    private long length = -1;
    private List versions = null;
    private boolean checkedOut = false;
    private boolean versioned = false;
    private FileVersion fileVersion = null;

    private ServerNode serverFile = null;

    /**
     * Create a remote file
     * @param file the server side node file
     */
    public RemoteFileImpl(ServerNode file) {
        super(file);
        this.serverFile = file;
        if (! "".equals(file.getCheckedOutBy())) {
            this.checkedOutBy = file.getCheckedOutBy();
        }
        this.length = file.getLength();
        if (file.getVersions() != null) {
            this.versions = Collections.unmodifiableList(Arrays.asList(file.getVersions()));
        }
        this.checkedOut = file.isCheckedOut();
        this.versioned = file.isVersioned();
        if (null != file.getVersion()) {
            this.fileVersion = FileVersion.fromString(file.getVersion());
        }
    }

    /**
     * Get who has the file checked out
     * @return String name of person holding the checkout or null if not checked out.
     */
    public String getCheckedOutBy() {
        return checkedOutBy;
    }

    /**
     * Get the file length if the file represents a node in the repository; return -1 for
     * any file in the client file system.
     * @return long file length
     */
    public long getLength() {
        return length;
    }

    /**
     * Get the versions of the file if file represents a node in the repository; return
     * null for any file in the client file system.
     * @return List<String> versions of the file
     */
    public List getVersions() {
        return versions;
    }

    /**
     * Determine whether the file represents a node in the repository is checked
     * out.  Return false for any file in the client file system.
     * @return boolean true if the file is checked out; false otherwise
     */
    public boolean isCheckedOut() {
        return checkedOut;
    }

    /**
     * Determine if the file representes a node in the repository is versioned.
     * Return false for any file in the client file system.
     * @return boolean
     */
    public boolean isVersioned() {
        return versioned;
    }

    /**
     * Return the current version of the file represented by the node in the repository.
     * Return null for any file in the client file system.
     * @return FileVersion current version
     */
    public FileVersion getVersion() {
        return fileVersion;
    }

    /**
     * Indicates whether the object is locked or not
     * 
     * @return a boolean value, True if the object is locked, False otherwise
     */
    public boolean isLocked() throws MethodNotFoundException {
        try {
            return serverFile.isLocked();
        } catch (Exception e) {
            throw new MethodNotFoundException("The isLocked method is not defined on the current SDD server.");
        }
        
    }
}
