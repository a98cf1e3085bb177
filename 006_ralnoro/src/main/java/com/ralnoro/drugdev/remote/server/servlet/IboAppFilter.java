/*
 * Servlet filter that, for HTTP requests, deserializes the request body into an object array and
 * stores it in the inputArgs request attribute before passing control down the chain, while
 * non-HTTP requests pass straight through; init keeps the config that toString reports.
 */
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

/**
 * Reads the serialized argument array from the request body and stores it
 * in the "inputArgs" request attribute.
 */
public final class IboAppFilter implements Filter {
  private FilterConfig filterConfig = null;
  private static Log log = LogFactory.getLog("sasLog");

  /* (non-Javadoc)
   * @see javax.servlet.Filter#destroy()
   */
  public void destroy() {
    this.filterConfig = null;
  }

  /* (non-Javadoc)
   * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
   */
  public void doFilter(ServletRequest request, ServletResponse response,
      FilterChain chain) throws IOException, ServletException {
    log.debug(">>> IbioAppFilter.doFilter()");
    
    if(request instanceof HttpServletRequest) {
      HttpServletRequest hreq = (HttpServletRequest)request;
      // The constructor reads the stream header, so an empty or non-serialized body throws
      // IOException here, outside the try, and the chain is not run.
      ObjectInputStream in = new ObjectInputStream(hreq.getInputStream());
      // Admits classes in java and com.ralnoro packages and subpackages, and the trailing !*
      // rejects any other class.
      in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;com.ralnoro.**;!*"));
      Object[] objs = null;
      try {
        // A rejected class, stream error or non-array body is logged, leaving objs null, so the
        // attribute is null and the request still proceeds.
        objs = (Object[])in.readObject();
      } catch (Exception ex) {
        log.error(ex);
      }
      hreq.setAttribute("inputArgs", objs);
    }
    chain.doFilter(request, response);
    log.debug("<<< IbioAppFilter.doFilter()");
  }

  /* (non-Javadoc)
   * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
   */
  public void init(FilterConfig filterConfig) throws ServletException {
    this.filterConfig = filterConfig;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    if (this.filterConfig == null)
      return ("IboAppFilter()");
    StringBuffer sb = new StringBuffer("IboAppFilter(");
    sb.append(this.filterConfig);
    sb.append(")");
    return (sb.toString());
  }

}
