package com.ralnoro.ibiomatics.ofs.core.context.impl;

import com.ralnoro.ibiomatics.ofs.core.context.Domain;
import com.ralnoro.ibiomatics.ofs.core.context.DomainBase;
import com.ralnoro.ibiomatics.ofs.core.context.DomainConfig;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.InitializationException;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceManager;
import com.ralnoro.ibiomatics.ofs.core.context.SessionToken;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationException;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationService;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationToken;
import com.ralnoro.ibiomatics.ofs.core.security.AuthorizationException;
import com.ralnoro.ibiomatics.ofs.core.security.AuthorizationService;
import com.ralnoro.ibiomatics.ofs.core.service.ServiceBean;

import java.util.Iterator;

import javax.security.auth.Subject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Default domain implementation that authenticates and authorizes access
 * through the services configured for the domain.
 */
public class DomainImpl extends DomainBase implements Domain {

  ////////////////////////////////////////////////////////////
  //
  // Instance variables.
  //
  ////////////////////////////////////////////////////////////

  /**
   * Logger instance.
   */
  private static Log log = LogFactory.getLog(classForName("com.ralnoro.ibiomatics.ofs.core.context.impl.DomainImpl").getName());
  
  /**
   * Init parameter used to determine if credentials should be associated with the DomainToken.
   */
  private static final String CACHE_CREDENTIALS_PARM = "cacheCredentials";
  
  /**
   * Service instance associated with this domain.
   */
  private ServiceManager serviceManager = new ServiceManager(this);
  
  /**
   * Specifies if credentials are to be cached.
   */
  private boolean cacheCredentials = false;

  ////////////////////////////////////////////////////////////

  /**
   * Constructor for {@link DomainImpl DomainImpl}.
   */
  public DomainImpl() {
    super();
  }

  ////////////////////////////////////////////////////////////
  //
  // Abstract class implementation.
  //
  ////////////////////////////////////////////////////////////

  /**
   * Configures this domain based upon the information provided by the <code>DomainConfig</code> parameter.
   * @param config the value for <code>DomainConfig</code>.
   * @exception com.ralnoro.ibiomatics.ofs.core.context.InitializationException if an error occurs during initialization.
   */
  public void init(DomainConfig config) throws InitializationException {
    super.init(config);
    try {
      //
      // Init domain services.
      //
      Iterator i = getServices().iterator();
      while (i.hasNext()) {
        ServiceBean curService = (ServiceBean)i.next();
        serviceManager.addService(curService);
      }
      
      // determine if the credentials should be cached
      cacheCredentials = Boolean.valueOf(getInitParam(CACHE_CREDENTIALS_PARM)).booleanValue();

    } catch (Exception e) {
      log.error("Error configuring domain", e);
      throw new InitializationException(e);
    }

  }

  ////////////////////////////////////////////////////////////
  //
  // <code>Domain</code> implementation
  //
  ////////////////////////////////////////////////////////////

  /**
   * Answers a {@link DomainToken DomainToken} for access to this domain that is bound to the {@link SessionToken SessionToken} given as a parameter.
   * @param token the session token.
   * @param key the authentication token used to authenticate the user.
   * @return  a {@link DomainToken DomainToken} for access to this domain that is bound to the {@link SessionToken SessionToken} given as a parameter.
   * @exception com.ralnoro.ibiomatics.ofs.core.security.AuthenticationException if the user cannot be authenticated.
   * @exception com.ralnoro.ibiomatics.ofs.core.security.AuthorizationException if the user is not authorized to access this domain.
   * @see com.ralnoro.ibiomatics.ofs.core.context.SessionToken
   */
  public DomainToken access(SessionToken token, AuthenticationToken key) throws AuthenticationException, AuthorizationException {
    AuthenticationService authenticator = getServiceManager().getAuthenticationService();
    AuthorizationService authorizor = getServiceManager().getAuthorizationService();
    Subject subject = null;
    if (authenticator != null) {
      subject = authenticator.authenticate(key);
    }
    if (authorizor != null) {
      authorizor.authorize(subject);
    }
    DomainToken ret = new DomainTokenImpl(this, subject);
    if (this.cacheCredentials == true) {
      ret.setAttribute("com.ralnoro.ibiomatics.ofs.context.cachedCredentials", key.getAuthenticationInfo());
    }
    return ret;
  }

  /**
   * {@inheritDoc}
   */
  public ServiceManager getServiceManager() {
    return serviceManager;
  }

	/**
	 * Gets the AuthenticationService to be used for this domain.
	 * @return the AuthenticationService to be used for this domain
	 */
	public AuthenticationService getAuthenticationService() {
		return serviceManager.getAuthenticationService();
	}
	
  static Class classForName(String className) {
  	try {
		  return Class.forName(className);
		} catch (ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
		}
  }


}
