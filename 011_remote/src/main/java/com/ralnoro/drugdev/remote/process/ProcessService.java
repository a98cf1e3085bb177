/*
 * Declares the remote process operations: publishing a process file with a raw list of parameters
 * to get a RemoteFile, reading a process's parameters, and executing a process with an options
 * string. All three can throw RemoteException, InvalidSessionException, PermissionException and
 * InvalidProcessException.
 */
package com.ralnoro.drugdev.remote.process;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.repository.ContainmentException;
import com.ralnoro.drugdev.remote.repository.File;
import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.InvalidNodeException;
import com.ralnoro.drugdev.remote.repository.InvalidTypeException;
import com.ralnoro.drugdev.remote.repository.PermissionException;
import com.ralnoro.drugdev.remote.repository.RemoteFile;
import com.ralnoro.drugdev.remote.repository.ValidationException;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.List;

public interface ProcessService {

	/**
	 * Only publish declares ValidationException, InvalidTypeException and ContainmentException.
	 */
	public RemoteFile publish(FileBean process, List parameters)
			throws RemoteException, InvalidSessionException, PermissionException, InvalidProcessException, InvalidNodeException, ValidationException, InvalidTypeException, ContainmentException;

	public List getParameters(File process)
			throws RemoteException, InvalidSessionException, PermissionException, InvalidNodeException, InvalidProcessException;

	/**
	 * Unlike publish and getParameters, execute does not declare InvalidNodeException.
	 */
	public List execute(File process, String optionsBlock)
			throws RemoteException, InvalidSessionException, PermissionException, InvalidProcessException;

}
