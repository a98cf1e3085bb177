/*
 * Gives typed access to the inherited objects list as users, either reading one field of the user
 * at a list position or finding a user by id. Every accessor goes through the same position lookup
 * and cast.
 */
package com.ralnoro.drugdev.remote.sasmacro.results;

import com.ralnoro.drugdev.remote.sasmacro.SddMacroRemoteUser;

import java.util.Date;

public class GetUsersResult extends GetObjectsResult {

	public GetUsersResult() {
		super();
		//Do nothing
	}

	/**
	 * The double index is narrowed by truncation toward zero, so 2.9 reads element 2. The element
	 * must be an SddMacroRemoteUser or the cast throws.
	 */
	public SddMacroRemoteUser getSDDMacroRemoteUser(double index) {
		return (SddMacroRemoteUser) objects.get((int) index);
	}

	/**
	 * Each field getter here and below reuses getSDDMacroRemoteUser, so they share its truncation
	 * and cast rules.
	 */
	public String getUserId(double index) {
		SddMacroRemoteUser sddUser = getSDDMacroRemoteUser(index);
		return sddUser.getUserId();
	}

	public String getFirstName(double index) {
		return getSDDMacroRemoteUser(index).getFirstName();
	}

	public String getMiddleName(double index) {
		return getSDDMacroRemoteUser(index).getMiddleName();
	}

	public String getEmailAddress(double index) {
		return getSDDMacroRemoteUser(index).getEmailAddress();
	}

	public String getLastName(double index) {
		return getSDDMacroRemoteUser(index).getLastName();
	}

	public String getStatus(double index) {
		return getSDDMacroRemoteUser(index).getStatus();
	}

	public Date getLastModifiedDate(double index) {
		return getSDDMacroRemoteUser(index).getLastModifiedDate();
	}

	public String getLastModifiedString(double index) {
		return getSDDMacroRemoteUser(index).getLastModifiedString();
	}

	public String getCreatedString(double index) {
		return getSDDMacroRemoteUser(index).getCreatedString();
	}

	public SddMacroRemoteUser getUserFromList(String userid) {

		SddMacroRemoteUser sddUser = null;
		int objsCnt = getObjectCount();
		String currUserID = null;

		// Scans in list order, so when ids repeat the first match is returned. Returns null when
		// nothing matches.
		for (int i = 0; i < objsCnt; i++) {
			sddUser = (SddMacroRemoteUser) objects.get(i);
			currUserID = sddUser.getUserId();
			if (currUserID.equals(userid)) {
				return sddUser;
			}
		}
		return null;
	}
}
