/*
 * Server-side group administration: each group operation first checks that the caller holds the
 * GroupManager policy, then works through a GroupManagerWrapper obtained for the caller's domain
 * token. That wrapper returns groups as JDOM documents, which getServerGroup converts into
 * ServerGroup values. Failures surface as GroupServerException with a numeric code: 1 for a
 * missing policy, 2 for an invalid or missing group, 3 for an unknown user, 4 for a group changed
 * since it was last read, and -1 for anything else. The instance keeps the last group read by get
 * or written by update in cached_group, and update refuses to write when that cache is set and the
 * server copy no longer equals it. Internal existence checks reuse get but restore the cache
 * afterwards, so they don't disturb that comparison.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerBase;
import com.ralnoro.drugdev.remote.server.ServerException;
import com.ralnoro.drugdev.remote.server.util.AdminUtils;
import com.ralnoro.ibiomatics.common.URLDecoder;
import com.ralnoro.ibiomatics.ofs.core.sdd.BeanManager;
import com.ralnoro.ibiomatics.ofs.core.sdd.GroupManagerWrapper;
import com.ralnoro.ibiomatics.ofs.core.sdd.UserManagerWrapper;
import com.ralnoro.ibiomatics.p21.server.security.SecurityRealmException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;

public class GroupServerImpl
	extends ServerBase
	implements com.ralnoro.drugdev.remote.server.admin.GroupServer {
	// Variables
	/**
	 * The log.
	 */
	private static Log log =
		LogFactory.getLog(GroupServerImpl.class.getName());

	/**
	 * Mode flags for validateGroupBean: CREATE requires the group to be absent, UPDATE requires it
	 * to exist.
	 */
	private final int CREATE = 0;
	private final int UPDATE = 1;

	//Local cache of group
	private ServerGroup cached_group = null;

	public GroupServerImpl() throws ServerException{}

	/**
	 * Matches the principal name case-insensitively against every username holding the
	 * GroupManager policy; any failure during the lookup becomes code -1.
	 */
	public boolean canManage() throws GroupServerException {
		try {
			String username = this.getDomainToken().getPrincipal().getName();
			UserManagerWrapper um = BeanManager.getUserManagerBean(this.getDomainToken());
			String[] users = um.findUsernamesByPolicy("GroupManager");
			// A null result from findUsernamesByPolicy counts as zero users, so the caller is
			// refused rather than failing.
			for(int i = 0; i < (users != null ? users.length : 0); i++){
				if(users[i].equalsIgnoreCase(username))
					return true;
			}
			return false;
		} catch(Exception e) {
			log.error("Getting whether can manage groups: ", e);
			throw new GroupServerException(
				-1,
				"Getting whether can manage groups: " + e.getMessage());
		}
	}

	public ServerGroup get(ServerGroupBean groupBean) throws GroupServerException {
		if(!canManage()){
			throw new GroupServerException(1,
						 "Do not have the appropriate policy to manage groups.");
		}
		try {
			GroupManagerWrapper gm = BeanManager.getGroupManagerBean(this.getDomainToken());
			Document doc = gm.findByName(groupBean.getName());
			// Stored before returning so a later update can detect changes made by other clients
			// since this read; the returned object is built separately from the same element.
			cached_group = getServerGroup(doc.getRootElement());
			return getServerGroup(doc.getRootElement());
		} catch (SecurityRealmException sre){
			// A SecurityRealmException from the lookup is treated as the group being absent (code
			// 2); alreadyExists relies on any exception here to mean false.
			throw new GroupServerException(2,
				"Getting Group: " + groupBean.getName() + " - " +
				"Group does not exist on server");
		} catch (Exception e) {
			log.error("Getting group: " + groupBean, e);
			throw new GroupServerException(-1,
											"Getting group: " + groupBean +
											" - " + e.getMessage());
		}
	}

	public ServerGroup update(ServerGroupBean groupBean) throws GroupServerException {
		if(!canManage()){
			throw new GroupServerException(1,
						 "Do not have the appropriate policy to manage groups.");
		}
		try {
			// For UPDATE this also checks existence through alreadyExists, which leaves
			// cached_group unchanged.
			this.validateGroupBean(groupBean, UPDATE);
			GroupManagerWrapper gm = BeanManager.getGroupManagerBean(this.getDomainToken());
			Document doc = gm.findByName(groupBean.getName());
			ServerGroup serverGroup = getServerGroup(doc.getRootElement());
			String groupId = doc.getRootElement().getAttributeValue("id");
			//If the cached group does not exactly match the group returned, there has been more than one client
			//connected that has modified the group.  In this case, throw a new GroupServerException telling
			//the client that the group has been changed on the server
			if(cached_group != null && !serverGroup.equals(cached_group)){
				// Only applies when get or a previous update has filled the cache; with no cached
				// copy the write goes ahead without this comparison.
				throw new GroupServerException(4,
											"Updating Group: " + groupBean.getName() + " - " +
											"The group has been modified on the server");
			}

			// A null description means no change, and an equal one skips the server call.
			String desc = groupBean.getDescription();
			//If the description is not null and has changed, set it
			if(desc != null && !desc.equals(serverGroup.getDescription()))
				gm.setDescription(groupId, desc);

			/*	Get the modified information.  This comes as an array of three lists
			 *  where:
			 *  index 0 = add, index 1 = remove, index 2 = as is
			 */
			List[] modified = groupBean.getModified();

			// With no modified lists only the description is considered before the group is
			// re-read.
			if(modified != null){
				// Constructing the group again.  This makes sure that
				// members are not added that are already part of the group.
				gm.removeMembers(groupId, (String[])serverGroup.getMembers().toArray(new String[0]));

				// mems starts as the current server members and is the running list that the three
				// steps below edit in order: replace, then add, then remove. Example: server
				// [a,b], set list empty, add [c], remove [a]: all members are removed, [a,b,c] is
				// written, then removed again and [b,c] is written.
				List mems = serverGroup.getMembers();
				if(modified[ServerGroupBean.MODIFY_SET].size() > 0){
					// A non-empty set list replaces the current members entirely; copying it keeps
					// the bean's own list from being altered by the later adds and removes.
					mems = new ArrayList(modified[ServerGroupBean.MODIFY_SET]);
					gm.setMembers(groupId, (String[])mems.toArray(new String[0]));
				}

				//Users to add to the group
				if(modified[ServerGroupBean.MODIFY_ADD].size() > 0){
					// Adds skip names already in mems, so an existing member or a repeated entry
					// in the add list is written once.
					for(int i=0; i<modified[ServerGroupBean.MODIFY_ADD].size(); i++){
						if(!mems.contains(modified[ServerGroupBean.MODIFY_ADD].get(i)))
							mems.add(modified[ServerGroupBean.MODIFY_ADD].get(i));
					}
					gm.setMembers(groupId, (String[])mems.toArray(new String[0]));
				}

				//Users to remove from the group
				if(modified[ServerGroupBean.MODIFY_REMOVE].size() > 0){
					//remove old set of members
					gm.removeMembers(groupId, (String[])mems.toArray(new String[0]));
					//flush them out to the array then remove the current
					for(int i=0; i<modified[ServerGroupBean.MODIFY_REMOVE].size(); i++){
						// List.remove(Object) drops only the first equal entry; names not in mems
						// are ignored.
						mems.remove(modified[ServerGroupBean.MODIFY_REMOVE].get(i));
					}
					//Reattempt thru set members
					gm.setMembers(groupId, (String[])mems.toArray(new String[0]));
				}
			}
			// Re-reads the group after all writes so the cache and the returned value reflect the
			// server state, ready for the next update's comparison.
			cached_group = getServerGroup(gm.findByName(groupBean.getName()).getRootElement());
			return cached_group;
		} catch(GroupServerException sge) {
			// Rebuilt with the same code and message so validation and concurrency errors keep
			// their codes instead of becoming -1.
			throw new GroupServerException(sge.getExceptionCode(), sge.getMessage());
		} catch(Exception e) {
			log.error("Updating group: " + groupBean, e);
			throw new GroupServerException(-1,
											"Updating group: " + groupBean +
											" - " + e.getMessage());
		}
	}

	/**
	 * Existence is checked first so a missing group is reported as code 2. The group's id
	 * attribute, not its name, is what gets passed to the delete call, and cached_group is not
	 * cleared.
	 */
	public void delete(ServerGroupBean groupBean) throws GroupServerException {
		if(!canManage()){
			throw new GroupServerException(1,
						 "Do not have the appropriate policy to manage groups.");
		}
		//Test if group exists -- if not, return error
		if(!alreadyExists(groupBean)){
			throw new GroupServerException(2,
								"Deleting Group: " + groupBean.getName() + " - " +
								"Group does not exist on the server");
		}

		try {
			GroupManagerWrapper gm = BeanManager.getGroupManagerBean(this.getDomainToken());
			Document doc = gm.findByName(groupBean.getName());
			String groupId = doc.getRootElement().getAttributeValue("id");
			gm.delete(groupId);
		} catch(Exception e) {
			log.error("Deleting group: " + groupBean, e);
			throw new GroupServerException(-1,
											"Deleting group: " + groupBean +
											" - " + e.getMessage());
		}
	}

	/**
	 * Each child of the root returned by findAll is converted to a ServerGroup, and the cache is
	 * not touched. The conversion runs outside the try, so a malformed element surfaces as an
	 * unchecked exception rather than a GroupServerException.
	 */
	public List getAll() throws GroupServerException {
		if(!canManage()){
			throw new GroupServerException(1,
						 "Do not have the appropriate policy to manage groups.");
		}

		Document doc = null;

		try {
			GroupManagerWrapper gm = BeanManager.getGroupManagerBean(this.getDomainToken());
			doc = gm.findAll();
		} catch (Exception e) {
			log.error("Getting all groups", e);
			throw new GroupServerException(-1,
				"Getting all groups: " + e.getMessage());
		}


		Element root = doc.getRootElement();
		List groupElements = root.getChildren();
		
		ArrayList ret = new ArrayList(groupElements.size());
		
		Iterator iter = groupElements.iterator();
		while (iter.hasNext()) {
			ret.add(this.getServerGroup((Element)iter.next()));
		}
		
		
		return ret;
	}

	/**
	 * Asks the group manager directly, unlike the private alreadyExists, which infers existence
	 * from whether get succeeds.
	 */
	public boolean exists(ServerGroupBean groupBean) throws GroupServerException {
		if(!canManage()){
			throw new GroupServerException(1,
						 "Do not have the appropriate policy to manage groups.");
		}

		try{
			GroupManagerWrapper gm = BeanManager.getGroupManagerBean(this.getDomainToken());
			return gm.exists(groupBean.getName());
		} catch(Exception e){
			log.error("Getting group exists: " + groupBean, e);
			throw new GroupServerException(-1,
											"Getting group exists: " + groupBean +
											" - " + e.getMessage());
		}
	}

	/**
	 * Runs in two phases: validation and creation, then member assignment using the id returned by
	 * create. If the second phase fails, the group remains created and the message says so. The
	 * result is built from the bean rather than re-read, and cached_group is not set.
	 */
	public ServerGroup create(ServerGroupBean groupBean) throws GroupServerException {
		if(!canManage()){
			throw new GroupServerException(1,
						 "Do not have the appropriate policy to manage groups.");
		}

		String principalId = null;
		GroupManagerWrapper gm = null;
		//Attempt to create the group
		try {
			this.validateGroupBean(groupBean, CREATE);
			gm = BeanManager.getGroupManagerBean(this.getDomainToken());
			principalId = gm.create(groupBean.getName(), groupBean.getDescription());
		} catch (GroupServerException gse) {
			throw new GroupServerException(gse.getExceptionCode(), gse.getMessage());
		} catch(Exception e) {
			log.error("Creating group: " + groupBean, e);
			throw new GroupServerException(-1,
											"Creating group: " + groupBean +
											" - " + e.getMessage());
		}

		//Attempt to set users in group
		try {
			if(groupBean.getMembers() != null)
				gm.setMembers(principalId, (String[])groupBean.getMembers().toArray(new String[0]));
			return new ServerGroup(groupBean.getName(), groupBean.getDescription(), groupBean.getMembers());
		} catch(Exception e) {
			log.error("Creating group: " + groupBean, e);
			throw new GroupServerException(-1,
										"Creating group: " + groupBean +
										" - " + e.getMessage() +
										" - " + "Group was created but users were not set");
		}

	}

	/**
	 * Checks group and user existence first (codes 2 and 3), then fetches the group and compares
	 * the user id with each member using case-sensitive equals, unlike the case-insensitive match
	 * in canManage.
	 */
	public boolean isUserInGroup(ServerUserBean userBean, ServerGroupBean groupBean) throws GroupServerException {
		if(!canManage()){
			throw new GroupServerException(1,
						 "Do not have the appropriate policy to manage groups.");
		}
		//Test if group exists -- if not, return error
		if(!this.alreadyExists(groupBean)){
			throw new GroupServerException(2,
								"Group: " + groupBean.getName() + " does not exist on the server");
		}

		if(!this.isValidUser(userBean.getUserId()))
			throw new GroupServerException(3,
								"User: " + userBean.getUserId() + " does not exist on the server");

		try {
			// Saves and restores the cache around get so this read-only check doesn't reset the
			// baseline that update compares against.
			ServerGroup cached = cached_group;
			ServerGroup group = this.get(groupBean);
			//this.get sets the cached group to what it gets from the server -> switch this back
			this.cached_group = cached;
			List members = group.getMembers();
			//no need keep this in mem
			group = null;
			for(int i = 0; i < members.size(); i++){
				if(userBean.getUserId().equals((String)members.get(i))){
					//clean up before return
					members = null;
					return true;
				}
			}
		} catch(Exception e){
			log.error("Checking if user: " + userBean.getUserId() + " is in group: " +
								groupBean, e);
			// Any failure inside the try, including a GroupServerException from get, is reported
			// with code -1.
			throw new GroupServerException(-1,
							"Checking if user: " + userBean.getUserId() +
							" is in group: " + groupBean +
							" - " + e.getMessage());
		}
		return false;
	}

	/**
	 * The name comes from the element's id attribute through AdminUtils.getPrincipalName and URL
	 * decoding, not from a child element. An empty description text becomes null, and members are
	 * the texts of the principal children under members, in document order. A missing description
	 * or members child makes this throw NullPointerException.
	 */
	private ServerGroup getServerGroup(Element groupElement) {
		String name = URLDecoder.decode(AdminUtils.getPrincipalName(groupElement.getAttributeValue("id")));
		String description = groupElement.getChildText("description").length()>0?groupElement.getChildText("description"):null;

		Element membersElement = groupElement.getChild("members");
		List memberElements = membersElement.getChildren("principal");

		ArrayList members = new ArrayList(memberElements.size());
		Iterator iter = memberElements.iterator();
		while (iter.hasNext()) {
			Element memberElement = (Element)iter.next();
			members.add(memberElement.getText());
		}

		return new ServerGroup(name, description, members);
	}

	public String getRemotedInterface() {
		return GroupServer.class.getName();
	}

	/**
	 * Letters and digits are accepted separately through Character.isLetterOrDigit; this table
	 * lists the other characters allowed in names and descriptions. For example, '/' and '&' are
	 * not listed and are rejected.
	 */
	private boolean isValidSpecialCharacter(char c){
		char[] valids = new char[]{' ', '(', ')', '!', '@', '#', '$', ',', ';',
				'=', '_', '`', '~', '-', '^', '\'', '.', '{', '}', '[', ']' };
		boolean returned = false;
		for(int i=0; i<valids.length; i++)
			if(c == valids[i])
				returned = true;
		return returned;
	}

	/**
	 * Checks run in order and stop at the first failure: trimmed name length, name characters,
	 * existence for the given mode, each member being a known user, then description length and
	 * characters. Length and character checks use the trimmed name, but the existence lookup uses
	 * the untrimmed one.
	 */
	private void validateGroupBean(ServerGroupBean groupBean, int type)
		throws GroupServerException {
		String groupName = groupBean.getName().trim();

		if(groupName.length() == 0)
			throw new GroupServerException(2,
						"Creating group: Group name length must exceed 0 characters");

		// A name of exactly 30 characters passes; 31 is rejected.
		if(groupName.length() > 30)
			throw new GroupServerException(2,
						"Creating group: Group name must contain fewer than 30 characters");

		for(int i = 0; i<groupName.length(); i++){
			if(!(Character.isLetterOrDigit(groupName.charAt(i)) || isValidSpecialCharacter(groupName.charAt(i)))){
				throw new GroupServerException(2,
								"Creating group: " + groupName + " - " +
								"Group name may not contain the special character: " +
								groupName.charAt(i));
			}
		}

		//Preconditions
		if(type == CREATE){
			//Test if group exists
			if(this.alreadyExists(groupBean))
				throw new GroupServerException(2,
									"Creating Group: " + groupBean.getName() + " - "+
									"Group already exists");
		}
		else if (type == UPDATE){
			if(!this.alreadyExists(groupBean))
				throw new GroupServerException(2,
								"Getting Group: " + groupBean.getName() + " - "+
								"Group does not exist on server");
		}
		groupName = null;

		//Test if the users are valid
		List members = groupBean.getMembers();
		if(members != null){
			for(int i = 0; i < members.size(); i++){
				if(!this.isValidUser((String)members.get(i)))
					throw new GroupServerException(3,
												"Creating Group: " + groupBean.getName() +
												" - User: " + ((String)members.get(i)) +
												" does not exist");
			}
		}
		members = null;

		//Test description length
		String desc = groupBean.getDescription();
		if(desc != null){
			// Descriptions of up to and including 255 characters pass.
			if(desc.length() > 255)
				throw new GroupServerException(2,
											"Creating Group: " + groupBean.getName() +
											" - Description" +
											" must be less than 255 characters long");

			for(int i = 0; i < desc.length(); i++){
				if(!(Character.isLetterOrDigit(desc.charAt(i)) || isValidSpecialCharacter(desc.charAt(i)))){
					throw new GroupServerException(2,
									"Creating group: " + groupBean.getName() + " - " +
									"Group description may not contain the special character: " +
									desc.charAt(i));
				}
			}

		}
	}

	/**
	 * Any exception from the lookup, not only a missing user, counts as invalid.
	 */
	private boolean isValidUser(String user){
		try {
			UserManagerWrapper um = BeanManager.getUserManagerBean(this.getDomainToken());
			um.findByUsername(user);
			return true;
		} catch (Exception se){
			return false;
		}
	}

	/**
	 * Uses get as an existence test, so any failure (missing policy, lookup error or absent group)
	 * returns false. The restore is needed because get overwrites cached_group, but get only
	 * writes the cache once the lookup has succeeded.
	 */
	private boolean alreadyExists(ServerGroupBean groupBean){
		try {
			ServerGroup cached = cached_group;
			this.get(groupBean);
			//this.get sets the cached group to what it gets from the server -> switch this back
			this.cached_group = cached;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the groups whose member list contains the user id. isUserInGroup fetches each group
	 * again and repeats the policy, group and user checks, so the cost grows with the number of
	 * groups.
	 */
	public List getUserGroups(ServerUserBean userBean) throws Exception{
		List groups = this.getAll();
		List ret = new ArrayList();
		for(int i=0; i<groups.size(); i++){
			ServerGroup group = (ServerGroup)groups.get(i);
			if(isUserInGroup(userBean, new ServerGroupBean(group.getName())))
				ret.add(group);
		}
		return ret;
	}
}
