package com.ralnoro.drugdev.remote.server.servlet;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class IboAppFilter implements Filter {

  /**
   * Log for this filter
   */
  private static Log log = LogFactory.getLog("sasLog");

  /**
   * The filter configuration object we are associated with. If this value is null, this filter
   * instance is not currently configured.
   */
  private FilterConfig filterConfig = null;

  /**
   * Take this filter out of service.
   */
  public void destroy() {
    filterConfig = null;
  }

  /**
   * Reads a serialized Object[] from the HTTP request body, stores it in the request attribute
   * "inputArgs" and passes the request on through the filter chain.
   */
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
          throws IOException, ServletException {

    log.debug(">>> IbioAppFilter.doFilter()");

    if (request instanceof HttpServletRequest) {
      HttpServletRequest hreq = (HttpServletRequest) request;

      // read content into Object[]
      ObjectInputStream in = new ObjectInputStream(hreq.getInputStream());
      in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;com.ralnoro.**;!*"));
      Object[] objs = null;

      try {
        objs = (Object[]) in.readObject();
      } catch (Exception ex) {
        log.error(ex);
      }

      // store contents in request
      hreq.setAttribute("inputArgs", objs);
    }

    // Pass control on to the next filter
    chain.doFilter(request, response);

    log.debug("<<< IbioAppFilter.doFilter()");
  }

  /**
   * Place this filter into service.
   * 
   * @param filterConfig
   *          The filter configuration object
   */
  public void init(FilterConfig filterConfig) throws ServletException {
    this.filterConfig = filterConfig;
  }

  /**
   * Return a String representation of this object.
   */
  public String toString() {

    if (filterConfig == null)
      return ("IboAppFilter()");
    StringBuffer sb = new StringBuffer("IboAppFilter(");
    sb.append(filterConfig);
    sb.append(")");
    return (sb.toString());

  }
}
