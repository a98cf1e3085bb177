package com.ralnoro.ibiomatics.framework.client;

import java.util.EventListener;

public interface ApplicationTimeoutShutdownListener extends EventListener{


		/**
		 * Event handler for when this applet attempts to ping the server
		 * but can't establish a connection.
		 *
		 * @param e
		 */
		public void timeoutShutdownPingError(ApplicationTimeoutShutdownEvent e);

		/**
		 * Event handler for when this applet is about to time out
		 *
		 * @param e
		 */
		public void timeoutShutdownWarning(ApplicationTimeoutShutdownEvent e);


		/**
		 * Event handler for when this applet has timed out
		 *
		 * @param e
		 */
		public void timeoutShutdown(ApplicationTimeoutShutdownEvent e);


}
