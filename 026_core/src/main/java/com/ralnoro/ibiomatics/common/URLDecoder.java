package com.ralnoro.ibiomatics.common;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the URL-encoded (UTF-8) names that the servers' XML documents carry.
 */
public class URLDecoder {

	public static String decode(String s) {
		return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private URLDecoder() {
	}
}
