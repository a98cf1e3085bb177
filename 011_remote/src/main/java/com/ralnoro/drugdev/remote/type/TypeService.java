package com.ralnoro.drugdev.remote.type;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.List;

public interface TypeService {

  /**
   * Returns the named <code>RemoteType</code>. If there is no type with specified
   * name, <code>null</code> is returned.
   * 
   * @return RemoteType
   * @throws RemoteException
   * @throws InvalidSessionException
   */
  public RemoteType getType(String name) throws RemoteException,
      InvalidSessionException;

  /**
   * Returns all <code>RemoteType</code>'s.
   * 
   * @return List of all types
   * @throws RemoteException
   * @throws InvalidSessionException
   */
  public List getTypes() throws RemoteException, InvalidSessionException;

}
