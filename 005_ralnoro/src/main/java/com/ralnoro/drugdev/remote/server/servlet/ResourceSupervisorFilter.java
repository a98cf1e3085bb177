package com.ralnoro.drugdev.remote.server.servlet;

import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorFactory;
import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Servlet filter which attaches a user session based ResourceSupervisor to the incoming thread. The
 * ResourceSupervisor object is associated with the thread for the duration of the current web
 * request. See {@link ResourceSupervisorSessionListener} and {@link ResourceSupervisorFactory}
 */
public class ResourceSupervisorFilter implements Filter {

  private static Log log = LogFactory.getLog(ResourceSupervisorFilter.class.getName());

  /** Name of the attribute key in the user's session which holds the ResourceSupervisor. */
  public static final String ATTRIBUTE_RS = "com.ralnoro.ibiomatics.ResourceSupervisor";

  /** Quiet implementation. */
  @Override
  public void destroy() {}

  /**
   * Grabs the session associated with the current request and retrieves the ResourceSupervisor from
   * it. This is then set on the current thread using the ResourceSupervisorFactory. On completion
   * of the rest of the filter chain, the ResourceSupervisor will be cleared from the current thread
   * (but not from within the session, just from the Factory).
   * 
   * @param request
   *          The incoming request to the web server.
   * @param response
   *          The response object associated with the request.
   * @param chain
   *          The filter chain.
   * @throws IOException
   *           If the rest of the calls within this chain generate an I/O error.
   * @throws ServletException
   *           If the session has no ResourceSupervisor or the rest of the calls within this chain
   *           generate a servlet error.
   */
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
          throws IOException, ServletException {

    try {

      HttpServletRequest req = (HttpServletRequest) request;
      HttpSession ses = req.getSession(false);

      if (ses != null) {

        ResourceSupervisorInterface rs = (ResourceSupervisorInterface) ses
                .getAttribute(ATTRIBUTE_RS);

        if (rs == null) {
          log.error("Resource supervisor not initialized for this session: " + req.getRemoteUser());
          throw new ServletException("Resource supervisor not initialized for this session.");
        }

        // Set on this thread
        ResourceSupervisorFactory.setResourceSupervisor(rs);

      }

      // Pass control on to the next filter in the chain.
      chain.doFilter(request, response);

    } finally {

      // Don't leave a ResourceSupervisor attached to us.
      ResourceSupervisorFactory.clearResourceSupervisor();
    }
  }

  /**
   * Do-nothing implementation.
   * 
   * @param config
   *          User initialized parameters.
   */
  public void init(FilterConfig config) throws ServletException {}
}
