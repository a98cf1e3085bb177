/*
 * Writes a repository container and its sub-containers as the hierarchy XML that CreateTree reads
 * back. extract(String) checks the path and wraps the element from getContainerElement in a
 * hierarchy root, and extract(String, OutputStream) pretty-prints that root to a stream.
 * getContainerElement walks the tree recursively, recording name, owner, type, properties, the
 * default-versioning flag, ACL entries and child containers. The built-in principals are written
 * as their XML aliases, and containers of type "trashcan" are left out. Because only names, not
 * full paths, are stored, CreateTree can rebuild the subtree under any existing parent.
 */
package com.ralnoro.drugdev.remote;

import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.RemoteContainer;
import com.ralnoro.drugdev.remote.repository.RemoteNode;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.repository.security.AccessControlEntry;
import com.ralnoro.drugdev.remote.repository.security.AccessControlList;
import com.ralnoro.drugdev.remote.repository.security.Permission;
import com.ralnoro.drugdev.remote.session.Session;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

class ExtractTree {
    private static Log log = LogFactory.getLog( ExtractTree.class.getName() );

    private RepositoryService rs;

    ExtractTree(Session session) {
        this.rs = session.getServiceManager().getRepositoryService();
    }

    /**
     * Builds the whole tree in memory first, so a repository error leaves nothing written to the
     * stream.
     */
    void extract(String sddPath,OutputStream xmlStream) throws Exception {
        Element root = extract(sddPath);
        XMLOutputter xmlout = new XMLOutputter(Format.getPrettyFormat());
        xmlout.output(root, xmlStream);
    }

    Element extract(String sddPath) throws Exception {
        Element rootElt = new Element(Hierarchy.HIERARCHY);

        RemoteContainer container = rs.getContainer(
            new ContainerBean( sddPath ) );
        if ( null == container )
            throw new Exception("Path doesn't exist: " + sddPath);

        // The path must contain at least one '/': "box" is rejected, while "/a/b" gives i = 2.
        int i = sddPath.lastIndexOf('/');
        if(i == -1) {
            throw new Exception("Bad path: " + sddPath);
        }

        // the parent foundation path
        String basePath = sddPath.substring(0, i);
        // The root holds exactly one container element, the one at sddPath, with its descendants
        // nested inside it.
        Element containerElt = getContainerElement(container);
        rootElt.addContent(containerElt);
        return rootElt;
    }

    private Element getContainerElement(RemoteContainer container) throws Exception {
        log.debug("Creating element for: " + container.getPath());
        RepositoryService rs = this.rs;

        // create this element
        Element containerElt = new Element(Hierarchy.CONTAINER);
        // Only the last name segment is stored, which lets CreateTree place the container under a
        // different parent path.
        containerElt.setAttribute(Hierarchy.NAME, container.getName());
        containerElt.setAttribute(Hierarchy.OWNER, container.getOwner());
        containerElt.setAttribute(Hierarchy.TYPE, container.getType());
        // Each value is cast to String, so a property holding another type throws
        // ClassCastException and aborts the extract.
        Map properties = container.getProperties();
        for(Iterator it=properties.keySet().iterator(); it.hasNext();) {
            String name = (String)it.next();
            Element propertyElt = new Element(Hierarchy.PROPERTY);
            propertyElt.setAttribute(Hierarchy.PROPERTY_NAME, name);
            propertyElt.setAttribute(Hierarchy.PROPERTY_VALUE,
                (String)properties.get(name));
            containerElt.addContent(propertyElt);
        }
        // The attribute is written only when versioning is enabled, and CreateTree reads its
        // absence as false.
        if ( container.isDefaultVersioningEnabled() )
            containerElt.setAttribute( Hierarchy.DEFAULT_VERSIONING, "true");
        // create the acl element
        Element aclElt = new Element(Hierarchy.ACL);
        AccessControlList acl = rs.getAccessControlList(container);
        for(Iterator it=acl.getEntries().iterator(); it.hasNext();) {
            AccessControlEntry entry = (AccessControlEntry)it.next();
            // create the ace elt
            Element aceElt = new Element(Hierarchy.ACE);
            aceElt.setAttribute(Hierarchy.ACE_TYPE,
                entry.isGroupEntry() ? Hierarchy.ACE_GROUP : Hierarchy.ACE_USER);
            // Entry names are URL-decoded as UTF-8 before the built-in check, so "a%20b" is
            // written as "a b". The two built-in names become "All Users" and "Owner", which
            // CreateTree maps back to the existing entries.
            String principal = URLDecoder.decode( entry.getName(), "UTF-8" );
            if ( "AUTHENTICATED@PUBLIC".equals( principal ) )
                principal = Hierarchy.ALL_USERS_GROUP;
            else if ( "OWNER@PUBLIC".equals( principal ) )
                principal = Hierarchy.OWNER_USER;
            aceElt.setAttribute(Hierarchy.PRINCIPAL, principal);
            // the usual suspects
            if ( entry.hasPermission( Permission.READ_PERMISSION ) ) {
                Element permElt = new Element(Hierarchy.PERMISSION);
                permElt.setAttribute(Hierarchy.PERM_NAME,
                    Hierarchy.READ_PERM);
                aceElt.addContent(permElt);
            }
            if ( entry.hasPermission( Permission.WRITE_PERMISSION ) ) {
                Element permElt = new Element(Hierarchy.PERMISSION);
                permElt.setAttribute(Hierarchy.PERM_NAME,
                    Hierarchy.WRITE_PERM);
                aceElt.addContent(permElt);
            }
            if ( entry.hasPermission( Permission.DELETE_PERMISSION ) ) {
                Element permElt = new Element(Hierarchy.PERMISSION);
                permElt.setAttribute(Hierarchy.PERM_NAME,
                    Hierarchy.DELETE_PERM);
                aceElt.addContent(permElt);
            }
            if ( entry.hasPermission( Permission.MANAGE_PERMISSION ) ) {
                Element permElt = new Element(Hierarchy.PERMISSION);
                permElt.setAttribute(Hierarchy.PERM_NAME,
                    Hierarchy.MANAGE_PERM);
                aceElt.addContent(permElt);
            }
            // the inherit permissions
            if ( entry.hasPermission( Permission.INHERIT_READ_PERMISSION ) ) {
                Element permElt = new Element(Hierarchy.PERMISSION);
                permElt.setAttribute(Hierarchy.PERM_NAME,
                    Hierarchy.INHERIT_READ_PERM);
                aceElt.addContent(permElt);
            }
            if ( entry.hasPermission( Permission.INHERIT_WRITE_PERMISSION ) ) {
                Element permElt = new Element(Hierarchy.PERMISSION);
                permElt.setAttribute(Hierarchy.PERM_NAME,
                    Hierarchy.INHERIT_WRITE_PERM);
                aceElt.addContent(permElt);
            }
            if ( entry.hasPermission( Permission.INHERIT_DELETE_PERMISSION ) ) {
                Element permElt = new Element(Hierarchy.PERMISSION);
                permElt.setAttribute(Hierarchy.PERM_NAME,
                    Hierarchy.INHERIT_DELETE_PERM);
                aceElt.addContent(permElt);
            }
            if ( entry.hasPermission( Permission.INHERIT_MANAGE_PERMISSION ) ) {
                Element permElt = new Element(Hierarchy.PERMISSION);
                permElt.setAttribute(Hierarchy.PERM_NAME,
                    Hierarchy.INHERIT_MANAGE_PERM);
                aceElt.addContent(permElt);
            }
            aclElt.addContent(aceElt);
        }
        containerElt.addContent(aclElt);
        // do childen
        List children = rs.getChildren( container );
        for(Iterator it=children.iterator(); it.hasNext();) {
            RemoteNode childNode = (RemoteNode)it.next();
            // Only containers are recursed into. Other node types and containers of type
            // "trashcan", along with everything under them, are omitted.
            if ( ( childNode instanceof RemoteContainer )
                && ( ! ( childNode.getType().equals("trashcan") ) ) ) {
                containerElt.addContent(
                    getContainerElement((RemoteContainer)childNode));
            }
        }
        return containerElt;
    }

}
