/*
 * Copies a container tree described in XML into the repository under an existing path.
 * create(path, InputStream) parses the XML with external entities turned off and hands the root
 * element to create(path, Element). That method checks that the target path exists and that the
 * root is a hierarchy element, then calls createContainer for each top-level container element.
 * createContainer builds each container with its type and properties, sets default versioning,
 * replaces the ACL through updateAcl, sets the owner and then recurses into nested container
 * elements, so every parent exists before its children. All repository calls go through the
 * service taken from the session at construction.
 */
package com.ralnoro.drugdev.remote;

import com.ralnoro.drugdev.remote.repository.AclRecurseBehavior;
import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.ContainerDepth;
import com.ralnoro.drugdev.remote.repository.RemoteContainer;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.repository.security.AccessControlEntry;
import com.ralnoro.drugdev.remote.repository.security.AccessControlList;
import com.ralnoro.drugdev.remote.repository.security.Permission;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.type.TypeBean;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

class CreateTree {

    /**
     * Taken once from the session. createContainer and updateAcl receive it as a parameter, and
     * create passes this field in.
     */
    private RepositoryService rs;

    CreateTree(Session session) {
        this.rs = session.getServiceManager().getRepositoryService();
    }

    /**
     * The child path is the parent path plus the element's name attribute. For parent "/a" and
     * name "b" the container is created at "/a/b", and nested elements then use "/a/b" as their
     * parent.
     */
    private void createContainer(RepositoryService rs, String parentPath,
                                 Element containerElt) throws Exception {
        // create this container
        if(!parentPath.endsWith("/")) {
            // Adds the separator only when it is missing, so parents "/a" and "/a/" both give
            // "/a/b".
            parentPath = parentPath + "/";
        }
        String containerPath = parentPath
            + containerElt.getAttributeValue(Hierarchy.NAME);
        String containerType = containerElt.getAttributeValue(Hierarchy.TYPE);
        ContainerBean container =
            new ContainerBean( containerPath, new TypeBean( containerType ) );
        String containerOwner =
            containerElt.getAttributeValue(Hierarchy.OWNER);
        // Properties are set on the bean before createContainer, so they are sent in the same
        // creation call as the type.
        List propertyElts = containerElt.getChildren(Hierarchy.PROPERTY);
        for(Iterator it=propertyElts.iterator(); it.hasNext(); ) {
            Element propertyElt = (Element)it.next();
            String name = propertyElt.getAttributeValue(Hierarchy.PROPERTY_NAME);
            String value = propertyElt.getAttributeValue(Hierarchy.PROPERTY_VALUE);
            container.setProperty( name, value );
        }
        rs.createContainer( container );
        // Fetches the container again by path, because the versioning, ACL and owner calls need it
        // as it now exists in the repository.
        RemoteContainer remoteContainer =
            rs.getContainer(new ContainerBean( containerPath ));
        String defaultVersioningStr =
            containerElt.getAttributeValue(Hierarchy.DEFAULT_VERSIONING);
        // A missing attribute, or any value other than "true" in any letter case, means false.
        // ExtractTree writes the attribute only when versioning is enabled, so its absence comes
        // back here as false.
        boolean isDefaultVersioning =
            (null != defaultVersioningStr && Boolean.valueOf(defaultVersioningStr).booleanValue());
        // Calls the service only when the stored setting differs. DEPTH_ZERO limits the change to
        // this container, and the returned container is kept so that updateAcl works on the
        // updated one.
        if ( remoteContainer.isDefaultVersioningEnabled() != isDefaultVersioning ) {
            remoteContainer = rs.setDefaultContainerVersioning(
                remoteContainer, ContainerDepth.DEPTH_ZERO, isDefaultVersioning );
        }

        Element aclElt = containerElt.getChild(Hierarchy.ACL);
        // Without an acl element the ACL the repository assigned on creation is left unchanged.
        if(aclElt != null) {
            updateAcl(rs, remoteContainer, aclElt);
        }

        // change owner to the correct setting
        if(containerOwner != null) {
            // Owner is set by path at depth zero, so nested containers keep whatever owner their
            // own elements specify.
            rs.setOwnerOnContainer(new ContainerBean(containerPath),
                ContainerDepth.DEPTH_ZERO, containerOwner);
        }

        // do children
        List elts = containerElt.getChildren(Hierarchy.CONTAINER);
        for(Iterator it=elts.iterator(); it.hasNext();) {
            Element childElt = (Element)it.next();
            // Depth-first: a child's whole subtree is created before its next sibling is
            // processed.
            createContainer(rs, containerPath, childElt);
        }
    }

    /**
     * Replaces a container's ACL with the one in the XML. The existing list is stripped first,
     * then entries are built from the ace elements, and the result is written back once with
     * RECURSE_NONE, so nothing is stored if an ace element is rejected partway.
     */
    private void updateAcl(RepositoryService rs, RemoteContainer container,
                           Element aclElt) throws Exception {
        // clear the existing acl
        AccessControlList acl = rs.getAccessControlList( container );
        AccessControlEntry entry;
        for(Iterator it=acl.getEntries().iterator(); it.hasNext(); ) {
            entry = (AccessControlEntry)it.next();
            // The built-in entries "AUTHENTICATED@PUBLIC" and "OWNER@PUBLIC" are kept but emptied
            // rather than removed. The loop below looks them up with getGroupEntry and
            // getUserEntry instead of creating them, so they must still be in the list.
            if ( entry.isGroupEntry() ) {
                if ( isAllUserEntry( entry ) )
                    removeAllPermissions( entry );
                else
                    acl.removeGroupEntry( entry.getName() );
            } else {
                if( isOwnerEntry( entry ) )
                    removeAllPermissions( entry );
                else
                    acl.removeUserEntry( entry.getName() );
            }
        }

        // add the acl described in the XML
        List aceElts = aclElt.getChildren(Hierarchy.ACE);
        for(Iterator it=aceElts.iterator(); it.hasNext(); ) {
            Element aceElt = (Element)it.next();
            boolean newEntry = false;
            String type = aceElt.getAttributeValue(Hierarchy.ACE_TYPE);
            String principal = aceElt.getAttributeValue(Hierarchy.PRINCIPAL);

            // The alias "All Users" reuses the built-in group entry, and any other group principal
            // gets a fresh entry. For example, a group ace named "chemists" creates a new entry
            // that is added after its permissions are filled.
            if ( Hierarchy.ACE_GROUP.equals( type ) ) {
                if ( Hierarchy.ALL_USERS_GROUP.equals(principal) )
                    entry = acl.getGroupEntry( "AUTHENTICATED@PUBLIC" );
                else {
                    newEntry = true;
                    entry = acl.createGroupEntry( principal );
                }
            } else if ( Hierarchy.ACE_USER.equals( type ) ) {
                // The alias "Owner" reuses the built-in owner entry, and any other user principal
                // gets a new entry.
                if ( Hierarchy.OWNER_USER.equals( principal ) )
                    entry = acl.getUserEntry( "OWNER@PUBLIC" );
                else {
                    newEntry = true;
                    entry = acl.createUserEntry( principal );
                }
            } else {
                // A type other than "group" or "user" aborts the whole create. Containers made
                // before this point stay in the repository, but this container's ACL is never
                // written.
                throw new Exception("Bad ace type: " + type);
            }
            List permElts = aceElt.getChildren(Hierarchy.PERMISSION);
            for ( Iterator it2=permElts.iterator(); it2.hasNext(); ) {
                Element permElt = (Element)it2.next();
                String permName = permElt.getAttributeValue(Hierarchy.PERM_NAME);
                // Each known name adds one permission. An unknown name is skipped without error,
                // and a duplicate name adds the same permission twice.
                if ( Hierarchy.READ_PERM.equals( permName ) )
                    entry.addPermission( Permission.READ_PERMISSION );
                else if ( Hierarchy.WRITE_PERM.equals( permName ) )
                    entry.addPermission( Permission.WRITE_PERMISSION );
                else if ( Hierarchy.DELETE_PERM.equals( permName ) )
                    entry.addPermission( Permission.DELETE_PERMISSION );
                else if ( Hierarchy.MANAGE_PERM.equals( permName ) )
                    entry.addPermission( Permission.MANAGE_PERMISSION );
                else if ( Hierarchy.INHERIT_READ_PERM.equals( permName ) )
                    entry.addPermission( Permission.INHERIT_READ_PERMISSION );
                else if ( Hierarchy.INHERIT_WRITE_PERM.equals( permName ) )
                    entry.addPermission( Permission.INHERIT_WRITE_PERMISSION );
                else if ( Hierarchy.INHERIT_DELETE_PERM.equals( permName ) )
                    entry.addPermission( Permission.INHERIT_DELETE_PERMISSION );
                else if ( Hierarchy.INHERIT_MANAGE_PERM.equals( permName ) )
                    entry.addPermission( Permission.INHERIT_MANAGE_PERMISSION );
            }
            // Only created entries are appended. The built-in entries are already in the list and
            // were changed in place.
            if ( newEntry )
                acl.addEntry( entry );
        }

        // update the ACL
        rs.updateContainerAccessControlList( acl,
            AclRecurseBehavior.RECURSE_NONE );
    }

    /**
     * Exact, case-sensitive match on the stored entry name.
     */
    private boolean isOwnerEntry( AccessControlEntry entry ) {
        return entry.getName().equals( "OWNER@PUBLIC" );
    }

    private boolean isAllUserEntry( AccessControlEntry entry ) {
        return entry.getName().equals( "AUTHENTICATED@PUBLIC" );
    }

    /**
     * Clears all eight permissions, so the entry stays in the list but grants nothing until the
     * XML adds permissions back.
     */
    private void removeAllPermissions( AccessControlEntry entry ) {
        entry.removePermission( Permission.DELETE_PERMISSION );
        entry.removePermission( Permission.WRITE_PERMISSION );
        entry.removePermission( Permission.READ_PERMISSION );
        entry.removePermission( Permission.MANAGE_PERMISSION );
        entry.removePermission( Permission.INHERIT_DELETE_PERMISSION );
        entry.removePermission( Permission.INHERIT_WRITE_PERMISSION );
        entry.removePermission( Permission.INHERIT_READ_PERMISSION );
        entry.removePermission( Permission.INHERIT_MANAGE_PERMISSION );
    }

    /**
     * The stream is parsed whole before any repository call, so malformed XML changes nothing.
     */
    void create(String path,InputStream xmlStream) throws Exception {
        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = builder.build(xmlStream);
        Element root = doc.getRootElement();
        create(path, root);
    }

    /**
     * The target path is checked before the root name, so nothing is created under a path that
     * does not exist. Only direct container children of the root are processed, and other children
     * are ignored.
     */
    void create(String path, Element root) throws Exception {
        // check the actual sdd path
        RemoteContainer container = rs.getContainer(
            new ContainerBean( path ) );
        if ( null == container ) {
            throw new Exception("SDD path doesn't exist: " + path);
        }

        if(root.getName().equals(Hierarchy.HIERARCHY)) {
            // retrieve the child of hierarchy
            List elts = root.getChildren(Hierarchy.CONTAINER);
            for(Iterator it=elts.iterator(); it.hasNext();) {
                Element child = (Element)it.next();
                createContainer( rs, path, child );
            }
        } else {
            throw new Exception("Bad xml");
        }
    }
}
