package com.ralnoro.ibiomatics.framework.client;

import com.ralnoro.ibiomatics.framework.client.remote.ClientProxy;
import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;
import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface;
import com.ralnoro.ibiomatics.nls.Message;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.rmi.Naming;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Returns a client application to a user of the Biomatics Software.  Depending on
 * the connection type ("local", "RMI" or "servlet"), the application is
 * instantiated in the same JVM as this factory, obtained from a remote resource
 * supervisor, or created as a client proxy talking to a servlet.
 *
 */
public class ApplicationFactory {

	private static final String CLASS_NAME =  ApplicationFactory.class.getName();
	private static final String MAIN_RESOURCE_TAG = CLASS_NAME.substring(CLASS_NAME.lastIndexOf('.') + 1) + ".";
	private static final Log logger = LogFactory.getLog( CLASS_NAME );

	private String username = null;
	private String connectionType = null;
	private String connectionURL = null;
	private ServletApplicationHelper servletApplicationHelper = null;
    private ResourceSupervisorInterface resourceSupervisor = null;
	private int timeout = 1800;
	private int timeoutCheckInterval = 60;
	private EventListenerList listenerList = new EventListenerList();


	public ApplicationFactory(Map args) throws Exception{

		username = (String)args.get("username");
		connectionType = (String)args.get("connectionType");
		connectionURL = (String)args.get("connectionURL");
		//For servlets, the helper that handles the server connection is passed in directly
		if("servlet".equals(connectionType)){
			servletApplicationHelper = (ServletApplicationHelper)args.get("servletApplicationHelper");
		}

		//use the same url to get a remote reference to the resource supervisor
		if(null==resourceSupervisor){
			if (connectionType.equalsIgnoreCase("local")) {
			resourceSupervisor = (com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface) Class.forName("com.ralnoro.ibiomatics.framework.server.ResourceSupervisorLocal").newInstance();

		}else if(connectionType.equalsIgnoreCase("RMI")){
			resourceSupervisor = (com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface)Naming.lookup(connectionURL+"/ResourceSupervisor");

		}else if(connectionType.equalsIgnoreCase("servlet")){
			//Get server timeout and check interval settings
			try{
				timeout = Integer.parseInt((String)args.get("TIMEOUT"));
				timeoutCheckInterval = Integer.parseInt((String)args.get("TIMEOUTCHECKINTERVAL"));
			}catch(NumberFormatException ex){
				logger.error("Error determining timeout from server values:" + (String)args.get("TIMEOUT")
								+"," + (String)args.get("TIMEOUTCHECKINTERVAL")
								+". Using defaults:" + timeout+"," + timeoutCheckInterval, ex);
			}
			logger.debug("Using timeout,timeoutCheckInterval of:" + timeout+"," + timeoutCheckInterval);
			startPingThread();
		} else{
			throw new Exception("Unknown connection type: " + connectionType);
		}
		}
	}

	public String getConnectionURL(){
		return this.connectionURL;
	}

	/**
	* Creates an application on the server or locally based on the
	* connection type.
	*
	* @param connectionClass Class name of client object to be instantiated
	* (e.g. . "framework.client.AppClient")
	*
	* @param connectionID the id of the connection this application belongs to
	*
	* @return Object reference of the application just created
	*
	*/
	public Object createApplication(String connectionClass, String connectionID) throws Exception{

		Object server=null;
		try{
			if(connectionType.equalsIgnoreCase("servlet")){

				//Instantiate the client proxy for the requested class and hand it the servlet helper

				LinkedHashMap args = new LinkedHashMap();
				args.put("username", username);
				args.put("connectionClass", connectionClass);
				args.put("connectionID", connectionID);
				com.ralnoro.ibiomatics.framework.client.remote.ClientProxy proxy = (com.ralnoro.ibiomatics.framework.client.remote.ClientProxy)Class.forName(connectionClass+"Interface_ClientProxy").newInstance();
				proxy.init(null, servletApplicationHelper, args);
				server = proxy;
			}else{
				server = resourceSupervisor.createApplication(username, connectionClass, connectionID);
			}
		}catch(Exception ex){
			logger.error("Creating application: " + connectionClass, ex);
			throw new Exception("Connection to server NOT established:\n" + ex);
		}
		return server;
	}

	/**
	 * Releases an application on the server or local jvm.
	 *
	 * @param app the application to release
	 * @param connectionClass Class name of client object to be released (e.g. . "framework.client.AppClient")
	 * @param connectionID the id of the connection this application should be removed from
	 *
	 */
	public void releaseApplication(Object app, String connectionClass, String connectionID) throws Exception{

		if(connectionType.equals("servlet")){
			ClientProxy proxy = (ClientProxy)app;
			proxy.destroy();
		}else{
			resourceSupervisor.removeApplication(username, connectionClass, connectionID);
		}
	}

	private void startPingThread(){
		Thread pingThread = new Thread(new Runnable(){

			public void run(){
				boolean firedWarningShot = false;
				while (true){
					int[] times = servletApplicationHelper.pingServer(false);

					logger.debug("Pinged the server.  Max session seconds = " + timeout
						+ " last RS access = " + (times!=null?String.valueOf(times[0]):"<NOT AVAILBLE>"));
					if(times !=null && times[0]<timeout){
						//If within one check interval of the timeout, fire a warning once
						if(times[0]>=timeout-timeoutCheckInterval){
							if(!firedWarningShot){
								fireApplicationTimeoutShutdownWarningEvent(new int[]{times[0], timeoutCheckInterval});
								firedWarningShot = true;
							}
						}else{
							firedWarningShot = false;
						}
					}else{
						fireApplicationTimeoutShutdownEvent(times);
					}
					//Sleep interval
					try{
						Thread.sleep(timeoutCheckInterval*1000);
					}catch(InterruptedException ie){
					}
				}
			}
		},
								"pingServerThread");

		pingThread.start();
	}

	public void addApplicationTimeoutShutdownListener(ApplicationTimeoutShutdownListener listener){
		listenerList.add(ApplicationTimeoutShutdownListener.class, listener);
	}


	public void removeApplicationTimeoutShutdownListener(ApplicationTimeoutShutdownListener listener){
		listenerList.remove(ApplicationTimeoutShutdownListener.class, listener);
	}

    public void handleTimeoutWarning(final Component parent, final int inactiveSeconds, final int intervalSeconds){
		Thread t = new Thread(new Runnable(){
            public void run() {
                //First, bring the parent frame to the front
                if(parent!=null){
					Frame frame = JOptionPane.getFrameForComponent(parent);
                    if(frame!=null){
						frame.toFront();
					}
                }

                //next beep a few times
                Toolkit.getDefaultToolkit().beep();
                Toolkit.getDefaultToolkit().beep();
                Toolkit.getDefaultToolkit().beep();

                //lastly open a warning popup and wait for user response
                JOptionPane.showMessageDialog(
                        parent,
                        Message.format(
                                RB.getStringResource(MAIN_RESOURCE_TAG, "TimeoutWarningMessage.txt"),
                                new Integer((inactiveSeconds+30)/60),
                                new Integer((intervalSeconds+30)/60)
                        ),
                        "Warning",
                        JOptionPane.WARNING_MESSAGE
                );
                servletApplicationHelper.pingServer(true);
            }
        });
		t.start();
	}

	/**
	 * Fires a ApplicationTimeoutShutdownEvent carrying the passed in Object as its data
	 *
	 * @param data
	 */
	private void fireApplicationTimeoutShutdownEvent(Object data){
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ApplicationTimeoutShutdownListener.class) {
				ApplicationTimeoutShutdownEvent event = new ApplicationTimeoutShutdownEvent(this);
				event.setData(data);
				((ApplicationTimeoutShutdownListener)listeners[i+1]).timeoutShutdown(event);
			}
		}
	}

	/**
	 * Fires a ApplicationTimeoutShutdownEvent as a timeout warning, carrying the passed in Object as its data
	 *
	 * @param data
	 */
	private void fireApplicationTimeoutShutdownWarningEvent(Object data){
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ApplicationTimeoutShutdownListener.class) {
				ApplicationTimeoutShutdownEvent event = new ApplicationTimeoutShutdownEvent(this);
				event.setData(data);
				((ApplicationTimeoutShutdownListener)listeners[i+1]).timeoutShutdownWarning(event);
			}
		}
	}
}
