package com.ralnoro.drugdev.remote.sasmacro;

import com.ralnoro.drugdev.remote.sasmacro.command.BaseCommand;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.Session;

import org.apache.log4j.Logger;

/**
 * This is a utility class to hold the SddiRemote Session.
 */
public class SessionHolder {

    private static Logger log = BaseCommand.getLog();
    private static Session session = null;


    /**
     * Gets the current session.
     * @return Session  either null or the current Session.
     */
    public static Session getSession(){
        log.debug("getting session=" + session );
        return session;
    }


    /**
     * Sets the current session to be the parameter session.
     * @param newSession the new session.
     */
    public static void setSession( Session newSession ){
        session = newSession;
    }


    /*
     * Utility method to determine if an existing SddiSession actually exists.
     */
    public static boolean checkSession(DefaultResult result) {
        Session session = SessionHolder.getSession();
        if (session == null) {
            result.init(-2, "Session does not exist.");
            return false;
        }
        return true;
    }

}
