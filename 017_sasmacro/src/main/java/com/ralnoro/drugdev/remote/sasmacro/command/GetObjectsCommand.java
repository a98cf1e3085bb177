package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.RemoteNode;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SddMacroRemoteNode;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.GetNodesResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * GetObjectsCommand.
 * This command returns all file/folder/container objects at a particular 
 * location.
 * 
 * 
 */
public class GetObjectsCommand extends BaseCommand {

	private static Logger log = getLog();
	private Session session;
	private String containerPath;
	private boolean recursive;
	private String typeDef;
	/**
	 * Accumulates across recursive calls and across repeated execute calls on the same instance.
	 */
	private ArrayList newNodes = new ArrayList();
	private boolean failed = false;

	/**
     * This command returns a list of all Objects at a particular location
     * @param containerPath - path relative to repository (do not include file, 
     * can be just root path)
     * @param recursive - whether or not you want to recursively go through any folders.
     * If recursive is true then containerPath must be a valid folder/container
     * @param type - type of files to return (* means all files/folders/etc)
	 */
	public GetObjectsCommand(String containerPath, String recursive, String type) {
		this.containerPath = containerPath;
		this.recursive = (recursive.toLowerCase().equals("true")) ? true : false;
		// Unlike the empty-type handling in GetNodePermissionsCommand, "" is kept and matches only
		// nodes whose type is exactly "".
		this.typeDef = type;
	}

    /**
     * This command returns a list of all Objects at a particular location 
     * @param containerPath - path relative to repository (do not include file, 
     * can be just root path)
     */
	public GetObjectsCommand(String containerPath) {
		// Non-recursive listing of every type at the given path.
		this.containerPath = containerPath;
		this.recursive = false;
		this.typeDef = "*";
	}
	
	/**
	 * executes the command, returns a List of SddMacroRemoteNode objects
	 */
	public void execute(GetNodesResult listResult) {
		log.debug("Executing GetObjectsCommand with path: " + containerPath);
		if(!SessionHolder.checkSession(listResult)) {return;}
		session = SessionHolder.getSession();

		try{
			getNodeInfo(listResult, this.containerPath);
		} catch (Exception e) {
			ExceptionHandler.handleException(e, listResult);
		}
	}

	@SuppressWarnings("unchecked")
	public void getNodeInfo(GetNodesResult listResult, String containerPath) {

		try{
			//Get Nodes
			List nodeList = session.getServiceManager().getRepositoryService().getChildren(new ContainerBean(containerPath));
			//Loop through, populating all nodes that match the filter.
			for(int i=0;i<nodeList.size();i++) {
				RemoteNode node = (RemoteNode)nodeList.get(i);
				// Exact, untrimmed match; a null typeDef throws NullPointerException on the first
				// node that does not match.
				if(node.getType().equals(typeDef) || typeDef.equals("*")) { //Need to add
					SddMacroRemoteNode sddNode = new SddMacroRemoteNode(node);
					newNodes.add(sddNode);
				}
				String nodeType = node.getType().trim();
				// Containers are descended whether or not they passed the type filter.
				if(recursive && (nodeType.equals("folder") || nodeType.equals("protocol") || nodeType.equals("compound"))) { //Do recursive call into the container
					getNodeInfo(listResult, node.getPath());
					// Stops all levels once a nested call has recorded an error, so the error is
					// not overwritten.
					if(failed) {return;}
				}
			}
			//returns newNodes
			 listResult.init(0, "All good.", this.newNodes );
		} catch (Exception e) {
			// Set before handling so that enclosing levels of the recursion stop as well.
			failed = true;
			ExceptionHandler.handleException(e, listResult);
		}
	}
}
