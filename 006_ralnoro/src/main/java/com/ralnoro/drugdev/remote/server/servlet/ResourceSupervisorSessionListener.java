/*
 * Creates a new resource supervisor each time the container creates an HTTP session and stores it
 * under ResourceSupervisorFilter.ATTRIBUTE_RS, where that filter reads it on later requests.
 */
package com.ralnoro.drugdev.remote.server.servlet;

import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorFactory;
import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResourceSupervisorSessionListener
        implements HttpSessionListener {

    private static Log log = LogFactory.getLog(ResourceSupervisorSessionListener.class.getName());

    public void sessionCreated(HttpSessionEvent event) {
        ResourceSupervisorInterface rs = null;
        try {
            rs = ResourceSupervisorFactory.createResourceSupervisor();
            event.getSession().setAttribute(ResourceSupervisorFilter.ATTRIBUTE_RS, rs);
        }
        catch (Exception e) {
            log.error("Creating resource supervisor", e);
        }
    }

    public void sessionDestroyed(HttpSessionEvent event) {
    }
}
