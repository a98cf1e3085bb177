package com.ralnoro.drugdev.remote.server;

/**
 * Helper class that centralizes the logic deciding whether to return a
 * ServerException or its cause.
 */
public class ServerExceptionHelper {

	/**
	 * Returns the cause of the given exception, unless the system property
	 * com.ralnoro.drugdev.remote.session is set to false, in which case the
	 * exception itself is returned.
	 * 
	 * @param t
	 *            the exception to unwrap
	 * @return the cause of the exception, or the exception itself
	 */
	public static Throwable getServerException(Throwable t) {

		// true by default
		boolean isRemote = true;

		String remoteProp = System
				.getProperty("com.ralnoro.drugdev.remote.session");
		if (remoteProp != null) {
			isRemote = Boolean.valueOf(remoteProp).booleanValue();
		}

		if (isRemote) {
			return t.getCause();
		}

		return t;
	}
}
