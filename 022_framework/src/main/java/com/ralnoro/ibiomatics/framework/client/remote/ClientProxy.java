package com.ralnoro.ibiomatics.framework.client.remote;

import com.ralnoro.ibiomatics.framework.remote.Token;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ClientProxy
{


	 private static final String CLASS_NAME = loadClass("com.ralnoro.ibiomatics.framework.client.remote.ClientProxy").getName();
	 private static final Log logger = LogFactory.getLog(CLASS_NAME);

     // A ServletApplicationHelper instance.
    private ServletApplicationHelper servletApplicationHelper = null;
     // A token used to identify the remote class instance.
    private Token token;
    
    /**
     * The only constructor for this class is done without arguments.
     */
    protected ClientProxy () {}

    /**
     * @see #init (Token, ServletApplicationHelper, LinkedHashMap)
     */
    protected void init (
        Token token,
        ServletApplicationHelper servletApplicationHelper)
        throws Exception
    {
        this.servletApplicationHelper = servletApplicationHelper;
        this.token = token;
    }

    /**
     * This method will pass in a Token and a ServletApplicationHelper for the client to use.
     * 
     * @param token The Token that identifies the remote object
     * @param servletApplicationHelper A helper class used to post requests to the server.
     * @param applicationContext The Object used for initializing the remote object.
     */
    public abstract void init(Token token, ServletApplicationHelper servletApplicationHelper, LinkedHashMap applicationContext) throws Exception;   
    
    

    /**
     * The only interface that clients should use to remove themselves.
     */
    public void destroy ()
        throws Exception
    {
        this.remove();
    }

    /**
     * Returns the token identifying the remote instance.
     */
    protected Token getToken()
    {
        return(token);
    }

    /**
     * Creates a remote <CODE>ClientContainer</CODE> instance, passing <CODE>args</CODE> to that
     * server-side instance's <CODE>create()</CODE> method.
     * @param classname Fully qualified name of the <CODE>ClientContainer</CODE> to instantiate.
     * @param args <CODE>LinkedHashMap</CODE> to pass to a <CODE>ClientContainer.create()</CODE>
     * method. May be <CODE>null</CODE>.
     * @exception Exception on creation failure.
     */
    protected void create(final String classname, final LinkedHashMap args)
        throws Exception
    {
        if(token != null)
        {
            throw (new IllegalStateException("ClientProxy already populated: " + token));           
        }

        // Try doing a create() to get a Token for the class.
        Serializable objs[] = { args };
        // 0: create request
        Object obj = servletApplicationHelper.postObjects(0, classname, objs);
        if(obj instanceof Throwable)
        {
            ((Throwable)obj).printStackTrace();
            throw (new Exception("Exception received from server", (Throwable)obj));
        }
        token = (Token)obj;               

        // Now register this Object with the client.
        RemoteProxyTable.getRemoteProxyTable().register(this);
    }

    /**
     * Creates a remote <CODE>ClientContainer</CODE> instance.
     * @param classname Fully qualified name of the <CODE>ClientContainer</CODE> to instantiate.
     * @exception Exception on creation failure.
     */
    protected void create(final String classname)
        throws Exception
    {
        create(classname, new LinkedHashMap());
    }

    /**
     * Invoke called on the remote object.
     * @param args inputs
     * @return an output object.
     * @exception Exception if the remote call fails.
     */
    protected Object invoke(final Serializable [] args)
        throws Exception
    {
        if (token == null)
        {
            throw (new IllegalStateException("No token set for this ClientProxy"));
        }

        // 1: invoke request
        Object obj = servletApplicationHelper.postObjects(1, token, args);
        if(obj instanceof Throwable)
        {
            ((Throwable)obj).printStackTrace();
            throw (new Exception("Exception received from server", (Throwable)obj));
        }
        // now return the response to the request.
        return(obj);
    }

    /**
     * Removes the remote object on the server. Called from the ClientProxy destroy() method.
     */
    protected void remove()
        throws Exception
    {
        if (token == null)
        {
            throw (new IllegalStateException("No token set for this ClientProxy"));
        }

        // 2: remove request
        Object obj = servletApplicationHelper.postObjects(2, token, null);
        if(obj instanceof Throwable)
        {
            ((Throwable)obj).printStackTrace();
            throw (new Exception("Exception received from server", (Throwable)obj));
        }
    }

    /**
     * @see #init(Token, ServletApplicationHelper, LinkedHashMap)
     */
    protected ServletApplicationHelper getServletApplicationHelper()
    {
        return(servletApplicationHelper);
    }
    
	static Class loadClass(String cn)
	{
		try
		{
			return Class.forName(cn);
		}
		catch (ClassNotFoundException x)
		{
			throw (new NoClassDefFoundError(x.getMessage()));
		}
	}    

   
}
