package com.ralnoro.ibiomatics.framework.server;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;

/**
 * The resource supervisor of one user session (see ResourceSupervisorFactory);
 * it can be offered to other JVMs through the RMI registry.
 */
public class ResourceSupervisorManagedSession extends ResourceSupervisorAdapter {

	public ResourceSupervisorManagedSession() {
	}

	/**
	 * Exports this supervisor and binds it in the RMI registry under the name.
	 */
	public void rmiBind(String idToBind) throws Exception {
		Remote stub = UnicastRemoteObject.exportObject(this, 0);
		Naming.rebind(idToBind, stub);
	}
}
