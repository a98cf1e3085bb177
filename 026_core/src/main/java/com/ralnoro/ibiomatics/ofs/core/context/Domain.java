package com.ralnoro.ibiomatics.ofs.core.context;

import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationException;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationService;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationToken;
import com.ralnoro.ibiomatics.ofs.core.security.AuthorizationException;

public interface Domain {

  public void init(DomainConfig config) throws InitializationException;

  public DomainConfig getDomainConfig();

  public DomainToken access(SessionToken sessionToken, AuthenticationToken accessToken)
      throws AuthenticationException, AuthorizationException;

  /**
   * Returns the identifier to this domain, this identifier should be unique to this domain.
   * 
   * @return the identifier to this domain.
   */
  public String getId();

  /**
   * Returns a display name for this domain.
   * 
   * @return a display name for this domain.
   */
  public String getDisplayName();

  public ServiceManager getServiceManager();

  public AuthenticationService getAuthenticationService();
}
