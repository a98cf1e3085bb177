package com.ralnoro.ibiomatics.framework.client.remote;

import com.ralnoro.ibiomatics.framework.remote.Token;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ClientProxy is a base class for client side proxies that post requests
 * for a server side object through a ServletApplicationHelper.
 */
public abstract class ClientProxy {
	private static final String CLASS_NAME = ClientProxy.class.getName();

	private static final Log logger = LogFactory.getLog(CLASS_NAME);

	private ServletApplicationHelper servletApplicationHelper;
	private Token token;

	/**
	 * Constructs an uninitialized remote object proxy.
	 */
	protected ClientProxy() {
	}

	/**
	 * Sets the token and servlet helper used by this proxy.
	 *
	 * @param		token						the server object token
	 * @param		servletApplicationHelper	the helper used to post requests
	 * @throws		Exception	for internal framework exceptions
	 */
	protected void init(
		Token token,
		ServletApplicationHelper servletApplicationHelper)
		throws Exception {
		this.servletApplicationHelper = servletApplicationHelper;
		this.token = token;
	}

	/**
	 * Initializes this proxy with a token, a servlet helper and named
	 * arguments.
	 *
	 * @param	token						the server object token
	 * @param	servletApplicationHelper	the helper used to post requests
	 * @param	namedArgs					the named arguments
	 * @throws		Exception	for internal framework exceptions
	 */
	public abstract void init(
		Token token,
		ServletApplicationHelper servletApplicationHelper,
		LinkedHashMap namedArgs)
		throws Exception;

	/**
	* Removes the server side object.
	*
	* @throws		Exception		for internal framework exceptions
	*/
	public void destroy() throws Exception {
		remove();
	}

	/**
	 * Gets the token associated with this proxy.
	 */
	protected Token getToken() {
		return token;
	}

	/**
	* Remotely creates a new server side object. This will use a LinkedHashMap
	* argument data structure. The returned token is stored in this proxy and
	* the proxy is registered with the RemoteProxyTable.
	*
	* @param		classname				the server side classname (must be
	* fully qualified)
	* @param		args					the arguments with which to create the
	* new server object
	* @throws		IllegalStateException	if this proxy already has a token
	* @throws		Exception				for internal framework exceptions
	*/
	protected void create(String classname, LinkedHashMap args)
		throws Exception {
		if (null != token)
			throw new IllegalStateException(
				"ClientProxy already populated: " + token);

		Serializable[] objs = new Serializable[] { args };
		
		// 0: create object request
		Object obj =
			servletApplicationHelper.postObjects(
				0,
				classname,
				objs,
				"?create=" + classname);

		if (obj instanceof Throwable) {
			((Throwable) obj).printStackTrace();
			throw new Exception(
				"Exception received from server",
				(Throwable) obj);
		}
		token = (Token) obj;
		RemoteProxyTable.getRemoteProxyTable().register(this);
	}

	/**
	 * Remotely creates an object on the server with an empty argument map.
	 * This is merely a wrapper for {@link #create(String, LinkedHashMap)}
	 *
	 * @param		classname				the server side classname (must be
	 * fully qualified)
	 * @throws		Exception				for internal framework exceptions
	 */
	protected void create(String classname) throws Exception {
		create(classname, new LinkedHashMap());
	}

	/**
	* Uses the token to invoke a method on the server side object.
	*
	* @param		objs					the invocation data to send
	* @param		invocationInformation	a description of what action is being
	* performed
	* @throws		IllegalStateException	if the token was never assigned or
	* returned from a server helper create method
	* @throws		Exception				for internal framework exceptions
	* @return		result					the object returned by the server
	 */
	protected Object invoke(Serializable[] objs, String invocationInformation)
		throws Exception {
		if (null == token)
			throw new IllegalStateException("No token set for this ClientProxy");

		// 1: invoke method associated with token
		Object obj =
		servletApplicationHelper.postObjects(
			1,
			token,
			objs,
			"?invoke=" + invocationInformation);

		if (obj instanceof Throwable) {
			logger.warn("Server throwing exception via the AppPlumbing:", (Throwable) obj);
			throw new Exception(
				"Exception received from server",
				(Throwable) obj);
		}
		return obj;
	}

	/**
	* Removes the server side object associated with the token.
	*
	* @throws		IllegalStateException	if the token was never assigned or
	* returned from a server helper create method
	* @throws		Exception				for internal framework exceptions
	 */
	protected void remove() throws Exception {
		if (null == token)
			throw new IllegalStateException("No token set for this ClientProxy");

		// 2: remove token
		Object obj =
		servletApplicationHelper.postObjects(
			2,
			token,
			null,
			"?remove=" + token.getRemotedInterface());

		if (obj instanceof Throwable) {
			((Throwable) obj).printStackTrace();
			throw new Exception(
				"Exception received from server",
				(Throwable) obj);
		}

	}

	protected ServletApplicationHelper getServletApplicationHelper() {
		return this.servletApplicationHelper;
	}

}
