package com.ralnoro.drugdev.remote.sasmacro.command;

/**
 * This <code>BaseFileCommand</code> allows a user to provide a sddPath and a
 * localPath, and then to perform a get or put of file between a remote and local environment.
 */
public abstract class BaseFileCommand extends BaseCommand {

    private String localPath;
    private String sddPath;

    /**
     * Constructor for the <code>BaseFileCommand</code> class.
     *
     * @param localPath the localPath.
     * @param sddPath the SDD path.
     */
    public BaseFileCommand(String localPath, String sddPath) {
        this.localPath = localPath;
        this.sddPath = sddPath;
    }

    /**
     * Returns a string containing the path of the local file to put to.
     *
     * @return A string containing the path of the local file to put to.
     */
    public String getLocalPath() {
        return this.localPath;
    }

    /**
     * Returns a string containing the path of the SDD file to get from.
     *
     * @return A string containing the path of the SDD file to get from.
     */
    public String getSddPath() {
        return this.sddPath;
    }
}
