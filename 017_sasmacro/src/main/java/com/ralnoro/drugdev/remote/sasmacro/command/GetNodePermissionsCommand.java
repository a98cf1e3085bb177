/*
 * Gathers the nodes under a repository path, each paired with its access control list, into one
 * GetNodesResult. execute checks the session and keeps it, then getNodeInfo walks the children,
 * recursing into container-like nodes when asked. All levels append to one newNodes list and share
 * the failed flag, so the result holds a flat list of every match down the tree.
 */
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
 * GetNodePermissionsCommand
 * This MacroCommand is responsible for retrieving a list of nodes at a particular path
 * together with their access control lists
 * 
 */
public class GetNodePermissionsCommand extends BaseCommand {

    private static Logger log = getLog();
    private Session session;
    private String containerPath;
    private boolean recursive;
    private String typeDef;
    /**
     * Shared by every level of the walk; each finished getNodeInfo call hands this same list to
     * the result, so the outermost call's init comes last.
     */
    private ArrayList newNodes;
    /**
     * Set when any level fails, so callers up the recursion stop instead of overwriting the error
     * with a success.
     */
    private boolean failed;

    public GetNodePermissionsCommand( String containerPath, String recursive, String type ) {
        this.containerPath = containerPath;
        // Only a case-insensitive "true" turns recursion on; "TRUE" does, "yes" or "1" do not.
        this.recursive = (recursive.toLowerCase().equals( "true" )) ? true :
            false;
        this.typeDef = type;

        // An empty type means no filter, which the wildcard "*" stands for.
        if( typeDef.equals( "" ) ) {
            typeDef = "*";
        }
        newNodes = new ArrayList();
    }

    public void execute( GetNodesResult listResult ) {

        log.debug( "Executing GetNodePermissionsCommand" );
        if( !SessionHolder.checkSession( listResult ) ) {
            return;
        }
        // Kept in a field because getNodeInfo uses it at every level of recursion.
        this.session = SessionHolder.getSession();

        try {
            getNodeInfo( listResult, this.containerPath );
        } catch( Exception e ) {
            ExceptionHandler.handleException( e, listResult );
        }
    }

    @SuppressWarnings( "unchecked" )
    public void getNodeInfo( GetNodesResult listResult, String containerPath ) {
        try {
            //Get Nodes
            List nodeList = session.getServiceManager().getRepositoryService().getChildren( new ContainerBean( containerPath ) );
            for( int i = 0; i < nodeList.size(); i++ ) {
                RemoteNode remoteNode = (RemoteNode)nodeList.get( i );
                // The type is compared untrimmed here but trimmed below, so a type of "folder " is
                // descended into yet not matched by a typeDef of "folder".
                if( remoteNode.getType().equals( typeDef ) || typeDef.equals( "*" ) ) {
                    SddMacroRemoteNode sddMacroRemoteNode = new SddMacroRemoteNode( remoteNode );
                    sddMacroRemoteNode.setAcl( this.session.getServiceManager().getRepositoryService().getAccessControlList( remoteNode ) );
                    newNodes.add( sddMacroRemoteNode );
                }
                String nodeType = remoteNode.getType().trim();
                // Descent ignores the type filter, so with type "file" files nested inside folders
                // are still found.
                if( recursive && ( nodeType.equals( "folder" ) || nodeType.equals( "protocol" ) || nodeType.equals( "compound" ) ) ) {
                    getNodeInfo( listResult, remoteNode.getPath() );
                    // Returns without init so the error written by the failing inner call stays in
                    // the result.
                    if( failed ) {
                        return;
                    }
                }
            }
            //returns newNodes
            listResult.init( 0, "All good.", this.newNodes );
        } catch( Exception e ) {
            ExceptionHandler.handleException( e, listResult );
            failed = true;
        }
    }
}
