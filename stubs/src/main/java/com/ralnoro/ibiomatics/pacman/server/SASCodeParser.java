/*
 * Stand-in for PaCMan's SAS code parser (pacman.server.SASCodeParser), which finds the
 * parameters of a SAS program. Its one form: a parameter is a macro variable the program
 * reads (&NAME or &NAME.) and does not set itself with %LET NAME = ...; names are SAS names,
 * not case-sensitive, and come back upper-cased in the order of their first use. The
 * automatic macro variables (SYS...) are reserved by the system.
 */
package com.ralnoro.ibiomatics.pacman.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SASCodeParser {

	private static final Pattern REFERENCE = Pattern.compile("&+([A-Za-z_][A-Za-z0-9_]*)");

	private static final Pattern LET = Pattern.compile("%let\\s+([A-Za-z_][A-Za-z0-9_]*)\\s*=", Pattern.CASE_INSENSITIVE);

	/**
	 * @param sourceType "STRING": the source is the program's text
	 */
	public SourceInfo parseSource(String sourceType, String source) throws Exception {
		if (!"STRING".equals(sourceType)) {
			throw new Exception("Unknown source type: " + sourceType);
		}
		Set set = new HashSet();
		Matcher m = LET.matcher(source);
		while (m.find()) {
			set.add(m.group(1).toUpperCase());
		}
		List names = new ArrayList();
		m = REFERENCE.matcher(source);
		while (m.find()) {
			String name = m.group(1).toUpperCase();
			if (!set.contains(name) && !names.contains(name)) {
				names.add(name);
			}
		}
		return new SourceInfo(source, names);
	}

	/**
	 * @return one table per parameter: id, type TEXT, resolution INPUT, enabled and required
	 */
	public Hashtable[] getParameters(SourceInfo info) {
		List names = info.getParameterNames();
		Hashtable[] ret = new Hashtable[names.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = new Hashtable();
			ret[i].put("id", names.get(i));
			ret[i].put("type", "TEXT");
			ret[i].put("resolution", "INPUT");
			ret[i].put("enable", "Y");
			ret[i].put("required", "Y");
		}
		return ret;
	}

	/**
	 * @return the names reserved by the system, each with what it holds: none by name here
	 */
	public Hashtable getReservedNames() {
		return new Hashtable();
	}

	/**
	 * @return Object[] { name of the group, Pattern of its names }: the automatic macro variables
	 */
	public List getReservedWildCards() {
		List ret = new ArrayList();
		ret.add(new Object[] { "SYS", Pattern.compile("SYS[A-Z0-9_]*") });
		return ret;
	}
}
