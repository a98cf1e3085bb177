package com.ralnoro.drugdev.jobcontroller.client.consequences;

import com.ralnoro.drugdev.jobcontroller.client.SddProcessConsequences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * This Class maintains references to a set of consequences for any given
 * process. Once a process is declared terminated and identified as
 * successful or unsuccessful, this set of consequences must be performed.
 * 
 * @see com.ralnoro.drugdev.jobcontroller.client.SddProcessMonitor
 * @see com.ralnoro.drugdev.jobcontroller.client.SddProcessConsequences
 * @see com.ralnoro.drugdev.jobcontroller.client.consequences.ConsequenceDef
 */
public class ConsequenceController {
  // Constants
  public static final String XML_ELEMENT_CONSEQUENCES     = "ConsequenceDefs";
  public static final String XML_ELEMENT_CONSEQUENCEDEF   = "ConsequenceDef" ;

  // Logger
  private static final Log           log                   = LogFactory.getLog(ConsequenceController.class);

  private List                       consequenceDefList   = new ArrayList();

  
  /**
   * Add multiple consequenceDef objects to the consequence list by reading 
   * the passed XML Element.
   * 
   * @param e the XML Element to turn into a set of consequenceDef objects 
   */
  public void setupActionsFromXmlElement( Element e ) {
    Element            eTmp       = null;
    ConsequenceDef     consDef    = null;
    List               children   = null;
    if( e != null ) {
      children = e.getChildren( XML_ELEMENT_CONSEQUENCEDEF );
      for( int i = 0; i < children.size(); i++ ) {
        eTmp = (Element)children.get(i);
        consDef = new ConsequenceDef();
        consDef.setupFromXml(eTmp);
        consequenceDefList.add( consDef );
      }
    }
  }
  public boolean isComplete() {
    return ( this.getCompletenessIssues().size() == 0 );
  }
  public List getCompletenessIssues() {
    List           issues   = new ArrayList();
    ConsequenceDef consDef  = null;
    for( int i = 0; i < consequenceDefList.size(); i++ ) {
    	consDef = (ConsequenceDef)consequenceDefList.get( i );
    	issues.addAll( consDef.getCompletenessIssues() );
    }
    return issues;
  }

  /**
   * Takes each finished process along with any associated consequence names.
   * If the consequence is configured and relevant, then it is performed.
   * 
   * @param propertyMap an java.util.Map containg the set of interesting values
   * @param sddProcessConseqList a java.util.List of com.ralnoro.drugdev.jobcontroller.client.SddProcessConsequences
   */
  public void performConsequences( Map propertyMap, List sddProcessConseqList ) {
    log.debug( ">>>" );
    SddProcessConsequences  spc        = null;
    ConsequenceDef          cDef       = null;
    if( log.isTraceEnabled() ) {
      log.trace( "# of processes: "       + sddProcessConseqList.size() );
      log.trace( "# of consequenceDefs: " + consequenceDefList.size()  );
    }
    for( int ixProcesses = 0; ixProcesses < sddProcessConseqList.size(); ixProcesses++ ) {
      spc = (SddProcessConsequences)sddProcessConseqList.get( ixProcesses );
      for( int ixConsDef = 0; ixConsDef < consequenceDefList.size(); ixConsDef++ ) {
        cDef = (ConsequenceDef)consequenceDefList.get( ixConsDef );
        cDef.execute( propertyMap, spc );
      }
    }
    log.debug( "<<<" );
  }
}
