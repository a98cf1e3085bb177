package com.ralnoro.drugdev.remote.client;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.repository.File;
import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.FileVersion;
import com.ralnoro.drugdev.remote.repository.InvalidNodeBeanException;
import com.ralnoro.drugdev.remote.repository.Node;
import com.ralnoro.drugdev.remote.repository.NodeBean;
import com.ralnoro.drugdev.remote.repository.RemoteContainerImpl;
import com.ralnoro.drugdev.remote.repository.RemoteFileImpl;
import com.ralnoro.drugdev.remote.repository.RemoteNode;
import com.ralnoro.drugdev.remote.server.repository.Id;
import com.ralnoro.drugdev.remote.server.repository.ServerNode;
import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.io.FileNotFoundException;

/**
 * Base class for all implementations of remote services.
 * Initialization is done by the ServiceManager implementation.
 * 
 */
public class ServiceBase
{
	private SessionBase session = null;


	/**
	 * Intended to be called by the ServiceManager to initialize a new service implementation.
	 * 
	 * @param session    The session instance of this service.
	 */
	protected void init(SessionBase session)
	{
		this.session = session;
	}


	/**
	 * Gets the session instance of this service.
	 * 
	 * @return SessionBase    The session instance of this service.
	 */
	protected SessionBase getSession()
	{
		return session;
	}


	/**
	 * Checks session validity.
	 * 
	 * @throws InvalidSessionException    Thrown if the session is not valid.
	 */
	protected void checkSession() throws InvalidSessionException
	{
		if (!session.isValid())
		{
			throw new InvalidSessionException("Session is not valid.");
		}
	}


	/**
	 * Get client node from server node.
	 * 
	 * @param serverNode    The server node, may be null.
	 * @return    A container or file node, or null if serverNode is null.
	 */
	protected RemoteNode getRemoteNode(ServerNode serverNode)
	{
		RemoteNode ret = null;
		if (serverNode != null)
		{
			if (serverNode.isContainer())
			{
				ret = new RemoteContainerImpl(serverNode);
			}
			else
			{
				ret = new RemoteFileImpl(serverNode);
			}
		}
		return ret;
	}


	/**
	 * Create a bean for the server from a node instance.
	 * 
	 * @param node    The node instance.
	 * @return ServerNodeBean
	 */
	protected ServerNodeBean getServerNodeBean(Node node)
	{
		String version = null;
		if (node instanceof File)
		{
			FileVersion fileVersion = ((File) node).getVersion();
			if (fileVersion != null)
			{
				version = fileVersion.toString();
			}
		}
		Id id = null;
		if (node.getId() != null)
		{
			id = new Id(node.getId().toString());
		}
		ServerNodeBean serverNodeBean = new ServerNodeBean(node.getPath(), id, version);
		serverNodeBean.setType(node.getType());
		return serverNodeBean;
	}


	/**
	 * Validate nodeBean is valid for creating a node.
	 * 
	 * @param nodeBean    The bean to validate.
	 * @throws InvalidNodeBeanException    Thrown if the bean can't be used to create a node.
	 */
	protected void validateCreateBean(NodeBean nodeBean) throws InvalidNodeBeanException
	{
		if (nodeBean == null)
		{
			throw new InvalidNodeBeanException("Node is null.");
		}
		if (nodeBean.getId() != null)
		{
			throw new InvalidNodeBeanException("Can't create a node with an id.");
		}
		if (nodeBean.getPath() == null)
		{
			throw new InvalidNodeBeanException("Must specify a path to create a node.");
		}
		if (!nodeBean.getPath().startsWith("/"))
		{
			throw new InvalidNodeBeanException(new StringBuffer().append("Path to create a node is not valid: ").append(nodeBean.getPath()).toString());
		}
		if (nodeBean.getType() == null)
		{
			throw new InvalidNodeBeanException("Must specify a type to create a node.");
		}
		if (nodeBean instanceof FileBean)
		{
			FileBean fileBean = (FileBean) nodeBean;
			if ((fileBean.getContents() == null) && (fileBean.getFileContents() == null))
			{
				throw new InvalidNodeBeanException("Contents must be set to create a File");
			}
		}
	}

	/**
	 * Posts the File/input stream specified in the fileBean
	 *   to the server.
	 * @param fileBean    The FileBean to POST to the server.
	 * @return the name of the File on the server.
	 * @throws RemoteException
	 * @throws InvalidNodeBeanException    Thrown if the local file doesn't exist.
	 */
	protected String postContentsToFile(FileBean fileBean)
			throws RemoteException, InvalidNodeBeanException
	{
		String serverPath = null;
		FilePoster poster = getSession().getFilePoster();
		if (fileBean.getContents() != null)
		{
			serverPath = poster.postFile(fileBean.getContents());
		}
		else
		{
			try
			{
				serverPath = poster.postFile(fileBean.getFileContents());
			}
			catch (FileNotFoundException e)
			{
				throw new InvalidNodeBeanException(new StringBuffer().append("Local file specified doesn't exist: ")
					.append(fileBean.getFileContents().getAbsolutePath()).toString());
			}
		}
		return serverPath;
	}

}
