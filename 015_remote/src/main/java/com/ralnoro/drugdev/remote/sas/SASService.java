/*
 * Remote contract for SAS processes: one method reads the parameter list of a process file, and
 * another publishes a process from a file bean and a parameter list, returning the stored file.
 * Both methods declare RemoteException, session, permission and process exceptions, so callers
 * must handle each of them.
 */
package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.repository.ContainmentException;
import com.ralnoro.drugdev.remote.repository.File;
import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.InvalidNodeBeanException;
import com.ralnoro.drugdev.remote.repository.InvalidNodeException;
import com.ralnoro.drugdev.remote.repository.InvalidTypeException;
import com.ralnoro.drugdev.remote.repository.PermissionException;
import com.ralnoro.drugdev.remote.repository.RemoteFile;
import com.ralnoro.drugdev.remote.repository.ValidationException;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.List;

public interface SASService {
	
	public List getProcessParameters(File sasProcess) throws com.ralnoro.drugdev.remote.RemoteException, InvalidSessionException, PermissionException, InvalidNodeException, InvalidProcessException;

    /**
     * Besides the exceptions of the read method, publishing can also fail on parameter, node bean,
     * validation, type and containment checks; parms is a raw List.
     */
    public RemoteFile publishProcess( FileBean fileBean, List parms ) throws com.ralnoro.drugdev.remote.RemoteException, InvalidSessionException, PermissionException, InvalidProcessException, InvalidParameterException, InvalidNodeBeanException, ValidationException, InvalidTypeException, ContainmentException;
    
}
