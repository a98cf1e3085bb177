package com.ralnoro.drugdev.remote.repository;

/**
 * This class is used to express the different application
 * behaviors that could be used to apply a modified access 
 * control list to the children of a given container.
 * 
 * 
 * @see RepositoryService#updateContainerAccessControlList(AccessControlList, AclRecurseBehavior)
 */
public class AclRecurseBehavior {
	// Recursion behaviors for ACL updates
	/** Indicator to apply ACL change only to the target */
	public static final AclRecurseBehavior RECURSE_NONE = new AclRecurseBehavior(0);

	/** Indicator to apply ACL change to all children of target folder
	 *  which are currently inheriting the target folder's ACL */
	public static final AclRecurseBehavior RECURSE_CHANGED = new AclRecurseBehavior(1);
	/** Indicator to apply ACL change to all children of target folder */
	public static final AclRecurseBehavior RECURSE_ALL = new AclRecurseBehavior(2);
	
	private int recurse = 0;
	
	/** Private constructor for creating the enumeration values */
	private AclRecurseBehavior(int recurse) {
		this.recurse  = recurse;
	}
	
	protected int getRecurseBehavior() {
		return recurse;
	}

}
