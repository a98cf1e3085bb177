/*
 * Binds the session's resource supervisor to ResourceSupervisorFactory for the length of each
 * request, so code further down the chain can get it from the factory.
 * ResourceSupervisorSessionListener puts the supervisor into the session under ATTRIBUTE_RS when
 * the session is created. The finally block clears the binding whether the chain returns or
 * throws.
 */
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

public class ResourceSupervisorFilter implements Filter {

    private static Log log = LogFactory.getLog(ResourceSupervisorFilter.class.getName());

    /**
     * Session attribute key that ResourceSupervisorSessionListener also uses when it stores the
     * supervisor.
     */
    public final static String ATTRIBUTE_RS = "com.ralnoro.ibiomatics.ResourceSupervisor";

    public void destroy() {
    }

    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {
        try {
            HttpServletRequest req = (HttpServletRequest) request;
            // Passing false means no session is created here, so a request without a session runs
            // the chain with no supervisor set.
            HttpSession ses = req.getSession(false);
            if( ses != null ) {
	            ResourceSupervisorInterface rs = (ResourceSupervisorInterface) ses
	                    .getAttribute(ATTRIBUTE_RS);
	            // A session without the attribute, for example one whose supervisor creation
	            // failed in the listener, stops the request with a ServletException.
	            if (rs == null) {
	                log.error("Resource supervisor not initialized for this session: "+req.getRemoteUser() );
	                throw new ServletException(
	                        "Resource supervisor not initialized for this session.");
	            }
	            ResourceSupervisorFactory.setResourceSupervisor(rs);
            }
            chain.doFilter(request, response);
        }
        finally {
            // Also runs when the exception above is thrown, so a supervisor set for this request
            // is not left in the factory after the request ends.
            ResourceSupervisorFactory.clearResourceSupervisor();
        }
    }

    public void init(FilterConfig config) throws ServletException {

    }
}
