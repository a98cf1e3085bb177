/*
 * Typed view over GetObjectsResult whose list holds RemoteGroup elements, giving the name and
 * description at an index and a lookup by name.
 */
package com.ralnoro.drugdev.remote.sasmacro.results;

import com.ralnoro.drugdev.remote.admin.RemoteGroup;

public class GetGroupsResult extends GetObjectsResult {

	public GetGroupsResult() {
		super();
		//Do nothing
	}

	/**
	 * The double index is truncated to int, so 1.7 reads element 1. A non-RemoteGroup element
	 * fails the cast.
	 */
	public RemoteGroup getRemoteGroup(double index) {
		return (RemoteGroup) objects.get((int) index);
	}

	public String getName(double index) {
		return getRemoteGroup(index).getName();
	}

	public String getDescription(double index) {
		return getRemoteGroup(index).getDescription();
	}

	/**
	 * Returns the first group in list order whose name equals groupname exactly, or null.
	 */
	public RemoteGroup getGroupFromList(String groupname) {
		RemoteGroup group = null;
		int objsCnt = getObjectCount();
		String currGroupName = null;

		for (int i = 0; i < objsCnt; i++) {
			group = (RemoteGroup) objects.get(i);
			currGroupName = group.getName();
			if (currGroupName.equals(groupname)) {
				return group;
			}
		}
		return null;
	}
}
