/*
 * A fixed set of permission values: four direct ones and four inherited ones, used as type-safe
 * constants. The constructor is private, so callers can only use the instances declared here, and
 * each one prints as "PERMISSION: " plus its text.
 */
package com.ralnoro.drugdev.remote.repository.security;

public class Permission
{
    private String permission;

    private Permission( String str ) { this.permission = str; }

    /**
     * Compares the stored strings with ==, so two Permission objects are equal only when they hold
     * the same string reference, which each constant does with itself.
     */
    public boolean equals( Object obj ) { return ((obj instanceof Permission) && (((Permission)obj).permission == this.permission)); }

    public static final Permission READ_PERMISSION           = new Permission( "READ" );
    public static final Permission WRITE_PERMISSION          = new Permission( "WRITE" );
    public static final Permission MANAGE_PERMISSION         = new Permission( "MANAGE" );
    public static final Permission DELETE_PERMISSION         = new Permission( "DELETE" );
    public static final Permission INHERIT_READ_PERMISSION   = new Permission( "INHERIT READ" );
    public static final Permission INHERIT_WRITE_PERMISSION  = new Permission( "INHERIT WRITE" );
    public static final Permission INHERIT_MANAGE_PERMISSION = new Permission( "INHERIT MANAGE" );
    public static final Permission INHERIT_DELETE_PERMISSION = new Permission( "INHERIT DELETE" );

    public String toString() { return "PERMISSION: " + permission; }

}
