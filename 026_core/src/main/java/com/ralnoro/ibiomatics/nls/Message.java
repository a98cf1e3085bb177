package com.ralnoro.ibiomatics.nls;

import java.text.MessageFormat;

/**
 * Fills the {0}, {1} placeholders of a resource string.
 */
public class Message {

	public static String format(String pattern, Object arg0, Object arg1) {
		return MessageFormat.format(pattern, new Object[] { arg0, arg1 });
	}

	private Message() {
	}
}
