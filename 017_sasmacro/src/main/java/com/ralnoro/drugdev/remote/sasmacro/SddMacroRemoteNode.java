package com.ralnoro.drugdev.remote.sasmacro;

import com.ralnoro.drugdev.remote.repository.NodeId;
import com.ralnoro.drugdev.remote.repository.RemoteContainer;
import com.ralnoro.drugdev.remote.repository.RemoteFile;
import com.ralnoro.drugdev.remote.repository.RemoteNode;
import com.ralnoro.drugdev.remote.repository.security.AccessControlEntry;
import com.ralnoro.drugdev.remote.repository.security.AccessControlList;
import com.ralnoro.drugdev.remote.repository.security.Permission;
import com.ralnoro.drugdev.remote.sasmacro.util.MacroUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class provides additional methods to retrieve metadata information on an object in the SDD server.
 * The additional methods include Access Control methods, Permission methods, GMT Date methods,
 * file size methods, etc.
 */
public class SddMacroRemoteNode implements RemoteNode {

    private String path;
    private String name;
    private NodeId id;
    private String type;
    private String owner;
    private String createdBy;
    private String lastModifiedBy;
    private Date lastModified;
    private Date created;
    private Map properties;
    private boolean canRead, canWrite, canDelete, canManage;
    private boolean isContainer;
    private String createdString;
    private String lastModifiedString;
    private long size = 0;
    private String dateLastModified;
    private AccessControlList acl;
    private List aclList;

    /**
     * Constructor.
     *
     * @param remNode A RemoteNode from which to extract metadata from.
     */
    public SddMacroRemoteNode(RemoteNode remNode){
        path = remNode.getPath();
        name = remNode.getName();
        id = remNode.getId();
        type = remNode.getType();
        owner = remNode.getOwner();
        createdBy = remNode.getCreatedBy();
        lastModifiedBy = remNode.getLastModifiedBy();
        lastModified = remNode.getLastModifiedDate();
        lastModifiedString = MacroUtil.getGMTDateFromLocalDate(lastModified);
        created = remNode.getCreationDate();
        createdString = MacroUtil.getGMTDateFromLocalDate(created);
        canRead = remNode.canRead();
        canWrite = remNode.canWrite();
        canDelete = remNode.canDelete();
        canManage = remNode.canManage();
        isContainer = remNode instanceof RemoteContainer;
        if(!isContainer){
            size = SddMacroRemoteNode.convertSize(((RemoteFile)remNode).getLength());
        }
        properties = remNode.getProperties();

        //-- create a string for dateLastModified from property 'getlastmodified'
        Iterator iter = properties.keySet().iterator();
        String name;
        while (iter.hasNext()) {
            name = (String)iter.next();

            if (name.equals("getlastmodified")) {
                dateLastModified = properties.get(name).toString();
            }
        }
    }

    /**
     * Indicates whether this object may be deleted.
     *
     * @return <code>true</code> if this object may be deleted,
     * <code>false</code> otherwise.
     */
    public boolean canDelete(){
        return canDelete;
    }

    /**
     * Indicates whether this object may be managed.
     *
     * @return <code>true</code> if this object may be managed,
     * <code>false</code> otherwise.
     */
    public boolean canManage(){
        return canManage;
    }

    /**
     * Indicates whether this object may be read.
     *
     * @return <code>true</code> if this object may be read,
     * <code>false</code> otherwise.
     */
    public boolean canRead(){
        return canRead;
    }

    /**
     * Indicates whether this object may be written.
     *
     * @return <code>true</code> if this object may be written,
     * <code>false</code> otherwise.
     */
    public boolean canWrite(){
        return canWrite;
    }

    /**
     * Returns the name of the object owner who created this object.
     *
     * @return the name of the object owner who created this object.
     */
    public String getCreatedBy(){
        return createdBy;
    }

    /**
     * Gets the date that this object was created.
     *
     * @return date that this object was created.
     */
    public Date getCreationDate(){
        return created;
    }

    /**
     * Returns the ID of the user who last altered this object.
     *
     * @return the ID of the user who last altered this object.
     */
    public String getLastModifiedBy(){
        return lastModifiedBy;
    }

    /**
     * Gets the date this object was last altered.
     *
     * @return date this object was last altered.
     */
    public Date getLastModifiedDate(){
        return lastModified;
    }

    /**
     * Retrieves the name of this object.  The name of the object is also the
     * last element of the object's absolute path.
     *
     * @return the name of this object.
     */
    public String getName(){
        return name;
    }

    /**
     * Returns the ID of the user who is the object's owner.
     *
     * @return the ID of the user who is the object's owner.
     */
    public String getOwner(){
        return owner;
    }

    /**
     * Returns the unique ID of this object.
     *
     * @return the unique ID of this object.
     */
    public NodeId getId(){
        return id;
    }

    /**
     * Returns the path of this object.  This is an absolute path, starting from
     * the system-defined root node.  This path is only valid within a session
     * and may change over time.
     *
     * @return the path of this object.
     */
    public String getPath(){
        return path;
    }

    /**
     * Gets the properties of this object.
     *
     * @return a map of the properties of this object.
     */
    public Map getProperties(){
        return properties;
    }

    /**
     * Returns the type of this object.
     *
     * @return the type of this object.
     */
    public String getType(){
        return type;
    }

    /**
     * Gets the date this object was last altered, as a GMT string.
     *
     * @return date this object was last altered.
     */
    public String getLastModifiedString() {
        return lastModifiedString;
    }

    /**
     * Gets the value of the date this object was last modified from the property.
     *
     * @return date this object was last modified.
     */
    public String getDateLastModified() {
        return this.dateLastModified;
    }

    /**
     * Gets the date this object was created, as a GMT string.
     *
     * @return date this object was created.
     */
    public String getCreatedString() {
        return createdString;
    }

    /**
     * Gets the size of this object.
     *
     * @return size of this object.
     */
    public long getSize() {
        return size;
    }

    /**
     * Indicates whether this object is a RemoteFile or RemoteContainer.
     *
     * @return <code>true</code> if this object is a RemoteContainer.
     */
    public boolean isContainer() {
        return isContainer;
    }

    /**
     * Helper method to convert bytes to KB unit.
     *
     * @param bytes A long containing the number of bytes to convert to KB.
     * @return A long containing that number of KB's.
     */
    public static long convertSize(long bytes) {
        long newSize = bytes % 1024;

        if (newSize == 0) {
            newSize = bytes / 1024;
        } else { // round up
            newSize = (bytes / 1024) + 1;
        }

        return newSize;
    }

    /**
     * Gets the AccessControlList for a node.
     *
     * @return AccessControlList the AccessControlList for the node.
     */
    public AccessControlList getAcl() {
        return acl;
    }

    /**
     * Sets the AccessControlList for a node.
     *
     * @param acl the AccessControlList for the node.
     */
    public void setAcl(AccessControlList acl) {
        this.acl = acl;
        this.aclList = acl.getEntries();
    }

    /**
     * Returns the number of entries in the ACL.
     *
     * @return the number of entries in the ACL.
     */
    public int getAclListSize() {
        return aclList.size();
    }

    /**
     * Gets the principal (i.e., user or group) name.
     * @param idx the element in the list that is being searched.
     * @return the principal name associated with this Access Control Entry.
     */
    public String getACLName(int idx) {
        return ((AccessControlEntry)aclList.get(idx)).getName();
    }

    /**
     * Checks whether this ACL is for a group principal.
     * @param idx the element in the list that is being searched.
     * @return True if this ACL is for a group; false otherwise.
     */
    public boolean isACLGroup(int idx) {
        return ((AccessControlEntry)aclList.get(idx)).isGroupEntry();
    }

    /**
     * Checks whether this ACL is for a user principal.
     * @param idx the element in the list that is being searched.
     * @return True if this ACL is for a user; false otherwise.
     */
    public boolean isACLUser(int idx) {
        return ((AccessControlEntry)aclList.get(idx)).isUserEntry();
    }

    /**
     * Checks whether this ACL has a permission set for READ.
     * @param idx the element in the list that is being searched.
     * @return True if this ACL has READ set; false otherwise.
     */
    public boolean getACLReadPermission(int idx) {
        return ((AccessControlEntry)aclList.get(idx)).hasPermission(Permission.READ_PERMISSION);
    }

    /**
     * Checks whether this ACL has a permission set for WRITE.
     * @param idx the element in the list that is being searched.
     * @return True if this ACL has WRITE set; false otherwise.
     */
    public boolean getACLWritePermission(int idx) {
        return ((AccessControlEntry)aclList.get(idx)).hasPermission(Permission.WRITE_PERMISSION);
    }

    /**
     * Checks whether this ACL has a permission set for DELETE.
     * @param idx the element in the list that is being searched.
     * @return True if this ACL has DELETE set; false otherwise.
     */
    public boolean getACLDeletePermission(int idx) {
        return ((AccessControlEntry)aclList.get(idx)).hasPermission(Permission.DELETE_PERMISSION);
    }

    /**
     * Checks whether this ACL has a permission set for MANAGE.
     * @param idx the element in the list that is being searched.
     * @return True if this ACL has MANAGE set; false otherwise.
     */
    public boolean getACLManagePermission(int idx) {
        return ((AccessControlEntry)aclList.get(idx)).hasPermission(Permission.MANAGE_PERMISSION);
    }

    /**
     * Checks whether this ACL INHERITS a permission of READ.
     * @param idx the element in the list that is being searched.
     * @return True if this ACL INHERITS READ; false otherwise.
     */
    public boolean getACLInheritReadPermission(int idx) {
        return ((AccessControlEntry)aclList.get(idx)).hasPermission(Permission.INHERIT_READ_PERMISSION);
    }

    /**
     * Checks whether this ACL INHERITS a permission WRITE.
     * @param idx the element in the list that is being searched.
     * @return True if this ACL INHERITS WRITE; false otherwise.
     */
    public boolean getACLInheritWritePermission(int idx) {
        return ((AccessControlEntry)aclList.get(idx)).hasPermission(Permission.INHERIT_WRITE_PERMISSION);
    }

    /**
     * Checks whether this ACL INHERITS a permission of DELETE.
     * @param idx the element in the list that is being searched.
     * @return True if this ACL INHERITS DELETE; false otherwise.
     */
    public boolean getACLInheritDeletePermission(int idx) {
        return ((AccessControlEntry)aclList.get(idx)).hasPermission(Permission.INHERIT_DELETE_PERMISSION);
    }

    /**
     * Checks whether this ACL INHERITS a permission of MANAGE.
     * @param idx the element in the list that is being searched.
     * @return True if this ACL INHERITS MANAGE; false otherwise.
     */
    public boolean getACLInheritManagePermission(int idx) {
        return ((AccessControlEntry)aclList.get(idx)).hasPermission(Permission.INHERIT_MANAGE_PERMISSION);
    }
}
