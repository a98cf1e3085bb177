package com.ralnoro.drugdev.remote.sasmacro.command;

/**
 * This <code>BaseCopyCommand</code> allows a user to provide src and dst paths,
 * and then to copy files or containers from a local or remote system to another
 * local or remote system.
 */
public abstract class BaseCopyCommand extends BaseCommand {

    private String srcPath;
    private String dstPath;


    /**
     * Constructor for the <code>BaseCopyCommand</code> class.  This is the <code>BaseCommand</code>
     * for all <code>Copy</code> Commands.  This base command provides a method of obtaining
     * the source and destination paths to operate on.
     * @param srcPath the source path.
     * @param dstPath the destination path.
     */
    protected BaseCopyCommand(String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }


    /**
     * Returns the string containing the path of the destination.
     *
     * @return A string containing the path of the destination.
     */
    protected String getDstPath() {
        return this.dstPath;
    }


    /**
     * Returns the string containing the path of the source.
     *
     * @return A string containing the path of the source.
     */
    protected String getSrcPath() {
        return this.srcPath;
    }

}
