/*
 * Returns random UUIDs as 36-character upper-case strings, hyphens included.
 */
package com.ralnoro.ibiomatics.ofs.core.util;

import java.util.UUID;

/**
 * Generates globally unique identifiers.
 */
public class RandomGUID {

	public static String generate() {
		return UUID.randomUUID().toString().toUpperCase();
	}

	private RandomGUID() {}
}
