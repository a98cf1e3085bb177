/*
 * Gives empty implementations of the three timeout-shutdown callbacks, so a subclass overrides
 * only the ones it needs.
 */
package com.ralnoro.ibiomatics.framework.client;

public class ApplicationTimeoutShutdownListenerAdapter implements ApplicationTimeoutShutdownListener {

	public void timeoutShutdownPingError(ApplicationTimeoutShutdownEvent e) {
	}

	public void timeoutShutdownWarning(ApplicationTimeoutShutdownEvent e) {
	}

	public void timeoutShutdown(ApplicationTimeoutShutdownEvent e) {
	}

}
