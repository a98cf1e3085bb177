/*
 * Exposes a list of remote nodes, held in the inherited objects list, through per-item accessors
 * that take a numeric index as a double. Each accessor looks up the node with
 * getLocalizedRemoteNode and returns one of its fields. The ACL accessors take a second index that
 * selects an entry in that node's ACL list. The container flag is returned as a number rather than
 * a boolean.
 */
package com.ralnoro.drugdev.remote.sasmacro.results;

import com.ralnoro.drugdev.remote.sasmacro.SddMacroRemoteNode;

public class GetNodesResult extends GetObjectsResult {

	public GetNodesResult() {
		super();
		//Do nothing
	}

	/**
	 * The int cast truncates toward zero, so an index of 2.9 reads element 2. The cast to
	 * SddMacroRemoteNode throws ClassCastException if the stored object is of another type.
	 */
	public SddMacroRemoteNode getLocalizedRemoteNode(double index) {
		return (SddMacroRemoteNode) objects.get((int) index);
	}

	public String getName(double index) {
		return getLocalizedRemoteNode(index).getName();
	}

	public String getType(double index) {
		return getLocalizedRemoteNode(index).getType();
	}

	public String getPath(double index) {
		return getLocalizedRemoteNode(index).getPath();
	}

	/**
	 * Cuts the path just before the last occurrence of the name, dropping one more character for
	 * the separator. For path "/a/b/x.sas" and name "x.sas", i is 5 and the result is "/a/b". If
	 * the name is absent, i is -1 and substring throws StringIndexOutOfBoundsException.
	 */
	public String getFolderName(double index) {
		int i = (getLocalizedRemoteNode(index).getPath()).lastIndexOf(getLocalizedRemoteNode(index).getName());
		return ((getLocalizedRemoteNode(index)).getPath()).substring(0, i - 1);
	}

	public String getLastModifiedDate(double index) {
		return getLocalizedRemoteNode(index).getLastModifiedString();
	}

	public String getDateLastModified(double index) {
		return getLocalizedRemoteNode(index).getDateLastModified();
	}

	public String getSizeString(double index) {
		SddMacroRemoteNode node = getLocalizedRemoteNode(index);
		long size = node.getSize();
		// The number from getSize is printed as it is with the suffix added, so 12 becomes "12
		// KB".
		return size + " KB";
	}

	public long getContentlength(double index) {
		return getLocalizedRemoteNode(index).getSize();
	}

	public String getOwner(double index) {
		return getLocalizedRemoteNode(index).getOwner();
	}

	public String getLastModifiedBy(double index) {
		return getLocalizedRemoteNode(index).getLastModifiedBy();
	}

	/**
	 * Returns 1 when the node is a container and 0 otherwise.
	 */
	public long getIsContainer(double index) {
		SddMacroRemoteNode node = getLocalizedRemoteNode(index);
		int isContainer = 0;

		if (node.isContainer()) {
			isContainer = 1;
		}

		return isContainer;
	}

	public long getAclListSize(double index) {
		return getLocalizedRemoteNode(index).getAclListSize();
	}

	/**
	 * index2 is truncated the same way and selects the ACL entry within the chosen node.
	 */
	public String getACLName(double index, double index2) {
		return getLocalizedRemoteNode(index).getACLName((int) index2);
	}

	public boolean getACLReadPermission(double index, double index2) {
		return getLocalizedRemoteNode(index).getACLReadPermission((int) index2);
	}

	public boolean getACLWritePermission(double index, double index2) {
		return getLocalizedRemoteNode(index).getACLWritePermission((int) index2);
	}

	public boolean getACLDeletePermission(double index, double index2) {
		return getLocalizedRemoteNode(index).getACLDeletePermission((int) index2);
	}

	public boolean getACLManagePermission(double index, double index2) {
		return getLocalizedRemoteNode(index).getACLManagePermission((int) index2);
	}

	public boolean getACLInheritReadPermission(double index, double index2) {
		return getLocalizedRemoteNode(index).getACLInheritReadPermission((int) index2);
	}

	public boolean getACLInheritWritePermission(double index, double index2) {
		return getLocalizedRemoteNode(index).getACLInheritWritePermission((int) index2);
	}

	public boolean getACLInheritDeletePermission(double index, double index2) {
		return getLocalizedRemoteNode(index).getACLInheritDeletePermission((int) index2);
	}

	public boolean getACLInheritManagePermission(double index, double index2) {
		return getLocalizedRemoteNode(index).getACLInheritManagePermission((int) index2);
	}
}
