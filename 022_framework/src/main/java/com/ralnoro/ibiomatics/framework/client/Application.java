package com.ralnoro.ibiomatics.framework.client;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPageTemplate;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.adobe.pdf.JCPDFPrinter;
import com.klg.jclass.page.awt.JCAWTPreviewer;
import com.klg.jclass.page.awt.JCAWTPrinter;
import com.klg.jclass.page.awt.JCAWTScreenPrinter;
import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.print.PrinterException;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
* Class <code>Application</code> is a convenience class for applications that run under WebStart.<br>
*/
public class Application extends JFrame {

    // LOGGING
    private static final String CLASS_NAME = Application.class.getName();

    /** Resource tag for this class is simple class name with trailing dot */
    private static final String MAIN_RESOURCE_TAG = new StringBuffer()
            .append( CLASS_NAME.substring( CLASS_NAME.lastIndexOf( '.' ) + 1 ) )
            .append( "." )
            .toString();

    /** Apache Commons Logging Interface */
    static final Log logger = LogFactory.getLog( CLASS_NAME );

    // Properties
    /** Arguments passed to the WebStart application */
    protected Map/*<String,Object>*/ commandLineArguments = null;
    /** Initial Files */
    protected Hashtable/*<Integer,FileInfo>*/ initialFileInfos = null;

    protected SplashWindow splashWindow = null;

    private static String appTitle = null;

    private ServletApplicationHelper servletApplicationHelper = null;
    private static BasicService jnlpBasicService = null;

    /** Constant to indicate a destination for a print job; the print dest will be a printer */
    public static final int PRINT_TO_PRINTER = 1;

    /** Constant to indicate a destination for a print job; the print dest will be a PDF file */
    public static final int PRINT_TO_PDF = 2;

    /** Constant to indicate a destination for a print job; the print dest will be a preview screen */
    public static final int PRINT_TO_SCREEN = 3;

    /**
     * <code>Application</code> constructor.
     */
    public Application() {
        super();

        // Start initial splash screen
        splashWindow = new SplashWindow( this );

        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
        try {
            jnlpBasicService = (BasicService)ServiceManager.lookup( "javax.jnlp.BasicService" );
        }
        catch ( UnavailableServiceException ex ) {
            logger.error( "The BasicService is not available.  Application functionality will be limited.", ex );
            jnlpBasicService = null;
        }
    }	// public Application()
    /**
     * Method <code>setMainTitle</code> sets the <code>title</code> attribute of all
     * <code>JFrame</code> and <code>JDialog</code> parents of the given component.<br>
     *
     * @param comp The Component starting the title propagation.
     * @param title The title to propagate upward.
     */
    public static void setMainTitle( Component comp, String title ) {
        Component c = comp;
        while ( c != null ) {
            if ( c instanceof JFrame ) {
                ( (JFrame)c ).setTitle( title );
                break;
            }
            if ( c instanceof JDialog ) {
                ( (JDialog)c ).setTitle( title );
                break;
            }
            if ( c instanceof JInternalFrame ) {
                ( (JInternalFrame)c ).setTitle( title );
            }
            c = c.getParent();
        }
    }	// public static void setMainTitle( Component comp, String title )
    /**
     * Method <code>showDocument</code> causes the client to open the web browser and display the
     * document specified by the given <code>url</code>.<br>
     *
     * @param url The path to the document.
     * @throws Exception when a connection cannot be established to the browser.
     */
    public static void showDocument( String url ) throws Exception {
        try {
            showDocument( new URL( url ) );
        }
        catch ( MalformedURLException me ) {
            throw new Exception( new StringBuffer()
                    .append( "Cannot open '" ).append( url )
                    .append( "'.  That URL is not valid." )
                    .toString() );
        }
    }	// public static void showDocument( String url ) throws Exception
    /**
     * Method <code>showDocument</code> causes the client to open the web browser and display the
     * document specified by the given <code>url</code>.<br>
     *
     * @param url The path to the document.
     * @throws Exception when a connection cannot be established to the browser.
     */
    public static void showDocument( URL url ) throws Exception {
        if ( jnlpBasicService != null ) {
            jnlpBasicService.showDocument( url );
        }
        else {
            throw new Exception(
                    "Cannot open web browser!  Could not establish a connection to the service.  You are likely not running this application via Java WebStart."
                    );
        }
    }	// public static void showDocument( URL url ) throws Exception
    // PRINTING UTILITIES
    /**
     * Method <code>printDocument</code> applies the settings of the given <code>document</code>
     * to the given <code>printer</code> to prepare a print job.<br>
     *
     * @param document The document layout and formatting settings window.
     * @param printer The target print device.
     */
    public static void printDocument( JCDocument document, JCPrinter printer ) {
        if ( printer instanceof JCAWTScreenPrinter ) {
            // A JFrame is created here; the previewer itself is shown without a parent.
            JFrame parentWindow = new JFrame();
            JCAWTPreviewer previewer = new JCAWTPreviewer( "Print Preview", null, document, (JCAWTScreenPrinter)printer );
            previewer.setVisible( true );
        }
        else {
            document.print();
        }
    }	// public static void printDocument( JCDocument document, JCPrinter printer )
    /**
     * Method <code>getPrinter</code> returns a print device specified by the
     * <code>printDestination</code> parameter.<br>
     *
     * @param printDestination A value that specifies the print destination:<ul>
     * <li><code>PRINT_TO_PRINTER</code> (or any other value) creates an AWT printer
     * <li><code>PRINT_TO_PDF</code> creates a PDF printer
     * <li><code>PRINT_TO_SCREEN</code> creates a screen preview printer
     * @return The Jclass printer object.
     */
    public static JCPrinter getPrinter( int printDestination ) {
        return getPrinter( printDestination, null );
    }
    /**
     * Method <code>getPrinterDefaultDocument</code> retrieves a document containing
     * default print formatting properties based on the <code>printer</code>.<br>
     *
     * @param printer The printer device whose document is desired.
     * @return The document.
     */
    public static JCDocument getPrinterDefaultDocument( JCPrinter printer ) {
        String defaultDocTemplateXML =
            new StringBuffer()
            .append( "<?xml version=\"1.0\"?>\n" )
            .append( "<!DOCTYPE JCPAGETEMPLATE SYSTEM \"JCPageTemplate.dtd\">\n" )
            .append( "<JCPAGETEMPLATE TITLE=\"8p5x11\">\n" )
            .append( "<PAGE NAME=\"8p5x11\" UNIT=\"inches\">\n" )
            .append( "<LOCATION X=\"0\" Y=\"0\"/>\n" )
            .append( "<SIZE WIDTH=\"8.5\" HEIGHT=\"11\"/>\n" )
            .append( "<FRAME NAME=\"header\" UNIT=\"inches\">\n" )
            .append( "<LOCATION X=\".5\" Y=\"0.25\"/>\n" )
            .append( "<SIZE WIDTH=\"7.5\" HEIGHT=\"0.75\"/>\n" )
            .append( "</FRAME>\n" )
            .append( "<FRAME NAME=\"body\" UNIT=\"inches\">\n" )
            .append( "<LOCATION X=\".5\" Y=\"1\"/>\n" )
            .append( "<SIZE WIDTH=\"7.5\" HEIGHT=\"9\"/>\n" )
            .append( "<COLUMN COUNT=\"1\"/>\n" )
            .append( "</FRAME>\n" )
            .append( "<FRAME NAME=\"footer\" UNIT=\"inches\">\n" )
            .append( "<LOCATION X=\".5\" Y=\"10.25\"/>\n" )
            .append( "<SIZE WIDTH=\"7.5\" HEIGHT=\"0.75\"/>\n" )
            .append( "</FRAME>\n" )
            .append( "<FLOWFRAME NAME=\"body\"/>\n" )
            .append( "<FLOWPAGE NAME=\"8p5x11\"/>\n" )
            .append( "<FLOWSECTION NAME=\"8p5x11\"/>\n" )
            .append( "</PAGE>\n" )
            .append( "</JCPAGETEMPLATE>" )
            .toString();
        JCDocument document = null;
        try {
            document = new JCDocument( printer, JCPageTemplate.loadTemplates( new StringReader( defaultDocTemplateXML ) ) );
        }
        catch ( Exception e ) {
            logger.error( "Error loading document template for printing.", e );
            logger.error( "Using default..." );
            document = new JCDocument( printer, JCDocument.BLANK_8p5X11 );
        }
        return( document );
    }
    /**
     * Method <code>getPrinter</code> returns a print device specified by the
     * <code>printDestination</code> parameter.<br>
     *
     * @param printDestination A value that specifies the print destination:<ul>
     * <li><code>PRINT_TO_PRINTER</code> (or any other value) creates an AWT printer
     * <li><code>PRINT_TO_PDF</code> creates a PDF printer
     * <li><code>PRINT_TO_SCREEN</code> creates a screen preview printer
     * @param tmpPath The path to use when printing to a PDF file.
     * @return The Jclass printer object.
     */
    public static JCPrinter getPrinter( int printDestination, String tmpPath ) {
        Object o = null;
        switch ( printDestination ) {
            case PRINT_TO_PRINTER:
            default: {
                try {
                    o = new JCAWTPrinter();
                }
                catch ( JCAWTPrinter.PrinterJobCancelledException e ) {
                    logger.warn( "Print Job Cancelled by user" );
                }
                catch ( PrinterException pe ) {
                    logger.error( new String( "Error printing document." ), pe );
                }
                break;
            }
            case PRINT_TO_PDF: {
                try {
                    o = new JCPDFPrinter( new FileOutputStream(tmpPath) );
                }
                catch ( Exception ex ) {
                    logger.error( new StringBuffer().append( "Error printing document to file " ).append( tmpPath ).toString() , ex );
                }
                break;
            }
            case PRINT_TO_SCREEN: {
                o = new JCAWTScreenPrinter();
                break;
            }
        }
        return( (JCPrinter)o );
    }
    /**
     * Method <code>getFileInfoMapAsList</code> converts the given <code>fileInfos</code>
     * map into a list.<br>
     *
     * @param fileInfos The map to convert to a list.
     * @return The new List, or <code>null</code> if <code>fileInfos</code> is null.
     */
    public static List getFileInfoMapAsList( Hashtable fileInfos ) {
        if ( fileInfos == null ) {
            return( null );
        }
        List ret = new ArrayList( fileInfos.values() );
        return( ret );
    }	// public static List getFileInfoMapAsList( Hashtable fileinfos )
    /**
     * Process specified arguments and validate application settings.<br>
     *
     * @param args    Arguments to parse for applet init parameters.
     */
    public Application( String[] args ) {
        this();

        // LOGGING
        final String METHOD_NAME = "Application(String[])";
        logger.debug( ">>> " + METHOD_NAME );

        commandLineArguments = new LinkedHashMap();

        // coding for normal command-line parms
        for ( int i = 0; i < args.length; i++ ) {
            String name = new StringBuffer().append( "arg" ).append( i + 1 ).toString();
            String value = args[ i ];
            if ( value.indexOf( '=' ) >= 0 ) {
                name = value.substring( 0, value.indexOf( '=' ) );
                value = value.substring( value.indexOf( '=' ) + 1 );
            }
            commandLineArguments.put( name, value );
        }

        // coding for JNLP parms
        Properties sysprops = System.getProperties();
        logger.debug( new StringBuffer().append( "SYSTEM Props=" ).append( maskPassword( sysprops ).toString().replaceAll( ", ", "\n" ) ).toString() );
        if ( sysprops.getProperty( "SDDusername" ) != null ) {
            commandLineArguments.put( "SDDusername", sysprops.getProperty( "SDDusername" ) );
            // remove the JNLP parm so that it is not visible to other user code
            sysprops.remove( "SDDusername" );
        }
        if ( sysprops.getProperty( "SDDpassword" ) != null ) {
            commandLineArguments.put( "SDDpassword", sysprops.getProperty( "SDDpassword" ) );
            // remove the JNLP parm so that it is not visible to other user code
            sysprops.remove( "SDDpassword" );
        }
        System.setProperties( sysprops );

        logger.debug( new StringBuffer().append( "Args = " ).append( maskPassword( commandLineArguments ) ).toString() );

        // Set title if provided by a command-line parameter
        if ( commandLineArguments.get( "ApplicationTitle" ) != null ) {
            setMainTitle( this, (String)commandLineArguments.get( "ApplicationTitle" ) );
            // Set title also on SplashWindow
            splashWindow.setTitle( (String)commandLineArguments.get( "ApplicationTitle" ) );
        }

        // Set the LookAndFeel of the UIManager
        setLookAndFeel( (String)commandLineArguments.get( "lookAndFeel" ) );

        // Check Authentication
        if ( "servlet".equals(commandLineArguments.get("connectionType")) ) {
            servletApplicationHelper = new ServletApplicationHelper( this, commandLineArguments );
            if ( !servletApplicationHelper.authenticate() ) {
                JFrame jf = new JFrame();
                try {
                    jf.setUndecorated(true);
                    jf.setTitle( getTitle() );
                    jf.pack();
                    jf.setLocationRelativeTo(null);
                    jf.show();

                    // tell the user that they must authenticate to run the application
                    JOptionPane.showMessageDialog( jf, new StringBuffer()
                            .append( "You must authenticate in order to run this application." )
                            .append( "\nContact technical support to establish an account." )
                            .append( "\n\nTrying to connect to:" ).append( "\n\t" ).append( (String)commandLineArguments.get( "connectionURL" ) )
                            .toString(),
                            "Not Authenticated",
                            JOptionPane.WARNING_MESSAGE
                            );
                }
                finally {
                    jf.dispose();
                }
                System.exit( 1 );
            }
            // Put the servlet application helper object into the arguments map so
            // it can be accessible by the application.
            commandLineArguments.put( "servletApplicationHelper", servletApplicationHelper );
        }
        else {
            commandLineArguments.put( "username", System.getProperty( "user.name" ) );
        }

        String applicationParameters = (String)commandLineArguments.get( "applicationParameters" );
        if ( applicationParameters != null ) {
            try {
                FileInfo applicationParametersFI = new FileInfo( applicationParameters, "Item" );
                String parmPath = applicationParametersFI.getPath();
                File parmsFile = new File( parmPath );
                Properties params = new Properties();
                params.load( new BufferedInputStream( new FileInputStream( parmsFile ) ) );
                for ( Enumeration e = params.propertyNames(); e.hasMoreElements(); ) {
                    String key = (String)e.nextElement();
                    String value = params.getProperty( key );
                    if ( value == null ) {
                        value = "";
                    }
                    commandLineArguments.put( key, value );
                }
            }
            catch ( Exception ex ) {
                logger.error(
                    new StringBuffer().append( "Skipping applicationParameters specification '" ).append( applicationParameters ).append( "'.  " ).toString(),
                    ex
                    );
            }
            finally {
                commandLineArguments.remove( "applicationParameters" );
            }
        }
        splashWindow.setVisible( !( Boolean.valueOf( (String)commandLineArguments.get( "runAsBatch" ) ) ).booleanValue() );

        String parentPath = (String)commandLineArguments.get( "parentPath" );
        if ( parentPath != null ) {
            try {
                FileInfo parentPathFI = new FileInfo( parentPath, "Container" );
                commandLineArguments.put( "parentPath", parentPathFI );
            }
            catch ( Exception ex ) {
                logger.error(
                    new StringBuffer().append( "Skipping parentPath specification '" ).append( parentPath ).append( "'.  " ).toString(),
                    ex
                    );
            }
        }

        for ( int inputDomainURICount = 0; ; inputDomainURICount++ ) {
            String domainURI = (String)commandLineArguments.get( new StringBuffer().append( "domainURI" ).append( inputDomainURICount ).toString() );
            logger.debug( new StringBuffer().append( "Input domainURI " ).append( inputDomainURICount ).append( "=" ).append( domainURI ).toString() );
            commandLineArguments.remove( new StringBuffer().append( "domainURI" ).append( inputDomainURICount ).toString() );
            if ( domainURI == null || domainURI.trim().length() <= 0 ) {
                break;
            }
            if ( initialFileInfos == null ) {
                initialFileInfos = new Hashtable();
            }
            FileInfo file = null;
            try {
                file = new FileInfo( domainURI, "Item" );
            }
            catch ( Exception ex ) {
                logger.error(
                    new StringBuffer().append( "Skipping file '" ).append( domainURI ).append( "'.  " ).toString(),
                    ex
                    );
                continue;
            }
            // Keys of "initialFileInfos" are Integer index values, not Strings.
            initialFileInfos.put( new Integer( inputDomainURICount ), file );
        }
        if ( initialFileInfos != null ) {
            commandLineArguments.put( "initialFileInfos", initialFileInfos );
        }

        logger.debug( new StringBuffer().append( "Args after authentication = " ).append( maskPassword( commandLineArguments ) ).toString() );
    }	// public Application( String[] args )
    /**
     * Returns a copy of the given map with the password value masked, for logging.
     */
    private static Map maskPassword( Map map ) {
        Map ret = new LinkedHashMap( map );
        if ( ret.get( "SDDpassword" ) != null ) {
            ret.put( "SDDpassword", "****" );
        }
        return( ret );
    }
    private void setLookAndFeel( String lafName ) {
        // Default to the system look and feel
        if ( lafName == null ) {
            lafName = "system";
        }
        if ( lafName.equalsIgnoreCase( "mac" ) ) {
            lafName = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
        }
        else if ( lafName.equalsIgnoreCase( "windows" ) ) {
            lafName = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
        }
        else if ( lafName.equalsIgnoreCase( "motif" ) ) {
            lafName = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
        }
        else if ( lafName.equalsIgnoreCase( "metal" ) ) {
            lafName = "javax.swing.plaf.metal.MetalLookAndFeel";
        }
        else if ( lafName.equalsIgnoreCase( "default" ) ) {
            lafName = UIManager.getCrossPlatformLookAndFeelClassName();
        }
        // The Skin LAF is looked up via reflection and configured from the
        // `skinFile` or `skinURL` parameters.
        else if ( lafName.equalsIgnoreCase( "skin" ) ) {
            // Skin:
            //  - specify the location of the SkinLookAndFeel Jar Skin file
            //  - specify a URL to a JAR Skin file
            String parm1 = (String)commandLineArguments.get( "skinFile" );
            String parm2 = (String)commandLineArguments.get( "skinURL" );
            lafName = "com.l2fprod.gui.plaf.skin.SkinLookAndFeel";
            try {
                // Equivalent of:
                //  * SkinLookAndFeel.setSkin( SkinLookAndFeel.loadThemePack( <skin> ) );
                Class lfClass = Class.forName( "com.l2fprod.gui.plaf.skin.SkinLookAndFeel" );
                if ( parm1 != null ) {
                    Method loadThemePack = lfClass.getMethod( "loadThemePack", new Class[] { Class.forName( "java.lang.String" ) } );
                    Method setSkin = lfClass.getMethod( "setSkin", new Class[] { loadThemePack.getReturnType() } );
                    setSkin.invoke( null, new Object[] { loadThemePack.invoke( null, new Object[] { parm1 } ) } );
                }
                else if ( parm2 != null ) {
                    URL u = new URL( parm2 );
                    Method loadThemePack = lfClass.getMethod( "loadThemePack", new Class[] { Class.forName( "java.net.URL" ) } );
                    Method setSkin = lfClass.getMethod( "setSkin", new Class[] { loadThemePack.getReturnType() } );
                    setSkin.invoke( null, new Object[] { loadThemePack.invoke( null, new Object[] { u } ) } );
                }
                else {
                    // neither a skin file nor a skin URL was specified.
                    // Default to the system value
                    lafName = UIManager.getSystemLookAndFeelClassName();
                }
            }
            catch ( Exception e ) {
                logger.error( "Could not load theme pack: ", e );
                lafName = UIManager.getSystemLookAndFeelClassName();
            }
        }
        else {
            lafName = UIManager.getSystemLookAndFeelClassName();
        }
        if ( lafName != null ) {
            try {
                UIManager.setLookAndFeel( lafName );
                SwingUtilities.updateComponentTreeUI( this );
            }
            catch ( Exception exception ) {
                // ignore this exception
            }
        }
    }	// private void setLookAndFeel( String lafName )

    /**
    * Handles showing a splash window during applet initialization.
    */
    protected static class SplashWindow extends JWindow {

        //PROPERTIES
        JLabel lblTitle = null;
        JLabel lblIcon = null;
        JLabel lblMessage = null;
        Point lastMouseLocation = new Point( 0, 0 );

        private final Application application;

        // CONSTRUCTOR
        public SplashWindow( final Application app ) {
            super( JOptionPane.getFrameForComponent( app ) );
            this.application = app;
            lblTitle = new JLabel( "Initializing Application" );
            lblTitle.setHorizontalAlignment( SwingConstants.CENTER );
            lblTitle.setFont( lblTitle.getFont().deriveFont( lblTitle.getFont().getSize2D() * 2 ) );
            lblIcon = new JLabel();
            lblIcon.setHorizontalAlignment( SwingConstants.CENTER );
            lblMessage = new JLabel( "Please wait..." );
            getContentPane().add( lblTitle, BorderLayout.NORTH );
            getContentPane().add( lblIcon, BorderLayout.CENTER );
            getContentPane().add( lblMessage, BorderLayout.SOUTH );
            packAndCenter();
            addMouseListener( new MouseAdapter() {
                public void mousePressed( MouseEvent e ) {
                    if ( e.getClickCount() >= 2 ) {
                        setVisible( false );
                        dispose();
                    }
                    else {
                        // Get the coordinates of the mouse click
                        Point pointOnScreen = e.getComponent().getLocationOnScreen();
                        Point pointOnComp = e.getPoint();
                        // Save this point to use during dragging
                        lastMouseLocation = new Point( pointOnScreen.x + pointOnComp.x, pointOnScreen.y + pointOnComp.y );
                    }
                }
            } );
            addMouseMotionListener( new MouseMotionAdapter() {
                public void mouseDragged( MouseEvent e ) {
                    // Get the coordinates of the mouse click
                    Point pointOnScreen = e.getComponent().getLocationOnScreen();
                    Point pointOnComp = e.getPoint();
                    Point newLocation = new Point( pointOnScreen.x + pointOnComp.x, pointOnScreen.y + pointOnComp.y );
                    // Get the difference between the location of the new mouse
                    // position and the last know position
                    int x = newLocation.x - lastMouseLocation.x;
                    int y = newLocation.y - lastMouseLocation.y;
                    // Change the position of the Frame
                    setLocation( getLocation().x + x, getLocation().y + y );
                    // Save this point to use during dragging
                    lastMouseLocation = newLocation;
                }
            } );

            // BEHAVIOR
            // Close the splash window automatically after a pause
            final int pause = 120000; // milliseconds
            // Here's a runner that will execute after a pause
            final Runnable closerRunner = new Runnable() {
                public void run() {
                    close();
                }
            };
            // Waits for the pause, then runs the closer on the event dispatch thread
            final Runnable waitRunner = new Runnable() {
                public void run() {
                    try {
                        Thread.sleep( pause );
                        SwingUtilities.invokeAndWait( closerRunner );
                    }
                    catch ( Exception e ) {
                        // Nothing actionable; just log it.
                        logger.info( "", e );
                    }
                }
            };
            Thread splashThread = new Thread( waitRunner, "SplashThread" );
            splashThread.start();
        }	// public SplashWindow( final Application app )

        // METHODS
        private void packAndCenter() {
            pack();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension splashSize = getContentPane().getPreferredSize();
            setLocation( screenSize.width / 2 - ( splashSize.width / 2 ), screenSize.height / 2 - ( splashSize.height / 2 ) );
        }	// private void packAndCenter()
        public void close() {
            setVisible( false );
            dispose();
        }	// public void close()
        public void setTitle( String title ) {
            lblTitle.setText( title );
            packAndCenter();
        }	// public void setTitle( String title )
        public void setIcon( ImageIcon icon ) {
            lblIcon.setIcon( icon );
            packAndCenter();
        }	// public void setIcon( ImageIcon icon )
        public void setMessage( String message ) {
            lblMessage.setText( message );
            packAndCenter();
        }	// public void setMessage( String message )
    }	// protected static class SplashWindow extends JWindow
}
