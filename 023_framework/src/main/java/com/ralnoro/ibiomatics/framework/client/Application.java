/*
 * Builds a desktop application frame from command-line arguments and provides static helpers for
 * opening URLs and printing. The String[] constructor turns the arguments into an ordered map,
 * then adds SDD credentials taken from system properties, applies the title and look and feel, and
 * authenticates through a servlet helper or records the OS user name. It then merges an optional
 * parameters file and converts parentPath and domainURI<n> entries into FileInfo objects, all in
 * that order. A SplashWindow is shown meanwhile and closes on a double-click or after two minutes.
 * The no-argument constructor stores the JNLP BasicService in a static field, and showDocument
 * depends on it, so it works only after an Application has been constructed under Web Start.
 */
package com.ralnoro.ibiomatics.framework.client;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPageTemplate;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.adobe.pdf.JCPDFPrinter;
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
import java.io.FileOutputStream;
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
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Subclasses read the prepared commandLineArguments map, whose values start as Strings but may
 * later hold FileInfo, Hashtable and helper objects.
 */
public class Application extends JFrame{
  private static final String CLASS_NAME =Application.class.getName();

  private static final Log logger = LogFactory.getLog(CLASS_NAME);

  /**
   * Insertion-ordered map of argument name to value, created in the String[] constructor. For a
   * repeated name the later value wins.
   */
  protected Map commandLineArguments = null;

  /**
   * A Hashtable of the FileInfo objects of the domainURI&lt;n&gt; arguments
   * on the command line.  The key is the index n of the argument,
   * starting with 0.
   */
  protected Hashtable initialFileInfos = null;

  protected SplashWindow splashWindow = null;

  /**
   * Set only when connectionType is "servlet" and authentication succeeded. It is also exposed to
   * subclasses through the map.
   */
  private ServletApplicationHelper servletApplicationHelper = null;

  // JNLP
  private static BasicService jnlpBasicService = null;

  /**
   * Undecorated window owned by the application frame. Its labels can be changed while it is
   * showing, and each change re-centres it.
   */
  protected class SplashWindow extends JWindow{
    JLabel lblTitle = null;
    JLabel lblIcon = null;
    JLabel lblMessage = null;
    private Point lastMouseLocation = new Point(0,0);

    public SplashWindow(){
      super(JOptionPane.getFrameForComponent(Application.this));
      lblTitle = new JLabel("Initializing Application");
      lblTitle.setHorizontalAlignment(JLabel.CENTER);
      // Doubles the title's font size, e.g. 12pt becomes 24pt.
      lblTitle.setFont(lblTitle.getFont().deriveFont(lblTitle.getFont().getSize2D()*2.0f));
      lblIcon = new JLabel();
      lblIcon.setHorizontalAlignment(JLabel.CENTER);
      lblMessage = new JLabel("Please wait...");

      getContentPane().add(lblTitle, BorderLayout.NORTH);
      getContentPane().add(lblIcon, BorderLayout.CENTER);
      getContentPane().add(lblMessage, BorderLayout.SOUTH);
      packAndCenter();

      addMouseListener(
          new MouseAdapter(){
            public void mousePressed(MouseEvent e){
              // A double-click closes the splash. A single press records the pointer's screen
              // position as the starting point for dragging.
              if(e.getClickCount() >=2){
                setVisible(false);
                dispose();
              }else{
                Point pointOnScreen = e.getComponent().getLocationOnScreen();
                Point pointOnComp = e.getPoint();
                // The press point is relative to the component, so the component's screen origin
                // is added to get absolute coordinates.
                lastMouseLocation = new Point(pointOnScreen.x+pointOnComp.x, pointOnScreen.y+pointOnComp.y);
              }
            }

          });

      addMouseMotionListener(
          new MouseMotionAdapter(){
           public void mouseDragged(MouseEvent e){
              Point pointOnScreen = e.getComponent().getLocationOnScreen();
              Point pointOnComp = e.getPoint();
              Point newLocation = new Point(pointOnScreen.x+pointOnComp.x, pointOnScreen.y+pointOnComp.y);
              int x = newLocation.x - lastMouseLocation.x;
              int y = newLocation.y - lastMouseLocation.y;
              // Moves the window by the pointer's change in position since the last event. For
              // example, a press at (100,100) followed by a drag to (110,95) moves the window by
              // +10,-5.
              setLocation(getLocation().x+x, getLocation().y+y);
              lastMouseLocation = newLocation;
            }
          });
      // 60 * 2 * 1000 = 120000 ms, so the splash closes itself after two minutes if nothing else
      // closes it first.
      int pause = 60*2*1000;
      final Runnable closerRunner  = new Runnable(){
        public void run(){
          close();
        }
       };

      final Runnable waitRunner = new Runnable(){
        public void run(){
          try{
            Thread.sleep(pause);
            // The close runs on the Swing event thread, because windows must not be hidden or
            // disposed from this background thread.
            SwingUtilities.invokeAndWait(closerRunner);
          }catch(Exception e){
              // Interruption or a failure while closing is logged only, so the splash may stay
              // open.
              logger.info("", e);
          }
        }
      };
      Thread splashThread = new Thread(waitRunner, "SplashThread");
      splashThread.start();
  }

  private void packAndCenter(){
    pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres using the content pane's preferred size after packing. For example, a 400x200 splash
    // on a 1920x1080 screen lands at (760,440).
    Dimension splashSize = getContentPane().getPreferredSize();

    setLocation(screenSize.width/2 - splashSize.width/2,
                screenSize.height/2 - splashSize.height/2);
  }

  public void close(){
    setVisible(false);
    dispose();
  }

  /**
   * Each setter re-packs, because new text or an icon changes the preferred size and so the
   * centred position.
   */
  public void setTitle(String title){
    lblTitle.setText(title);
    packAndCenter();
  }

  public void setIcon(ImageIcon icon){
    lblIcon.setIcon(icon);
    packAndCenter();
  }

  public void setMessage(String message){
    lblMessage.setText(message);
    packAndCenter();
  }


  }
  //splash support

  public Application(){
    // Created here but made visible only later in the String[] constructor, after runAsBatch is
    // known.
    splashWindow = new SplashWindow();
    // Clicking the close button does nothing by itself. Closing must be handled through window
    // listeners.
    this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

    try{
      // The static field is shared by all instances. It stays null outside Java Web Start, and
      // showDocument then throws.
      jnlpBasicService = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
    }catch(UnavailableServiceException ex){
      logger.error("The BasicService is not available.  Application functionality will be limited.", ex);
      jnlpBasicService = null;
    }
  }

  /**
   * Set the title of the main application window
   * @param title the new title for the main application window
   */
  public static void setMainTitle(Component comp, String title){
    // Walks up the parent chain and stops at the first JFrame or JDialog. A JInternalFrame gets
    // the title but the walk continues, so its enclosing frame is retitled too.
    while(comp != null){
      if (comp instanceof JFrame){
        ((JFrame)comp).setTitle(title);
        return;
      }else if (comp instanceof JDialog){
        ((JDialog)comp).setTitle(title);
        return;
      }else if (comp instanceof JInternalFrame){
        ((JInternalFrame)comp).setTitle(title);
      }
      comp = comp.getParent();
    }
  }

  /**
   * Show the document named
   * @param url the url of the document to show
   * @throws Exception if the document cannot be shown
   */
  public static void showDocument(String url) throws Exception{
    try{
      showDocument(new URL(url));
    }catch(MalformedURLException me){
      // Turns a bad URL into a plain Exception whose message names the URL.
      throw new Exception("Cannot open '"+url+"'.  That URL is not valid.");
    }
  }

  /**
   * Show the document named
   * @param url the url of the document to show
   */
  public static void showDocument(URL url) throws Exception{
    if (jnlpBasicService != null){
      jnlpBasicService.showDocument(url);
    }else{
      throw new Exception("Cannot open web browser!  Could not establish a connection to the service.  You are likely not running this application via Java WebStart.");
    }
  }

  /**
   * Prints a document.
   * @param document the document to print
   * @param printer the printer to print to
   */

  public static void printDocument(JCDocument document, JCPrinter printer){
   // The screen printer opens a preview window instead of printing. Every other printer prints the
   // document directly.
   if (printer instanceof JCAWTScreenPrinter){
       com.klg.jclass.page.awt.JCAWTPreviewer previewer = new com.klg.jclass.page.awt.JCAWTPreviewer("Print Preview", null, document, (JCAWTScreenPrinter)printer);
       previewer.setVisible(true);
   }else{
       document.print();
   }
  }

  /**
   * Destinations accepted by getPrinter. Any other value is treated as PRINT_TO_PRINTER.
   */
  public static final int PRINT_TO_PRINTER = 1;
  public static final int PRINT_TO_PDF = 2;
  public static final int PRINT_TO_SCREEN = 3;

  /**
   * Creates a JCPrinter object.
   * @return JCPrinter a printer
   */
  public static JCPrinter getPrinter(int printDestination){
    // Passes a null tmpPath, so PDF output needs the two-argument overload. Otherwise the error is
    // logged and null is returned.
    return getPrinter(printDestination, null);
  }

  /**
   * Retrieves a default JCDocument as defined by
   * a predefined JCPageTemplate.
   */
  public static JCDocument getPrinterDefaultDocument(JCPrinter printer){
      // Letter-size page in inches with half-inch side margins (0.5 + 7.5 + 0.5 = 8.5). The header
      // spans 0.25 to 1, the body 1 to 10, and the footer 10.25 to 11. Text flows through the body
      // frame.
      String template = "<?xml version=\"1.0\"?>\n<!DOCTYPE JCPAGETEMPLATE SYSTEM \"JCPageTemplate.dtd\">\n<JCPAGETEMPLATE TITLE=\"8p5x11\">\n<PAGE NAME=\"8p5x11\" UNIT=\"inches\">\n<LOCATION X=\"0\" Y=\"0\"/>\n<SIZE WIDTH=\"8.5\" HEIGHT=\"11\"/>\n<FRAME NAME=\"header\" UNIT=\"inches\">\n<LOCATION X=\".5\" Y=\"0.25\"/>\n<SIZE WIDTH=\"7.5\" HEIGHT=\"0.75\"/>\n</FRAME>\n<FRAME NAME=\"body\" UNIT=\"inches\">\n<LOCATION X=\".5\" Y=\"1\"/>\n<SIZE WIDTH=\"7.5\" HEIGHT=\"9\"/>\n<COLUMN COUNT=\"1\"/>\n</FRAME>\n<FRAME NAME=\"footer\" UNIT=\"inches\">\n<LOCATION X=\".5\" Y=\"10.25\"/>\n<SIZE WIDTH=\"7.5\" HEIGHT=\"0.75\"/>\n</FRAME>\n<FLOWFRAME NAME=\"body\"/>\n<FLOWPAGE NAME=\"8p5x11\"/>\n<FLOWSECTION NAME=\"8p5x11\"/>\n</PAGE>\n</JCPAGETEMPLATE>";
      JCDocument document = null;

      try{
           document = new JCDocument(printer,
           JCPageTemplate.loadTemplates(new java.io.StringReader(template)));
      }catch (Exception e){
          logger.error("Error loading document template for printing.", e);
          logger.error("Using default...");
          // If the template cannot be parsed, the document falls back to the library's built-in
          // blank letter page.
          document = new JCDocument(printer, JCDocument.BLANK_8p5X11);
      }

      return document;

  }

  /**
   * @param printDestination integer representing where to print to
   * @param tmpPath temp file where pdf printouts go to
   * @return JCPrinter a printer
   */
  public static JCPrinter getPrinter(int printDestination, String tmpPath){
   JCPrinter printer = null;

   // Each failure is logged and leaves printer null, so callers must check for null before
   // printing.
   switch (printDestination){
     case PRINT_TO_PDF:
       try {
         // The PDF is written to tmpPath, and a path that cannot be opened yields null.
         printer = new JCPDFPrinter(new FileOutputStream(tmpPath));
       }catch (Exception ex){
         logger.error("Error printing document to file "+tmpPath, ex);
       }//end catch
       break;
     case PRINT_TO_SCREEN:
       printer = new JCAWTScreenPrinter();
       break;
     case PRINT_TO_PRINTER:
     default:
       try {
         // Creating the AWT printer can be cancelled by the user. That is logged as a warning, not
         // as an error.
         printer = new JCAWTPrinter();
       } catch (JCAWTPrinter.PrinterJobCancelledException e) {
         logger.warn("Print Job Cancelled by user");
       } catch (PrinterException pe) {
           logger.error("Error printing document.", pe);
       }//end catch
       break;
   }

   return printer;
  }

  /**
  * Converts a Hashtable representing a map of FileInfo objects to List
  */
   public static List getFileInfoMapAsList(Hashtable fileInfos){
      if (fileInfos == null)
        return null;

      // The list follows the Hashtable's iteration order, not the numeric index keys.
      return new ArrayList(fileInfos.values());
    }

  /**
   * Renders a map for logging with the SDD password masked.
   */
  private static String argumentsForLog(Map args){
    // Works on a copy so the real map keeps the password. Only the log text is masked.
    Map copy = new LinkedHashMap(args);
    if (copy.containsKey("SDDpassword")){
      copy.put("SDDpassword", "****");
    }
    return copy.toString();
  }

  public Application(String[] args){
    this();
    logger.debug(">>> Application(String[])");

    final String INPUT_URI_PREFIX = "domainURI";
    commandLineArguments = new LinkedHashMap( );
    for (int i=0; i<args.length; i++){
      // A positional argument at index i is stored as "arg"+(i+1), so the first bare argument
      // becomes arg1.
      String name = "arg"+(i+1);
      String value = args[i];

      // Splits at the first '=' only. For example, "a=b=c" becomes key "a" with value "b=c".
      if (value.indexOf('=') >= 0){
        name = value.substring(0, value.indexOf('='));
        value = value.substring(value.indexOf('=')+1);
      }
      commandLineArguments.put(name, value);
    }

   /**********************************************************
    * Punching in SDD username/password
    **********************************************************/
    java.util.Properties sysprops = System.getProperties( );
    // Joins entries one per line for the log. A property value that itself contains ", " is split
    // as well.
    logger.debug("SYSTEM Props="+argumentsForLog(sysprops).replaceAll(", ", "\n"));
    // The credentials are moved from the JVM system properties into the argument map and deleted
    // from the properties afterwards.
    if ((sysprops.getProperty("SDDusername") != null)){
      commandLineArguments.put("SDDusername", sysprops.getProperty("SDDusername"));
      sysprops.remove("SDDusername");
    }

    if ((sysprops.getProperty("SDDpassword") != null)){
      commandLineArguments.put("SDDpassword", sysprops.getProperty("SDDpassword"));
      sysprops.remove("SDDpassword");
    }

    System.setProperties(sysprops);

    logger.debug("Args = "+argumentsForLog(commandLineArguments));

   /**********************************************************
    * Setting the application title
    **********************************************************/
    if (commandLineArguments.get("ApplicationTitle") != null){
      // The title is applied to both this frame and the splash.
      setMainTitle(this, (String) commandLineArguments.get("ApplicationTitle"));
      splashWindow.setTitle((String) commandLineArguments.get("ApplicationTitle"));
    }

   /**********************************************************
    * Setting the look and feel
    **********************************************************/
    this.setLookAndFeel((String)commandLineArguments.get("lookAndFeel"));

   /**********************************************************
    * Setting the authentication stuff
    **********************************************************/
    if ("servlet".equals(commandLineArguments.get("connectionType"))){
      servletApplicationHelper = new ServletApplicationHelper(this, commandLineArguments);
      if (!servletApplicationHelper.authenticate()){
        // An undecorated, centred frame serves as the parent of the warning dialog, so the dialog
        // appears on screen even though the main window is not yet visible.
        JFrame jf = new JFrame( );
        try{
          jf.setUndecorated(true);
          jf.setTitle(getTitle());
          jf.pack();
          jf.setLocationRelativeTo(null);
          jf.show();
          JOptionPane.showMessageDialog(jf,
          "You must authenticate in order to run this application.\n"+
          "Contact technical support to establish an account.\n\n"+
          "Trying to connect to:\n\t"+(String)commandLineArguments.get("connectionURL"),"Not Authenticated",JOptionPane.WARNING_MESSAGE);
        }finally{
          jf.dispose();
        }
        // The JVM exits with status 1 after a failed authentication, so the rest of the
        // constructor never runs.
        System.exit(1);
      }

      commandLineArguments.put("servletApplicationHelper", servletApplicationHelper);

    }else{
       // Without servlet authentication, the OS login name is used as the username.
       commandLineArguments.put("username", System.getProperty("user.name"));
    }

  /**********************************************************
    * Set possible application parameters
    **********************************************************/
    String applicationParameters = (String) commandLineArguments.get("applicationParameters");
    if (applicationParameters != null){
      try{
        // The parameters file is located through FileInfo as an "Item" and then read as a local
        // Java properties file.
        FileInfo applicationParametersFI = new FileInfo(applicationParameters, "Item");
        String parmPath = applicationParametersFI.getPath();
        java.io.File parmsFile = new java.io.File(parmPath);
        Properties params = new java.util.Properties();
        params.load(
            new java.io.BufferedInputStream(
                new java.io.FileInputStream(parmsFile)
            )
        );

        Enumeration e = params.propertyNames();
        while(e.hasMoreElements()){
          String key = (String)e.nextElement();
          String value = params.getProperty(key);
          // Keys from the file overwrite existing arguments. This happens after the title, look
          // and feel and authentication are set, so those keys in the file do not affect them.
          commandLineArguments.put(key, (value != null) ? value:"");
        }//end while
      }catch(Exception ex){
        logger.error("Skipping applicationParameters specification '"+applicationParameters+"'.  ", ex);
      }finally{
        // The key is removed whether or not loading worked. That includes an applicationParameters
        // entry that came from the file itself.
        commandLineArguments.remove("applicationParameters");
      }
    }
  /**********************************************************
    * Setting the splash stuff
    **********************************************************/
    splashWindow.setVisible( !Boolean.valueOf((String)commandLineArguments.get("runAsBatch")).booleanValue());

  /**********************************************************
    * Setting the parent directory stuff
    **********************************************************/
    String parentPath = (String) commandLineArguments.get("parentPath");
    if (parentPath != null){
      try{
        FileInfo parentPathFI = new FileInfo(parentPath, "Container");
        // The String value is replaced by a FileInfo. If the conversion fails, the original String
        // remains in the map.
        commandLineArguments.put("parentPath", parentPathFI);
      }catch(Exception ex){
        logger.error("Skipping parentPath specification '"+parentPath+"'.  ", ex);
      }
    }

  /**********************************************************
    * Setting the input domainURI file info stuff
    **********************************************************/
    int inputDomainURICount = 0;
    // Reads domainURI0, domainURI1 and so on until the first missing or blank index. Numbering
    // must start at 0 with no gaps, because entries after a gap are never read and stay in the
    // map.
    while(true){
      String domainURI = (String)commandLineArguments.get(INPUT_URI_PREFIX+inputDomainURICount);
      logger.debug("Input domainURI "+inputDomainURICount+"="+domainURI);
      // Each key that is visited is removed, including the blank one that ends the loop.
      commandLineArguments.remove(INPUT_URI_PREFIX+inputDomainURICount);
      if ( (domainURI != null) && (domainURI.trim().length()>0)){
        if (initialFileInfos == null){
          initialFileInfos = new Hashtable();
        }
        FileInfo file = null;
        try{
            file = new FileInfo(domainURI, "Item");
        }catch(Exception ex){
            logger.error("Skipping file '"+domainURI+"'.  ", ex);
            // A URI that cannot be resolved is skipped but still uses up its index. For example,
            // with domainURI0=a, domainURI1=bad and domainURI2=c, the Hashtable keys are 0 and 2.
            inputDomainURICount++;
            continue;
        }
        initialFileInfos.put(new Integer(inputDomainURICount), file);
        inputDomainURICount++;
      }else{
        break;
      }
    }

    // Added only when at least one URI resolved, so the key is absent rather than empty.
    if (initialFileInfos != null) commandLineArguments.put("initialFileInfos", initialFileInfos);

    logger.debug("Args after authentication = "+argumentsForLog(commandLineArguments));
  }

  /**
   * Set the look and feel.
   * @param lafName one of "mac", "windows", "motif", "metal",
   * "default", "system" or "skin"; any other value (or <code>null</code>)
   * selects the System look and feel.  If the value of lafName
   * is <i>skin</i>, then it is assumed this is using L2FProd's
   * skin-lf.  This class looks for command-line parameters called
   * <i>skinFile</i> and <i>skinURL</i> to load the theme pack:
   * <table border="1">
   *    <tr><th>skinFile</th><th>skinURL</th><th>Behavior</th></tr>
   *    <tr><td>exists</td><td>exists</td><td>skinFile overrides</td></tr>
   *    <tr><td>not exists</td><td>not exists</td><td>load native</td></tr>
   *    <tr><td>exists</td><td>not exists</td><td>loads skinFile</td></tr>
   *    <tr><td>not exists</td><td>exists</td><td>loads skinURL</td></tr>
   * </table>
   */
  private void setLookAndFeel(String lafName){
    // Short names map to class names. Any unrecognised name, including the null default, ends in
    // the system look and feel.
    if (lafName == null) lafName = "system";
    if (lafName.equalsIgnoreCase("mac")){
      lafName = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
    }else if (lafName.equalsIgnoreCase("windows")){
      lafName = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    }else if (lafName.equalsIgnoreCase("motif")){
      lafName = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
    }else if (lafName.equalsIgnoreCase("metal")){
      lafName = "javax.swing.plaf.metal.MetalLookAndFeel";
    }else if (lafName.equalsIgnoreCase("default")){
      lafName = UIManager.getCrossPlatformLookAndFeelClassName();
    }else if (lafName.equalsIgnoreCase("skin")){
      String parm1 = (String)commandLineArguments.get("skinFile");
      String parm2 = (String)commandLineArguments.get("skinURL");

      lafName = "com.l2fprod.gui.plaf.skin.SkinLookAndFeel";

      try{
        // The skin class is loaded by reflection, so it is needed at runtime only when "skin" is
        // requested.
        Class lfClass = Class.forName("com.l2fprod.gui.plaf.skin.SkinLookAndFeel");
        if (parm1 != null){
          //skinFile=<skinFile>
          java.lang.reflect.Method loadThemePack = lfClass.getMethod("loadThemePack", Class.forName("java.lang.String"));
          java.lang.reflect.Method setSkin = lfClass.getMethod("setSkin", loadThemePack.getReturnType());
          // Loads the theme pack from the skinFile path and installs it as the current skin before
          // the look and feel is set.
          setSkin.invoke(null, loadThemePack.invoke(null, parm1));
        }else if (parm2 != null){
          java.net.URL u = new java.net.URL(parm2);
          java.lang.reflect.Method loadThemePack = lfClass.getMethod("loadThemePack", Class.forName("java.net.URL"));
          java.lang.reflect.Method setSkin = lfClass.getMethod("setSkin", loadThemePack.getReturnType());
          setSkin.invoke(null, loadThemePack.invoke(null, u));
        }else{
          // With neither skinFile nor skinURL, the system look and feel is used.
          lafName = UIManager.getSystemLookAndFeelClassName();
        }
      }catch(Exception e){
        logger.error("Could not load theme pack: ", e);
        // Any reflection, URL or theme-loading error falls back to the system look and feel.
        lafName = UIManager.getSystemLookAndFeelClassName();
      }
    }else{
      lafName = UIManager.getSystemLookAndFeelClassName();
    }
    if (lafName != null){
      try{
        UIManager.setLookAndFeel(lafName);
        // Refreshes only this frame's component tree. A failure to set the look and feel is
        // silently ignored.
        javax.swing.SwingUtilities.updateComponentTreeUI(this);
      }catch(Exception ignored){/* nothing to do */}
    }
  }
}
