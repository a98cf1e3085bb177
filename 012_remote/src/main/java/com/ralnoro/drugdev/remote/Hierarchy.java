/*
 * Command-line tool that also holds the shared XML vocabulary: the constants name the elements,
 * attributes and fixed values that ExtractTree writes and CreateTree reads. Some share a value
 * ("type" for TYPE and ACE_TYPE; "name" for NAME, PERM_NAME and PROPERTY_NAME) and are told apart
 * by the element they appear on. main checks its six arguments, opens a username/password session
 * against the URL and runs create from a file, extract to a file, or copy. Copy extracts a subtree
 * in memory and recreates it under another path. The session is invalidated in a finally block.
 */
package com.ralnoro.drugdev.remote;

import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.session.SessionFactory;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;

import org.jdom.Element;

public class Hierarchy {

    public static final String PRINCIPAL = "principal";
    public static final String ACE = "ace";
    public static final String INHERIT_MANAGE_PERM = "inherit_manage";
    public static final String INHERIT_DELETE_PERM = "inherit_delete";
    public static final String INHERIT_WRITE_PERM = "inherit_write";
    public static final String INHERIT_READ_PERM = "inherit_read";
    public static final String MANAGE_PERM = "manage";
    public static final String DELETE_PERM = "delete";
    public static final String WRITE_PERM = "write";
    public static final String READ_PERM = "read";
    public static final String PERMISSION = "permission";
    public static final String PERM_NAME = "name";
    /**
     * Aliases used in the XML for the built-in principals "OWNER@PUBLIC" and
     * "AUTHENTICATED@PUBLIC".
     */
    public static final String OWNER_USER = "Owner";
    public static final String ALL_USERS_GROUP = "All Users";
    public static final String ACE_USER = "user";
    public static final String ACE_GROUP = "group";
    public static final String ACE_TYPE = "type";
    public static final String BASE = "base";
    public static final String HIERARCHY = "hierarchy";
    public static final String CONTAINER = "container";
    public static final String ACL = "acl";
    public static final String PROPERTY = "property";
    public static final String OWNER = "owner";
    public static final String TYPE = "type";
    public static final String NAME = "name";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_VALUE = "value";
    public static final String DEFAULT_VERSIONING = "defaultVersioning";

    /**
     * Ends the JVM with status -1, so main never continues past a usage error.
     */
    private static void usage() {
        System.err.println("Usage: java com.ralnoro.drugdev.remote.Hierarchy -create " +
            "<username> <password> <url> <sdd path> <path to xml>");
        System.err.println("or java com.ralnoro.drugdev.remote.Hierarchy -extract " +
            "<username> <password> <url> <sdd path> <path to xml>");
        System.err.println("or java com.ralnoro.drugdev.remote.Hierarchy -copy " +
                "<username> <password> <url> <sdd source path> <sdd dest path>");
        System.err.println("\tIf action is \"create\" the <path to xml> " +
            "is an input file, else it is an output file.");
        System.exit(-1);
    }

    public static void main(String[] args) throws Exception {
        // Every action takes exactly six arguments, including copy, whose sixth argument is a
        // repository path rather than a file.
        if(args.length != 6 ) {
            usage();
        }

        boolean isCreate = false;
        boolean isExtract = false;
        boolean isCopy = false;

        String action = args[0];
        if ("-create".equals(action)) {
            isCreate = true;
        } else if("-extract".equals(action)) {
            isExtract = true;
        } else if ("-copy".equals(action)) {
            isCopy = true;
        } else {
            usage();
        }

        String user = args[1];
        String password = args[2];
        String url = args[3];
        String sddPath = args[4];

        Session session = null;
        try {
            // A failure here leaves session null, which the finally block checks before
            // invalidating.
            session = SessionFactory.newSession(new URL(url),
                new UsernamePasswordCredentials(user, password.toCharArray()));

            if(isCreate) {
                String filePath = args[5];
                FileInputStream xmlStream = new FileInputStream(filePath);
                new CreateTree(session).create(sddPath, xmlStream);
            } else if (isExtract) {
                String filePath = args[5];
                FileOutputStream xmlStream = new FileOutputStream(filePath);
                new ExtractTree(session).extract(sddPath, xmlStream);
            } else {  // copy
                Element hierarchy =
                    new ExtractTree(session).extract(sddPath);
                new CreateTree(session).create(args[5],hierarchy);
            }
        }
        finally {
            // Runs on success and on any exception, so the session is released either way.
            if(session != null)
                session.invalidate();
        }
    }
}
