/*
 * Translates a caught exception into a negative result code and message on a DefaultResult, so
 * callers can report failures without rethrowing. Checks run top to bottom and the first match
 * alone calls init. Most checks test the exception type, but two test the message text instead,
 * and their place in the chain decides which code wins.
 */
package com.ralnoro.drugdev.remote.sasmacro;

import com.ralnoro.drugdev.remote.PropertyValidationException;
import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.admin.InvalidGroupException;
import com.ralnoro.drugdev.remote.admin.InvalidUserException;
import com.ralnoro.drugdev.remote.repository.InvalidNodeBeanException;
import com.ralnoro.drugdev.remote.repository.InvalidNodeException;
import com.ralnoro.drugdev.remote.repository.InvalidTypeException;
import com.ralnoro.drugdev.remote.repository.PermissionException;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.AuthenticationException;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;
import com.ralnoro.drugdev.remote.session.PasswordExpiredException;
import com.ralnoro.drugdev.remote.session.UnsupportedCredentialsException;
import com.ralnoro.drugdev.remote.session.UserInactiveException;
import com.ralnoro.drugdev.remote.session.UserRetiredException;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;

/**
 * This is the <code>ExceptionHandler</code> used by all SDDMacros commands
 * since the actual exceptions need to get translated into the <code>DefaultResult</code>
 */
public class ExceptionHandler {

    /**
     * This method will <code>init</code> the parameter <code>DefaultResult</code> to
     * translate the specified <code>Exception</code> into a result code and message.
     * @param e an <code>Exception</code> that was thrown to be handled.
     * @param result the <code>DefaultResult</code> to init with the info in the <code>Exception</code>.
     */
    public static void handleException( Exception e, DefaultResult result ){
        // A null message becomes an empty string, so the indexOf tests and the string
        // concatenations below never see null.
        String eMsg = (e.getMessage() != null) ? e.getMessage() : "";
        // Only the first matching branch runs, so a test for a subtype must stay above any test
        // for its supertype, or the subtype would get the supertype's code.
        if ( e instanceof PermissionException ){
            result.init( -5, eMsg );
        }else if ( e instanceof InvalidTypeException ){
            // This is the only branch that drops the exception's own message and uses fixed text
            // instead.
            result.init( -3, "Invalid Type for this Command." );
        }else if ( e instanceof InvalidNodeException ){
            result.init( -4, eMsg );
        }else if ( e instanceof FileNotFoundException ){
            // Code -4 is shared by node, file and node-bean failures, and -9 by two branches, so
            // the code alone does not say which exception occurred.
            result.init( -4, eMsg );
        }else if ( e instanceof InvalidGroupException ){
            result.init( -9, eMsg );
        }else if ( e instanceof InvalidUserException ){
            result.init( -10, eMsg );
        }else if ( e instanceof InvalidNodeBeanException ){
            result.init( -4, eMsg );
        }else if ( e instanceof InvalidSessionException ){
            result.init( -1, eMsg );
        }else if ( eMsg.indexOf("Invalid policy: ") > -1 ){
            result.init( -11, eMsg );
        }else if ( eMsg.indexOf("Group does not exist on server") > -1 ){
            result.init( -9, eMsg );

        } else if ( e instanceof MalformedURLException ) {
            // The fixed sentence comes before the original message; with an empty message the text
            // ends in a trailing space.
            result.init( -13, "A Malformed URL was encountered. " + eMsg );
        } else if ( e instanceof AuthenticationException ) {
            result.init( -14, "An authentication error was encountered. " + eMsg );
        } else if ( e instanceof PasswordExpiredException ) {
            result.init( -15, "The password for this user has expired. " + eMsg );
        } else if ( e instanceof UserInactiveException ) {
            result.init( -16, "The user is inactive. " + eMsg );
        } else if ( e instanceof UserRetiredException ) {
            result.init( -17, "The user is retired. " + eMsg );
        }  else if ( e instanceof PropertyValidationException ) {
            result.init( -19, eMsg );
        } else if ( e instanceof UnsupportedCredentialsException ){
            result.init( -18, "Unsupported Credentials were passed to LoginCommand. " + eMsg );
        } else if ( e instanceof RemoteException ){
            // Reached only when no earlier type or message test matched.
            result.init( -8, eMsg );
        }else{
            // Any other exception, checked or unchecked, gets -99 with its message.
            result.init( -99, eMsg );
        }
    }
}
