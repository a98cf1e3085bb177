/*
 * Holds the list returned by a command plus two separate string lists of values to add and to
 * remove. init stores the returned list by reference, so setReturnedValue appends to that same
 * list object. The add and remove lists start empty and are filled only through their setters.
 * getValue turns one returned element into a string according to a type name.
 */
package com.ralnoro.drugdev.remote.sasmacro.results;

import com.ralnoro.drugdev.remote.admin.Group;
import com.ralnoro.drugdev.remote.admin.Policy;
import com.ralnoro.drugdev.remote.admin.User;
import com.ralnoro.drugdev.remote.sasmacro.command.BaseCommand;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ListResult extends DefaultResult {

    private static Logger log = BaseCommand.getLog();

    private List returnedList = null;

    private List addList = new ArrayList();

    private List removeList = new ArrayList();

    public void init(int returnCode, String returnMessage, List retList) {
        super.init(returnCode, returnMessage);
        log.debug("Number of nodes in result: " + retList.size());
        returnedList = retList;
    }

    public int getReturnedCount() {
        return returnedList.size();
    }

    public int getAddCount() {
        return addList.size();
    }

    public int getRemoveCount() {
        return removeList.size();
    }

    public List getReturnedList() {
        return returnedList;
    }

    public List getAddList() {
        return addList;
    }

    public List getRemoveList() {
        return removeList;
    }

    /**
     * returnedList is null until init, so calling this first throws NullPointerException.
     */
    public void setReturnedValue(Object newObj) {
        returnedList.add(newObj);
    }

    public void setAddValue(String newValue) {
        addList.add(newValue);
    }

    public void setRemoveValue(String newValue) {
        removeList.add(newValue);
    }

    /**
     * Type matching is exact and case-sensitive. "Group" yields the group name, "User" the user id
     * and "Policy" the policy value. Any other type casts the element itself to String. The double
     * index is truncated to int.
     */
    public String getValue(double index, String type) {
        if (type.equals("Group")) {
            return ((Group) returnedList.get((int) index)).getName();
        }
        else if (type.equals("User")) {
            return ((User) returnedList.get((int) index)).getUserId();
        }
        else if (type.equals("Policy")) {
            return ((Policy) returnedList.get((int) index)).getValue();
        }
        else {
            return (String) returnedList.get((int) index);
        }
    }
}
