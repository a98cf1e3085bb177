/*
 * Builds client handles to server applications over one of three connection kinds named in a
 * settings map: a supervisor class loaded in-process, a supervisor looked up by RMI name, or
 * servlet proxies built on each call. The constructor fixes the connection kind once; for servlets
 * it reads the inactivity limits and starts a background ping loop. Handles from createApplication
 * go back through releaseApplication, which destroys servlet proxies directly and asks the
 * supervisor to remove the others. The ping loop raises warning and shutdown events to registered
 * listeners, and handleTimeoutWarning shows the warning and resets the server's inactivity clock.
 */
package com.ralnoro.ibiomatics.framework.client;

import com.ralnoro.ibiomatics.framework.client.remote.ClientProxy;
import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;
import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface;
import com.ralnoro.ibiomatics.nls.Message;

import java.awt.Component;
import java.rmi.Naming;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApplicationFactory {

    private static final String CLASS_NAME = ApplicationFactory.class.getName();

    /**
     * Simple class name plus a dot, "ApplicationFactory.", used as the key prefix for RB resource
     * lookups.
     */
    private static final String MAIN_RESOURCE_TAG = CLASS_NAME.substring(CLASS_NAME.lastIndexOf('.') + 1) + ".";

    private final static Log logger = LogFactory.getLog(CLASS_NAME);

    private String username = null;
    private String connectionType = null;
    private String connectionURL = null;
    private ServletApplicationHelper servletApplicationHelper = null;

    private ResourceSupervisorInterface resourceSupervisor = null;

    /**
     * Seconds; these defaults stay unless both servlet values parse, though a parsed TIMEOUT is
     * kept if only TIMEOUTCHECKINTERVAL fails.
     */
    private int timeout = 1800;
    private int timeoutCheckInterval = 60;

    private EventListenerList listenerList = new EventListenerList();

    public ApplicationFactory(Map args) throws Exception {

        username = (String) args.get("username");
        connectionType = (String) args.get("connectionType");
        connectionURL = (String) args.get("connectionURL");
        if ("servlet".equals(connectionType)) {
            // Taken only when connectionType is exactly "servlet"; the ping thread and proxies
            // depend on it.
            servletApplicationHelper = (ServletApplicationHelper)args.get("servletApplicationHelper");
        }

        if (null == resourceSupervisor) {
            // A missing connectionType throws NullPointerException here before any branch is
            // chosen.
            if (connectionType.equalsIgnoreCase("local")) {
                resourceSupervisor = (ResourceSupervisorInterface) Class.forName("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorLocal").newInstance();
            }
            else if (connectionType.equalsIgnoreCase("RMI")) {
                // The bound name is connectionURL with "/ResourceSupervisor" appended.
                resourceSupervisor = (ResourceSupervisorInterface) Naming.lookup(connectionURL + "/ResourceSupervisor");
            }
            else if (connectionType.equalsIgnoreCase("servlet")) {
                try {
                    // A missing key gives parseInt a null, which also throws
                    // NumberFormatException, so absent values fall back to the defaults.
                    timeout = Integer.parseInt((String)args.get("TIMEOUT"));
                    timeoutCheckInterval = Integer.parseInt((String)args.get("TIMEOUTCHECKINTERVAL"));
                }
                catch (NumberFormatException ex) {
                    logger.error("Error determining timeout from server values:" + (String)args.get("TIMEOUT") + "," +(String)args.get("TIMEOUTCHECKINTERVAL") + ". Using defaults:" + timeout + "," + timeoutCheckInterval, ex);
                }
                logger.debug("Using timeout,timeoutCheckInterval of:" + timeout + "," + timeoutCheckInterval);
                // No supervisor is created for servlets, so resourceSupervisor stays null and the
                // servlet paths below must not use it.
                startPingThread();
            }
            else {
                throw new Exception("Unknown connection type: " + connectionType);
            }
        }
    }

    public String getConnectionURL() {
        return connectionURL;
    }

    public Object createApplication(String connectionClass, String connectionID) throws Exception {

        Object server = null;

        try {

            if (connectionType.equalsIgnoreCase("servlet")) {

                Map args = new LinkedHashMap();
                args.put("username", username);
                args.put("connectionClass", connectionClass);
                args.put("connectionID", connectionID);
                // The proxy class name is derived from connectionClass, so "pkg.Foo" loads
                // "pkg.FooInterface_ClientProxy", which needs a public no-argument constructor.
                ClientProxy proxy = (ClientProxy) Class.forName(connectionClass + "Interface" + "_ClientProxy").newInstance();
                proxy.init(null, servletApplicationHelper, args);
                server = proxy;
            }
            else {
                server = resourceSupervisor.createApplication(username, connectionClass, connectionID);
            }

            return server;
        }
        catch (Exception ex) {
            logger.error("Creating application: " + connectionClass, ex);
            // Only the text of the cause is carried into the new exception; its stack trace is
            // only in the log.
            throw new Exception("Connection to server NOT established:\n" + ex);
        }
    }

    public void releaseApplication(Object app, String connectionClass, String connectionID) throws Exception {

        // app must be the ClientProxy that createApplication returned for the same connection.
        if (connectionType.equals("servlet")) {
            ClientProxy proxy = (ClientProxy) app;
            proxy.destroy();
        }
        else {
            resourceSupervisor.removeApplication(username, connectionClass, connectionID);
        }

    }

    private void startPingThread() {

        final Thread pingThread = new Thread(new Runnable() {
            public void run() {
                boolean firedWarningShot = false;
                // The loop has no exit, so the thread keeps pinging until the process ends.
                for (; ;) {
                    int[] times = servletApplicationHelper.pingServer(false);
                    logger.debug("Pinged the server.  Max session seconds = " + timeout + " last RS access = " + (times != null ? String.valueOf(times[0]) : "<NOT AVAILBLE>"));
                    // With timeout 1800 and interval 60, an inactivity of 1800 or more, or a
                    // failed ping giving null, fires a shutdown event on every such ping, while
                    // 1740 to 1799 falls in the warning zone.
                    if (times == null || times[0] >= timeout) {
                        fireApplicationTimeoutShutdownEvent(times);
                    }
                    else if (times[0] >= (timeout - timeoutCheckInterval)) {
                        // The flag allows one warning per stay in the warning zone; it clears once
                        // inactivity drops below the zone, for example after a reset ping.
                        if (!firedWarningShot) {
                            fireApplicationTimeoutShutdownWarningEvent(new int[]{times[0], timeoutCheckInterval});
                            firedWarningShot = true;
                        }
                    } else {
                        firedWarningShot = false;
                    }
                    try {
                        // Interval seconds are converted to milliseconds; an interrupt is
                        // swallowed and the loop carries on.
                        Thread.sleep(timeoutCheckInterval * 1000);
                    } catch (InterruptedException ie) {
                    }
                }
            }
        }, "pingServerThread");
        pingThread.start();

    }

    public void addApplicationTimeoutShutdownListener(ApplicationTimeoutShutdownListener listener) {
        listenerList.add(ApplicationTimeoutShutdownListener.class, listener);
    }

    public void removeApplicationTimeoutShutdownListener(ApplicationTimeoutShutdownListener listener) {
        listenerList.remove(ApplicationTimeoutShutdownListener.class, listener);
    }

    /**
     * Runs on its own thread so the modal dialog does not block the caller;
     * servletApplicationHelper must be set. Minutes are rounded to the nearest whole value, so
     * 1750 inactive seconds show as 29 and a 60-second interval as 1.
     */
    public void handleTimeoutWarning(final Component parent, final int inactiveSeconds, final int intervalSeconds) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                if (parent != null) {
                    java.awt.Frame frame = JOptionPane.getFrameForComponent(parent);
                    if (frame != null) {
                        frame.toFront();
                    }
                }
                java.awt.Toolkit.getDefaultToolkit().beep();
                java.awt.Toolkit.getDefaultToolkit().beep();
                java.awt.Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(
                    parent,
                    Message.format(
                        RB.getStringResource(MAIN_RESOURCE_TAG, "TimeoutWarningMessage.txt"),
                        new Integer((inactiveSeconds + 30) / 60),
                        new Integer((intervalSeconds + 30) / 60)
                    ),
                    "Warning",
                    JOptionPane.WARNING_MESSAGE
                );

                // ping with reset so the server's inactivity time starts over
                servletApplicationHelper.pingServer(true);

            }
        });
        t.start();
    }

    private void fireApplicationTimeoutShutdownEvent(Object data) {

        // The array holds class and listener pairs, so walking back in steps of two visits the
        // listeners in reverse order of registration; each listener gets its own event carrying
        // the ping times, or null.
        Object[] listeners = listenerList.getListenerList();

        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == ApplicationTimeoutShutdownListener.class) {

                ApplicationTimeoutShutdownEvent event = new ApplicationTimeoutShutdownEvent(this);
                event.setData(data);
                ((ApplicationTimeoutShutdownListener)listeners[i+1]).timeoutShutdown(event);
            }
        }

    }

    /**
     * Same pairwise walk as the shutdown event; data here is an int array of inactive seconds and
     * check interval.
     */
    private void fireApplicationTimeoutShutdownWarningEvent(Object data) {

        Object[] listeners = listenerList.getListenerList();

        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == ApplicationTimeoutShutdownListener.class) {

                ApplicationTimeoutShutdownEvent event = new ApplicationTimeoutShutdownEvent(this);
                event.setData(data);
                ((ApplicationTimeoutShutdownListener)listeners[i+1]).timeoutShutdownWarning(event);
            }
        }

    }

} //end class ApplicationFactory
