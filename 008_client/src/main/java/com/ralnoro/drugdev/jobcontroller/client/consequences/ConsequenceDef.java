/*
 * Builds one consequence from an XML element and runs it against a process. setupFromXml reads the
 * type and class attributes and loads the named class by reflection as a ConsequenceExecutor.
 * getCompletenessIssues checks the same settings again and returns problems as messages instead of
 * throwing. execute needs setupFromXml to have loaded an executor first. It runs that executor
 * only when the type is a key among the process's consequences, and it records the boolean result
 * under that type.
 */
package com.ralnoro.drugdev.jobcontroller.client.consequences;

import com.ralnoro.drugdev.jobcontroller.client.SddProcessConsequences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * This Class contains the definition for a consequence and the means of 
 * executing that consequence.
 * 
 * @see com.ralnoro.drugdev.jobcontroller.client.consequences.ConsequenceController
 */
public class ConsequenceDef {
  // Constants
  public static final String XML_ELEMENT_CONSEQUENCEDEF   = "ConsequenceDef";
  /**
   * The type value is matched against the keys of SddProcessConsequences.getProcessConsequences()
   * in execute, and it is also the key under which the outcome is stored.
   */
  public static final String XML_ATTR_CONSEQUENCETYPE     = "type";
  /**
   * The class value must be a fully qualified name that Class.forName can load, with a no-argument
   * constructor that newInstance can call.
   */
  public static final String XML_ATTR_CONSEQUENCECLASS    = "class";

  // Logger
  private static final Log   log                          = LogFactory.getLog(ConsequenceDef.class);

  // Members to hold the types of actions that can be performed against the process
  private String             type                         = "";
  private String             implementatingClass          = "";
  /**
   * This is assigned only in setupFromXml. It stays null if the class attribute is absent or
   * loading fails, and setImplementatingClass does not change it.
   */
  private ConsequenceExecutor consExec                     = null;

  /**
   * A missing attribute becomes an empty string rather than null, so getCompletenessIssues reports
   * it as missing. A loading failure is only logged, which leaves the class name set but no
   * executor.
   */
  public void setupFromXml( Element e ) {
    String tempType  = "";
    String tempClass = "";
    tempType = e.getAttributeValue( XML_ATTR_CONSEQUENCETYPE );
    if( tempType == null ) {
      this.setType("");
    }
    else {
      this.setType( tempType );
    }
    tempClass = e.getAttributeValue( XML_ATTR_CONSEQUENCECLASS );
    if( tempClass == null ) {
      this.setImplementatingClass("");
    }
    else {
      this.setImplementatingClass( tempClass );
      try {
        Class clazz = Class.forName( this.implementatingClass );
        // The cast to the interface is what raises ClassCastException when the loaded class does
        // not implement ConsequenceExecutor.
        consExec = (ConsequenceExecutor)clazz.newInstance();
      }
      catch (ClassNotFoundException ex) {
        log.error( ex.toString() );
      }
      catch (InstantiationException ex) {
        log.error( ex.toString() );
      }
      catch (IllegalAccessException ex) {
        log.error( ex.toString() );
      }
      catch (ClassCastException ex) {
        log.error( "Class " + this.implementatingClass + " does not implement the required interface." );
        log.error( ex.toString() );
      }
    }
  }

  /**
   * This returns an empty list when both values are set and the class can be instantiated. For
   * example, a type with no class yields exactly one message and skips the trial load. The trial
   * instance is discarded, so consExec is never changed here.
   */
  public List getCompletenessIssues() {
    List tempIssues = new ArrayList();
    
    if( this.type == null || this.type.equals("") ) {
      tempIssues.add("Missing consequence type.");
    }
    if( this.implementatingClass == null || this.implementatingClass.equals("") ) {
      tempIssues.add("Missing implemetation class.");
    }
    else {
      // Trial instantiation to verify the class is usable
      try {
        Class clazz = Class.forName( this.implementatingClass );
        ConsequenceExecutor cExec = (ConsequenceExecutor)clazz.newInstance();
      }
      catch (ClassNotFoundException ex) {
        tempIssues.add("The implementing class ("+this.implementatingClass+") cannot be found on the classpath.");
      }
      catch (InstantiationException ex) {
        tempIssues.add("The implementing class ("+this.implementatingClass+") cannot be be instanciated (abstract or interface).");
      }
      catch (ClassCastException ex) {
        tempIssues.add("The implementing class ("+this.implementatingClass+") does not implement the required interface.");
      }
      catch (IllegalAccessException ex) {
        tempIssues.add("The implementing class ("+this.implementatingClass+") does not have access to execute a newInstance method.");
      }
    }
    return tempIssues;
  }
  /**
   * Each call rebuilds the whole issue list, so each call repeats the reflective load and
   * instantiation.
   */
  public boolean isComplete() {
    return ( this.getCompletenessIssues().size() == 0 );
  }

  public String getType() {
    return type;
  }
  public void setType( String type ) {
    this.type = type;
  }
  public String getImplementatingClass() {
    return implementatingClass;
  }
  public void setImplementatingClass( String implementatingClass ) {
    this.implementatingClass = implementatingClass;
  }
  
  /**
   * If the type is not a key in the process consequences, nothing runs and no outcome is recorded.
   * Otherwise the executor's result is wrapped as a Boolean and stored under the type.
   */
  public void execute( Map propertyMap, SddProcessConsequences spc ) {
    if( spc.getProcessConsequences().keySet().contains( this.type ) == true ) {
      spc.addProcessConsequenceOutcome( type, new Boolean( consExec.execute( propertyMap, spc ) ) );
    }
  }
}
