/*
 * Stand-in for a part of a PaCMan job's log (pacman.server.LogItem): its lines, and the coded
 * messages read from them as SAS writes them: "ERROR:" (type 4), "WARNING:" (3), "NOTE:" (1).
 */
package com.ralnoro.ibiomatics.pacman.server;

import com.ralnoro.ibiomatics.common.CodedMessage;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class LogItem extends DefaultMutableTreeNode {

	private static final String[] PREFIXES = { "ERROR:", "WARNING:", "NOTE:" };

	private static final int[] TYPES = { 4, 3, 1 };

	private List lines = new ArrayList();

	public LogItem(String label) {
		super(label);
	}

	public void addLine(String line) {
		lines.add(line);
	}

	public List getLines() {
		return lines;
	}

	/**
	 * @param all also the messages of the items below this one
	 */
	public CodedMessage[] getMessages(boolean all) {
		return (CodedMessage[]) messages(all, 0).toArray(new CodedMessage[0]);
	}

	/** The messages of at least the type. */
	protected List messages(boolean all, int minType) {
		List ret = new ArrayList();
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.get(i);
			for (int j = 0; j < PREFIXES.length; j++) {
				if (line.startsWith(PREFIXES[j]) && TYPES[j] >= minType) {
					ret.add(new CodedMessage(null, line.substring(PREFIXES[j].length()).trim(), TYPES[j], getClass().getPackage().getName(), null));
				}
			}
		}
		for (int i = 0; all && i < getChildCount(); i++) {
			ret.addAll(((LogItem) getChildAt(i)).messages(all, minType));
		}
		return ret;
	}
}
