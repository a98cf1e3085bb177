package com.ralnoro.drugdev.remote.server.servlet;

import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorFactory;
import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Session listener to attach a user based ResourceSupervisor object to each new session object. See
 * {@link ResourceSupervisorFilter} and {@link ResourceSupervisorFactory}
 */
public class ResourceSupervisorSessionListener implements HttpSessionListener {

  private static Log log = LogFactory.getLog(ResourceSupervisorSessionListener.class.getName());

  /** Quiet implementation. */
  public void sessionDestroyed(HttpSessionEvent event) {}

  /* Attaches a ResourceSupervisor to this session. */
  public void sessionCreated(HttpSessionEvent event) {

    ResourceSupervisorInterface rs = null;

    // Create the ResourceSupervisor for this session.
    try {
      rs = ResourceSupervisorFactory.createResourceSupervisor();
      event.getSession().setAttribute(ResourceSupervisorFilter.ATTRIBUTE_RS, rs);
    } catch (Exception e) {
      log.error("Creating resource supervisor", e);
    }
  }
}
