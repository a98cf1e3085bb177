package com.ralnoro.drugdev.remote.admin;

import java.util.ArrayList;
import java.util.List;

/**
 *  Instances of this class allow a client to send modifications to
 *  group information to the server.
 *  <BR><BR>The name must be specified for this object.
 *
 */
public class GroupBean implements Group {
    
    private String name = null;
    private String description = null;
    private List members = null;
    private List[] modified = null;
    
    private static final int MODIFY_ADD = 0;
    private static final int MODIFY_REMOVE = 1;
    private static final int MODIFY_SET = 2;
    
    /**
     * The bean keeps the very list returned by getUsers() rather than a copy, so later add, remove
     * and set calls change that list too.
     */
    public GroupBean(RemoteGroup remoteGroup) throws InvalidGroupBeanException {
        if (remoteGroup == null) {
            throw new InvalidGroupBeanException("RemoteGroup may not be null");
        }
        name = remoteGroup.getName();
        description = remoteGroup.getDescription();
        List mems = remoteGroup.getUsers();
        if (mems != null) {
            members = mems;
        }
    }
    
    public GroupBean(String name) throws InvalidGroupBeanException {
        if (name == null) {
            throw new InvalidGroupBeanException("Name may not be null");
        }
        this.name = name;
    }
    
    /**
     * Add a user id to the group.
     * @param userId The user id to add.
     */
    public void addUser(String userId) throws InvalidGroupBeanException {
        if (userId == null) {
            throw new InvalidGroupBeanException("User ID may not be null");
        }
        // Members stay duplicate-free, but the ADD log below records every call. For example,
        // addUser("a") twice gives members ["a"] and ADD ["a","a"].
        if (members == null) {
            members = new ArrayList();
        }
        if (!members.contains(userId)){
            members.add(userId);
        }
        // All three logs are created together on first change, so a non-null modified array always
        // has every index filled.
        if (modified == null) {
            modified = new ArrayList[3];
            modified[MODIFY_ADD] = new ArrayList();
            modified[MODIFY_REMOVE] = new ArrayList();
            modified[MODIFY_SET] = new ArrayList();
        }
        modified[MODIFY_ADD].add(userId);
    }

    /**
     * Add a list of user ids to the group.
     * @param userIds List of user ids (Strings) to add.
     */
    public void addUsers(List userIds) {
        if (members == null) {
            members = new ArrayList();
        }
        // A null userIds list counts as empty, yet members and the logs are still created, so
        // getModified() is no longer null afterwards.
        if (modified == null) {
            modified = new ArrayList[3];
            modified[MODIFY_ADD] = new ArrayList();
            modified[MODIFY_REMOVE] = new ArrayList();
            modified[MODIFY_SET] = new ArrayList();
        }
        for (int i = 0; i < ((userIds!=null)?userIds.size():0); i++) {
            if (!members.contains(userIds.get(i))){
                members.add(userIds.get(i));
            }
            modified[MODIFY_ADD].add(userIds.get(i));
        }
    }

    /**
     * Remove a user id from the group.
     * @param userId The user id to remove.
     */
    public void removeUser(String userId) throws InvalidGroupBeanException {
        if (userId == null) {
            throw new InvalidGroupBeanException("User ID may not be null");
        }
        // List.remove drops only the first matching id. The id is logged as removed even if it was
        // never a member.
        if (members != null) {
            members.remove(userId);
        }
        if (modified == null) {
            modified = new ArrayList[3];
            modified[MODIFY_ADD] = new ArrayList();
            modified[MODIFY_REMOVE] = new ArrayList();
            modified[MODIFY_SET] = new ArrayList();
        }
        modified[MODIFY_REMOVE].add(userId);
    }

    /**
     * Removes users from the group.
     * @param userIds List of user ids (Strings) to remove.
     */
    public void removeUsers(List userIds) throws InvalidGroupBeanException {
        if (userIds == null) {
            throw new InvalidGroupBeanException("User IDs may not be null");
        }
        if (members == null) {
            members = new ArrayList();
        }
        // Removes every occurrence of each id. All ids are logged, members or not.
        members.removeAll(userIds);
        if (modified == null) {
            modified = new ArrayList[3];
            modified[MODIFY_ADD] = new ArrayList();
            modified[MODIFY_REMOVE] = new ArrayList();
            modified[MODIFY_SET] = new ArrayList();
        }
        for (int i = 0; i < userIds.size(); i++) {
            modified[MODIFY_REMOVE].add(userIds.get(i));
        }
    }    

    /**
     * Replaces the members of this group.
     * @param userIds List of user ids (Strings) to set as members of this group.
     */
    public void setUsers(List userIds) throws InvalidGroupBeanException {
        if (userIds == null) {
            throw new InvalidGroupBeanException("User IDs may not be null");
        }
        if (members == null) {
            members = new ArrayList();
        }
        // Copying before clear keeps this working when userIds is the members list itself, for
        // example one passed back from getUsers().
        List ids = new ArrayList(userIds);
        members.clear();
        members.addAll(ids);
        // SET is appended to without clearing earlier ADD or REMOVE entries. Ids are not
        // deduplicated here.
        if (modified == null) {
            modified = new ArrayList[3];
            modified[MODIFY_ADD] = new ArrayList();
            modified[MODIFY_REMOVE] = new ArrayList();
            modified[MODIFY_SET] = new ArrayList();
        }
        for (int i = 0; i < userIds.size(); i++) {
            modified[MODIFY_SET].add(userIds.get(i));
        }
    }

    /**
     * Description changes are not recorded in the modification logs.
     */
    public void setDescription(String description) throws InvalidGroupBeanException {
        if (description == null) {
            throw new InvalidGroupBeanException("Description may not be null");
        }
        this.description = description;
    }
    
    /**
     * Returns the live members list, or null if no members were ever given.
     */
    public List getUsers() {
        if (members == null) {    
            return null;
        } else {
            return members;
        }
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the recorded modifications, indexed by
     * <pre>
     * final static int MODIFY_ADD = 0;
     * final static int MODIFY_REMOVE= 1;
     * final static int MODIFY_SET = 2;
     * </pre>
     * MODIFY_ADD holds the user ids that were added,
     * MODIFY_REMOVE the user ids that were removed and
     * MODIFY_SET the user ids that were set as the members list.
     * Returns null if nothing was modified.
     */
    protected List[] getModified() {
        return modified;
    }

    
}
