package com.ralnoro.ibiomatics.ofs.core.security.impl;

import com.ralnoro.ibiomatics.ofs.core.CommonConstants;

import java.security.Principal;
import com.ralnoro.ibiomatics.ofs.core.security.Group;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <code>GroupImpl</code> is a named group of principals.
 */
public
class GroupImpl
  extends PrincipalImpl
  implements
    Group
{

    /**
     * Serial version UID
     */
    private final static long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());


    // Constructors.

    /**
     * Constructs a new instance of <code>GroupImpl</code>.
     *
     * @param	name		String
     */
    public GroupImpl(String name){
        super(name);
    }


    // Operations.

    /**
     * Adds the specified member to the group.
     * <p>
     *
     * @param	p the principal to add to this group.
     *
     * @return <code>true</code> if the member was successfully added, or
     *		 <code>false</code> if the principal was already a member.
     */
    public boolean addMember(Principal p){
        if (this.members.containsKey(p)){
            return false;
        }
        else{
            this.members.put(p, p);

            return true;
        }
    }

    /**
     * Returns true if the passed principal is a member of the group. This
     * method does a recursive search, so if a principal belongs to a group
     * which is a member of this group, true is returned.
     *
     * @param	member the principal whose membership is to be checked.
     *
     * @return <code>true</code> if the principal is a member of this group, or
     *		 <code>false</code> otherwise.
     */
    public boolean isMember(Principal member){
        if (members.containsKey(member)){
            return true;
        }
        else{

            // Recursive check.

            Object o;
            for (Iterator i = this.members.values().iterator(); i.hasNext(); ){
                o = i.next();

                if (o instanceof Group){
                    Group group = (Group) o;
                    if (group.isMember(member)){ return true; }
                }
            }

            return false;
        }
    }

    /**
     * Returns an enumeration of the members in the group. The returned objects
     * can be instances of either Principal or Group (which is a subclass of
     * Principal).
     * <p>
     *
     * @return an enumeration of the group members.
     */
    public Enumeration members(){ return Collections.enumeration(this.members.values()); }

    /**
     * Removes the specified member from the group.
     * <p>
     *
     * @param	user the principal to remove from this group.
     *
     * @return <code>true</code> if the principal was removed, or
     *		 <code>false</code> if the principal was not a member.
     */
    public boolean removeMember(Principal user){
        Object prev = this.members.remove(user);

        return (prev != null);
    }


    // Object overrides.

    /**
     * Returns a presentation string for this object.
     * <p>
     *
     * @return a string representation of the object.
     */
    public String toString(){ return new StringBuffer().append("Group ").append(this.getName()).toString(); }


    // Members.

    /**
     * Stores group members, each keyed by itself.
     */
    private HashMap members = new HashMap();
}
