/*
 * Returns the valid values for one lookup key, chosen at construction, in a ListResult. A single
 * branch in execute builds the list from user policies, user statuses, the session's type service,
 * or property names of the user bean or a named type. The key is checked against VALIDLISTS first,
 * so an unknown key returns that key list with code -22. The session and service manager are read
 * from SessionHolder on each execute, and exceptions go to ExceptionHandler.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.ServiceManager;
import com.ralnoro.drugdev.remote.admin.UserBean;
import com.ralnoro.drugdev.remote.repository.NodeBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.ListResult;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.type.RemoteType;
import com.ralnoro.drugdev.remote.type.TypeProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * GetSDDValuesCommand
 * This MacroCommand is responsible for returning valid values for 
 * various requests, from user policies, user statuses, allowed types,
 * or valid property names for types
 */
public class GetSDDValuesCommand extends BaseCommand {

        private static Logger log = getLog();
        private Session session = null;
        private ServiceManager serviceManager = null;
        
        public static String USER_POLICIES = "policies";
		public static String USER_STATUS = "status";
		public static String CONTAINER_TYPES = "containerTypes";
		public static String FILE_TYPES = "fileTypes";
		public static String PROP_NAMES = "propertyNames";
		public static String PARMS = "parms";
		public static String OBJ_TYPE_USER = "user";
        
		/**
		 * Holds the keys execute accepts besides "parms"; the static block wraps it as
		 * unmodifiable, so a result that returns it cannot change it.
		 */
		public static List VALIDLISTS;
		
		static {
			VALIDLISTS = new ArrayList();
			VALIDLISTS.add(USER_POLICIES);	//array of valid sas drug development policies
			VALIDLISTS.add(USER_STATUS);	//array of valid user statuses
			VALIDLISTS.add(CONTAINER_TYPES); //array of valid container types
			VALIDLISTS.add(FILE_TYPES);		//array of valid file types
			VALIDLISTS.add(PROP_NAMES);		//array of valid property names
			VALIDLISTS = Collections.unmodifiableList(VALIDLISTS);
		}
		
        private String listOf = null;
        /**
         * Starts empty; the type branch and the non-user property branch append to it, and the
         * other branches replace it.
         */
        private List values = new ArrayList();
		private String objType = null;

        public GetSDDValuesCommand( String listOf ) {
            this.listOf = listOf;
        }
        
        public GetSDDValuesCommand( String listOf, String objType ) {
            this.listOf = listOf;
			this.objType = objType;
        }
        
		public void execute( ListResult result ) {

		    if(!SessionHolder.checkSession(result)) {return;}
               
            log.debug("executing GetSDDValuesCommand with: "+listOf);
			int retCode = 0;
			String retMsg = "All good.";
			
			try {
                //just get the current session
                this.session = SessionHolder.getSession();
                this.serviceManager = session.getServiceManager();

				// "parms" matches ignoring case, but the contains check below is case-sensitive,
				// so "Policies" gets code -22 even though later branches ignore case. A null
				// listOf throws here and reaches ExceptionHandler.
				if (listOf.equalsIgnoreCase(PARMS)) {
					this.values = VALIDLISTS;
				} else if (!VALIDLISTS.contains(listOf)) {
					retCode = -22;
					retMsg = "Invalid parameter was passed in.  Returning valid parameter values.";
					values = VALIDLISTS;
				} else if (listOf.equalsIgnoreCase(USER_POLICIES)) {
					//this is the valid list of sas drug dev. policies
					this.values = BaseUserCommand.getAllPolicies();
				} else if (listOf.equalsIgnoreCase(USER_STATUS)) {
					//this gets a valid list of sas drug dev. statuses
					values = Arrays.asList(BasePropertyCommand.USER_STATUS_VALUES.toArray());
				} else if (listOf.equalsIgnoreCase(FILE_TYPES) || listOf.equalsIgnoreCase(CONTAINER_TYPES) ) {

					List typeObjs = this.serviceManager.getTypeService().getTypes();
					// Each type goes into one list only: containers for containerTypes, all others
					// for fileTypes. The local objType hides the field of the same name inside
					// this loop.
					for(int ii=0;ii<typeObjs.size();ii++) {
						RemoteType objType =  (RemoteType)typeObjs.get(ii);
						String typeName = objType.getName();
						
						boolean objIsContainer = objType.isContainerType();
						if( listOf.equalsIgnoreCase(CONTAINER_TYPES) && objIsContainer ) {	
							values.add( typeName );
						} else if( listOf.equalsIgnoreCase(FILE_TYPES) && ( !objIsContainer ) ) {	
							values.add( typeName );
						}
					}
					
				} else if (listOf.equalsIgnoreCase(PROP_NAMES)) {
					// With no object type, values stays empty and the result carries -3.
					if(objType == null || objType.equals("")) {
						retCode = -3;
						retMsg = "Invalid Type for this Command.";
					} else {
						if(objType.equalsIgnoreCase(OBJ_TYPE_USER)) {
							// Collections.list copies into a new ArrayList, so the three added
							// names do not change UserBean.EDITABLE_PROPERTIES.
							values = Collections.list(Collections.enumeration(UserBean.EDITABLE_PROPERTIES));
							values.add("email");
							values.add("firstname");
							values.add("lastname");
						} else {
							//validate type
							RemoteType rt = this.serviceManager.getTypeService().getType(objType);
							// An unknown type name also gives -3 with an empty list.
							if(rt == null) {
								retCode = -3;
								retMsg = "Invalid Type for this Command.";
							} else {
								//loop through properties
								Collection rtProps = rt.getProperties().values();
								Iterator iter = rtProps.iterator();
								while ( iter.hasNext() ) {
									TypeProperty prop = (TypeProperty) iter.next();
									String propName = prop.getName();
									
									// Node system properties are skipped, so only the type's other
									// property names are returned.
									if(!NodeBean.SYSTEM_PROPERTIES.contains(propName)) {
										values.add(propName);
									}
								}
							}
						}
					}
				}
				// retCode stays 0 unless a branch set -22 or -3.
				result.init(retCode, retMsg, values);
			} catch(Exception e) {
				ExceptionHandler.handleException(e, result);
			}
		}
}
