package com.ralnoro.drugdev.remote.sasmacro.command;

/**
 * Base class for all container-related operations.
 */
public abstract class BaseContainerCommand extends BaseCommand {

    private String sddPath;


    /**
     * Constructor for concrete instances of this abstract class.
     *
     * @param sddPath name of the path of the container that will be
     * operated on.
     */
    public BaseContainerCommand(String sddPath) {
        this.sddPath = sddPath;
    }


    /**
     * Returns a string containing the path of the container to
     * operate on.
     *@return A string containing the path of the container to
     * operate on.
     */
    public String getSddPath() {
        return this.sddPath;
    }

}
