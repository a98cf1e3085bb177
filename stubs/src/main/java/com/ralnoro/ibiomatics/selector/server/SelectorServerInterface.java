/*
 * Stand-in for the Selector's server interface (selector.server.SelectorServerInterface),
 * which connects to the systems (SDD domains) holding the user's files and finds them there.
 */
package com.ralnoro.ibiomatics.selector.server;

import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

public interface SelectorServerInterface {

	/**
	 * Connects to the domain.
	 *
	 * @param login { name, value } of each login entry, or null to ask what the login needs
	 * @return null once connected; else the login entries still needed, each { label, name }
	 */
	String[][] domainConnect(String domainName, String[][] login, boolean interactive, boolean keep) throws Exception;

	/**
	 * @return the file or folder at the path in the connected domain
	 */
	FileInfo getFileInfo(String domainName, String path) throws Exception;
}
