/*
 * Carries the returned objects alongside the code and message; the list is stored by reference and
 * stays null until the three-argument init runs.
 */
package com.ralnoro.drugdev.remote.sasmacro.results;

import com.ralnoro.drugdev.remote.sasmacro.command.BaseCommand;

import java.util.List;

import org.apache.log4j.Logger;

public class GetObjectsResult extends DefaultResult {

    private static Logger log = BaseCommand.getLog();

    public List objects = null;

    public void init(int returnCode, String returnMessage, List objects) {
        super.init(returnCode, returnMessage);
        // The size is logged before the assignment, so a null list throws after the code and
        // message are already set.
        log.debug("Number of objects in result: " + objects.size());
        this.objects = objects;
    }

    public int getObjectCount() {
        return objects.size();
    }

    public List getObjects() {
        return objects;
    }
}
