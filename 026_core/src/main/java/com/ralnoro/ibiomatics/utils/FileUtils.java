package com.ralnoro.ibiomatics.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

/**
 * File and path helpers of the servers.
 */
public class FileUtils {

	/**
	 * Creates a new empty file with a unique name in a folder.
	 *
	 * @param dir the folder
	 * @param prefix the start of the file name
	 * @param extension the extension of the file name, without the dot
	 * @return the absolute path of the file created
	 */
	public static String createTempFile(String dir, String prefix, String extension) throws IOException {
		return File.createTempFile(prefix, "." + extension, new File(dir)).getAbsolutePath();
	}

	/**
	 * @return the last part of a path: the name of the file or folder
	 */
	public static String removePath(String path) {
		return path.substring(lastSeparator(path) + 1);
	}

	/**
	 * @return the path of the parent of a path ("/" for a child of the root)
	 */
	public static String removeFileName(String path) {
		int index = lastSeparator(path);
		if (index == 0) {
			return path.substring(0, 1);
		}
		return index < 0 ? "" : path.substring(0, index);
	}

	/**
	 * Reads a stream of text, in the platform's encoding, to its end and closes it.
	 */
	public static String readStream(InputStream in) throws IOException {
		try {
			return IOUtils.toString(in, Charset.defaultCharset());
		} finally {
			in.close();
		}
	}

	private static int lastSeparator(String path) {
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	private FileUtils() {
	}
}
